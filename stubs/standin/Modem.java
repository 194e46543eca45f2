// Stand-in of a GSM/CDMA modem for local runs and tests, behind a pty made by socat:
// socat pty,raw,echo=0,link=/tmp/smsmodem EXEC:"java -cp target/classes standin.Modem target/modem.txt"
package standin;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Talks AT on stdin/stdout: answers each command line (ended by CR) with OK, the device queries
 * with fixed values, AT+CMGS with "> ", then reads the body up to Ctrl-Z and answers +CMGS and OK.
 * A PDU length over 164 octets gets +CMS ERROR. After ATE1, and until ATE0, it echoes what it reads.
 * Every line and body it receives is appended, followed by a newline, to the file named by args[0].
 */
public class Modem {
	public static void main(String[] args) throws IOException {
		OutputStream log = new FileOutputStream(args[0], true);
		ByteArrayOutputStream got = new ByteArrayOutputStream();
		boolean body = false;
		// Echo starts off here; a V.250 modem starts with it on.
		boolean echo = false;
		int sent = 0;
		int c;
		while ((c = System.in.read()) != -1) {
			if (echo) {
				System.out.write(c);
				System.out.flush();
			}
			if (c != (body ? 0x1A : '\r')) {
				if (body || c != '\n') {
					got.write(c);
				}
				continue;
			}
			String line = got.toString("ISO-8859-1");
			got.write('\n');
			got.writeTo(log);
			log.flush();
			got.reset();
			String reply;
			if (body) {
				reply = "\r\n+CMGS: " + ++sent + "\r\n\r\nOK\r\n";
			} else if (line.matches("AT\\+CMGS=\\d+") && Integer.parseInt(line.substring(8)) > 164) {
				reply = "\r\n+CMS ERROR: 304\r\n";
			} else if (line.startsWith("AT+CMGS")) {
				reply = "\r\n> ";
			} else {
				// Unknown commands get OK here; a real modem answers ERROR.
				String value = switch (line) {
					case "AT+CGMI" -> "Standin";
					case "AT+CGMM" -> "M1";
					case "AT+CGSN" -> "356938035643809";
					case "AT+CIMI" -> "460001234567890";
					case "AT+CGMR" -> "1.0";
					case "AT+CBC" -> "+CBC: 0,80";
					case "AT+CSQ" -> "+CSQ: 20,99";
					default -> null;
				};
				echo = line.matches("ATE[01]") ? line.equals("ATE1") : echo;
				reply = (value == null ? "" : "\r\n" + value + "\r\n") + "\r\nOK\r\n";
			}
			body = reply.endsWith("> ");
			System.out.write(reply.getBytes("ISO-8859-1"));
			System.out.flush();
		}
	}
}
