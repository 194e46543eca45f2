/*
 * Contract for a sending channel: deliver message text to mobile.
 */
package evsania.ccl.sms.main.smsapi.sendway.inter;

/**
 * 发送短信的方式接口
 */
public interface SendSmsWay {
	
	public void sendSms(String mobile,String message);

}
