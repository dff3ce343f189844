/*
 * A mutable bean tying a role to a data-scope SQL fragment for one module key and one
 * business-scope kind. Each key is a plain String id, so the class holds no object references and
 * keeps no check on related records.
 */
package com.mirario.platform.module.domain.security.data;

import java.io.Serializable;

/**
 * 数据权限：角色在某模块、某业务范围种类下的范围SQL
 */
public class SecurityDataauthorization implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String roleId;
	private String modelKey;
	private String kindId;
	/** 范围SQL，可含 :tableAlias、:filedName 占位符 */
	private String authorizationSql;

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

	public String getModelKey() {
		return modelKey;
	}

	public void setModelKey(String modelKey) {
		this.modelKey = modelKey;
	}

	public String getKindId() {
		return kindId;
	}

	public void setKindId(String kindId) {
		this.kindId = kindId;
	}

	public String getAuthorizationSql() {
		return authorizationSql;
	}

	/**
	 * Stored as given: the placeholders are neither replaced nor checked here, so whatever fills
	 * them in later sees exactly this text.
	 */
	public void setAuthorizationSql(String authorizationSql) {
		this.authorizationSql = authorizationSql;
	}
}
