package evsania.ccl.sms.main.smsapi.sendway;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

import evsania.ccl.sms.main.smsapi.DefaultSms;
import evsania.ccl.sms.main.smsapi.util.ReadConfig;

public class CatWayTest extends ModemPty {

	@Test
	public void sendsPduToTheConfiguredModem() throws Exception {
		String before = ModemPty.received();
		// AT+CMGS=18 counts the TPDU alone. Its 18 octets are 11 00 0B 81, six octets of number
		// (3108000000F0), 00 08 FF 04, and four octets of text. The leading 00 is the empty SMSC
		// block.
		new DefaultSms().sendSmsByCat("13800000000", "你好");
		// no SMSC, SMS-SUBMIT, 11 digits (national), UCS-2, 4 bytes of text
		assertEquals("AT\nATE1\nAT+CMGF=0\nAT+CMGS=18\n0011000B813108000000F00008FF044F60597D\r\n",
				ModemPty.received().substring(before.length()));
	}

	/** AT+CMGS counts the TPDU alone, without the SMSC block; a refused AT+CMGS ends the send. */
	@Test
	public void cmgsLengthLeavesOutTheSmscAndARefusalEndsTheSend() throws Exception {
		String before = ModemPty.received();
		// The SMSC block, 0891 plus seven octets, goes in front, yet AT+CMGS stays 18.
		ReadConfig.getConf().setCatSmscNumber("+8613800100500");
		try {
			new DefaultSms().sendSmsByCat("13800000000", "你好");
		} finally {
			// Restored in finally because every test shares the one conf.
			ReadConfig.getConf().setCatSmscNumber("");
		}
		// 80 UCS-2 chars: a TPDU of 174 octets, over the modem's 164
		new DefaultSms().sendSmsByCat("13800000000", "你好".repeat(40));
		// The oversized send stops after AT+CMGS=174, with no PDU: 160 text octets plus 14 of
		// header.
		assertEquals("AT\nATE1\nAT+CMGF=0\nAT+CMGS=18\n0891683108100005F011000B813108000000F00008FF044F60597D\r\n"
				+ "AT\nATE1\nAT+CMGF=0\nAT+CMGS=174\n", ModemPty.received().substring(before.length()));
	}

	@Test
	public void sendsCdmaTextToTheConfiguredModem() throws Exception {
		String before = ModemPty.received();
		// Model type 1 selects CDMA text mode.
		ReadConfig.getConf().setCatModelType("1");
		try {
			new DefaultSms().sendSmsByCat("+13800000000", "你好");
		} finally {
			ReadConfig.getConf().setCatModelType("0");
		}
		// The text and a zero byte follow the prompt; the stand-in may still be reading them.
		String expected = "AT\nAT+WSCL=6,4\nAT+CMGF=1\nAT+CMGS=\"13800000000\"\n"
				+ new String("你好".getBytes(StandardCharsets.UTF_16BE), StandardCharsets.ISO_8859_1) + "\0\n";
		// Waits up to 40 × 50 ms, that is 2 s, for the bytes that follow the prompt.
		for (int i = 0; i < 40 && ModemPty.received().length() < before.length() + expected.length(); i++) {
			Thread.sleep(50);
		}
		assertEquals(expected, ModemPty.received().substring(before.length()));
	}

	@Test
	public void numberWithSemicolonSendsNothing() throws Exception {
		String before = ModemPty.received();
		// A semicolon in the number stops the send before even AT is written.
		new DefaultSms().sendSmsByCat("13800000000;", "你好");
		assertEquals(before, ModemPty.received());
	}
}
