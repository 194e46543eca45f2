// Replacement of the GPRS modem library's device information, written from its caller (GprsTest).
package org.smslib;

/**
 * Each getter asks the modem.
 */
public class CDeviceInfo {
	private CService srv;

	CDeviceInfo(CService srv) {
		this.srv = srv;
	}

	public String getManufacturer() throws Exception {
		return srv.query("AT+CGMI");
	}

	public String getModel() throws Exception {
		return srv.query("AT+CGMM");
	}

	public String getSerialNo() throws Exception {
		return srv.query("AT+CGSN");
	}

	public String getImsi() throws Exception {
		return srv.query("AT+CIMI");
	}

	public String getSwVersion() throws Exception {
		return srv.query("AT+CGMR");
	}

	/** From "+CBC: status,percent". */
	public int getBatteryLevel() throws Exception {
		return field(srv.query("AT+CBC"), 1);
	}

	/** From "+CSQ: rssi,ber", rssi 0..31 (99: unknown, given as 0). */
	public int getSignalLevel() throws Exception {
		int rssi = field(srv.query("AT+CSQ"), 0);
		return rssi == 99 ? 0 : rssi * 100 / 31;
	}

	private static int field(String answer, int i) {
		return Integer.parseInt(answer.substring(answer.indexOf(':') + 1).split(",")[i].trim());
	}
}
