/*
 * A mutable link record that joins one user id to one role id, with creation and last update
 * times.
 */
package com.mirario.platform.module.domain.security.sys;

import java.io.Serializable;
import java.util.Date;

/**
 * 用户与角色的关联
 */
public class SecurityUserRole implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String userId;
	private String roleId;
	/**
	 * Both Dates are kept by reference, so the object passed in and the one returned are shared.
	 */
	private Date addtime;
	private Date lastupdatetime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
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
}
