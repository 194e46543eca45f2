/*
 * Checked exception for an array length or data type out of range.
 */
package evsania.ccl.sms.main.cmpprotocol.cmpp;

/** 超出有效范围异常类
 */
public class OutOfBoundsException extends Exception
{
    String details = "array length or data type is invalid";
}
