/*
 * Replacement of an outside SMGP 3.0 client API, written from its callers in this project:
 * logs in to the gateway when built, sends submits, exits.
 */
package cn.com.zjtelecom.smgp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.math.BigInteger;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.apache.log4j.Logger;

import cn.com.zjtelecom.smgp.bean.Result;
import cn.com.zjtelecom.smgp.bean.Submit;

/**
 * One SMGP 3.0 connection. Failures come back as a {@link Result} with a non-zero ErrorCode.
 */
public class Client {
	private static final Logger log = Logger.getLogger(Client.class);
	private Socket socket;
	private DataInputStream in;
	private DataOutputStream out;
	private int seq;
	/** Why the login failed; null once logged in. */
	private Result failure;

	/**
	 * Connects and logs in. SMGP 3.0 has no field for spid, so it is not sent. A timeout of 0
	 * waits for replies without limit.
	 */
	public Client(String host, int port, int loginMode, String account, String passwd, String spid, int timeout) {
		try {
			socket = new Socket(host, port);
			socket.setSoTimeout(timeout);
			in = new DataInputStream(socket.getInputStream());
			out = new DataOutputStream(socket.getOutputStream());
			String time = new SimpleDateFormat("MMddHHmmss").format(new Date());
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(account.getBytes());
			md5.update(new byte[7]);
			md5.update(passwd.getBytes());
			md5.update(time.getBytes());
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			DataOutputStream b = new DataOutputStream(body);
			text(b, account, 8);
			b.write(md5.digest());
			b.writeByte(loginMode);
			b.writeInt(Integer.parseInt(time));
			b.writeByte(0x30);
			int status = request(0x1, body.toByteArray(), 0x80000001).readInt();
			if (status != 0) {
				log.error("login refused, status " + status);
				failure = new Result(status, "login refused, status " + status);
			}
		} catch (Exception e) {
			failure = fail("login", e);
		}
	}

	/**
	 * Sends one submit and returns the gateway's status and message id.
	 */
	public Result Send(Submit submit) {
		if (failure != null)
			return failure;
		try {
			byte[] content = submit.getMsgContent();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			DataOutputStream b = new DataOutputStream(body);
			b.writeByte(6); // MsgType: to the mobile
			b.writeShort(0); // NeedReport, Priority
			text(b, submit.getProductID(), 10); // ServiceID
			text(b, "00", 2); // FeeType: free
			text(b, "", 12); // FeeCode, FixedFee
			b.writeByte(submit.getMsgFormat());
			text(b, "", 34); // ValidTime, AtTime
			text(b, submit.getSrcTermid(), 21);
			text(b, "", 21); // ChargeTermID
			b.writeByte(1);
			text(b, submit.getDestTermid(), 21);
			b.writeByte(content.length);
			b.write(content);
			text(b, "", 8); // Reserve
			DataInputStream reply = request(0x2, body.toByteArray(), 0x80000002);
			byte[] msgId = new byte[10];
			reply.readFully(msgId);
			int status = reply.readInt();
			if (status != 0)
				return new Result(status, "submit refused, status " + status);
			return new Result(0, String.format("%020x", new BigInteger(1, msgId)));
		} catch (IOException e) {
			return fail("submit", e);
		}
	}

	/**
	 * Exits from the gateway and closes the connection.
	 */
	public void Close() {
		try (Socket s = socket) {
			if (failure == null)
				request(0x6, new byte[0], 0x80000006);
		} catch (IOException e) {
			fail("exit", e);
		}
	}

	/** Sends a request and reads up to its response, answering ACTIVE_TESTs meanwhile. */
	private DataInputStream request(int id, byte[] body, int respId) throws IOException {
		write(id, ++seq, body);
		while (true) {
			byte[] packet = new byte[in.readInt() - 4];
			in.readFully(packet);
			DataInputStream p = new DataInputStream(new ByteArrayInputStream(packet));
			int cmd = p.readInt();
			int n = p.readInt();
			if (cmd == respId)
				return p;
			if (cmd == 0x4)
				write(0x80000004, n, new byte[0]);
		}
	}

	private void write(int id, int n, byte[] body) throws IOException {
		out.writeInt(12 + body.length);
		out.writeInt(id);
		out.writeInt(n);
		out.write(body);
		out.flush();
	}

	/** Writes text NUL-padded to its width. */
	private static void text(DataOutputStream b, String s, int width) throws IOException {
		b.write(Arrays.copyOf(s.getBytes(), width));
	}

	private static Result fail(String what, Exception e) {
		String text = what + (e instanceof EOFException || e instanceof SocketTimeoutException ? ": no reply" : ": connection error, " + e.getMessage());
		log.error(text);
		return new Result(-1, text);
	}
}
