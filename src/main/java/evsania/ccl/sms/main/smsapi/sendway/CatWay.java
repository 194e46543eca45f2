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
		int ret = -1;
		if (!isDialString(mobile)) {
			ret = -1;
		} else if ("0".equals(conf.getCatModelType())) { // 0: PDU方式, 其它: CDMA文本方式
			ret = sendSMS(getPDU());
		} else {
			ret = sendCDMA();
		}
		
		if (ret == 0) {
			log.info("[SMSThread]Send \""+ message + "\" to \"" + mobile + "\" succeed\r\n");
		} else {
			log.error("[SMSThread]Send \""+ message + "\" to \"" + mobile + "\" failed\r\n");
		}
	}

	private int sendSMS(String pdu) {
		log.info("====|"+pdu);
		Rxtx rt = null;
		try {
			rt = new Rxtx();
			
			rt.openConnection(conf.getCatSmsAlertmodem());
			
			String tmp = "AT\r\n";
			if (writeContent(tmp, rt) != 1) {
				return -1;
			}
			String tmp1 = "ATE1\r\n";
			if (writeContent(tmp1, rt) != 1) {
				return -1;
			}
			tmp1 = "AT+CMGF=0\r\n";
			if (writeContent(tmp1, rt) != 1) {
				return -1;
			}
			// Length passed to CMGS excludes the SMSC block (its length octet and that many octets),
			// e.g. a 40-hex-char PDU starting "00" gives 40/2 - 1 - 0 = 19.
			tmp1 = "AT+CMGS=" + (pdu.length() / 2 - 1 - Integer.parseInt(pdu.substring(0, 2), 16)) + "\r";
			if (writeContent(tmp1, rt) != 1) {
				return -1;
			}
			tmp1 = pdu;
			// The result of writing the PDU body is ignored; only the final Ctrl-Z (26) write
			// decides success.
			writeContent(tmp1, rt, '\uffff');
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

	private int writeContent(String tmp, Rxtx rt) {
		return writeContent(tmp, rt, '\uffff');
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
	private int writeContent (String tmp, Rxtx rt, char last) {
		try {
			char[] b = new char[170];
			char[] str = tmp.toCharArray();
			log.info("111="+new String(str));
			if (last != '\uffff') {	
				char[] tt = new char[str.length + 1];
				for (int i = 0; i < str.length; i++) {
					tt[i] = str[i];
				}
				tt[str.length] = last;
				str = tt;	
			}
			rt.writeData(str, 0, str.length);
			clearByte(b);
			
			// Waits up to 2000 ms for at most 170 chars of modem reply.
			int ret = rt.read(b, b.length, 2000);
			if (ret == 0) {
				log.error(tmp + " command read failed");
				rt.closeConnection();
				return 0;
			}
			
			String t = parseByte(b);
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

	private void clearByte(char[] data) {
		for (int i = 0; i < data.length; i++) {
			data[i] = 0;
		}
	}

	private String parseByte(char[] data) {


		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < data.length; i++){
			char c = data[i];
			if (c != 0)
				sb.append(c);
		}
		// Drops the last non-zero char; an all-zero buffer makes this throw, which the caller's
		// catch turns into 0.
		sb.deleteCharAt(sb.length() - 1);
		log.info(sb.toString());
		return sb.toString().trim();
	}
	
	private String getPDU() {
		String pdu = "";
		// service center num
		if (conf.getCatSmscNumber() != null && conf.getCatSmscNumber().length() != 0) {
			// Skips the first char of the SMSC number, assumed to be '+', and marks it
			// international (type 91).
			String str1 = "91" + toBCDFormat(conf.getCatSmscNumber().substring(1));
			String str2 = Integer.toHexString(str1.length() / 2);
			if (str2.length() != 2) {
				str2 = "0" + str2;
			}
			pdu = pdu + str2 + str1;
		} else if (conf.getCatSmscNumber() != null && conf.getCatSmscNumber().length() == 0) {
			// An empty SMSC number yields "00", telling the modem to use its stored centre.
			pdu = pdu + "00";
		}
		// control code
		pdu = pdu + "11" + "00" ;
		if (mobile != null && mobile.length() != 0) {
			String str1 = mobile;
			String str2;
			// The address length counts digits only, e.g. "+8613800000000" has 13 digits, so "0D".
			if (str1.charAt(0) == '+') {
				str1 = toBCDFormat(str1.substring(1));
				str2 = Integer.toHexString(mobile.length() - 1);
				str1 = "91" + str1;
			} else {
				str1 = toBCDFormat(str1);
				str2 = Integer.toHexString(mobile.length());
				str1 = "81" + str1;
			}
			if (str2.length() != 2) {
				str2 = "0" + str2;
			}
			pdu = pdu + str2 + str1;
		}
		// protocol marker
		pdu = pdu + "00";
		// short message coding scheme
		pdu = pdu + "08";
		// valid period 
		pdu = pdu + "FF";
		// short message content
		String str1 = message;
		String str2 = "";
		for (int i = 0; i < str1.length(); i++) {			
			char c = str1.charAt(i);
			int high = c / 256;
			int low  = c % 256;
			str2 = str2 + (Integer.toHexString(high).length() < 2 ? ("0" + Integer.toHexString(high)) : Integer.toHexString(high));
			str2 = str2 + (Integer.toHexString(low).length() < 2 ? ("0" + Integer.toHexString(low)) : Integer.toHexString(low));
		}
		// Data length is in bytes, two per char; messages over 127 chars give three hex digits and
		// break the field.
		str1 = Integer.toHexString(message.length() * 2);
		if (str1.length() != 2) {
			str1 = "0" + str1;
		}
		pdu = pdu + str1 + str2;
		return pdu.toUpperCase();
	}

	private String toBCDFormat(String digits) {
		String s = digits;
		// Odd digit counts are padded with F, then each pair is swapped, e.g. "12345" becomes
		// "214365F".
		if (s.length() % 2 != 0) {
			s = s + "F";
		}
		String bcd = "";
		for (int i = 0; i < s.length(); i += 2) {
			bcd = bcd + s.charAt(i + 1) + s.charAt(i);
		}
		return bcd;
	}
	
	private int sendCDMA() {
		if (mobile.startsWith("+")) {
			mobile = mobile.substring(1);
		}
		
		Rxtx rt = null;
		try {
			rt = new Rxtx();
			
			rt.openConnection(conf.getCatSmsAlertmodem());
			
			String tmp = "AT\r\n";
			if (writeContent(tmp, rt) != 1) {
				return -1;
			}
			
			String tmp1 = "AT+WSCL=6,4\r\n";
			if (writeContent(tmp1, rt) != 1) {
				return -1;
			}
			
			// The 500 ms pauses give the modem time to settle between commands.
			Thread.sleep(500);
			tmp1 = "AT+CMGF=1\r\n";
			if (writeContent(tmp1, rt) != 1) {
				return -1;
			}
			
			Thread.sleep(500);
			tmp1 = "AT+CMGS=\""+ mobile + "\"\r";
			writeContent(tmp1, rt);
			
			Thread.sleep(500);

			byte[] b1 = message.getBytes("UTF-16BE");
			rt.writeData(b1, 0, b1.length);

			byte[] b = new byte[2];
			// Writes a zero byte then Ctrl-Z (26) to end the text message after the UTF-16BE body.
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
