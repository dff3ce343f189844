/*
 * A mutable bean for one user account: login name, stored password, display name, enabled and
 * locked flags, a start date as text, creation and update times, and the current and previous
 * login time and IP. SecurityUserDetails extends it and copies all thirteen fields through these
 * setters.
 */
package com.mirario.platform.module.domain.security.sys;

import java.io.Serializable;
import java.util.Date;

/**
 * 用户
 */
public class SecurityUser implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String username;
	/** MD5 加密，盐为 username */
	private String password;
	private String name;
	/**
	 * Boxed Boolean; SecurityUserDetails treats only TRUE as enabled, so a null value disables the
	 * account.
	 */
	private Boolean enabled;
	/**
	 * SecurityUserDetails.isAccountNonLocked treats a null value as not locked.
	 */
	private Boolean accountLocked;
	/** 启用日期，yyyy-MM-dd 文本，晚于今天则不能登录 */
	private String useTime;
	private Date addtime;
	private Date lastupdatetime;
	/**
	 * Setting logInTime or logInIp does not move the old values into lastLogInTime and
	 * lastLogInIp; the caller has to do that shift.
	 */
	private Date logInTime;
	private String logInIp;
	private Date lastLogInTime;
	private String lastLogInIp;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	/**
	 * Takes the stored value as given; this setter does no hashing.
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public Boolean getAccountLocked() {
		return accountLocked;
	}

	public void setAccountLocked(Boolean accountLocked) {
		this.accountLocked = accountLocked;
	}

	public String getUseTime() {
		return useTime;
	}

	/**
	 * Stored without parsing; this class never compares it with today's date.
	 */
	public void setUseTime(String useTime) {
		this.useTime = useTime;
	}

	public Date getAddtime() {
		return addtime;
	}

	public void setAddtime(Date addtime) {
		this.addtime = addtime;
	}

	public Date getLastupdatetime() {
		return lastupdatetime;
	}

	public void setLastupdatetime(Date lastupdatetime) {
		this.lastupdatetime = lastupdatetime;
	}

	public Date getLogInTime() {
		return logInTime;
	}

	public void setLogInTime(Date logInTime) {
		this.logInTime = logInTime;
	}

	public String getLogInIp() {
		return logInIp;
	}

	public void setLogInIp(String logInIp) {
		this.logInIp = logInIp;
	}

	public Date getLastLogInTime() {
		return lastLogInTime;
	}

	public void setLastLogInTime(Date lastLogInTime) {
		this.lastLogInTime = lastLogInTime;
	}

	public String getLastLogInIp() {
		return lastLogInIp;
	}

	public void setLastLogInIp(String lastLogInIp) {
		this.lastLogInIp = lastLogInIp;
	}
}
