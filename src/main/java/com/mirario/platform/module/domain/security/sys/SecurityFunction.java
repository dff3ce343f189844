/*
 * A mutable bean for one function menu entry: name, code, parent id, a leaf flag and two ways to
 * match requests, an Ant-style url and a regular expression.
 */
package com.mirario.platform.module.domain.security.sys;

import java.io.Serializable;

/**
 * 功能菜单；url 为 Ant 路径，pattern 为正则（优先），均可带 HTTP 方法前缀
 */
public class SecurityFunction implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String funname;
	private String funcode;
	/**
	 * Parent function id as text, linking entries into a menu tree.
	 */
	private String funparent;
	/** 1 叶子节点，0 非叶子节点 */
	private Integer isLeaf;
	private String url;
	private String pattern;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFunname() {
		return funname;
	}

	public void setFunname(String funname) {
		this.funname = funname;
	}

	public String getFuncode() {
		return funcode;
	}

	public void setFuncode(String funcode) {
		this.funcode = funcode;
	}

	public String getFunparent() {
		return funparent;
	}

	public void setFunparent(String funparent) {
		this.funparent = funparent;
	}

	public Integer getIsLeaf() {
		return isLeaf;
	}

	/**
	 * Integer, not boolean: any number or null can be stored, and only 1 and 0 carry the meanings
	 * given above.
	 */
	public void setIsLeaf(Integer isLeaf) {
		this.isLeaf = isLeaf;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPattern() {
		return pattern;
	}

	/**
	 * Stored as text and not compiled here, so an invalid expression only surfaces where it is
	 * compiled.
	 */
	public void setPattern(String pattern) {
		this.pattern = pattern;
	}
}
