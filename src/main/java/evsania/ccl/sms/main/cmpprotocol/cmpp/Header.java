package evsania.ccl.sms.main.cmpprotocol.cmpp;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 包头: Total_Length, Command_Id, Sequence_Id, 各4字节
 */
public final class Header
{
	/**
	 * Counts the 12 header bytes too, so a body holds pk_len - 12 bytes.
	 */
	public int pk_len; //包总长度, 含包头
	public int pk_cmd; //命令ID
	public int pk_seq; //序号

	/**
	 * 读取包头
	 */
	public void read(DataInputStream in) throws IOException
	{
		pk_len = in.readInt();
		pk_cmd = in.readInt();
		pk_seq = in.readInt();
	}
}
