/*
 * Paging parameters shared with the SQL statements. pageState turns paging on, getOffset gives the
 * first row, and res holds the fetched page.
 */
package com.mirario.platform.core.framework.domain;

import java.util.List;

/**
 * 分页对象：pageState为true时查询语句按offset、pageSize取当前页，结果存入res
 */
public class Page {

	/**
	 * False by default, so a new Page asks for all rows.
	 */
	private boolean pageState;

	private int pageNo = 1;

	private int pageSize = 10;

	private List<?> res;

	public boolean isPageState() {
		return pageState;
	}

	public void setPageState(boolean pageState) {
		this.pageState = pageState;
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	/**
	 * 当前页第一行的位置
	 */
	public int getOffset() {
		// Example: pageNo 3 with pageSize 10 gives offset 20, so rows 21 to 30 are fetched. pageNo
		// is expected to be 1 or more; 0 would give -10.
		return (pageNo - 1) * pageSize;
	}

	public List<?> getRes() {
		return res;
	}

	public void setRes(List<?> res) {
		this.res = res;
	}
}
