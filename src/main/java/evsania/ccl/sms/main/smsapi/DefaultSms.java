package evsania.ccl.sms.main.smsapi;

import evsania.ccl.sms.main.smsapi.sendway.CMBCApiWay;
import evsania.ccl.sms.main.smsapi.sendway.CMPPWay;
import evsania.ccl.sms.main.smsapi.sendway.CatWay;
import evsania.ccl.sms.main.smsapi.sendway.GprsWay;
import evsania.ccl.sms.main.smsapi.sendway.SGIPWay;
import evsania.ccl.sms.main.smsapi.sendway.inter.SendSmsWay;

/**
 * 默认的短信缺省实现
 *
 */
public class DefaultSms implements Sms {

  /**
   * 发送SGIP短信
   * @param msg 短信内容
   * @param mobile 手机号码
   * @see evsania.ccl.sms.main.smsapi.Sms#sendSmsBySGIP(java.lang.String, java.lang.String)
   */
  public void sendSmsBySGIP(String mobile, String msg) {
    // A new sender is built per call, so each send reads config and opens its own connection.
    SendSmsWay way = new SGIPWay();
    way.sendSms(mobile, msg);
  }

  /**
   * 发送CMPP短信
   * @param msg 短信内容
   * @param mobile 手机号码
   * @see evsania.ccl.sms.main.smsapi.Sms#sendSmsByCMPP(java.lang.String, java.lang.String)
   */
  public void sendSmsByCMPP(String mobile, String msg) {
    SendSmsWay way = new CMPPWay();
    way.sendSms(mobile, msg);
  }

  /**
   * 发送SMGP短信(通过CMBC方式发送)
   * @param msg 短信内容
   * @param mobile 手机号码
   * @see evsania.ccl.sms.main.smsapi.Sms#sendSmsBySMGP(java.lang.String, java.lang.String)
   */
  public void sendSmsBySMGP(String mobile, String msg) {
    // SMGP is routed through the CMBC socket path, so it behaves exactly like sendSmsByCMBC.
    SendSmsWay way = new CMBCApiWay();
    way.sendSms(mobile, msg);
  }

  /**
   * 发送CMBC短信
   * @param msg 短信内容
   * @param mobile 手机号码
   * @see evsania.ccl.sms.main.smsapi.Sms#sendSmsByCMBC(java.lang.String, java.lang.String)
   */
  public void sendSmsByCMBC(String mobile, String msg) {
    SendSmsWay way = new CMBCApiWay();
    way.sendSms(mobile, msg);
  }

  /**
   * 发送Cat
   * @param msg 短信内容
   * @param mobile 手机号码
   * @see evsania.ccl.sms.main.smsapi.Sms#sendSmsByCat(java.lang.String, java.lang.String)
   */
  public void sendSmsByCat(String mobile, String msg) {
    SendSmsWay way = new CatWay();
    way.sendSms(mobile, msg);
  }

  /**
   * 发送WebService短信 （未实现）
   * @param msg 短信内容
   * @param mobile 手机号码
   * @see evsania.ccl.sms.main.smsapi.Sms#sendSmsByWS(java.lang.String, java.lang.String)
   */
  public void sendSmsByWS(String mobile, String msg) {

  }

  /**
   * 发送Web短信（未实现）
   * @param msg 短信内容
   * @param mobile 手机号码
   * @see evsania.ccl.sms.main.smsapi.Sms#sendSmsByWeb(java.lang.String, java.lang.String)
   */
  public void sendSmsByWeb(String mobile, String msg) {

  }

  /**
   * 发送GPRS短信(通用)
   * @param msg 短信内容
   * @param mobile 手机号码
   * @see evsania.ccl.sms.main.smsapi.Sms#sendSmsByGprsCat(java.lang.String, java.lang.String)
   */
  public void sendSmsByGprsCat(String mobile, String msg) {
    SendSmsWay way = new GprsWay();
    way.sendSms(mobile, msg);
  }

  /**
   * 发送其它短信（未实现）
   * @param msg 短信内容
   * @param mobile 手机号码
   * @see evsania.ccl.sms.main.smsapi.Sms#sendSmsByOther(java.lang.String, java.lang.String)
   */
  public void sendSmsByOther(String mobile, String msg) {

  }
}
