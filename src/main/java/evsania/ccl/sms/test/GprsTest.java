package evsania.ccl.sms.test;

import org.smslib.COutgoingMessage;
import org.smslib.CService;

public class GprsTest {

	public static void main(String[] args) {
		//COM,port
		CService srv = new CService("COM1", 115200, "", "");
		try {
			// Open the connection to the GPRS modem
			srv.connect();

			// Display device information
			System.out.println("Mobile Device Information: ");
			// Each line calls getDeviceInfo() again instead of keeping one result.
			System.out.println(" Manufacturer : " + srv.getDeviceInfo().getManufacturer());
			System.out.println(" Model : " + srv.getDeviceInfo().getModel());
			System.out.println(" Serial No : " + srv.getDeviceInfo().getSerialNo());
			System.out.println(" IMSI : " + srv.getDeviceInfo().getImsi());
			System.out.println(" S/W Version : " + srv.getDeviceInfo().getSwVersion());
			System.out.println(" Battery Level : " + srv.getDeviceInfo().getBatteryLevel() + "%");
			System.out.println(" Signal Level : " + srv.getDeviceInfo().getSignalLevel() + "%");

			// Send a new message
			//destinationAddress,Content
			COutgoingMessage msg = new COutgoingMessage("13900000000", "王小明");
			//设置短信内容类型
			msg.setMessageEncoding(3);
			msg.setStatusReport(true);
			msg.setValidityPeriod(8);
			// Reached only if connect and every device query above succeed. Any exception from
			// them skips the send and is printed by the catch.
			srv.sendMessage(msg);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Close down the connection
			try {
				// Runs whether or not connect succeeded, so a failure to disconnect is printed
				// separately rather than lost.
				srv.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
