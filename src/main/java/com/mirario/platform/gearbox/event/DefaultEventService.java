/*
 * Supplies the two factory hooks of AbstractEventService by copying the call arguments into new
 * DefaultEventDriver and DefaultEventDetail objects, each with a fresh id from UUIDUtils.create().
 * Neither hook returns null, so every create, success or fail call reaches the store.
 */
package com.mirario.platform.gearbox.event;

import com.mirario.platform.gearbox.event.common.DefaultEventDetail;
import com.mirario.platform.gearbox.event.common.DefaultEventDriver;
import com.mirario.platform.gearbox.event.common.EventDetail;
import com.mirario.platform.gearbox.event.common.EventDriver;
import com.mirario.platform.gearbox.event.util.UUIDUtils;

/**
 * 默认事件服务实现
 */
public class DefaultEventService extends AbstractEventService {

    /**
     * Public here although the hook is protected, so callers can build a driver without storing or
     * publishing it.
     */
    @Override
    public EventDriver newEventDriver(String serviceId, String event, String data, Long status, String failReason, String exchange) {
        EventDriver eventDriver = new DefaultEventDriver();
        eventDriver.setId(UUIDUtils.create());
        eventDriver.setServiceId(serviceId);
        eventDriver.setEvent(event);
        eventDriver.setData(data);
        eventDriver.setStatus(status);
        eventDriver.setFailReason(failReason);
        eventDriver.setExchange(exchange);
        return eventDriver;
    }

    @Override
    protected EventDetail newEventDetail(String eventDriverId, String serviceId, Long status, String failReason) {
        EventDetail eventDetail = new DefaultEventDetail();
        // The detail gets its own id; eventDriverId links it back to its driver.
        eventDetail.setId(UUIDUtils.create());
        eventDetail.setEventDriverId(eventDriverId);
        eventDetail.setServiceId(serviceId);
        eventDetail.setStatus(status);
        eventDetail.setFailReason(failReason);
        return eventDetail;
    }

}
