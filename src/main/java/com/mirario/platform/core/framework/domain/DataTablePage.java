package com.mirario.platform.core.framework.domain;

/**
 * 表格分页对象；未开启分页时查询全部行
 */
public class DataTablePage extends Page {
}
