/*
 * Checks the CMBC and SMGP sends made through DefaultSms against a C300Server on the configured
 * CMBC address. It reads what the server received, in order, and what CMBCApiWay logged. Each test
 * gets its own StringWriter, hooked to that logger as its only appender.
 */
package evsania.ccl.sms.main.smsapi.sendway;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringWriter;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import evsania.ccl.sms.main.smsapi.DefaultSms;
import evsania.ccl.sms.main.smsapi.util.ReadConfig;
import standin.C300Server;

public class CMBCApiWayTest {

	private static C300Server server;

	private StringWriter log = new StringWriter();

	@BeforeClass
	public static void startServer() throws Exception {
		ReadConfig.readConfig("src/main/resources/evsania/ccl/sms/conf/sms.properties");
		server = C300Server.start(ReadConfig.getConf().getCmbcServiceIp(),
				ReadConfig.getConf().getCmbcServicePort());
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.stop();
	}

	@Before
	public void captureLog() {
		// Removing all appenders first drops the previous test's writer, so each log holds only
		// the current test's lines.
		Logger.getLogger(CMBCApiWay.class).removeAllAppenders();
		Logger.getLogger(CMBCApiWay.class).addAppender(new WriterAppender(new SimpleLayout(), log));
	}

	@Test
	public void cmbcAndSmgpDeliverMarkupAsSent() {
		// The text mixes markup characters and quotes; it must arrive exactly as sent.
		String msg = "你好 <b> & 'x'";
		new DefaultSms().sendSmsByCMBC("13800000000", msg);
		new DefaultSms().sendSmsBySMGP("13900000000", msg);
		// poll takes the oldest entry, so the CMBC request comes out first.
		assertArrayEquals(new String[] { "13800000000", msg }, server.received.poll());
		assertArrayEquals(new String[] { "13900000000", msg }, server.received.poll());
		assertTrue(log.toString(), log.toString().startsWith("INFO - send message  to  successfully!"));
	}

	@Test
	public void emptyNumberGetsErrorReplyLoggedAsError() {
		new DefaultSms().sendSmsByCMBC("", "hi");
		assertArrayEquals(new String[] { "", "hi" }, server.received.poll());
		// SimpleLayout writes "LEVEL - message", which is why the prefix is checked this way.
		assertTrue(log.toString(), log.toString().startsWith("ERROR - CMDC SMS Gateway return is"));
		assertTrue(log.toString(), log.toString().contains("E000001"));
	}
}
