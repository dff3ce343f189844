/*
 * A two-field mutable bean that pairs one user id with a text list of role ids.
 */
package com.mirario.platform.module.domain.security.sys;

import java.io.Serializable;

/**
 * 用户分配角色的请求体：userId 与逗号分隔的角色ID串
 */
public class AddUserRole implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userId;
	/** 逗号分隔的角色ID */
	private String idList;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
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
