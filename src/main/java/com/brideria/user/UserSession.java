/*
 * Holds the signed-in user's fields in one shared object that getInstance and getCurrent both
 * return. Many getters and setters are aliases over a few fields: every mobile getter reads
 * userMp, every name getter reads userName, and userId is both the account id and the account key.
 * Logging out replaces the shared object rather than emptying it, so code should fetch the session
 * again after logout instead of keeping a reference.
 */
package com.brideria.user;

/**
 * The signed-in user, held in memory only: a null mobile means logged out. Names that callers use
 * for the same value read one field.
 */
public class UserSession {

	/**
	 * The only instance that getInstance and getCurrent hand out; logout swaps in a new one.
	 */
	private static UserSession instance = new UserSession();

	private String userId;
	private String token;
	/**
	 * Read by every mobile, phone and invite-code getter; setUserMp, setMobile and savePhone all
	 * write it, so one set changes them all.
	 */
	private String userMp;
	private String userName;
	/**
	 * Read by getCertId, getIdCardNo and getIdCard alike.
	 */
	private String certId;
	/**
	 * Read by getAuthenticStat, getRealNameStatus and getRealNameFlag; written by both
	 * setAuthenticStat and setRealNameStatus.
	 */
	private String authenticStat;
	private String hotline;
	private String custId;
	private String status;
	private boolean loggedIn;
	private boolean setTradePwd;
	private boolean accountLoaded;

	public static UserSession getInstance() {
		return instance;
	}

	public static UserSession getCurrent() {
		return instance;
	}

	/** Forgets the user: every value goes back to unset. */
	public void logout() {
		// The object this is called on keeps its values; only the next getInstance or getCurrent
		// returns the fresh one, with null strings and false flags.
		instance = new UserSession();
	}

	public void clear() {
		// clear and logout do the same thing.
		logout();
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/** Gesture passwords are saved under the user id, so these keys are the user id. */
	public String getAccountId() {
		return userId;
	}

	public String getAccountKey() {
		return userId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getMobile() {
		return userMp;
	}

	public String getUserMobile() {
		return userMp;
	}

	public String getUsrMp() {
		return userMp;
	}

	public String getUserMp() {
		return userMp;
	}

	public String getMobileNo() {
		return userMp;
	}

	public String getPhone() {
		return userMp;
	}

	public String getUserPhone() {
		return userMp;
	}

	public String getPhoneNumber() {
		return userMp;
	}

	/** The invite link carries the user's mobile as referMp. */
	public String getInviteCode() {
		return userMp;
	}

	public void setUserMp(String userMp) {
		this.userMp = userMp;
	}

	public void setMobile(String mobile) {
		this.userMp = mobile;
	}

	public void savePhone(String phone) {
		this.userMp = phone;
	}

	public String getUserName() {
		return userName;
	}

	public String getName() {
		return userName;
	}

	public String getRealName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUsrName(String usrName) {
		this.userName = usrName;
	}

	public void setRealName(String realName) {
		this.userName = realName;
	}

	public String getCertId() {
		return certId;
	}

	public String getIdCardNo() {
		return certId;
	}

	public String getIdCard() {
		return certId;
	}

	public void setCertId(String certId) {
		this.certId = certId;
	}

	public String getAuthenticStat() {
		return authenticStat;
	}

	public String getRealNameStatus() {
		return authenticStat;
	}

	public String getRealNameFlag() {
		return authenticStat;
	}

	public void setAuthenticStat(String authenticStat) {
		this.authenticStat = authenticStat;
	}

	public void setRealNameStatus(String realNameStatus) {
		this.authenticStat = realNameStatus;
	}

	public String getServicePhone() {
		return hotline;
	}

	public void setHotline(String hotline) {
		this.hotline = hotline;
	}

	public void setAcctId(String acctId) {
		// Writes userId, so getUserId, getAccountId and getAccountKey all return the account id
		// set here.
		this.userId = acctId;
	}

	public void setCustId(String custId) {
		this.custId = custId;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}

	public boolean hasTradePassword() {
		// hasTradePassword, isSafeLevelHigh and hasHighSecurity all read this one flag.
		return setTradePwd;
	}

	public void setSetTradePwd(boolean setTradePwd) {
		this.setTradePwd = setTradePwd;
	}

	/** The security level is high once a trade password is set. */
	public boolean isSafeLevelHigh() {
		return setTradePwd;
	}

	public boolean hasHighSecurity() {
		return setTradePwd;
	}

	public boolean isAccountLoaded() {
		return accountLoaded;
	}

	public void setAccountLoaded(boolean accountLoaded) {
		this.accountLoaded = accountLoaded;
	}

	public boolean isAccountQueried() {
		// Alias of isAccountLoaded; both pairs of accessors share the accountLoaded field.
		return accountLoaded;
	}

	public void setAccountQueried(boolean accountQueried) {
		this.accountLoaded = accountQueried;
	}
}
