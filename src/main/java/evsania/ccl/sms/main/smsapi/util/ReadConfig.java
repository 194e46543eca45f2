/*
 * Loads SMS channel settings from a properties file into one static SMSConfig that the send ways
 * read through getConf. readConfig(path) must run first: until it completes, getConf returns null,
 * and the send ways capture the value when they are constructed. Each known key that is present is
 * usually trimmed and copied to the matching setter; absent keys leave the SMSConfig's own initial
 * values. The object is published only after every key has been copied, and later calls return at
 * once.
 */
package evsania.ccl.sms.main.smsapi.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import evsania.ccl.sms.main.smsapi.vo.SMSConfig;

public class ReadConfig {

	/**
	 * Stays null until a readConfig call reaches its last line; it is never reset.
	 */
	private static SMSConfig conf;

	public static SMSConfig getConf() {
		return conf;
	}

	public static void readConfig(String path) {
		// Only the first completed load counts: after readConfig("a.properties"), a call with
		// "b.properties" keeps a's values. A call that throws before the end leaves conf null, so
		// the next call reads the file again.
		if (conf != null) {
			return;
		}
		File f = new File(path);
		Properties pro = new Properties();
		InputStream in = null;
		try {
			in = new FileInputStream(f);
		} catch (FileNotFoundException e1) {
			// A missing file is only printed; in stays null and the load below then fails.
			e1.printStackTrace();
		}
		// An IOException during load is printed and parsing goes on with whatever properties were
		// read, so any missing keys simply skip their setters.
		try {
			pro.load(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Filled locally and published only at the end, so getConf never sees a half-filled
		// object.
		SMSConfig myconf = new SMSConfig();

		// cmpp
		String cmppIp = pro.getProperty("cmpp.ip");
		// Values are trimmed, so "cmpp.port=7890 " is stored as "7890"; Properties has already
		// dropped the leading spaces.
		if (cmppIp != null) {
			myconf.setCmppIp(cmppIp.trim());
		}
		String cmppPort = pro.getProperty("cmpp.port");
		if (cmppPort != null) {
			myconf.setCmppPort(cmppPort.trim());
		}
		String cmppSpId = pro.getProperty("cmpp.spid");
		if (cmppSpId != null) {
			myconf.setCmppSpId(cmppSpId.trim());
		}
		String cmppSpPwd = pro.getProperty("cmpp.sppwd");
		if (cmppSpPwd != null) {
			myconf.setCmppSpPwd(cmppSpPwd.trim());
		}
		String cmppServiceId = pro.getProperty("cmpp.serviceid");
		if (cmppServiceId != null) {
			myconf.setCmppServiceId(cmppServiceId.trim());
		}
		String cmppFeeTerminalId = pro.getProperty("cmpp.feeterminalid");
		if (cmppFeeTerminalId != null) {
			myconf.setCmppFeeTerminalId(cmppFeeTerminalId.trim());
		}
		String cmppFeeType = pro.getProperty("cmpp.feetype");
		if (cmppFeeType != null) {
			myconf.setCmppFeeType(cmppFeeType.trim());
		}
		String cmppFeeCode = pro.getProperty("cmpp.feecode");
		if (cmppFeeCode != null) {
			myconf.setCmppFeeCode(cmppFeeCode.trim());
		}
		String cmppSrcId = pro.getProperty("cmpp.srcid");
		if (cmppSrcId != null) {
			myconf.setCmppSrcId(cmppSrcId.trim());
		}

		// smgp
		String smgpIp = pro.getProperty("smgp.ip");
		// SmgpWay reads these six smgp values to open its Client and fill the source number.
		if (smgpIp != null) {
			myconf.setSmgpIp(smgpIp.trim());
		}
		String smgpPort = pro.getProperty("smgp.port");
		if (smgpPort != null) {
			myconf.setSmgpPort(smgpPort.trim());
		}
		String smgpAccount = pro.getProperty("smgp.account");
		if (smgpAccount != null) {
			myconf.setSmgpAccount(smgpAccount.trim());
		}
		String smgpPasswd = pro.getProperty("smgp.passwd");
		if (smgpPasswd != null) {
			myconf.setSmgpPasswd(smgpPasswd.trim());
		}
		String smgpSpId = pro.getProperty("smgp.spid");
		if (smgpSpId != null) {
			myconf.setSmgpSpId(smgpSpId.trim());
		}
		String smgpSpNum = pro.getProperty("smgp.spnum");
		if (smgpSpNum != null) {
			myconf.setSmgpSpNum(smgpSpNum.trim());
		}

		// cmbc
		String cmbcServiceIp = pro.getProperty("cmbc.serverip");
		if (cmbcServiceIp != null) {
			myconf.setCmbcServiceIp(cmbcServiceIp.trim());
		}
		String cmbcServicePort = pro.getProperty("cmbc.serverport");
		if (cmbcServicePort != null) {
			myconf.setCmbcServicePort(cmbcServicePort.trim());
		}
		String cmbcSmsBno = pro.getProperty("cmbc.smsbno");
		if (cmbcSmsBno != null) {
			myconf.setCmbcSmsBno(cmbcSmsBno.trim());
		}
		String cmbcSmsTelr = pro.getProperty("cmbc.smstelr");
		if (cmbcSmsTelr != null) {
			myconf.setCmbcSmsTelr(cmbcSmsTelr.trim());
		}
		String cmbcMsgClassid = pro.getProperty("cmbc.msgclassid");
		if (cmbcMsgClassid != null) {
			myconf.setCmbcMsgClassid(cmbcMsgClassid.trim());
		}
		String cmbcAppid = pro.getProperty("cmbc.appid");
		if (cmbcAppid != null) {
			myconf.setCmbcAppid(cmbcAppid.trim());
		}

		// sgip
		String sgipSpnumber = pro.getProperty("sgip.spnumber");
		// SGIPWay copies the SP number, service type and message type from these keys into every
		// submit it builds.
		if (sgipSpnumber != null) {
			myconf.setSgipSpnumber(sgipSpnumber.trim());
		}
		String sgipServiceType = pro.getProperty("sgip.servicetype");
		if (sgipServiceType != null) {
			myconf.setSgipServiceType(sgipServiceType.trim());
		}
		String sgipMessageType = pro.getProperty("sgip.messagetype");
		if (sgipMessageType != null) {
			myconf.setSgipMessageType(sgipMessageType.trim());
		}
		String sgipIp = pro.getProperty("sgip.ip");
		if (sgipIp != null) {
			myconf.setSgipIp(sgipIp.trim());
		}
		String sgipPort = pro.getProperty("sgip.port");
		if (sgipPort != null) {
			myconf.setSgipPort(sgipPort.trim());
		}
		String sgipLoginName = pro.getProperty("sgip.loginname");
		if (sgipLoginName != null) {
			myconf.setSgipLoginName(sgipLoginName.trim());
		}
		String sgipLoginPwd = pro.getProperty("sgip.loginpwd");
		if (sgipLoginPwd != null) {
			myconf.setSgipLoginPwd(sgipLoginPwd.trim());
		}
		String sgipHeartbeatInterval = pro.getProperty("sgip.heartbeatinterval");
		if (sgipHeartbeatInterval != null) {
			myconf.setSgipHeartbeatInterval(sgipHeartbeatInterval.trim());
		}
		String sgipReconnectInterval = pro.getProperty("sgip.reconnectinterval");
		if (sgipReconnectInterval != null) {
			myconf.setSgipReconnectInterval(sgipReconnectInterval.trim());
		}
		String sgipHeartbeatnoResponseout = pro
				.getProperty("sgip.heartbeatnoresponseout");
		if (sgipHeartbeatnoResponseout != null) {
			myconf.setSgipHeartbeatnoResponseout(sgipHeartbeatnoResponseout
					.trim());
		}
		String sgipTransactionTimeout = pro.getProperty("sgip.transactiontimeout");
		if (sgipTransactionTimeout != null) {
			myconf.setSgipTransactionTimeout(sgipTransactionTimeout.trim());
		}
		String sgipDebug = pro.getProperty("sgip.debug");
		if (sgipDebug != null) {
			myconf.setSgipDebug(sgipDebug.trim());
		}
		String sgipSourceAddr = pro.getProperty("sgip.sourceaddr");
		// Unlike the other keys, an empty value is skipped here, and a present one is stored
		// untrimmed.
		if (sgipSourceAddr != null && !"".equals(sgipSourceAddr)) {
			myconf.setSgipSourceAddr(sgipSourceAddr);
		}

		// cat
		String catSmsType = pro.getProperty("cat.smstype");
		if (catSmsType != null) {
			myconf.setCatSmsType(catSmsType.trim());
		}
		String catSmscNumber = pro.getProperty("cat.smscnumber");
		if (catSmscNumber != null) {
			myconf.setCatSmscNumber(catSmscNumber.trim());
		}
		String catSmsAlertmodem = pro.getProperty("cat.smsalertmodem");
		if (catSmsAlertmodem != null) {
			myconf.setCatSmsAlertmodem(catSmsAlertmodem.trim());
		}
		String catModelType = pro.getProperty("cat.model.type");
		if (catModelType != null) {
			myconf.setCatModelType(catModelType.trim());
		}

		// gprs cat
		String gprscatWorkfrequency = pro
				.getProperty("gprs.cat.workfrequency");
		if (gprscatWorkfrequency != null) {
			// Parsed without trimming, so " 9600" or a non-number is printed and the work
			// frequency keeps its default.
			try {
				int gprscatWorkfrequencyNum = Integer
						.parseInt(gprscatWorkfrequency);
				// Only a value that parses as an int reaches the setter, e.g. "9600" stores 9600;
				// GprsWay passes it to CService together with the modem name.
				myconf.setGprscatWorkfrequency(gprscatWorkfrequencyNum);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		String gprscatSmsalertModem = pro.getProperty("gprs.cat.smsalertmodem");
		if (gprscatSmsalertModem != null) {
			// Stored without trimming, unlike cat.smsalertmodem, and used by GprsWay as the modem
			// name it connects to.
			myconf.setGprscatSmsalertModem(gprscatSmsalertModem);
		}

		// 把配置放入全局变量
		conf = myconf;
	}
}
