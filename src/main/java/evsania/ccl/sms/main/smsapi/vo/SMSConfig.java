/*
 * Holds the connection and account settings for five ways of sending SMS: CMPP, SMGP, a modem
 * server, SGIP and a GPRS modem, each as a group of private fields with a getter and setter. Most
 * values are kept as the strings they arrive as. Five int settings, the four ports and the SGIP
 * message type, have String setters that parse the text; on failure they print the exception and
 * keep the current value, so the defaults 7890 and 0 survive bad input. The GPRS work frequency is
 * the only int set directly, and no setter checks ranges.
 */
package evsania.ccl.sms.main.smsapi.vo;

/**
 * SMS配置信息
 * 
 */
public class SMSConfig {
	
	//*********************中国移动cmpp协议*****************************
	// cmpp协议网关IP
	private String cmppIp;
	// cmpp协议网关PORT
	private int cmppPort=7890;
	// 企业编码
	private String cmppSpId;
	// 接入密钥
	private String cmppSpPwd;
	// 服务编码
	private String cmppServiceId;
	// 计费用户号码
	private String cmppFeeTerminalId;
	// 计费类型
	private String cmppFeeType;
	// 付费号码
	private String cmppFeeCode;
	// 源地址
	private String cmppSrcId;
	
	//*********************中国电信SMGP协议********************************
	// SMGP IP
	private String smgpIp;
	// SMGP PORT
	private int smgpPort=7890;
	// 账号
	private String smgpAccount;
	// 密码
	private String smgpPasswd;
	// 集团客户代码
	private String smgpSpId;
	// SP接入号码
	private String smgpSpNum;
	
	//*******************SMS MODEM方式*************************
	// SMS MODEM IP
	private String cmbcServiceIp;
	// SMS MODEM PORT	
	private int cmbcServicePort=7890;
	// 接入密钥
	private String cmbcSmsBno;
	// 目标号码
	private String cmbcSmsTelr;
	// 计费类别（1：月租费,2：信息费,3：增值费,4：SP代收费）
	private String cmbcMsgClassid;
	// 需要接入SMS ModemServer的节点标记
	private String cmbcAppid;
	
	//**********************联通SGIP方式*****************************
	//	SP的接入号码
	private String sgipSpnumber;
	//	业务类型
	private String sgipServiceType;
	//	短消息类型,0：发点对点短消息，6：发起证实类收费点对点短消息，7：发送定制类收费点对点短消息
	private int sgipMessageType=0;
	// SGIP IP
	private String sgipIp;
	/**
	 * Like the other three ports this starts at 7890 and changes only when setSgipPort parses its
	 * text successfully.
	 */
	private int sgipPort=7890;
	/**
	 * The SGIP login name and password have no default and stay null until set, and the getters
	 * return them exactly as stored.
	 */
	private String sgipLoginName;
	private String sgipLoginPwd;
	
	// 心跳间隔(毫秒)
	private String sgipHeartbeatInterval;
	// 链路断开后，自动重连间隔(毫秒)
	private String sgipReconnectInterval;
	// 心跳连续多少次没有回应就告警
	private String sgipHeartbeatnoResponseout;
	// 操作超时时间 毫秒
	private String sgipTransactionTimeout;
	// 是否调试模式
	private String sgipDebug="false";
	
	//	源地址
	private String sgipSourceAddr;
	
	//********************GPRS-CAT方式*******************************
	
	//Modem类型
	private String catSmsType;
	//短信中心
	private String catSmscNumber;
	//Modem端口号
	private String catSmsAlertmodem;
	
	//短信配置
	//短信Modem类型
	private String catModelType;
	//短信Modem工作频率
	private int gprscatWorkfrequency=115200;
	//短信ModemComm
	private String gprscatSmsalertModem;
	

	/**
	 * String settings without an initializer, such as this IP, are null until their setter runs,
	 * so a caller reading them early must handle null.
	 */
	public String getCmppIp() {
		return cmppIp;
	}
	public void setCmppIp(String cmppIp) {
		this.cmppIp = cmppIp;
	}
	/**
	 * Returns 7890 until setCmppPort parses a value; a failed parse leaves whatever was last
	 * stored.
	 */
	public int getCmppPort() {
		return cmppPort;
	}
	/**
	 * Ports arrive as text and are parsed here. If the text is null or not a decimal int, the
	 * exception is printed and the port keeps its previous value, which starts at 7890. Any parsed
	 * int is stored without a range check, so negative or out-of-range ports pass through.
	 */
	public void setCmppPort(String cmppPort) {
		try{
		this.cmppPort = Integer.parseInt(cmppPort);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	public String getCmppSpId() {
		return cmppSpId;
	}
	public void setCmppSpId(String cmppSpId) {
		this.cmppSpId = cmppSpId;
	}
	public String getCmppSpPwd() {
		return cmppSpPwd;
	}
	public void setCmppSpPwd(String cmppSpPwd) {
		this.cmppSpPwd = cmppSpPwd;
	}
	public String getCmppServiceId() {
		return cmppServiceId;
	}
	public void setCmppServiceId(String cmppServiceId) {
		this.cmppServiceId = cmppServiceId;
	}
	public String getCmppFeeTerminalId() {
		return cmppFeeTerminalId;
	}
	public void setCmppFeeTerminalId(String cmppFeeTerminalId) {
		this.cmppFeeTerminalId = cmppFeeTerminalId;
	}
	public String getCmppFeeType() {
		return cmppFeeType;
	}
	public void setCmppFeeType(String cmppFeeType) {
		this.cmppFeeType = cmppFeeType;
	}
	public String getCmppFeeCode() {
		return cmppFeeCode;
	}
	public void setCmppFeeCode(String cmppFeeCode) {
		this.cmppFeeCode = cmppFeeCode;
	}
	public String getCmppSrcId() {
		return cmppSrcId;
	}
	public void setCmppSrcId(String cmppSrcId) {
		this.cmppSrcId = cmppSrcId;
	}
	public String getSmgpIp() {
		return smgpIp;
	}
	public void setSmgpIp(String smgpIp) {
		this.smgpIp = smgpIp;
	}
	public int getSmgpPort() {
		return smgpPort;
	}
	/**
	 * Follows the same parse rule as setCmppPort. For example "7891" stores 7891, while "" or "
	 * 7891" with a leading space throws NumberFormatException, which is caught and printed, so the
	 * port stays 7890 or its last good value.
	 */
	public void setSmgpPort(String smgpPort) {
		try{
		this.smgpPort = Integer.parseInt(smgpPort);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	public String getSmgpAccount() {
		return smgpAccount;
	}
	public void setSmgpAccount(String smgpAccount) {
		this.smgpAccount = smgpAccount;
	}
	public String getSmgpPasswd() {
		return smgpPasswd;
	}
	public void setSmgpPasswd(String smgpPasswd) {
		this.smgpPasswd = smgpPasswd;
	}
	public String getSmgpSpId() {
		return smgpSpId;
	}
	public void setSmgpSpId(String smgpSpId) {
		this.smgpSpId = smgpSpId;
	}
	public String getSmgpSpNum() {
		return smgpSpNum;
	}
	public void setSmgpSpNum(String smgpSpNum) {
		this.smgpSpNum = smgpSpNum;
	}
	public String getCmbcServiceIp() {
		return cmbcServiceIp;
	}
	public void setCmbcServiceIp(String cmbcServiceIp) {
		this.cmbcServiceIp = cmbcServiceIp;
	}
	public int getCmbcServicePort() {
		return cmbcServicePort;
	}
	/**
	 * Same parsing rule for the modem server port. A failed parse is printed, and a typo in the
	 * configured value leaves the default of 7890 in place.
	 */
	public void setCmbcServicePort(String cmbcServicePort) {
		try{
		this.cmbcServicePort = Integer.parseInt(cmbcServicePort);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	public String getCmbcSmsBno() {
		return cmbcSmsBno;
	}
	public void setCmbcSmsBno(String cmbcSmsBno) {
		this.cmbcSmsBno = cmbcSmsBno;
	}
	public String getCmbcSmsTelr() {
		return cmbcSmsTelr;
	}
	public void setCmbcSmsTelr(String cmbcSmsTelr) {
		this.cmbcSmsTelr = cmbcSmsTelr;
	}
	public String getCmbcMsgClassid() {
		return cmbcMsgClassid;
	}
	public void setCmbcMsgClassid(String cmbcMsgClassid) {
		this.cmbcMsgClassid = cmbcMsgClassid;
	}
	public String getCmbcAppid() {
		return cmbcAppid;
	}
	public void setCmbcAppid(String cmbcAppid) {
		this.cmbcAppid = cmbcAppid;
	}
	public String getSgipSpnumber() {
		return sgipSpnumber;
	}
	public void setSgipSpnumber(String sgipSpnumber) {
		this.sgipSpnumber = sgipSpnumber;
	}
	public String getSgipServiceType() {
		return sgipServiceType;
	}
	public void setSgipServiceType(String sgipServiceType) {
		this.sgipServiceType = sgipServiceType;
	}
	public int getSgipMessageType() {
		return sgipMessageType;
	}
	/**
	 * Parses like the port setters, and a failure keeps the default 0. Any parsed int is stored,
	 * so values other than the 0, 6 and 7 listed on the field pass through unchanged.
	 */
	public void setSgipMessageType(String sgipMessageType) {
		try{
		this.sgipMessageType = Integer.parseInt(sgipMessageType);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	public String getSgipIp() {
		return sgipIp;
	}
	public void setSgipIp(String sgipIp) {
		this.sgipIp = sgipIp;
	}
	public int getSgipPort() {
		return sgipPort;
	}
	/**
	 * This port is separate from the CMPP, SMGP and modem server ports, so setting one of those
	 * leaves this one at its own default or last good value.
	 */
	public void setSgipPort(String sgipPort) {
		try{
		this.sgipPort = Integer.parseInt(sgipPort);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	public String getSgipLoginName() {
		return sgipLoginName;
	}
	public void setSgipLoginName(String sgipLoginName) {
		this.sgipLoginName = sgipLoginName;
	}
	public String getSgipLoginPwd() {
		return sgipLoginPwd;
	}
	public void setSgipLoginPwd(String sgipLoginPwd) {
		this.sgipLoginPwd = sgipLoginPwd;
	}
	/**
	 * Although the field comment gives milliseconds, the interval is stored as text and not parsed
	 * here. Code that needs the number must parse it and deal with bad or null text itself.
	 */
	public String getSgipHeartbeatInterval() {
		return sgipHeartbeatInterval;
	}
	public void setSgipHeartbeatInterval(String sgipHeartbeatInterval) {
		this.sgipHeartbeatInterval = sgipHeartbeatInterval;
	}
	public String getSgipReconnectInterval() {
		return sgipReconnectInterval;
	}
	public void setSgipReconnectInterval(String sgipReconnectInterval) {
		this.sgipReconnectInterval = sgipReconnectInterval;
	}
	public String getSgipHeartbeatnoResponseout() {
		return sgipHeartbeatnoResponseout;
	}
	public void setSgipHeartbeatnoResponseout(String sgipHeartbeatnoResponseout) {
		this.sgipHeartbeatnoResponseout = sgipHeartbeatnoResponseout;
	}
	/**
	 * The timeout is also kept as a string, so its unit and validity are not enforced by this
	 * class.
	 */
	public String getSgipTransactionTimeout() {
		return sgipTransactionTimeout;
	}
	public void setSgipTransactionTimeout(String sgipTransactionTimeout) {
		this.sgipTransactionTimeout = sgipTransactionTimeout;
	}
	/**
	 * Returns the string "false" until set, not a boolean; callers compare the text.
	 */
	public String getSgipDebug() {
		return sgipDebug;
	}
	/**
	 * Unlike the port setters nothing is parsed, so any string, null included, replaces the
	 * "false" default.
	 */
	public void setSgipDebug(String sgipDebug) {
			this.sgipDebug = sgipDebug;
	}
	public String getSgipSourceAddr() {
		return sgipSourceAddr;
	}
	public void setSgipSourceAddr(String sgipSourceAddr) {
		this.sgipSourceAddr = sgipSourceAddr;
	}
	/**
	 * The CAT modem fields have no defaults and read as null until set.
	 */
	public String getCatSmsType() {
		return catSmsType;
	}
	public void setCatSmsType(String catSmsType) {
		this.catSmsType = catSmsType;
	}
	
	public String getCatSmscNumber() {
		return catSmscNumber;
	}
	public void setCatSmscNumber(String catSmscNumber) {
		this.catSmscNumber = catSmscNumber;
	}
	public String getCatSmsAlertmodem() {
		return catSmsAlertmodem;
	}
	public void setCatSmsAlertmodem(String catSmsAlertmodem) {
		this.catSmsAlertmodem = catSmsAlertmodem;
	}
	public String getCatModelType() {
		return catModelType;
	}
	public void setCatModelType(String catModelType) {
		this.catModelType = catModelType;
	}
	/**
	 * @return the gprscatWorkfrequency
	 */
	public int getGprscatWorkfrequency() {
		// Returns 115200 until setGprscatWorkfrequency is called.
		return gprscatWorkfrequency;
	}
	/**
	 * @param gprscatWorkfrequency the gprscatWorkfrequency to set
	 */
	public void setGprscatWorkfrequency(int gprscatWorkfrequency) {
		// Takes an int directly, so there is no parse and no exception path, and any value, zero
		// or negative included, is stored as given.
		this.gprscatWorkfrequency = gprscatWorkfrequency;
	}
	/**
	 * @return the gprscatSmsalertModem
	 */
	public String getGprscatSmsalertModem() {
		// Null until set, like the other modem strings, since the field has no initializer.
		return gprscatSmsalertModem;
	}
	/**
	 * @param gprscatSmsalertModem the gprscatSmsalertModem to set
	 */
	public void setGprscatSmsalertModem(String gprscatSmsalertModem) {
		this.gprscatSmsalertModem = gprscatSmsalertModem;
	}
	

	
}
