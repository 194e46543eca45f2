// Replacement of the C300 socket client library, written from its caller CMBCApiWay.
package com.cxt.platform.tcpservice;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Socket client of the C300 service: one request and one reply per connection. The request is
 * written and the output shut down, then the reply is read to the end of the stream.
 */
public class CXTSocketClient {

	private String serverIP;

	private int serverPort;

	private int timeOut;

	private Socket socket;

	public void setServerIP(String serverIP) {
		this.serverIP = serverIP;
	}

	public void setServerPort(int serverPort) {
		this.serverPort = serverPort;
	}

	/**
	 * @param timeOut
	 *            connect and read timeout in milliseconds
	 */
	public void setTimeOut(int timeOut) {
		this.timeOut = timeOut;
	}

	/**
	 * Sends the request and returns the reply bytes.
	 */
	public byte[] communicate(byte[] request) throws IOException {
		socket = new Socket();
		socket.connect(new InetSocketAddress(serverIP, serverPort), timeOut);
		socket.setSoTimeout(timeOut);
		socket.getOutputStream().write(request);
		socket.shutdownOutput();
		return socket.getInputStream().readAllBytes();
	}

	/**
	 * Closes the connection, if one was opened.
	 */
	public void close() {
		try {
			if (socket != null)
				socket.close();
		} catch (IOException e) {
			// the exchange is over; nothing is left to release
		}
	}
}
