/*
 * Sends one SMS through a serial modem with AT commands over Rxtx. sendSms stores the number and
 * text in instance fields, which getPDU and sendCDMA read, so those helpers rely on being called
 * after that. The configured model type picks between PDU mode (getPDU, then sendSMS) and UTF-16BE
 * text mode (sendCDMA). Each command goes through writeContent, which writes it, reads the modem
 * reply and reports whether the reply contained OK or '>'. The outcome is only logged.
 */
package evsania.ccl.sms.main.smsapi.sendway;

import org.apache.log4j.Logger;

import evsania.ccl.sms.main.cat.Rxtx;
import evsania.ccl.sms.main.smsapi.sendway.inter.SendSmsWay;
import evsania.ccl.sms.main.smsapi.util.ReadConfig;
import evsania.ccl.sms.main.smsapi.vo.SMSConfig;

/**
 * 
 * CAT调制解调器方式发送短信的提供方法
 *
 */
public class CatWay  implements SendSmsWay {
	private final static Logger log = Logger.getLogger(CatWay.class);
	private SMSConfig conf = ReadConfig.getConf();
	
	/**
	 * Set by each sendSms call and read by getPDU and sendCDMA; sendCDMA may strip a leading '+'
	 * from mobile.
	 */
	private String mobile;
	private String message;
	
	/**
	 * 
	 * 发送CAT短信的接口
	 * @param mobile 发送短信的号码
	 * @param message 发送短信的内容
	 */
	public void sendSms(String mobile,String message) {
		this.mobile = mobile;
		this.message = message;
		// ret stays -1 for a rejected number. Only 0 from either send path is logged as success.
		int ret = -1;
		if (!isDialString(mobile)) {
			ret = -1;
		} else if ("0".equals(conf.getCatModelType())) { // 0: PDU方式, 其它: CDMA文本方式
			ret = sendSMS(getPDU());
		} else {
			// A null model type also lands here, because "0".equals(null) is false.
			ret = sendCDMA();
		}
		
		if (ret == 0) {
			log.info("[SMSThread]Send \""+ message + "\" to \"" + mobile + "\" succeed\r\n");
		} else {
			log.error("[SMSThread]Send \""+ message + "\" to \"" + mobile + "\" failed\r\n");
		}
	}

	/**
	 * Sends AT, ATE1 and AT+CMGF=0, then AT+CMGS with the TPDU length, then the PDU ended by
	 * Ctrl-Z (26). Any step whose reply lacks OK or '>' returns -1, and the port is closed in
	 * finally.
	 */
	private int sendSMS(String pdu) {
		log.info("====|"+pdu);
		Rxtx rt = null;
		try {
			rt = new Rxtx();
			
			rt.openConnection(conf.getCatSmsAlertmodem());
			
			String command = "AT\r\n";
			if (writeContent(command, rt) != 1) {
				return -1;
			}
			command = "ATE1\r\n";
			if (writeContent(command, rt) != 1) {
				return -1;
			}
			command = "AT+CMGF=0\r\n";
			if (writeContent(command, rt) != 1) {
				return -1;
			}
			// Length passed to CMGS excludes the SMSC block (its length octet and that many octets),
			// e.g. a 40-hex-char PDU starting "00" gives 40/2 - 1 - 0 = 19.
			command = "AT+CMGS=" + (pdu.length() / 2 - 1 - Integer.parseInt(pdu.substring(0, 2), 16)) + "\r";
			if (writeContent(command, rt) != 1) {
				return -1;
			}
			writeContent(pdu, rt, '\uffff');
			if (writeContent("\r", rt, (char)26) != 1) {
				return -1;
			}
		}catch (Exception ce) {
			ce.printStackTrace();
			return -1;
		} finally {
			try {
				rt.closeConnection();
			} catch (Exception e) { }
		}
		return 0;
	}

	private int writeContent(String command, Rxtx rt) {
		return writeContent(command, rt, '\uffff');
	}

	/**
	 * Rejects a null number, and control characters, DEL, double quote and semicolon, which would
	 * break the quoted AT command.
	 */
	private static boolean isDialString(String number) {
		if (number == null) {
			return false;
		}
		for (int i = 0; i < number.length(); i++) {
			char c = number.charAt(i);
			if (c < 0x20 || c == 0x7f || c == '"' || c == ';') {
				return false;
			}
		}
		return true;
	}
	/**
	 * '\uffff' 表示不追加结束字符
	 * 1: 已收到响应
	 * 0: 读取失败, ERROR 或异常
	 */
	private int writeContent (String command, Rxtx rt, char last) {
		try {
			// The 170-char reply buffer is zeroed before the read, so parseChars can skip the
			// slots that were not filled.
			char[] b = new char[170];
			char[] str = command.toCharArray();
			log.info("111="+new String(str));
			// Copies the command into an array one char longer and puts the terminator last; e.g.
			// "\r" with (char)26 becomes {'\r', 26}.
			if (last != '\uffff') {	
				char[] tt = new char[str.length + 1];
				for (int i = 0; i < str.length; i++) {
					tt[i] = str[i];
				}
				tt[str.length] = last;
				str = tt;	
			}
			rt.writeData(str, 0, str.length);
			clearChars(b);
			
			// A read result of 0 closes the connection here and returns 0; the caller's finally
			// then calls closeConnection again.
			int ret = rt.read(b, b.length, 2000);
			if (ret == 0) {
				log.error(command + " command read failed");
				rt.closeConnection();
				return 0;
			}
			
			String t = parseChars(b);
			// The reply counts as success if it contains OK anywhere, or '>', the prompt that
			// follows AT+CMGS. Anything else returns 0.
			if (t.indexOf("OK") > -1) {
				// OK
			} else if (t.indexOf(">") > -1) { //>
				// 等待输入内容
			} else { //ERROR
				return 0;
			}
			return 1;
		} catch (Exception ce) {
			ce.printStackTrace();
			return 0;
		}
	}

	private void clearChars(char[] data) {
		for (int i = 0; i < data.length; i++) {
			data[i] = 0;
		}
	}

	/**
	 * Keeps the non-zero chars, drops the last one and trims; e.g. "OK\r" followed by zeros gives
	 * "OK". An empty reply makes deleteCharAt throw, which writeContent's catch turns into 0.
	 */
	private String parseChars(char[] data) {


		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < data.length; i++){
			char c = data[i];
			if (c != 0)
				sb.append(c);
		}
		sb.deleteCharAt(sb.length() - 1);
		log.info(sb.toString());
		return sb.toString().trim();
	}
	
	private String getPDU() {
		String pdu = "";
		// service center num
		if (conf.getCatSmscNumber() != null && conf.getCatSmscNumber().length() != 0) {
			// substring(1) drops the first character. The length octet counts "91" plus the BCD
			// octets: 13 remaining digits pad to 14, giving 7 + 1 = 8, written "08".
			String address = "91" + toBCDFormat(conf.getCatSmscNumber().substring(1));
			String addressLength = Integer.toHexString(address.length() / 2);
			if (addressLength.length() != 2) {
				addressLength = "0" + addressLength;
			}
			pdu = pdu + addressLength + address;
		} else if (conf.getCatSmscNumber() != null && conf.getCatSmscNumber().length() == 0) {
			pdu = pdu + "00";
		}
		// control code
		pdu = pdu + "11" + "00" ;
		if (mobile != null && mobile.length() != 0) {
			String address = mobile;
			String addressLength;
			// The address length counts digits only, e.g. "+8613800000000" has 13 digits, so "0D".
			if (address.charAt(0) == '+') {
				address = toBCDFormat(address.substring(1));
				addressLength = Integer.toHexString(mobile.length() - 1);
				address = "91" + address;
			} else {
				address = toBCDFormat(address);
				addressLength = Integer.toHexString(mobile.length());
				address = "81" + address;
			}
			if (addressLength.length() != 2) {
				addressLength = "0" + addressLength;
			}
			pdu = pdu + addressLength + address;
		}
		// protocol marker
		pdu = pdu + "00";
		// short message coding scheme
		pdu = pdu + "08";
		// valid period 
		pdu = pdu + "FF";
		// short message content
		String content = "";
		// Each char becomes two octets, high byte then low; e.g. "A" (65) gives "0041", and the
		// length below is 1*2 = 2, written "02".
		for (int i = 0; i < message.length(); i++) {			
			char c = message.charAt(i);
			int high = c / 256;
			int low  = c % 256;
			content = content + (Integer.toHexString(high).length() < 2 ? ("0" + Integer.toHexString(high)) : Integer.toHexString(high));
			content = content + (Integer.toHexString(low).length() < 2 ? ("0" + Integer.toHexString(low)) : Integer.toHexString(low));
		}
		String contentLength = Integer.toHexString(message.length() * 2);
		if (contentLength.length() != 2) {
			contentLength = "0" + contentLength;
		}
		pdu = pdu + contentLength + content;
		return pdu.toUpperCase();
	}

	/**
	 * Pads an odd count with F, then swaps each pair; e.g. "13800000000" becomes "13800000000F"
	 * and then "3108000000F0".
	 */
	private String toBCDFormat(String digits) {
		String s = digits;
		if (s.length() % 2 != 0) {
			s = s + "F";
		}
		String bcd = "";
		for (int i = 0; i < s.length(); i += 2) {
			bcd = bcd + s.charAt(i + 1) + s.charAt(i);
		}
		return bcd;
	}
	
	/**
	 * Sends AT, AT+WSCL=6,4 and AT+CMGF=1 with 500 ms pauses, then AT+CMGS with the quoted number,
	 * the UTF-16BE text and a two-byte terminator.
	 */
	private int sendCDMA() {
		if (mobile.startsWith("+")) {
			mobile = mobile.substring(1);
		}
		
		Rxtx rt = null;
		try {
			rt = new Rxtx();
			
			rt.openConnection(conf.getCatSmsAlertmodem());
			
			String command = "AT\r\n";
			if (writeContent(command, rt) != 1) {
				return -1;
			}
			
			command = "AT+WSCL=6,4\r\n";
			if (writeContent(command, rt) != 1) {
				return -1;
			}
			
			Thread.sleep(500);
			command = "AT+CMGF=1\r\n";
			if (writeContent(command, rt) != 1) {
				return -1;
			}
			
			Thread.sleep(500);
			command = "AT+CMGS=\""+ mobile + "\"\r";
			writeContent(command, rt);
			
			Thread.sleep(500);

			byte[] b1 = message.getBytes("UTF-16BE");
			rt.writeData(b1, 0, b1.length);

			// b[0] stays 0 from array creation, so the port receives a 0 byte and then Ctrl-Z
			// (26).
			byte[] b = new byte[2];
			b[1]=(byte)26;
			rt.writeData(b, 0, b.length);		
		} catch (Exception ce) {
			ce.printStackTrace();
			return -1;
		} finally {
			try {
				rt.closeConnection();
			} catch (Exception e) { }
		}
		return 0;
	}
	
}
