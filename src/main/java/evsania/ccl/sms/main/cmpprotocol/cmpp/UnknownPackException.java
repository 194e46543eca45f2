/*
 * Checked exception for a packet whose type is unknown or not valid now.
 */
package evsania.ccl.sms.main.cmpprotocol.cmpp;

/** 接收到包类型未知,或在此时无效的包类异常类
 */
public class UnknownPackException extends Exception
{
    String details = "unknown packet is received";
}
