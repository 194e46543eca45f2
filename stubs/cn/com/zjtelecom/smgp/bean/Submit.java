/*
 * Replacement of an outside SMGP API's submit bean, written from its callers in this project.
 */
package cn.com.zjtelecom.smgp.bean;

/**
 * One short message to send: numbers, content bytes, their format and the product (service) id.
 */
public class Submit {
	private String srcTermid;
	private String destTermid;
	private byte[] msgContent;
	private int msgFormat;
	private String productID;

	public String getSrcTermid() {
		return srcTermid;
	}
	public void setSrcTermid(String srcTermid) {
		this.srcTermid = srcTermid;
	}
	public String getDestTermid() {
		return destTermid;
	}
	public void setDestTermid(String destTermid) {
		this.destTermid = destTermid;
	}
	public byte[] getMsgContent() {
		return msgContent;
	}
	public void setMsgContent(byte[] msgContent) {
		this.msgContent = msgContent;
	}
	public int getMsgFormat() {
		return msgFormat;
	}
	public void setMsgFormat(int msgFormat) {
		this.msgFormat = msgFormat;
	}
	public String getProductID() {
		return productID;
	}
	public void setProductID(String productID) {
		this.productID = productID;
	}
}
