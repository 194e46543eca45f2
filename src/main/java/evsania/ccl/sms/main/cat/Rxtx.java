/*
 * Drives one serial port through the RXTX library. openConnection looks up the named port, opens
 * it, applies the fixed 9600 baud, 8 data bits, 1 stop bit, no parity settings with no flow
 * control, and takes the port's input and output streams. After that, read, writeData and cat work
 * on those streams. The sPort, is and os fields are shared by every method, so any read or write
 * needs a successful openConnection first. Each open registers a new CommConnection as event
 * listener and asks for data-available notifications. closeConnection releases the streams and
 * port.
 */
package evsania.ccl.sms.main.cat;

import gnu.io.CommPortIdentifier;
import gnu.io.NoSuchPortException;
import gnu.io.PortInUseException;
import gnu.io.SerialPort;
import gnu.io.UnsupportedCommOperationException;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.TooManyListenersException;

public class Rxtx {
	/**
	 * 9600, the usual modem default; setSerialPortParams receives it when the port opens.
	 */
	private int baudRate   = 9600;
	/**
	 * The in and out modes are ORed into one flow-control mode when the port is configured; both
	 * are none here.
	 */
	private int flowControlIn  = SerialPort.FLOWCONTROL_NONE;

	private int flowControlOut = SerialPort.FLOWCONTROL_NONE;
	private int databits = SerialPort.DATABITS_8;
	private int stopbits = SerialPort.STOPBITS_1;

	private int parity = SerialPort.PARITY_NONE;
	private CommPortIdentifier portId;
	private SerialPort sPort; 
	/**
	 * Set only after openConnection finishes every step; closeConnection checks it so a second
	 * close does nothing.
	 */
	private boolean open;
	private OutputStream os;
	private InputStream is;
	
	public Rxtx(){
		
	}
	
	/**
	 * Failures in setting baud rate, bits, parity or flow control are rethrown.
	 */
	public void setConnectionParameters() throws IOException {
		  // Needs sPort already opened by openConnection, since every step below calls methods on
		  // it.
		  try {
		    sPort.setSerialPortParams(this.baudRate, this.databits, 
		        this.stopbits, this.parity);
		  } catch (UnsupportedCommOperationException e) {throw new IOException(getDomainName() + ":" + e.toString());} 
		  catch(Exception ce){throw new IOException(getDomainName() + ":" + ce.toString());}
		  
		  try {
		    sPort.setFlowControlMode(this.flowControlIn | this.flowControlOut);
		  } catch (UnsupportedCommOperationException e) {
		    throw new IOException(getDomainName() + ":" + e.toString());
		  }
		  
		  // A listener-registration failure is only printed, so the port stays configured without
		  // this listener and the method returns normally.
		  try {
				  CommConnection cc=new CommConnection();
				  
				  sPort.addEventListener(cc);		    
			} catch (TooManyListenersException e) {
				e.printStackTrace();
				
			}
		}
	
	

	public void openConnection(String portName) throws IOException {
		  try {
		    portId = CommPortIdentifier.getPortIdentifier(portName);
		  } catch (NoSuchPortException e1) {
		    throw new IOException(getDomainName() + ":" + e1.toString());
		  }

		  try {
		    // Opens with owner name SerialCom, waiting up to 30000 ms if another owner holds the
		    // port.
		    sPort = (SerialPort)portId.open("SerialCom", 30000);
			    
		  } catch (PortInUseException e2) {
		    throw new IOException(getDomainName() + ":" + e2.toString());
		  }

		  try {
		    // From here on the port is open, so each failure below closes it before rethrowing.
		    setConnectionParameters();
		    
		  } catch (IOException e) {
		    sPort.close();
		    throw e;
		  }

		  try {
		    os = sPort.getOutputStream();
		    is =  sPort.getInputStream();
		  } catch (IOException e) {
		    sPort.close();
		    throw new IOException(getDomainName() + ":" + e.toString());
		  } 
		  
		  sPort.notifyOnDataAvailable( true );

		  
		  open = true;
		}

		public void closeConnection() {
		  // If port is alread closed just return.
		  if (!open ) {
		    return;
		  }

		  // Check to make sure sPort is not null
		  if (sPort != null ) {
		    try {
		      // close the i/o streams. 
		      os.close();
		      is.close();
		    } catch (IOException e) {e.printStackTrace();}

		    // Close the port.     
		    sPort.close();
		  }

		  open = false;
		}

		public int read(char[] data, int rdLen, int timeout) 
		      throws IOException {
		  try {
		    // The receive timeout is set only while none is enabled, so on later calls a new
		    // timeout changes only the loop deadline, not how long one is.read() blocks.
		    if (!sPort.isReceiveTimeoutEnabled())
		      sPort.enableReceiveTimeout(timeout);
		  } catch (UnsupportedCommOperationException e) {
		    throw new IOException(e.toString());
		  }

		  int offset = 0;
		  long start = System.currentTimeMillis(); // Mark the time
		  long end  = start + timeout;             // Setup the timeout
		  int len     = 0;

		  // Read chars until a timeout occurs or the array is filled.
		  while (offset < rdLen && System.currentTimeMillis() < end ) {
		    try {
		      int r = is.read();
		      // A -1 from end of stream or a timeout is not data; reading goes on until the deadline.
		      if (r == -1)
		        continue;
		      data[len] = (char)r;
		      len += 1;
		      offset = len;
		    } catch (IOException e) {
		      throw e;
		    }    
		  }

		  // offset always equals len, the count of chars stored from index 0.
		  return offset;
		}
		
		public StringBuffer read(int timeout) 
	      throws IOException {
		  try {
		    if (!sPort.isReceiveTimeoutEnabled())
		      sPort.enableReceiveTimeout(timeout);
		  } catch (UnsupportedCommOperationException e) {
		    throw new IOException(e.toString());
		  }
		  StringBuffer sb=new StringBuffer();
		  int offset = 0;
		  long start = System.currentTimeMillis(); // Mark the time
		  long end  = start + timeout;             // Setup the timeout
		  int len     = 0;
		  
		  // If this first read gives -1, the loop never runs and an empty buffer is returned.
		  int r = is.read();

		  // Read chars until there are no more or a timeout occurs.
		  while (r != -1 && System.currentTimeMillis() < end ) {
		    try {
		      sb.append( (char)r);
		      len += 1;
		      offset = offset + len;
		      r = is.read();
		    } catch (IOException e) {
		      throw e;
		    }    
		  }
		  return sb;
		}

		public int writeData(char[] outdata, int outoffset, int outlen) 
		      throws IOException {
		  try {
		    // Chars are encoded with the platform default charset; the writer is flushed, not
		    // closed, so the port stream stays open. The returned count is chars given, not bytes
		    // sent.
		    BufferedWriter out = new BufferedWriter(new OutputStreamWriter(os));
		    out.write(outdata, outoffset, outlen);
		    out.flush();
		  } catch (IOException e) {
		    throw new IOException(getDomainName() + ":" + e.toString());
		  }
		  return outlen;
		}

		public int writeData(byte[] outdata, int outoffset, int outlen) 
		    throws IOException {
		  try {
		    // Returns outlen as passed, since os.write either writes every byte or throws.
		    os.write(outdata, outoffset, outlen);
		    os.flush();
		  } catch (IOException e) {
		    throw new IOException(getDomainName() + ":" + e.toString());
		  }
		  return outlen;
		}
		
		/**
		 * Put before a colon at the start of each wrapped IOException message.
		 */
		public String getDomainName(){return "";}
		public void cat(String text) throws IOException {
			try {
				// Text is encoded as GBK bytes and copied one byte at a time to the port; an
				// unsupported charset arrives as an IOException and is rewrapped below.
				ByteArrayInputStream  bis=new ByteArrayInputStream(text.getBytes("GBK"));
				DataInputStream dataInputStream=new DataInputStream(new BufferedInputStream(bis));
				DataOutputStream dos=new DataOutputStream(os);
				int onebyte;
		        while ((onebyte=dataInputStream.read()) != -1) {
		            dos.write(onebyte);
		        }
		        // Flushed, not closed: closing the wrapper would close the port output stream.
		        dos.flush();
			}catch(IOException ce){throw new IOException(getDomainName() + ":" + ce.toString());}
			
		}
}
