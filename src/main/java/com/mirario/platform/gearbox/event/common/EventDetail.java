/*
 * Serializable record of one service's outcome for an event driver, linked through eventDriverId.
 */
package com.mirario.platform.gearbox.event.common;

import java.io.Serializable;

/**
 * 事件驱动对象详情
 */
public interface EventDetail extends Serializable {

    String getId();

    void setId(String id);

    String getEventDriverId();

    void setEventDriverId(String eventDriverId);

    String getServiceId();

    void setServiceId(String serviceId);

    /**
     * Holds a DetailStatus value when built by AbstractEventService.
     */
    Long getStatus();

    void setStatus(Long status);

    /**
     * Null for success details.
     */
    String getFailReason();

    void setFailReason(String failReason);
}
