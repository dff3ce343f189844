/*
 * A mutable bean for one named permission item under a business-scope kind, linked to that kind
 * only through a kind id string.
 */
package com.mirario.platform.module.domain.security.data;

import java.io.Serializable;

/**
 * 业务范围种类下的权限项
 */
public class SecurityKindauthorization implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	/**
	 * Holds the id as text, not a SecurityKind object, so reaching the kind needs a separate
	 * lookup.
	 */
	private String kindId;
	private String authorizationName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getKindId() {
		return kindId;
	}

	public void setKindId(String kindId) {
		this.kindId = kindId;
	}

	public String getAuthorizationName() {
		return authorizationName;
	}

	public void setAuthorizationName(String authorizationName) {
		this.authorizationName = authorizationName;
	}
}
