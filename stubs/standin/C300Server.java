// Stand-in of the C300 server for local runs: reads one request per connection as CXTSocketClient
// sends it and answers it with a C300 reply.
package standin;

import java.io.IOException;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import evsania.ccl.sms.main.smsapi.util.ReadConfig;
import evsania.ccl.sms.main.smsapi.vo.SMSConfig;

/**
 * Decodes each request as GB18030 XML, keeps its MOBILNO and MOBILMSG values and replies with
 * AAAAAAA when both are present, with the error code E000001 when either is empty.
 */
public class C300Server implements Runnable {

	/** MOBILNO and MOBILMSG of each request, in the order they came. */
	public final BlockingQueue<String[]> received = new LinkedBlockingQueue<String[]>();

	private final ServerSocket server;

	private C300Server(ServerSocket server) {
		this.server = server;
	}

	/**
	 * Starts the server on a daemon thread.
	 */
	public static C300Server start(String ip, int port) throws IOException {
		C300Server c300 = new C300Server(new ServerSocket(port, 50, InetAddress.getByName(ip)));
		Thread t = new Thread(c300, "C300Server");
		t.setDaemon(true);
		t.start();
		return c300;
	}

	public void stop() throws IOException {
		server.close();
	}

	public void run() {
		while (!server.isClosed()) {
			try (Socket s = server.accept()) {
				String xml = new String(s.getInputStream().readAllBytes(), "GB18030");
				NodeList fields = DocumentBuilderFactory.newInstance().newDocumentBuilder()
						.parse(new InputSource(new StringReader(xml))).getElementsByTagName("DataField");
				String[] req = { "", "" };
				for (int i = 0; i < fields.getLength(); i++) {
					Element f = (Element) fields.item(i);
					if ("MOBILNO".equals(f.getAttribute("Name")))
						req[0] = f.getAttribute("Value");
					else if ("MOBILMSG".equals(f.getAttribute("Name")))
						req[1] = f.getAttribute("Value");
				}
				received.add(req);
				String code = req[0].isEmpty() || req[1].isEmpty() ? "E000001" : "AAAAAAA";
				s.getOutputStream().write(("<?xml version='1.0' encoding='gb2312'?><Comm Name='C300'>"
						+ "<PkgDef Name='TRNHEAD'><DataField Name='RETCODE' Value='" + code
						+ "'/></PkgDef></Comm>").getBytes("GB18030"));
			} catch (Exception e) {
				if (!server.isClosed())
					e.printStackTrace();
			}
		}
	}

	/**
	 * Runs on the C300 address of the settings file (argument, or the shipped file) and prints each
	 * request as it comes.
	 */
	public static void main(String[] args) throws Exception {
		ReadConfig.readConfig(args.length > 0 ? args[0]
				: "src/main/resources/evsania/ccl/sms/conf/sms.properties");
		SMSConfig conf = ReadConfig.getConf();
		C300Server c300 = start(conf.getCmbcServiceIp(), conf.getCmbcServicePort());
		System.out.println("C300 stand-in on " + conf.getCmbcServiceIp() + ":" + conf.getCmbcServicePort());
		while (true) {
			String[] req = c300.received.take();
			System.out.println("MOBILNO=" + req[0] + " MOBILMSG=" + req[1]);
		}
	}
}
