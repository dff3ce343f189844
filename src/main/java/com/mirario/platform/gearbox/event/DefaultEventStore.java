/*
 * Fulfils EventStore without keeping anything: inserts and updates have no effect.
 */
package com.mirario.platform.gearbox.event;

import com.mirario.platform.gearbox.event.common.EventDetail;
import com.mirario.platform.gearbox.event.common.EventDriver;

/**
 * 默认事件存储实现
 */
public class DefaultEventStore implements EventStore {

    @Override
    public void insertEventDriver(EventDriver eventDriver, boolean persistent) {

    }

    @Override
    public EventDriver selectEventDriverById(String id) {
        // No record is ever kept, so every lookup misses and AbstractEventService prints its
        // confirm warning or skips the return.
        return null;
    }

    @Override
    public void updateEventDriverById(EventDriver eventDriver) {

    }

    @Override
    public void insertEventDetail(EventDetail eventDetail) {

    }

}
