/*
 * Cancel reply: the Result header plus a one-byte cancel-outcome field.
 */
package evsania.ccl.sms.main.cmpprotocol.result;

/**
 * 
 * 程序转发消息取消结果
 *
 */
public class CancelResult extends Result {
	public byte success_Id;// 取消结果情况
}
