/*
 * Sends one SMS through an SGIP gateway. sendSms splits the recipient string, picks ASCII or UCS-2
 * coding from the text, and fills an SGIPSubmitMessage with fixed charging fields and SMSConfig
 * values. It then hands the message to the shared SGIPSender instance, which owns the gateway
 * connection. The result is only logged; nothing is returned or thrown.
 */
package evsania.ccl.sms.main.smsapi.sendway;

import com.huawei.smproxy.comm.sgip.message.SGIPSubmitMessage;
import com.huawei.smproxy.comm.sgip.message.SGIPSubmitRepMessage;

import java.nio.charset.StandardCharsets;
import java.util.Date;

import org.apache.log4j.Logger;

import evsania.ccl.sms.main.sgiprotocol.SGIPSender;
import evsania.ccl.sms.main.smsapi.sendway.inter.SendSmsWay;
import evsania.ccl.sms.main.smsapi.util.ReadConfig;
import evsania.ccl.sms.main.smsapi.vo.SMSConfig;

public class SGIPWay implements SendSmsWay{
	private static final Logger log = Logger.getLogger(SGIPWay.class);
	/**
	 * Captured at construction, so ReadConfig.readConfig must have run before this object is
	 * created.
	 */
	private SMSConfig conf = ReadConfig.getConf();
	
	
	@Override
	public void sendSms(String mobile, String message) {
		String SPNumber = conf.getSgipSpnumber();  
		String ChargeNumber = "";  
		// Several recipients go in one string separated by semicolons, e.g. "a;b;c" gives three
		// numbers.
		String[] UserNumber = mobile.split(";"); 
		String CorpId = ""; 
		String ServiceType = conf.getSgipServiceType(); 
		int FeeType = 2; 
		String FeeValue = "10"; 
		String GivenValue = "0";
		int AgentFlag = 0; 
		int MorelatetoMTFlag = 2; 
		int Priority = 0; 
		Date ExpireTime = null; 
		Date ScheduleTime = null; 
		int ReportFlag = 0; 
		int TP_pid = 0; 
		int TP_udhi = 0; 
		int MessageCoding = message.matches("\\p{ASCII}*") ? 0 : 8; // ASCII, else UCS-2
		int MessageType = conf.getSgipMessageType(); 
		byte[] MessageContent = message.getBytes(MessageCoding == 0 ? StandardCharsets.US_ASCII : StandardCharsets.UTF_16BE); 
		// Length is in encoded bytes, not characters: "hello" gives 5, while two non-ASCII
		// characters in UTF-16BE give 4.
		int MessageLen = MessageContent.length;
		String reserve = "0";
		
		// 队列最大支持100条， 多余的接收人不发送
		if (UserNumber.length > 100) {
			String[] tmpUserNumber = new String[100];
			// With 150 numbers, only the first 100 are submitted, in their original order.
			System.arraycopy(UserNumber, 0, tmpUserNumber, 0, 100);
			UserNumber = tmpUserNumber;
		}
		
		// 实例化发送短信消息SGIPSubmitMessage对象 
		SGIPSubmitMessage msg = new SGIPSubmitMessage(SPNumber, ChargeNumber, UserNumber, 
				CorpId, ServiceType,FeeType, FeeValue, GivenValue, AgentFlag, 
				MorelatetoMTFlag,
				Priority, ExpireTime, ScheduleTime, ReportFlag, TP_pid, 
				TP_udhi,MessageCoding, MessageType, MessageLen, MessageContent, 
				reserve);
		
		SGIPSubmitRepMessage returnMsg = null;
		log.error(msg.toString());
		try { 
			log.error("start send message to Gateway.IP=" +  
					conf.getSgipIp() + " port=" 
					+ conf.getSgipPort()+" user=" 
					+ " pwd=");
			returnMsg = SGIPSender.getInstance().send(msg); 
			// A null reply from the sender counts as failure; exceptions are only printed.
			if ( returnMsg == null ) {
				log.error("AlarmSMS send sms failure!");
			} 
			else {
				log.error("AlarmSMS send sms success!");
			}
		}catch (Exception e) { 
			e.printStackTrace(); 
		} 
	}

}
