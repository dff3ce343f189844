/*
 * Result codes for a single service's handling of an event, each carried as a boxed Long.
 */
package com.mirario.platform.gearbox.event.constant;

/**
 * 事件详情状态(单个服务的处理结果)
 */
public enum DetailStatus {

    /**
     * 成功
     */
    SUCCESS(1L),

    /**
     * 失败
     */
    FAIL(2L);

    private final Long value;

    DetailStatus(Long value) {
        this.value = value;
    }

    /**
     * Returns the stored code, e.g. FAIL gives 2.
     */
    public Long getValue() {
        return value;
    }
}
