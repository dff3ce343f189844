/*
 * A mutable bean for one role with name, code, description, an enabled flag, the creator's id and
 * the last update time.
 */
package com.mirario.platform.module.domain.security.sys;

import java.io.Serializable;
import java.util.Date;

/**
 * 角色
 */
public class SecurityRole implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String rolename;
	private String rolecode;
	private String roledesc;
	/**
	 * Boxed Boolean, so it can be null, and writing if (role.getEnabled()) on a null value throws
	 * NullPointerException.
	 */
	private Boolean enabled;
	private String createId;
	/**
	 * Stored by reference; changing the Date passed to the setter or returned by the getter
	 * changes this role.
	 */
	private Date lastupdatetime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRolename() {
		return rolename;
	}

	public void setRolename(String rolename) {
		this.rolename = rolename;
	}

	public String getRolecode() {
		return rolecode;
	}

	public void setRolecode(String rolecode) {
		this.rolecode = rolecode;
	}

	public String getRoledesc() {
		return roledesc;
	}

	public void setRoledesc(String roledesc) {
		this.roledesc = roledesc;
	}

	public Boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public String getCreateId() {
		return createId;
	}

	public void setCreateId(String createId) {
		this.createId = createId;
	}

	public Date getLastupdatetime() {
		return lastupdatetime;
	}

	public void setLastupdatetime(Date lastupdatetime) {
		this.lastupdatetime = lastupdatetime;
	}
}
