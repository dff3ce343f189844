/*
 * Keys under which each fetched scope entry stores its values.
 */
package com.mirario.platform.module.security.dataauthorization;

/**
 * 取值类中的字段名称 <br>
 * 用于从取值类中获取其业务范围的值
 */
public enum FetchKind {
    KIND, VALUE, EXPRESSION, RELATION
}
