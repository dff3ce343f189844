/*
 * A two-field mutable bean that pairs one role id with a text list of function ids.
 */
package com.mirario.platform.module.domain.security.sys;

import java.io.Serializable;

/**
 * 角色分配功能的请求体：roleId 与逗号分隔的功能ID串
 */
public class AddRoleFunction implements Serializable {

	private static final long serialVersionUID = 1L;

	private String roleId;
	/** 逗号分隔的功能ID */
	private String idList;

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getIdList() {
		return idList;
	}

	/**
	 * Stored as given and never split here; "a,,b" stays one string, and an empty item appears
	 * only when a reader splits it.
	 */
	public void setIdList(String idList) {
		this.idList = idList;
	}
}
