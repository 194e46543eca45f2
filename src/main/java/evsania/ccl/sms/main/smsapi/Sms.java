package evsania.ccl.sms.main.smsapi;

/**
 * 短信API调用的接口方法定义的接口定义类
 *
 */
public interface Sms {

  /**
   * 通过SGIP方式发送短信
   * @param mobile 手机号码
   * @param msg 短信内容
   */
  public void sendSmsBySGIP(String mobile,String msg);
  
  /**
   * 通过CMPP方式发送短信
   * @param mobile 手机号码
   * @param msg 短信内容
   */
  public void sendSmsByCMPP(String mobile,String msg);
  
  /**
   * 通过SMGP方式发送短信
   * @param mobile 手机号码
   * @param msg 短信内容
   */
  public void sendSmsBySMGP(String mobile,String msg);
  
  /**
   * 通过CMBC方式发送短信
   * @param mobile 手机号码
   * @param msg 短信内容
   */
  public void sendSmsByCMBC(String mobile,String msg);
  
  /**
   * 通过CAT方式发送短信
   * @param mobile 手机号码
   * @param msg 短信内容
   */
  public void sendSmsByCat(String mobile,String msg);
  
  /**
   * 通过WS接口方式发送短信
   * @param mobile 手机号码
   * @param msg 短信内容
   */
  public void sendSmsByWS(String mobile,String msg);
  
  /**
   * 通过Web网页方式发送短信
   * @param mobile 手机号码
   * @param msg 短信内容
   */
  public void sendSmsByWeb(String mobile,String msg);
  
  /**
   * 通过GPRS调制解调器方式发送短信
   * @param mobile 手机号码
   * @param msg 短信内容
   */
  public void sendSmsByGprsCat(String mobile,String msg);
  
  /**
   * 通过其它方式发送短信
   * @param mobile 手机号码
   * @param msg 短信内容
   */
  public void sendSmsByOther(String mobile,String msg);
  
}
