/*
 * Categories of log entries, each carrying a string value.
 */
package com.mirario.platform.gearbox.log.constants;

/******************
 * 日志分类
 * <p/>
 *
 ******************/
public enum LogClassify {

    /**
     * 追踪(开始/结束)
     */
    TRACK("TRACK"),

    /**
     * 操作
     */
    OPERATION("OPERATION"),

    /**
     * 服务
     */
    SERVICE("SERVICE"),

    /**
     * 登录/注销
     */
    LOGIN("LOGIN");

    private final String value;

    LogClassify(String value) {
        this.value = value;
    }

    /**
     * For every constant the value equals name(), so either can be stored; renaming one without
     * the other breaks that match.
     */
    public String getValue() {
        return value;
    }
}
