/*
 * Serializable event record that createEvent stores and publishes; its status starts as the
 * caller's value and later becomes an EventStatus success or fail value.
 */
package com.mirario.platform.gearbox.event.common;

import java.io.Serializable;

/**
 * 事件驱动对象
 */
public interface EventDriver extends Serializable {

    String getId();

    void setId(String id);

    String getServiceId();

    void setServiceId(String serviceId);

    String getEvent();

    void setEvent(String event);

    String getData();

    void setData(String data);

    Long getStatus();

    void setStatus(Long status);

    /**
     * Set at creation and overwritten by returnEvent.
     */
    String getFailReason();

    void setFailReason(String failReason);

    String getExchange();

    void setExchange(String exchange);
}
