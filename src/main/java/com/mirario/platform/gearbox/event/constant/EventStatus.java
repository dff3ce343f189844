/*
 * Lifecycle codes for an event as Long values: new until confirmed, then success or failure.
 */
package com.mirario.platform.gearbox.event.constant;

/**
 * 事件状态
 */
public enum EventStatus {

    /**
     * 新建(未确认)
     */
    NEW(0L),

    /**
     * 确认成功
     */
    SUCCESS(1L),

    /**
     * 退回失败
     */
    FAIL(2L);

    private final Long value;

    EventStatus(Long value) {
        this.value = value;
    }

    /**
     * NEW gives 0, so a stored 0 marks an event that is neither confirmed nor returned.
     */
    public Long getValue() {
        return value;
    }
}
