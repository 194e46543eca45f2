/*
 * Sends SGIP messages through DefaultSms to a Gateway server and checks the SGIPWay log, collected
 * in one static StringWriter. The second test first checks a refused bind. It then points the port
 * at a ServerSocket that never answers and reads the raw BIND packet waiting there.
 */
package evsania.ccl.sms.main.smsapi.sendway;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.StringWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import evsania.ccl.sms.main.smsapi.DefaultSms;
import evsania.ccl.sms.main.smsapi.util.ReadConfig;
import evsania.ccl.sms.main.smsapi.vo.SMSConfig;
import standin.Gateway;

public class SGIPWayTest {
	private static final StringWriter log = new StringWriter();

	@BeforeClass
	public static void start() {
		ReadConfig.readConfig("src/main/resources/evsania/ccl/sms/conf/sms.properties");
		Gateway.startSgip(ReadConfig.getConf());
		// The appender is added once for the whole class; only the buffer is reset between tests.
		Logger.getLogger(SGIPWay.class).addAppender(new WriterAppender(new SimpleLayout(), log));
	}

	@AfterClass
	public static void stop() {
		Gateway.stop();
	}

	@Before
	public void clear() {
		Gateway.received.clear();
		log.getBuffer().setLength(0);
	}

	@Test
	public void sendsOneSubmitToBothNumbers() {
		// Two numbers joined by ";" reach the gateway as one submit, recorded as a single entry.
		new DefaultSms().sendSmsBySGIP("13800000001;13800000002", "hello 你好");
		assertEquals(Arrays.asList("13800000001;13800000002: hello 你好"), Gateway.received);
		assertTrue(log.toString().contains("send sms success"));
	}

	/** A refused bind and a silent gateway both deliver nothing, return, and log the failure. */
	@Test(timeout = 5000)
	public void refusedOrUnansweredSendFails() throws Exception {
		SMSConfig conf = ReadConfig.getConf();
		String pwd = conf.getSgipLoginPwd();
		conf.setSgipLoginPwd("wrong");
		new DefaultSms().sendSmsBySGIP("13800000001", "hello sgip");
		conf.setSgipLoginPwd(pwd);
		assertTrue(Gateway.received.isEmpty());
		assertTrue(log.toString().contains("send sms failure"));

		log.getBuffer().setLength(0);
		// Port 0 picks a free port; the sender's connection waits in the backlog until accept
		// below.
		try (ServerSocket silent = new ServerSocket(0)) {
			int port = conf.getSgipPort();
			String timeout = conf.getSgipTransactionTimeout();
			conf.setSgipPort(String.valueOf(silent.getLocalPort()));
			// A 300 ms transaction timeout lets the unanswered send give up well inside the 5 s
			// test limit.
			conf.setSgipTransactionTimeout("300");
			new DefaultSms().sendSmsBySGIP("13800000001", "hello sgip");
			conf.setSgipPort(String.valueOf(port));
			conf.setSgipTransactionTimeout(timeout);
			assertTrue(log.toString().contains("send sms failure"));
			// The bind it got: length 61, command 1, node id 3000012345 cut to 32 bits, login type 1, name.
			try (Socket s = silent.accept()) {
				DataInputStream in = new DataInputStream(s.getInputStream());
				// 61 is the 20-byte header plus 1 + 16 + 16 + 8 body bytes; 3000012345 exceeds the
				// int range, so it arrives as 3000012345 - 4294967296 = -1294954951.
				assertArrayEquals(new int[] { 61, 1, (int) 3000012345L }, new int[] { in.readInt(), in.readInt(), in.readInt() });
				// Skips the time and running-number parts of the sequence.
				in.skipBytes(8);
				byte[] login = new byte[17];
				in.readFully(login);
				assertArrayEquals(Arrays.copyOf(new byte[] { 1, 's', 'g', 'i', 'p', '0', '1' }, 17), login);
			}
		}
	}
}
