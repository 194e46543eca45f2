package evsania.ccl.sms.main.sgiprotocol;

import java.io.IOException;

import org.apache.log4j.Logger;

import com.huawei.smproxy.comm.sgip.SGIPConnection;
import com.huawei.smproxy.comm.sgip.message.SGIPSubmitMessage;
import com.huawei.smproxy.comm.sgip.message.SGIPSubmitRepMessage;

import evsania.ccl.sms.main.smsapi.util.ReadConfig;
import evsania.ccl.sms.main.smsapi.vo.SMSConfig;

/**
 * SGIP 1.2 sender: each send connects to the sgip.* gateway, binds, submits, reads the reply, unbinds
 * and closes.
 */
public class SGIPSender {
	private static final Logger log = Logger.getLogger(SGIPSender.class);
	private SMSConfig conf = ReadConfig.getConf();

	/**
	 * A sender on the settings ReadConfig has read.
	 */
	public static SGIPSender getInstance() {
		// A new sender per call. Each send opens and closes its own connection, so nothing is
		// shared between calls.
		return new SGIPSender();
	}

	/**
	 * Sends one submit; returns the gateway's reply, or null when the bind is refused or no reply
	 * comes within sgip.transactiontimeout milliseconds. sgip.sourceaddr is the node id.
	 */
	public SGIPSubmitRepMessage send(SGIPSubmitMessage msg) throws IOException {
		// The source address is parsed as a long because node ids can exceed an int. A non-numeric
		// address or timeout throws NumberFormatException before any connection is made.
		SGIPConnection conn = new SGIPConnection(conf.getSgipIp(), conf.getSgipPort(),
				Long.parseLong(conf.getSgipSourceAddr()), Integer.parseInt(conf.getSgipTransactionTimeout()));
		try {
			if (!conn.bind(conf.getSgipLoginName(), conf.getSgipLoginPwd())) {
				log.error("SGIP bind refused or unanswered, user=" + conf.getSgipLoginName());
				return null;
			}
			SGIPSubmitRepMessage rep = conn.submit(msg);
			log.info("SGIP submit reply: " + rep);
			// UNBIND only follows a reply; without one, the link is just closed.
			if (rep != null) {
				conn.unbind();
			}
			return rep;
		} finally {
			// Runs on every path, including a refused bind.
			conn.close();
		}
	}
}
