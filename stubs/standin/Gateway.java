/*
 * Stand-in of the CMPP 2.0, SGIP 1.2 and SMGP 3.0 gateways, for tests and local runs: sms-core's
 * servers on this machine, each with one account, answering every submit with success and keeping
 * what it received. Not part of the library.
 */
package standin;

import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.group.ChannelGroup;
import io.netty.channel.group.DefaultChannelGroup;
import io.netty.util.concurrent.GlobalEventExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.zx.sms.codec.cmpp.msg.CmppSubmitRequestMessage;
import com.zx.sms.codec.cmpp.msg.CmppSubmitResponseMessage;
import com.zx.sms.codec.sgip12.msg.SgipSubmitRequestMessage;
import com.zx.sms.codec.sgip12.msg.SgipSubmitResponseMessage;
import com.zx.sms.codec.smgp.msg.SMGPSubmitMessage;
import com.zx.sms.codec.smgp.msg.SMGPSubmitRespMessage;
import com.zx.sms.connect.manager.EndpointEntity;
import com.zx.sms.connect.manager.EndpointManager;
import com.zx.sms.connect.manager.ServerServerEndpoint;
import com.zx.sms.connect.manager.cmpp.CMPPServerChildEndpointEntity;
import com.zx.sms.connect.manager.cmpp.CMPPServerEndpointEntity;
import com.zx.sms.connect.manager.sgip.SgipServerChildEndpointEntity;
import com.zx.sms.connect.manager.sgip.SgipServerEndpointEntity;
import com.zx.sms.connect.manager.smgp.SMGPServerChildEndpointEntity;
import com.zx.sms.connect.manager.smgp.SMGPServerEndpointEntity;
import com.zx.sms.handler.api.AbstractBusinessHandler;
import com.zx.sms.handler.api.BusinessHandlerInterface;

import evsania.ccl.sms.main.smsapi.util.ReadConfig;
import evsania.ccl.sms.main.smsapi.vo.SMSConfig;

public class Gateway {

	/** Every submit received, as "number;number: text", oldest first. */
	public static final List<String> received = Collections.synchronizedList(new ArrayList<String>());

	/** The logged-in links, closed by stop() before it returns. */
	private static final ChannelGroup links = new DefaultChannelGroup(GlobalEventExecutor.INSTANCE);

	/** Starts the CMPP 2.0 gateway of the settings on their port, with their account. */
	public static void startCmpp(SMSConfig conf) {
		CMPPServerEndpointEntity server = new CMPPServerEndpointEntity();
		CMPPServerChildEndpointEntity child = new CMPPServerChildEndpointEntity();
		child.setUserName(conf.getCmppSpId());
		child.setPassword(conf.getCmppSpPwd());
		child.setVersion((short) 0x20);
		open(server, conf.getCmppPort(), child);
	}

	/** Starts the SGIP 1.2 gateway of the settings on their port, with their account. */
	public static void startSgip(SMSConfig conf) {
		SgipServerEndpointEntity server = new SgipServerEndpointEntity();
		SgipServerChildEndpointEntity child = new SgipServerChildEndpointEntity();
		child.setLoginName(conf.getSgipLoginName());
		child.setLoginPassowrd(conf.getSgipLoginPwd());
		open(server, conf.getSgipPort(), child);
	}

	/** Starts the SMGP 3.0 gateway of the settings on their port, with their account, login mode 2. */
	public static void startSmgp(SMSConfig conf) {
		SMGPServerEndpointEntity server = new SMGPServerEndpointEntity();
		SMGPServerChildEndpointEntity child = new SMGPServerChildEndpointEntity();
		child.setClientID(conf.getSmgpAccount());
		child.setPassword(conf.getSmgpPasswd());
		child.setClientVersion((byte) 0x30);
		child.setChannelType(EndpointEntity.ChannelType.DUPLEX);
		open(server, conf.getSmgpPort(), child);
	}

	/** Closes every gateway started here and its links. */
	public static void stop() {
		EndpointManager.INS.close();
		EndpointManager.INS.removeAll();
		links.close().syncUninterruptibly();
	}

	private static void open(EndpointEntity server, int port, EndpointEntity child) {
		server.setId("standin-" + port);
		server.setHost("127.0.0.1");
		server.setPort(port);
		child.setId("standin-" + port + "-account");
		child.setMaxChannels((short) 4);
		List<BusinessHandlerInterface> handlers = new ArrayList<BusinessHandlerInterface>();
		handlers.add(new Keeper());
		child.setBusinessHandlerSet(handlers);
		((ServerServerEndpoint) server).addchild(child);
		EndpointManager.INS.openEndpoint(server);
	}

	/** Keeps each submit and answers it with success; passes every other packet on. */
	@ChannelHandler.Sharable
	static class Keeper extends AbstractBusinessHandler {
		public String name() {
			return "standin-keeper";
		}

		public void handlerAdded(ChannelHandlerContext ctx) {
			links.add(ctx.channel());
		}

		public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
			Object answer;
			if (msg instanceof CmppSubmitRequestMessage) {
				CmppSubmitRequestMessage m = (CmppSubmitRequestMessage) msg;
				keep(m.getDestterminalId(), m.getMsgContent());
				CmppSubmitResponseMessage r = new CmppSubmitResponseMessage(m.getHeader().getSequenceId());
				r.setResult(0);
				answer = r;
			} else if (msg instanceof SgipSubmitRequestMessage) {
				SgipSubmitRequestMessage m = (SgipSubmitRequestMessage) msg;
				keep(m.getUsernumber(), m.getMsgContent());
				SgipSubmitResponseMessage r = new SgipSubmitResponseMessage(m.getHeader());
				r.setTimestamp(m.getTimestamp());
				r.setResult((short) 0);
				answer = r;
			} else if (msg instanceof SMGPSubmitMessage) {
				SMGPSubmitMessage m = (SMGPSubmitMessage) msg;
				keep(m.getDestTermIdArray(), m.getMsgContent());
				SMGPSubmitRespMessage r = new SMGPSubmitRespMessage();
				r.setSequenceNo(m.getSequenceNo());
				r.setStatus(0);
				answer = r;
			} else {
				ctx.fireChannelRead(msg);
				return;
			}
			// Only the submit response is sent. No status report follows, even when the submit
			// asks for one, though a real CMPP, SGIP or SMGP gateway would send it.
			ctx.channel().writeAndFlush(answer);
		}

		private static void keep(String[] numbers, String text) {
			String submit = String.join(";", numbers) + ": " + text;
			received.add(submit);
			System.out.println("gateway received " + submit);
		}
	}

	/**
	 * Runs one gateway until killed: args[0] is cmpp, sgip or smgp, args[1] the settings file
	 * (the shipped one when left out).
	 */
	public static void main(String[] args) throws Exception {
		ReadConfig.readConfig(args.length > 1 ? args[1] : "src/main/resources/evsania/ccl/sms/conf/sms.properties");
		SMSConfig conf = ReadConfig.getConf();
		if ("cmpp".equals(args[0])) {
			startCmpp(conf);
		} else if ("sgip".equals(args[0])) {
			startSgip(conf);
		} else {
			startSmgp(conf);
		}
		System.out.println(args[0] + " gateway stand-in listening");
		Thread.currentThread().join();
	}
}
