package evsania.ccl.sms.test;

import evsania.ccl.sms.main.smsapi.DefaultSms;
import evsania.ccl.sms.main.smsapi.Sms;
import evsania.ccl.sms.main.smsapi.util.ReadConfig;

public class Test {
	public static void main(String[] args) {
		// The configuration is read before the Sms instance is created. The path is the shipped
		// settings file, relative to the project folder, so run this from there.
		ReadConfig.readConfig("src/main/resources/evsania/ccl/sms/conf/sms.properties");
		Sms s = new DefaultSms();
		//目标号码，内容
		s.sendSmsByGprsCat("13900000000","hello word22!");
	}
}
