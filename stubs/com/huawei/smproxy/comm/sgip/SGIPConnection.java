/*
 * Replacement of the outside SGIP API's link to the gateway, written from its caller SGIPSender:
 * one SGIP 1.2 connection that binds, submits and unbinds.
 */
package com.huawei.smproxy.comm.sgip;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import com.huawei.smproxy.comm.sgip.message.SGIPSubmitMessage;
import com.huawei.smproxy.comm.sgip.message.SGIPSubmitRepMessage;

/**
 * One connection to an SGIP 1.2 gateway. Sequence numbers are node id, MMDDHHMMSS and a running
 * number; each reply is awaited at most the timeout given.
 */
public class SGIPConnection {
	private static final AtomicInteger number = new AtomicInteger();
	private final Socket socket = new Socket();
	private final DataInputStream in;
	private final DataOutputStream out;
	private final int nodeId;

	/**
	 * Connects; only the low 32 bits of the node id are sent.
	 */
	public SGIPConnection(String host, int port, long nodeId, int timeout) throws IOException {
		socket.connect(new InetSocketAddress(host, port), timeout);
		socket.setSoTimeout(timeout);
		in = new DataInputStream(socket.getInputStream());
		out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
		this.nodeId = (int) nodeId;
	}

	/**
	 * Sends BIND with login type 1; true when the gateway answers with result 0.
	 */
	public boolean bind(String loginName, String password) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		body.write(1);
		body.write(Arrays.copyOf(loginName.getBytes(), 16));
		body.write(Arrays.copyOf(password.getBytes(), 16));
		body.write(new byte[8]);
		write(0x1, body.toByteArray());
		byte[] rep = read(0x80000001);
		return rep != null && rep[12] == 0;
	}

	/**
	 * Sends SUBMIT; returns the gateway's reply, or null when none came.
	 */
	public SGIPSubmitRepMessage submit(SGIPSubmitMessage msg) throws IOException {
		write(0x3, msg.getBody());
		byte[] rep = read(0x80000003);
		return rep == null ? null : new SGIPSubmitRepMessage(rep[12] & 0xff);
	}

	/**
	 * Sends UNBIND and waits for its reply.
	 */
	public void unbind() throws IOException {
		write(0x2, new byte[0]);
		read(0x80000002);
	}

	public void close() throws IOException {
		socket.close();
	}

	private void write(int command, byte[] body) throws IOException {
		out.writeInt(20 + body.length);
		out.writeInt(command);
		out.writeInt(nodeId);
		out.writeInt(Integer.parseInt(new SimpleDateFormat("MMddHHmmss").format(new Date())));
		out.writeInt(number.incrementAndGet());
		out.write(body);
		out.flush();
	}

	/**
	 * Reads packets until one with the command given; returns what follows its command id
	 * (sequence, then body), or null when the gateway closed or was silent for the timeout.
	 */
	private byte[] read(int command) throws IOException {
		try {
			while (true) {
				int length = in.readInt();
				int got = in.readInt();
				byte[] rest = new byte[length - 8];
				in.readFully(rest);
				if (got == command) {
					return rest;
				}
			}
		} catch (EOFException | SocketTimeoutException e) {
			return null;
		}
	}
}
