/*
 * Drives the modem on the pty that ModemPty sets up. DefaultSms sends PDUs, which are compared
 * byte for byte, and smslib's CService reads the device details.
 */
package evsania.ccl.sms.main.smsapi.sendway;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.smslib.CDeviceInfo;
import org.smslib.CService;

import evsania.ccl.sms.main.smsapi.DefaultSms;

public class GprsWayTest extends ModemPty {

	@Test
	public void sendsTwoMessagesAsPdus() throws Exception {
		String before = ModemPty.received();
		new DefaultSms().sendSmsByGprsCat("13900000000", "王小明");
		// AT+CMGS counts the octets after the leading 00 SMSC byte: 21 octets give 20; the
		// international number uses type 91 and 13 digits (0D).
		new DefaultSms().sendSmsByGprsCat("+8613800000000", "hi");
		// status report asked (31), 8 hours valid (5F), UCS-2 (08)
		assertEquals("ATE0\nAT+CMGF=0\nAT+CMGS=20\n0031000B813109000000F000085F06738B5C0F660E\n"
				+ "ATE0\nAT+CMGF=0\nAT+CMGS=19\n0031000D91683108000000F000085F0400680069\n",
				ModemPty.received().substring(before.length()));
	}

	@Test
	public void deviceInfoAsksTheModemAndGivesPercents() throws Exception {
		CService srv = new CService("/tmp/smsmodem", 9600, "", "");
		srv.connect();
		try {
			CDeviceInfo info = srv.getDeviceInfo();
			assertEquals("Standin M1 356938035643809 460001234567890 1.0", info.getManufacturer() + " " + info.getModel()
					+ " " + info.getSerialNo() + " " + info.getImsi() + " " + info.getSwVersion());
			// +CBC: 0,80 and +CSQ: 20,99 (rssi 0..31)
			assertEquals(80, info.getBatteryLevel());
			// 64 is 20 * 100 / 31 = 64.5 cut to an integer.
			assertEquals(64, info.getSignalLevel());
		} finally {
			srv.disconnect();
		}
	}
}
