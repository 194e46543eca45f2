/*
 * Sends CMPP 2.0 submits over one shared socket. submit reuses the link while conn.status is
 * non-zero; otherwise login opens the socket, sends CONNECT and checks the reply status. send
 * builds a SUBMIT body, frames it with write, and loops over read until SUBMIT_RESP arrives,
 * answering ACTIVE_TEST on the way. An IOException on a live link closes it and leads to one fresh
 * login and resend. Other failures are logged and drop the link. The static conf must be set
 * before the first submit, because login and send read it.
 */
package evsania.ccl.sms.main.cmpprotocol.mt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

import evsania.ccl.sms.main.cmpprotocol.cmpp.ConnDesc;
import evsania.ccl.sms.main.cmpprotocol.cmpp.Header;
import evsania.ccl.sms.main.cmpprotocol.cmpp.IOUtil;
import evsania.ccl.sms.main.cmpprotocol.result.LoginResult;
import evsania.ccl.sms.main.cmpprotocol.result.Result;
import evsania.ccl.sms.main.smsapi.vo.SMSConfig;

/**
 * CMPP 2.0 下行短信: 登录网关一次, 之后的短信复用该连接; 连接断开后重新登录.
 * 失败只写日志.
 */
public class MtManager {

	private static final Logger log = Logger.getLogger(MtManager.class);

	/** 网关配置, 调用者在getInstance之前设置 */
	public static SMSConfig conf;

	private static MtManager instance;

	/** 读应答的超时(毫秒), 网关不应答时不至于一直阻塞 */
	private static final int TIMEOUT = 10000;

	/** 与网关的连接, status不为0表示已登录 */
	private ConnDesc conn = new ConnDesc();
	private DataInputStream in;
	private DataOutputStream out;

	/**
	 * Creates the single instance lazily; synchronized so two first callers get the same object.
	 */
	public static synchronized MtManager getInstance() {
		if (instance == null)
			instance = new MtManager();
		return instance;
	}

	/**
	 * 以UCS-2发送一条短信, 结果写日志
	 * @param mobile 接收号码
	 * @param message 短信内容
	 */
	public synchronized void submit(String mobile, String message) {
		// Synchronized because every caller shares conn, in and out; interleaved packets would
		// break the request and reply pairing.
		try {
			if (conn.status != 0) {
				try {
					send(mobile, message);
					return;
				} catch (IOException e) {
					// A read that waits past TIMEOUT also lands here, so a message whose reply
					// came late is submitted again on the new login.
					log.warn("CMPP link broke, logging in again: " + e);
					close();
				}
			}
			if (login())
				send(mobile, message);
		} catch (Exception e) {
			log.error("CMPP submit to " + mobile + " failed: " + e);
			close();
		}
	}

	/**
	 * 连接网关并登录, 网关拒绝时记录状态并返回false
	 */
	private boolean login() throws Exception {
		conn.sock = new Socket(conf.getCmppIp(), conf.getCmppPort());
		conn.sock.setSoTimeout(TIMEOUT);
		in = new DataInputStream(new BufferedInputStream(conn.sock.getInputStream()));
		out = new DataOutputStream(new BufferedOutputStream(conn.sock.getOutputStream()));

		// MMddHHmmss is at most 1231235959, below Integer.MAX_VALUE, so parseInt on it cannot
		// overflow; the same string feeds the digest and the Timestamp field.
		String time = new SimpleDateFormat("MMddHHmmss").format(new Date());
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		md5.update(conf.getCmppSpId().getBytes("US-ASCII"));
		md5.update(new byte[9]);
		md5.update(conf.getCmppSpPwd().getBytes("US-ASCII"));
		md5.update(time.getBytes("US-ASCII"));

		ByteArrayOutputStream body = new ByteArrayOutputStream();
		DataOutputStream b = new DataOutputStream(body);
		IOUtil.writeString(b, conf.getCmppSpId(), 6);
		b.write(md5.digest());
		b.writeByte(0x20);
		b.writeInt(Integer.parseInt(time));
		// The body is 6 + 16 + 1 + 4 = 27 bytes, so write sends a Total_Length of 39.
		write(0x1, conn.getSeq(), body.toByteArray());

		Header h = new Header();
		byte[] resp = read(h);
		LoginResult res = new LoginResult();
		res.stat = resp[0] & 0xff;
		System.arraycopy(resp, 1, res.auth, 0, 16);
		res.version = resp[17];
		if (res.stat != 0) {
			log.error("CMPP gateway " + conf.getCmppIp() + ":" + conf.getCmppPort() + " refused the login, status " + res.stat);
			close();
			return false;
		}
		conn.status = 1;
		return true;
	}

	/**
	 * 发送SUBMIT并等待SUBMIT_RESP, 其间应答网关的ACTIVE_TEST
	 */
	private void send(String mobile, String message) throws IOException {
		byte[] text = message.getBytes("UTF-16BE");
		String feeTerminal = conf.getCmppFeeTerminalId();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		DataOutputStream b = new DataOutputStream(body);
		b.write(new byte[8]); // Msg_Id, 由网关填写
		b.writeByte(1); // Pk_total
		b.writeByte(1); // Pk_number
		b.writeByte(0); // Registered_Delivery
		b.writeByte(0); // Msg_level
		IOUtil.writeString(b, conf.getCmppServiceId(), 10);
		b.writeByte(feeTerminal.length() == 0 ? 0 : 3); // Fee_UserType: 接收号码或Fee_terminal_Id计费
		IOUtil.writeString(b, feeTerminal, 21);
		b.writeByte(0); // TP_pId
		b.writeByte(0); // TP_udhi
		b.writeByte(8); // Msg_Fmt: UCS-2
		IOUtil.writeString(b, conf.getCmppSpId(), 6);
		IOUtil.writeString(b, conf.getCmppFeeType(), 2);
		IOUtil.writeString(b, conf.getCmppFeeCode(), 6);
		IOUtil.writeString(b, "", 17); // ValId_Time
		IOUtil.writeString(b, "", 17); // At_Time
		IOUtil.writeString(b, conf.getCmppSrcId(), 21);
		b.writeByte(1); // DestUsr_tl
		IOUtil.writeString(b, mobile, 21);
		b.writeByte(text.length);
		b.write(text);
		b.write(new byte[8]); // Reserve
		// The fixed fields add up to 147 bytes plus the text: "hello" gives 10 UCS-2 bytes, a
		// 157-byte body and a Total_Length of 169.
		write(0x4, conn.getSeq(), body.toByteArray());

		Header h = new Header();
		byte[] resp = read(h);
		// Packets other than SUBMIT_RESP are read and dropped, except ACTIVE_TEST, which is
		// answered with its own sequence number and a one-byte body.
		while (h.pk_cmd != 0x80000004) {
			if (h.pk_cmd == 0x8)
				write(0x80000008, h.pk_seq, new byte[1]);
			resp = read(h);
		}
		Result res = new Result();
		res.pack_id = h.pk_cmd;
		// The first 8 reply bytes are Msg_Id, so Result sits at index 8.
		res.stat = resp[8] & 0xff;
		if (res.stat == 0)
			log.info("CMPP submit to " + mobile + " succeeded");
		else
			log.error("CMPP submit to " + mobile + " failed, result " + res.stat);
	}

	private void write(int cmd, int seq, byte[] body) throws IOException {
		out.writeInt(12 + body.length);
		out.writeInt(cmd);
		out.writeInt(seq);
		out.write(body);
		out.flush();
	}

	private byte[] read(Header h) throws IOException {
		h.read(in);
		// pk_len counts the 12-byte header, so the body is whatever follows it.
		byte[] body = new byte[h.pk_len - 12];
		IOUtil.readBytes(in, body, body.length);
		return body;
	}

	/** 丢弃连接, 下次发送时重新登录 */
	private void close() {
		// Resetting status first means the next submit logs in again, even if closing the socket
		// fails.
		conn.status = 0;
		try {
			if (conn.sock != null)
				conn.sock.close();
		} catch (IOException e) {
		}
	}
}
