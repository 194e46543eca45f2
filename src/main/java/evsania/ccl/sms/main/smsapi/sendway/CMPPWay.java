/*
 * Sends one SMS over CMPP by handing the number and text to the shared MtManager instance.
 */
package evsania.ccl.sms.main.smsapi.sendway;

import evsania.ccl.sms.main.cmpprotocol.mt.MtManager;
import evsania.ccl.sms.main.smsapi.sendway.inter.SendSmsWay;
import evsania.ccl.sms.main.smsapi.util.ReadConfig;
import evsania.ccl.sms.main.smsapi.vo.SMSConfig;

/**
 * 
 * CMPP方式发送短信的提供方法
 *
 */
public class CMPPWay implements SendSmsWay{

  private SMSConfig conf = ReadConfig.getConf();

  /**
   * 
   * CMPP短信发送
   * @param mobile 发送短信的号码
   * @param message 发送短信的内容
   */
  public void sendSms(String mobile,String message) {
    // The static field is set before getInstance, so the shared manager sees this config when
    // submit runs.
    MtManager.conf = conf;
    MtManager manage = MtManager.getInstance();
    manage.submit(mobile, message); 
    
  }

  
  
}
