/*
 * A mutable link record that joins one role id to one function id under its own id; nothing here
 * prevents duplicate pairs.
 */
package com.mirario.platform.module.domain.security.sys;

import java.io.Serializable;

/**
 * 角色与功能的关联
 */
public class SecurityRoleFunction implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String roleId;
	private String functionId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getFunctionId() {
		return functionId;
	}

	public void setFunctionId(String functionId) {
		this.functionId = functionId;
	}
}
