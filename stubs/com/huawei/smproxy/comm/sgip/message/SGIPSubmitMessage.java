/*
 * Replacement of the outside SGIP API's submit message, written from its callers (SGIPWay,
 * SGIPConnection): encodes the SGIP 1.2 SUBMIT body.
 */
package com.huawei.smproxy.comm.sgip.message;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;

/**
 * SGIP 1.2 SUBMIT: the body is encoded when built, text fields ASCII and NUL-padded to their width.
 */
public class SGIPSubmitMessage {
	private final byte[] body;
	private final String fields;

	public SGIPSubmitMessage(String spNumber, String chargeNumber, String[] userNumber, String corpId, String serviceType, int feeType, String feeValue, String givenValue, int agentFlag, int morelatetoMTFlag, int priority, Date expireTime, Date scheduleTime, int reportFlag, int tpPid, int tpUdhi, int messageCoding, int messageType, int messageLen, byte[] messageContent, String reserve) {
		ByteBuffer b = ByteBuffer.allocate(123 + 21 * userNumber.length + messageContent.length);
		b.put(text(spNumber, 21)).put(text(chargeNumber, 21)).put((byte) userNumber.length);
		for (String number : userNumber) {
			b.put(text(number, 21));
		}
		b.put(text(corpId, 5)).put(text(serviceType, 10)).put((byte) feeType).put(text(feeValue, 6))
				.put(text(givenValue, 6)).put((byte) agentFlag).put((byte) morelatetoMTFlag).put((byte) priority)
				.put(text(time(expireTime), 16)).put(text(time(scheduleTime), 16)).put((byte) reportFlag)
				.put((byte) tpPid).put((byte) tpUdhi).put((byte) messageCoding).put((byte) messageType)
				.putInt(messageLen).put(messageContent).put(text(reserve, 8));
		body = b.array();
		fields = "SPNumber=" + spNumber + " ChargeNumber=" + chargeNumber + " UserNumber="
				+ String.join(";", userNumber) + " CorpId=" + corpId + " ServiceType=" + serviceType
				+ " FeeType=" + feeType + " FeeValue=" + feeValue + " GivenValue=" + givenValue
				+ " AgentFlag=" + agentFlag + " MorelatetoMTFlag=" + morelatetoMTFlag + " Priority=" + priority
				+ " ExpireTime=" + time(expireTime) + " ScheduleTime=" + time(scheduleTime)
				+ " ReportFlag=" + reportFlag + " TP_pid=" + tpPid + " TP_udhi=" + tpUdhi
				+ " MessageCoding=" + messageCoding + " MessageType=" + messageType
				+ " MessageLength=" + messageLen + " MessageContent=" + new String(messageContent, messageCoding == 8 ? StandardCharsets.UTF_16BE : StandardCharsets.ISO_8859_1)
				+ " Reserve=" + reserve;
	}

	/**
	 * The encoded SUBMIT body, without the header.
	 */
	public byte[] getBody() {
		return body;
	}

	public String toString() {
		return "SGIPSubmitMessage[" + fields + "]";
	}

	private static byte[] text(String s, int width) {
		// Longer values are cut to the width here, with no error; the Huawei API rejects a field
		// that is too long with IllegalArgumentException.
		return Arrays.copyOf(s.getBytes(StandardCharsets.US_ASCII), width);
	}

	/**
	 * SGIP time "yyMMddHHmmsstnnp" in China time (UTC+8, 32 quarter hours); null gives "".
	 */
	private static String time(Date d) {
		if (d == null) {
			return "";
		}
		SimpleDateFormat f = new SimpleDateFormat("yyMMddHHmmss");
		f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		return f.format(d) + "032+";
	}
}
