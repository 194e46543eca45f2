package evsania.ccl.sms.main.smsapi.constant;

/**
 * 
 * 存放sms项目中用来的常量
 *
 */
public class SmsConstant {
	
}
