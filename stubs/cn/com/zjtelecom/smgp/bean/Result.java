/*
 * Replacement of an outside SMGP API's result bean, written from its callers in this project.
 */
package cn.com.zjtelecom.smgp.bean;

/**
 * What the gateway answered to a request.
 */
public class Result {
	/** The gateway's status, 0 for success; -1 when the connection failed. */
	public int ErrorCode;
	/** The message id in hex on success, otherwise what failed. */
	public String ErrorDescription;

	public Result(int errorCode, String errorDescription) {
		ErrorCode = errorCode;
		ErrorDescription = errorDescription;
	}
}
