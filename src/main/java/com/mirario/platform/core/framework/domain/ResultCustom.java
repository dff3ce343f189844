/*
 * Immutable wrapper around a list of items, built through its Builder and reporting the list's
 * size as the total.
 */
package com.mirario.platform.core.framework.domain;

import java.util.List;

/**
 * 列表结果包装：ResultCustom.custom().setItems(list).build()
 */
public class ResultCustom {

	private final List<?> items;

	private ResultCustom(List<?> items) {
		this.items = items;
	}

	public static Builder custom() {
		return new Builder();
	}

	public List<?> getItems() {
		return items;
	}

	public int getTotal() {
		// The size of the list held, not a count of every matching row; null items give 0.
		return items == null ? 0 : items.size();
	}

	public static class Builder {
		private List<?> items;

		public Builder setItems(List<?> items) {
			this.items = items;
			return this;
		}

		public ResultCustom build() {
			return new ResultCustom(items);
		}
	}
}
