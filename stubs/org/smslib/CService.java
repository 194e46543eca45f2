// Replacement of the GPRS modem library's service class, written from its callers (GprsWay, GprsTest).
package org.smslib;

import gnu.io.CommPortIdentifier;
import gnu.io.SerialPort;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Talks AT commands to a modem on a serial port through gnu.io, and sends messages in PDU mode.
 */
public class CService {
	private String port;
	private int baud;
	private SerialPort sPort;
	private InputStream in;
	private OutputStream out;

	/** The manufacturer and model are not used. */
	public CService(String port, int baud, String manufacturer, String model) {
		this.port = port;
		this.baud = baud;
	}

	/** Opens the port at the given baud and turns the modem's echo off. */
	public void connect() throws Exception {
		sPort = (SerialPort) CommPortIdentifier.getPortIdentifier(port).open("CService", 2000);
		sPort.setSerialPortParams(baud, SerialPort.DATABITS_8, SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
		sPort.enableReceiveTimeout(5000);
		in = sPort.getInputStream();
		out = sPort.getOutputStream();
		query("ATE0");
	}

	public void disconnect() throws Exception {
		sPort.close();
		sPort = null;
	}

	public boolean getConnected() {
		return sPort != null;
	}

	public CDeviceInfo getDeviceInfo() throws Exception {
		return new CDeviceInfo(this);
	}

	/** Sends the message in PDU mode and waits for the modem's OK. */
	public void sendMessage(COutgoingMessage msg) throws Exception {
		String pdu = msg.getPdu();
		query("AT+CMGF=0");
		send("AT+CMGS=" + (pdu.length() / 2 - 1) + "\r", "> ");
		send(pdu + "\u001a", "OK\r\n");
	}

	/** Sends a command line and returns the modem's answer without the final OK. */
	String query(String command) throws IOException {
		String answer = send(command + "\r", "OK\r\n");
		return answer.substring(0, answer.length() - 4).trim();
	}

	/** Writes the text and reads until the answer ends with the given end; ERROR or silence throws. */
	private String send(String text, String end) throws IOException {
		out.write(text.getBytes("ISO-8859-1"));
		out.flush();
		StringBuilder sb = new StringBuilder();
		while (!sb.toString().endsWith(end)) {
			int c = in.read();
			if (c < 0 || sb.indexOf("ERROR") >= 0) {
				throw new IOException("modem answered " + sb + " to " + text.trim());
			}
			sb.append((char) c);
		}
		return sb.toString();
	}
}
