package evsania.ccl.sms.main.cmpprotocol.result;

/**
 * 
 * 回复信息消息头
 *
 */
public class Result {
	/**
	 * Command ID of the reply; subclasses set their own value in the constructor.
	 */
	public int pack_id;// 消息ID
	public int stat;// 状态
}
