/*
 * Serial port listener that prints a fixed line to standard output for every event it receives,
 * whatever its type.
 */
package evsania.ccl.sms.main.cat;

import gnu.io.SerialPortEvent;
import gnu.io.SerialPortEventListener;

public class CommConnection implements SerialPortEventListener{
	
	public void serialEvent(SerialPortEvent event){
		System.out.println("message comming");
	}
	
	
}
