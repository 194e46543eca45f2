/*
 * Sends one SMS through a modem driven by smslib's CService. Each call builds a service from the
 * modem name and work frequency in the shared SMSConfig, connects, submits one COutgoingMessage
 * with a status report requested, and disconnects in finally. conf is read when the object is
 * built, so ReadConfig.readConfig must have run first.
 */
package evsania.ccl.sms.main.smsapi.sendway;

import org.apache.log4j.Logger;
import org.smslib.COutgoingMessage;
import org.smslib.CService;

import evsania.ccl.sms.main.smsapi.sendway.inter.SendSmsWay;
import evsania.ccl.sms.main.smsapi.util.ReadConfig;
import evsania.ccl.sms.main.smsapi.vo.SMSConfig;

/**
 * 通过GPRS移动MODEM发送短消息
 */
public class GprsWay implements SendSmsWay{
	private SMSConfig conf = ReadConfig.getConf();
	private static final Logger log = Logger.getLogger(GprsWay.class);
	
	@Override
	public void sendSms(String mobile, String message) {
		CService srv = null;
		
		try{
			//connect to modem
			srv = new CService(conf.getGprscatSmsalertModem(), 
							   conf.getGprscatWorkfrequency(), 
							   "", 
							   "");
			srv.connect();
			
			//send message
			COutgoingMessage msg = new COutgoingMessage(mobile, message);
			msg.setMessageEncoding(3);
			msg.setStatusReport(true);
			msg.setValidityPeriod(0x8);
			srv.sendMessage(msg);
			
			log.info("[GprsWay]Sending \""+message+"\" to \""+mobile+"\" " +
							 "successed ......\r\n");
		}catch(Exception e){
			// Failures are only printed and logged; sendSms still returns normally, so callers
			// cannot tell a failed send from a good one.
			e.printStackTrace();
			log.error("[GprsWay]Send \""+message+"\" to \""+mobile+"\" "+
							 "failed"+"\r\n");
		}finally{
			try {
				if (srv.getConnected()) {
					srv.disconnect();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
