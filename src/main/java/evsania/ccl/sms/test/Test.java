package evsania.ccl.sms.test;

import evsania.ccl.sms.main.smsapi.DefaultSms;
import evsania.ccl.sms.main.smsapi.Sms;
import evsania.ccl.sms.main.smsapi.util.ReadConfig;

public class Test {
	public static void main(String[] args) {
		// The configuration is read before the Sms instance is created. The path is absolute, so
		// it must exist on the machine running this.
		ReadConfig.readConfig("D:/workspace_itm63/smsccl/src/evsania/ccl/sms/conf/sms.properties");
		Sms s = new DefaultSms();
		//目标号码，内容
		s.sendSmsByGprsCat("13900000000","hello word22!");
	}
}
