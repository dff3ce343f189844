/*
 * A mutable bean recording one role and resource pair by their string ids.
 */
package com.mirario.platform.module.domain.security.sys;

import java.io.Serializable;

/**
 * 角色在功能资源上的受限（不授权）记录
 */
public class SecurityNoauthorization implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String roleId;
	/**
	 * A resource id held as text with no object link; nothing here stops the same pair from being
	 * stored twice.
	 */
	private String resourceId;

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

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}
}
