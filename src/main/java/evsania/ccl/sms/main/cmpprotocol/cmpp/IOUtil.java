/*
 * Helpers for fixed-width CMPP fields: readBytes fills a buffer exactly or fails, and writeString
 * emits an ASCII string cut or zero-padded to the width.
 */
package evsania.ccl.sms.main.cmpprotocol.cmpp;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 读写包字段的工具
 */
public final class IOUtil
{
	/**
	 * 读满len个字节到buf, 连接关闭时抛出EOFException
	 */
	public static void readBytes(DataInputStream in, byte[] buf, int len) throws IOException
	{
		in.readFully(buf, 0, len);
	}

	/**
	 * 写一个定长ASCII字段, 不足补0, 超长截断
	 */
	public static void writeString(DataOutputStream out, String s, int len) throws IOException
	{
		byte[] b = s.getBytes("US-ASCII");
		// The width alone sets the byte count, so an empty string at width 17 writes 17 zero
		// bytes.
		for (int i = 0; i < len; i++)
			out.writeByte(i < b.length ? b[i] : 0);
	}
}
