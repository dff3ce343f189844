/*
 * A mutable bean for one organisation unit with id, code, name and parent id; the parent id links
 * units into a tree through string references.
 */
package com.mirario.platform.module.domain.security.sys;

import java.io.Serializable;

/**
 * 组织机构（部门）；作为查询条件时，已设置的字段即过滤字段
 */
public class Organize implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String code;
	private String name;
	/**
	 * Parent unit id as text; this class keeps no list of children, so the tree has to be built
	 * from these ids.
	 */
	private String parentid;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getParentid() {
		return parentid;
	}

	public void setParentid(String parentid) {
		this.parentid = parentid;
	}
}
