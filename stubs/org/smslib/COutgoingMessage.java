// Replacement of the GPRS modem library's outgoing message, written from its callers (GprsWay, GprsTest).
package org.smslib;

import java.nio.charset.StandardCharsets;

/**
 * A text to one number, encoded as an SMS-SUBMIT PDU.
 */
public class COutgoingMessage {
	private String recipient;
	private String text;
	private int encoding;
	private boolean statusReport;
	private int validityPeriod;

	public COutgoingMessage(String recipient, String text) {
		this.recipient = recipient;
		this.text = text;
	}

	/** 3: UCS-2; other values: 8-bit data. */
	public void setMessageEncoding(int encoding) {
		this.encoding = encoding;
	}

	public void setStatusReport(boolean statusReport) {
		this.statusReport = statusReport;
	}

	/** In hours. */
	public void setValidityPeriod(int validityPeriod) {
		this.validityPeriod = validityPeriod;
	}

	/**
	 * SMSC of the modem (00), SMS-SUBMIT with relative validity period and the status report bit,
	 * destination, PID 00, coding, validity, then the user data, in hex.
	 */
	String getPdu() {
		String number = recipient.startsWith("+") ? recipient.substring(1) : recipient;
		String digits = number.length() % 2 == 0 ? number : number + "F";
		StringBuilder pdu = new StringBuilder(String.format("00%02X00%02X%s", statusReport ? 0x31 : 0x11,
				number.length(), recipient.startsWith("+") ? "91" : "81"));
		for (int i = 0; i < digits.length(); i += 2) {
			pdu.append(digits.charAt(i + 1)).append(digits.charAt(i));
		}
		int h = validityPeriod;
		int vp = h <= 12 ? h * 12 - 1 : h <= 24 ? (h - 12) * 2 + 143 : h <= 720 ? h / 24 + 166 : h / 168 + 192;
		// Only 3 gives UCS-2. Every other value, 7-bit included, goes out as unpacked 8-bit data,
		// unlike SMSLib.
		byte[] data = text.getBytes(encoding == 3 ? StandardCharsets.UTF_16BE : StandardCharsets.ISO_8859_1);
		pdu.append(String.format("00%02X%02X%02X", encoding == 3 ? 8 : 4, vp, data.length));
		for (byte b : data) {
			pdu.append(String.format("%02X", b));
		}
		return pdu.toString();
	}
}
