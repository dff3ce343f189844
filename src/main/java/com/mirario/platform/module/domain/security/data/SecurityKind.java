/*
 * A mutable bean naming one business-scope kind: a String id and a display name, with no behaviour
 * beyond get/set.
 */
package com.mirario.platform.module.domain.security.data;

import java.io.Serializable;

/**
 * 业务范围种类
 */
public class SecurityKind implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String kindName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getKindName() {
		return kindName;
	}

	public void setKindName(String kindName) {
		this.kindName = kindName;
	}
}
