package evsania.ccl.sms.main.smsapi.sendway;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import evsania.ccl.sms.main.smsapi.util.ReadConfig;

/**
 * Runs the modem stand-in (stubs/standin/Modem) behind a socat pty at /tmp/smsmodem, the port the
 * shipped settings file names, for the modem tests, which read that file.
 */
public abstract class ModemPty {
	private static final File RECEIVED = new File("target/modem.txt");
	private static Process socat;

	@BeforeClass
	public static void start() throws Exception {
		// Removed first, so that its existence shows the new run has started.
		RECEIVED.delete();
		// The class path goes by environment: socat cuts long addresses.
		ProcessBuilder pb = new ProcessBuilder("socat", "pty,raw,echo=0,link=/tmp/smsmodem",
				"EXEC:\"java standin.Modem " + RECEIVED + "\"").inheritIO();
		pb.environment().put("CLASSPATH", System.getProperty("java.class.path"));
		socat = pb.start();
		// The stand-in creates its file once it runs.
		for (int i = 0; i < 100 && !(RECEIVED.exists() && new File("/tmp/smsmodem").exists()); i++) {
			// Up to 100 waits of 50 ms, that is 5 s. The tests go on even if the modem never
			// appears.
			Thread.sleep(50);
		}
		ReadConfig.readConfig("src/main/resources/evsania/ccl/sms/conf/sms.properties");
	}

	@AfterClass
	public static void stop() throws Exception {
		// waitFor makes sure socat has ended before the next class starts its own.
		socat.destroy();
		socat.waitFor();
	}

	/** What the stand-in received so far, one byte per char. */
	static String received() throws Exception {
		// ISO-8859-1 maps every byte to one char, so UCS-2 bytes compare byte for byte.
		return new String(Files.readAllBytes(RECEIVED.toPath()), StandardCharsets.ISO_8859_1);
	}
}
