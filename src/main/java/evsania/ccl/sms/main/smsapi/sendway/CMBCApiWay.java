/*
 * Sends one SMS to a CMBC socket service as a C300 XML request. sendSms takes the server address
 * and request fields from the shared SMSConfig and stamps a request id and a send time. It then
 * passes everything to C300ReqString, which cleans each value with delInvalidXmlStr or
 * getValidXmlStr and assembles the XML. readRequestMessage turns that text into GB18030 bytes for
 * CXTSocketClient.communicate. The reply is only logged and exceptions in the send path are caught
 * and logged, so callers get no result.
 */
package evsania.ccl.sms.main.smsapi.sendway;

import com.cxt.platform.tcpservice.CXTSocketClient;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

import evsania.ccl.sms.main.smsapi.sendway.inter.SendSmsWay;
import evsania.ccl.sms.main.smsapi.util.ReadConfig;
import evsania.ccl.sms.main.smsapi.vo.SMSConfig;

/**
 * 
 CMBC方式发送短信的提供方法
 *
 *
 */
public class CMBCApiWay implements SendSmsWay {

	private final static Logger log = Logger.getLogger(CMBCApiWay.class);

	/**
	 * Read once, when the instance is built; each sendSms takes the IP, port and C300 field values
	 * from it.
	 */
	private SMSConfig conf = ReadConfig.getConf();

	/**
	 * 
	 * C300短信发送
	 * 
	 * @param mobile
	 *            发送短信的号码
	 * @param message
	 *            发送短信的内容
	 * 
	 */
	public void sendSms(String mobile, String message) {
		CXTSocketClient socketClient = null;
		try {
			// Server IP and port come from the config, and the finally block closes the client
			// whether the exchange worked or not.
			socketClient = new CXTSocketClient();
			socketClient.setServerIP(conf.getCmbcServiceIp());
			socketClient.setServerPort(conf.getCmbcServicePort());
			socketClient.setTimeOut(60000);

			// 设定报文内容

			String req = "ITM" + System.currentTimeMillis();
			String sbno = conf.getCmbcSmsBno();
			String telr = conf.getCmbcSmsTelr();

			String msgClassId = conf.getCmbcMsgClassid();// C300短信服务ID;
			String appId = conf.getCmbcAppid();// C300短信服务应用ID;
			Date date = new Date();
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
			String dateString = dateFormat.format(date);

			// MSGLEN is the char count of the raw message, taken before escaping; e.g. "a&b" sends
			// length 3 although the XML value becomes "a&amp;b".
			String messageStr = C300ReqString(mobile, message, req, sbno, telr,
					msgClassId,appId, dateString, message.length());

			// 组包处理
			byte[] request = readRequestMessage(messageStr);

			// 与CMBC通讯
			byte[] response = socketClient.communicate(request);
			// 处理响应
			if (response != null && !"".equalsIgnoreCase(response.toString())) {
				// Success is decided only by whether the reply text contains the fixed "AAAAAAA"
				// marker; any other reply is logged as an error. new String(byte[]) decodes with
				// the platform default charset.
				if (new String(response).contains("AAAAAAA"))
					log.info("send message  to  successfully!"
							+ new String(response));
				else
					log.error("CMDC SMS Gateway return is " + new String(response));
			}
		} catch (Exception e) {
			log.info("send message failed!", e);
		} finally {
			socketClient.close();
		}
	}

	/**
	 * 
	 * CMBC的报文格式化输出
	 * 
	 * @param tel
	 *            手机号码
	 * @param message
	 *            短信内容
	 * @param req
	 *            流水号
	 * @param sbno
	 * @param telr
	 * @param msgClassId
	 * @param appId
	 * @param dateString
	 *            时间
	 * @param msgLen
	 *            短信内容长度
	 * @return 格式化好的CMBC报文信息xml
	 */
	private static String C300ReqString(String tel, String message, String req,
			String sbno, String telr, String msgClassId,
			String appId, String dateString, int msgLen) {

		// The phone number and teller value have XML-special characters removed, while every other
		// field has them escaped. A null value throws NullPointerException, which sendSms catches
		// and logs.
		tel = delInvalidXmlStr(tel);
		message = getValidXmlStr(message);
		req = getValidXmlStr(req);
		sbno = getValidXmlStr(sbno);
		telr = delInvalidXmlStr(telr);
		msgClassId = getValidXmlStr(msgClassId);
		appId = getValidXmlStr(appId);
		dateString = getValidXmlStr(dateString);

		// The element layout and literal values such as UTNO, PRIO and SRVCTYPE are fixed; only
		// the cleaned arguments are spliced in.
		StringBuffer sb = new StringBuffer();

		sb.append("<?xml version='1.0' encoding='gb2312'?>")
				.append(" <Comm Name='C300'>")
				.append(" <PkgDef Name='TRNHEAD'>")
				.append(" <DataField  Name='TRCD' Value='C300'/>").append("\n")
				.append(" <DataField  Name='Timeout' Value=''/>").append("\n")
				.append(" <DataField  Name='TLSQ' Value=''/>").append("\n")
				.append(" <DataField  Name='UTNO'  Value='0014'/>")
				.append("\n")
				.append(" <DataField  Name='SBNO'  Value='").append(sbno)
				.append("'/>").append("\n")
				.append(" <DataField  Name='TELR' Value='").append(telr).append(
						"'/>").append("\n")
				.append(" <DataField  Name='TRNTYPE'  Value=''/>").append("\n")
				.append(" <DataField  Name='TRDT'  Value=''/>").append("\n")
				.append(" <DataField  Name='TRTM'  Value=''/>").append("\n")
				.append(" <DataField  Name='DEVNO'  Value=''/>").append("\n")
				.append(" <DataField  Name='BRIEFCODE'  Value=''/>").append(
						"\n").append(" <DataField  Name='MEMO'  Value='0'/>")
				.append("\n").append(" </PkgDef>").append("\n").append(
						" <PkgDef Name='C300Req'>").append("\n").append(
						" <DataField  Name='APPID' Value='").append(appId)
				.append("'/>").append("\n").append(
						" <FormDef Name='C300ReqF'>").append("\n").append(
						" <PkgDef Name='F_C300ReqF' ID='0'>").append("\n")
				.append(" <DataField Name='SMSID' Value='").append(req).append(
						"'/>").append("\n").append(
						" <DataField Name='ADDRESSTYPE' Value='0'/>").append(
						"\n").append(" <DataField Name='MOBILNO' Value='")
				.append(tel).append("'/>").append("\n").append(
						" <DataField Name='MSGCLASSID' Value='")
				.append(msgClassId).append("'/>").append("\n").append(
						" <DataField Name='MOBILMSG' Value='").append(message)
				.append("'/>").append("\n").append(
						" <DataField Name='MSGLEN' Value='").append(msgLen)
				.append("'/>").append("\n").append(
						" <DataField Name='PRIO' Value='1'/>").append("\n")
				.append(" <DataField Name='SENDTIME' Value='").append(
						dateString).append("'/>").append("\n").append(
						" <DataField Name='SAVETIME' Value=''/>")
				.append(
						"\n").append(
						" <DataField Name='SRVCTYPE' Value='0100'/>").append(
						"\n").append(
						" <DataField Name='UTNO' Value='0714'/>").append("\n")
				.append(" <DataField Name='RESERVE1' Value=''/>").append("\n")
				.append(" </PkgDef>").append("\n").append(" </FormDef>")
				.append("\n").append(" </PkgDef>").append("\n").append(
						" </Comm>");

		return sb.toString();
	}

	/**
	 * Deletes &, <, >, ' and " outright; e.g. "138<00>" becomes "13800".
	 */
	private static String delInvalidXmlStr(String oriStr) {
		oriStr = oriStr.replaceAll("&", "");
		oriStr = oriStr.replaceAll("<", "");
		oriStr = oriStr.replaceAll(">", "");
		oriStr = oriStr.replaceAll("'", "");
		oriStr = oriStr.replaceAll("\"", "");
		return oriStr;
	}

	private static String getValidXmlStr(String oriStr) {
		// & must be replaced first, because otherwise the & inside the entities added by the
		// following lines would be escaped again, turning "<" into "&amp;lt;".
		oriStr = oriStr.replaceAll("&", "&amp;");
		oriStr = oriStr.replaceAll("<", "&lt;");
		oriStr = oriStr.replaceAll(">", "&gt;");
		oriStr = oriStr.replaceAll("'", "&apos;");
		oriStr = oriStr.replaceAll("\"", "&quot;");
		return oriStr;
	}

	/**
	 * Encodes the given XML text to GB18030 bytes; returns null if encoding fails.
	 */
	private static byte[] readRequestMessage(String xml) {
		byte[] message = null;
		ByteArrayInputStream fin = null;
		try {
			fin = new ByteArrayInputStream(xml.getBytes("GB18030"));
			// For a ByteArrayInputStream, available() is the whole remaining length, so this
			// single read fills the array with all the encoded bytes.
			message = new byte[fin.available()];
			fin.read(message);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (fin != null)
					fin.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return message;
	}

}
