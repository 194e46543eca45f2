/*
 * A SendSmsWay whose sendSms accepts a number and text and returns immediately without contacting
 * any gateway.
 */
package evsania.ccl.sms.main.smsapi.sendway;

import evsania.ccl.sms.main.smsapi.sendway.inter.SendSmsWay;
import evsania.ccl.sms.main.smsapi.util.ReadConfig;
import evsania.ccl.sms.main.smsapi.vo.SMSConfig;

/**
 * 通过WebService发送短信
 * 此编写未实现
 */
public class WSWay implements SendSmsWay{
	
	private SMSConfig conf = ReadConfig.getConf();
	
	@Override
	public void sendSms(String mobile, String message) {
	}

}
