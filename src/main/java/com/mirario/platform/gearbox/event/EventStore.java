/*
 * Storage operations the event service relies on: insert, find and update drivers, and insert
 * details.
 */
package com.mirario.platform.gearbox.event;

import com.mirario.platform.gearbox.event.common.EventDetail;
import com.mirario.platform.gearbox.event.common.EventDriver;

/**
 * 事件存储接口
 */
public interface EventStore {

    /**
     * persistent comes straight from createEvent, whose shorter overload passes true.
     */
    void insertEventDriver(EventDriver eventDriver, boolean persistent);

    EventDriver selectEventDriverById(String id);

    void updateEventDriverById(EventDriver eventDriver);

    void insertEventDetail(EventDetail eventDetail);

}
