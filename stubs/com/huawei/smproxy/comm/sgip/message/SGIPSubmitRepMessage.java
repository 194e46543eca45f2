/*
 * Replacement of the outside SGIP API's submit reply, written from its callers (SGIPSender,
 * SGIPWay): the gateway's SUBMIT_RESP result.
 */
package com.huawei.smproxy.comm.sgip.message;

/**
 * SGIP 1.2 SUBMIT_RESP.
 */
public class SGIPSubmitRepMessage {
	// 0 means the gateway accepted the submit
	private final int result;

	public SGIPSubmitRepMessage(int result) {
		this.result = result;
	}

	public String toString() {
		return "SGIPSubmitRepMessage[Result=" + result + "]";
	}
}
