/*
 * Sends one SMS through an SMGP gateway with a new Client per call. It logs in with the configured
 * host, port, account, password and SP id, then submits one packet from the SP number to the given
 * destination in UCS-2. It prints the gateway status and message id to standard output, then
 * closes the client. Nothing is returned to the caller.
 */
package evsania.ccl.sms.main.smsapi.sendway;

import cn.com.zjtelecom.smgp.Client;
import cn.com.zjtelecom.smgp.bean.Result;
import cn.com.zjtelecom.smgp.bean.Submit;

import java.io.UnsupportedEncodingException;

import org.apache.log4j.Logger;

import evsania.ccl.sms.main.smsapi.sendway.inter.SendSmsWay;
import evsania.ccl.sms.main.smsapi.util.ReadConfig;
import evsania.ccl.sms.main.smsapi.vo.SMSConfig;

/**
 * 通过SMGP API发送短消息
 */
public class SmgpWay implements SendSmsWay{
	private static final Logger log = Logger.getLogger(SmgpWay.class);
	private SMSConfig conf = ReadConfig.getConf();
	
	@Override
	public void sendSms(String mobile, String message) {
		String host = conf.getSmgpIp();
		int port = conf.getSmgpPort();
		String account = conf.getSmgpAccount();
		String passwd = conf.getSmgpPasswd();
		String spid = conf.getSmgpSpId();
		String spnum = conf.getSmgpSpNum();
		String productid = "";
		
		 //建立连接
		 Client client=new Client(host,
								  port,//smgp gateway listen port
								  2,//login type
								  account,//account to login gateway
								  passwd,//password to login gateway
								  spid,
								  0); //请求的响应超时的毫秒数 
		 
		 
		 //构建submit数据包
		 Submit submit=new Submit();
		 submit.setSrcTermid(spnum);//源号码
		 submit.setDestTermid(mobile);//目的号码
		 try {
			// If this encoding is not supported, the error is logged and the submit is still sent
			// without its content set.
			submit.setMsgContent(message.getBytes("iso-10646-ucs-2"));//中文短信内容必须要是iso-10646-ucs-2格式的
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			log.error(e1);
		}
		 // Format 8 marks the content as UCS-2, matching the encoding above.
		 submit.setMsgFormat(8);
		 submit.setProductID(productid);
		 
		 //发送数据包，返回接受到的resp
		 Result result=client.Send(submit);
		 
		 //打印结果
		 System.out.println("Status:"+result.ErrorCode);//0表示成功，其他为短信网关返回的错误代码
		 System.out.println("MsgID:"+result.ErrorDescription);//成功时为smsid，失败时为错误代码的解释

		 
		 //关闭连接，不再使用
		 client.Close();
		
	}

}
