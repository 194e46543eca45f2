/*
 * Runs CMPP sends through DefaultSms against the Gateway server, which is started on the shipped
 * settings, and compares the numbers and texts the gateway recorded. The second test restarts the
 * gateway to break the link, then switches the password to force one refused login.
 */
package evsania.ccl.sms.main.cmpprotocol.mt;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import evsania.ccl.sms.main.smsapi.DefaultSms;
import evsania.ccl.sms.main.smsapi.util.ReadConfig;
import evsania.ccl.sms.main.smsapi.vo.SMSConfig;
import standin.Gateway;

public class MtManagerTest {

	@BeforeClass
	public static void startGateway() {
		ReadConfig.readConfig("src/main/resources/evsania/ccl/sms/conf/sms.properties");
		Gateway.startCmpp(ReadConfig.getConf());
	}

	@AfterClass
	public static void stopGateway() {
		Gateway.stop();
	}

	@Before
	public void clear() {
		// received is shared across tests, so it is emptied before each one.
		Gateway.received.clear();
	}

	@Test
	public void sendsTwoMessagesThroughTheGateway() {
		new DefaultSms().sendSmsByCMPP("13800000000", "hello");
		new DefaultSms().sendSmsByCMPP("13900000001", "你好，世界");
		// Each accepted submit adds one "number: text" entry in arrival order; the Chinese text
		// checks that non-ASCII content arrives intact.
		assertEquals(Arrays.asList("13800000000: hello", "13900000001: 你好，世界"), Gateway.received);
	}

	@Test
	public void logsInAgainAfterTheLinkBrokeAndSendsNothingWhenRefused() {
		SMSConfig conf = ReadConfig.getConf();
		new DefaultSms().sendSmsByCMPP("13800000000", "before");
		// The gateway closes the link: the next message is sent again over a new login.
		Gateway.stop();
		Gateway.startCmpp(conf);
		new DefaultSms().sendSmsByCMPP("13800000000", "after restart");
		// A refused login sends nothing and the call returns; the next call logs in again.
		Gateway.stop();
		Gateway.startCmpp(conf);
		String pwd = conf.getCmppSpPwd();
		conf.setCmppSpPwd("wrong");
		new DefaultSms().sendSmsByCMPP("13800000000", "refused");
		conf.setCmppSpPwd(pwd);
		new DefaultSms().sendSmsByCMPP("13800000000", "after refusal");
		// The refused message is absent and the one after it is present, so a refusal leaves the
		// next call free to log in.
		assertEquals(Arrays.asList("13800000000: before", "13800000000: after restart", "13800000000: after refusal"),
				Gateway.received);
	}
}
