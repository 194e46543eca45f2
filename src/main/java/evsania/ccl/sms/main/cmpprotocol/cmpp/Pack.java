/*
 * Holds one packet: read fills pk_head from the stream, then reads the body into the reused
 * 512-byte buf.
 */
package evsania.ccl.sms.main.cmpprotocol.cmpp;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 包基类
 */
public final class Pack
{
	/**
	 * 包头
	 */
	protected Header pk_head = new Header();
	protected byte [] buf = new byte[512];
	
	/**
	 * 读取一个包
	 */
	public boolean read(DataInputStream in) throws IOException
	{
		pk_head.read(in);
		// pk_len counts the 12 header bytes as well, so pk_len 40 gives a 28-byte body.
		int bodyLen = pk_head.pk_len - 12;
		if (bodyLen < 0 || bodyLen > buf.length)
			throw new IOException("invalid packet length: " + pk_head.pk_len);
		IOUtil.readBytes(in, buf, bodyLen);
	
		return (true);
	}
	
	
}
