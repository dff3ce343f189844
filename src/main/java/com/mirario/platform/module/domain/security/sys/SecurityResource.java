/*
 * A mutable bean for one resource under a function, holding its function id, name, url and an
 * enable flag.
 */
package com.mirario.platform.module.domain.security.sys;

import java.io.Serializable;

/**
 * 功能下的资源；作为查询条件时 functionId、enable 为过滤字段
 */
public class SecurityResource implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String functionId;
	private String resourceName;
	/**
	 * Text only; no pattern syntax is checked here.
	 */
	private String url;
	/** 1 启用 */
	private Integer enable;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFunctionId() {
		return functionId;
	}

	public void setFunctionId(String functionId) {
		this.functionId = functionId;
	}

	public String getResourceName() {
		return resourceName;
	}

	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Integer getEnable() {
		return enable;
	}

	/**
	 * Integer, so null and values other than 1 are accepted. When the bean serves as a query
	 * condition, a null value means no filter on this field.
	 */
	public void setEnable(Integer enable) {
		this.enable = enable;
	}
}
