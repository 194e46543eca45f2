/*
 * Calls SmgpWay directly against a Gateway server. Each send is judged by what it prints to
 * System.out, captured by printed, and by the entries the gateway recorded.
 */
package evsania.ccl.sms.main.smsapi.sendway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import evsania.ccl.sms.main.smsapi.util.ReadConfig;
import evsania.ccl.sms.main.smsapi.vo.SMSConfig;
import standin.Gateway;

public class SmgpWayTest {

	@BeforeClass
	public static void startGateway() {
		ReadConfig.readConfig("src/main/resources/evsania/ccl/sms/conf/sms.properties");
		Gateway.startSmgp(ReadConfig.getConf());
	}

	@AfterClass
	public static void stopGateway() {
		Gateway.stop();
	}

	@Test
	public void sendsTwoMessagesToTheGateway() {
		String printed = printed(() -> {
			new SmgpWay().sendSms("13800000001", "hello");
			new SmgpWay().sendSms("13800000002", "你好，世界");
		});
		assertEquals(Arrays.asList("13800000001: hello", "13800000002: 你好，世界"), Gateway.received);
		// Each success prints Status:0 and a 20-digit hex MsgID, the width Client uses when it
		// renders its 10-byte message id.
		assertTrue(printed, printed.matches("(?s)(.*Status:0\\s+MsgID:[0-9a-f]{20}\\s+){2}.*"));
	}

	@Test
	public void failedLoginDeliversNothingAndPrintsANonZeroStatus() {
		SMSConfig conf = ReadConfig.getConf();
		int before = Gateway.received.size();
		String passwd = conf.getSmgpPasswd();
		int port = conf.getSmgpPort();
		conf.setSmgpPasswd("wrong");
		try {
			// With a wrong password the gateway refuses the login with status 3, and that status
			// is printed instead of a submit result.
			assertTrue(printed(() -> new SmgpWay().sendSms("13800000003", "x")).contains("Status:3"));
		} finally {
			conf.setSmgpPasswd(passwd);
		}
		conf.setSmgpPort("1"); // nothing listens there: the connection is refused
		try {
			// A refused connection ends in Client's -1 result.
			assertTrue(printed(() -> new SmgpWay().sendSms("13800000004", "x")).contains("Status:-1"));
		} finally {
			conf.setSmgpPort(String.valueOf(port));
		}
		// Neither failing call adds to received.
		assertEquals(before, Gateway.received.size());
	}

	private static String printed(Runnable send) {
		PrintStream old = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		try {
			send.run();
		} finally {
			// System.out is restored in finally, so a send that throws never leaves it redirected.
			System.setOut(old);
		}
		return buf.toString();
	}
}
