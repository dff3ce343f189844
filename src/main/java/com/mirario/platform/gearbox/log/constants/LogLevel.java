/*
 * Log severity levels from TRACE up to FATAL, each paired with a string identical to its constant
 * name.
 */
package com.mirario.platform.gearbox.log.constants;

/******************
 * 日志级别
 * <p/>
 *
 ******************/
public enum LogLevel {

    TRACE("TRACE"),
    DEBUG("DEBUG"),
    INFO("INFO"),
    WARN("WARN"),
    ERROR("ERROR"),
    FATAL("FATAL");

    private final String value;

    LogLevel(String value) {
        this.value = value;
    }

    /**
     * Returns the stored text, e.g. WARN gives "WARN".
     */
    public String getValue() {
        return value;
    }
}
