/*
 * Login reply: a 17-byte auth code and gateway CMPP version, with the reply ID preset.
 */
package evsania.ccl.sms.main.cmpprotocol.result;

/**
 * 
 * 程序登陆成功后的回复信息
 *
 */
public class LoginResult extends Result {
	public byte[] auth=new byte[17];//鉴权码
	public byte version;//	GATE端CMPP协议版本
	public LoginResult(){
		pack_id = 0x80000001;//连接回复ID
	}
}
