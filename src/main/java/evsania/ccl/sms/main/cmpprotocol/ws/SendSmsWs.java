package evsania.ccl.sms.main.cmpprotocol.ws;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;

/**
 * 发送短信提供的webservice接口
 */

@WebService(
		targetNamespace="http://www.chinawiserv.com/onecenter")
public interface SendSmsWs {

	/**
	 * 
	 * 发送短信 
	 * @param smsAlarms 短信的内容+手机号码
	 * 
	 */
	@WebMethod
	public String sendSMSs(
			@WebParam(name = "smsAlarms")
			final String smsAlarms);
	
}
