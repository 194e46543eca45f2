/*
 * Checks that the shipped settings file gives the expected values for the CMPP, SMGP, CMBC, SGIP,
 * Cat and GPRS ways, and that ReadConfig keeps the first object it built.
 */
package evsania.ccl.sms.main.smsapi.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import evsania.ccl.sms.main.smsapi.vo.SMSConfig;

public class ReadConfigTest {

	@Test
	public void readsEveryWayOfTheShippedFileOnce() {
		ReadConfig.readConfig("src/main/resources/evsania/ccl/sms/conf/sms.properties");
		SMSConfig conf = ReadConfig.getConf();
		assertEquals("127.0.0.1", conf.getCmppIp());
		assertEquals(7890, conf.getCmppPort());
		assertEquals("901234", conf.getCmppSpId());
		assertEquals(8890, conf.getSmgpPort());
		assertEquals("smgp01", conf.getSmgpAccount());
		assertEquals(9090, conf.getCmbcServicePort());
		assertEquals("ITM", conf.getCmbcAppid());
		assertEquals(8801, conf.getSgipPort());
		assertEquals(0, conf.getSgipMessageType());
		// The node id stays a string: it is larger than an int can hold, and SGIPSender parses it
		// as a long.
		assertEquals("3000012345", conf.getSgipSourceAddr());
		assertEquals("", conf.getCatSmscNumber());
		assertEquals("0", conf.getCatModelType());
		assertEquals(9600, conf.getGprscatWorkfrequency());
		assertEquals("/tmp/smsmodem", conf.getGprscatSmsalertModem());

		// Later calls keep the first settings, whatever path they name.
		ReadConfig.readConfig("no-such-file.properties");
		// Since the first read wins and the other tests read the same path, the order of the tests
		// does not change the loaded settings.
		assertSame(conf, ReadConfig.getConf());
	}
}
