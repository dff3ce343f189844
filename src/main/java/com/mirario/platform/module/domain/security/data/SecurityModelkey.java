/*
 * A mutable bean for a module key: a String id and its name, with only getters and setters.
 */
package com.mirario.platform.module.domain.security.data;

import java.io.Serializable;

/**
 * 模块key
 */
public class SecurityModelkey implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String modelkeyName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getModelkeyName() {
		return modelkeyName;
	}

	public void setModelkeyName(String modelkeyName) {
		this.modelkeyName = modelkeyName;
	}
}
