/*
 * Runs the event service flow on an injected EventStore and a Reactor. createEvent builds a driver
 * through the subclass hook newEventDriver, stores it and then publishes it under the key "event".
 * confirmEvent and returnEvent load a stored driver by id, set a success or fail status and write
 * it back. successDetail and failDetail each add one detail record built by newEventDetail.
 * Subclasses supply only the two factory hooks; storing and publishing stay here.
 */
package com.mirario.platform.gearbox.event;

import com.mirario.platform.gearbox.event.common.EventDetail;
import com.mirario.platform.gearbox.event.common.EventDriver;
import com.mirario.platform.gearbox.event.constant.DetailStatus;
import com.mirario.platform.gearbox.event.constant.EventStatus;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

import reactor.core.Reactor;
import reactor.event.Event;

/**
 * 事件处理抽象服务
 */
public abstract class AbstractEventService implements EventService {

    /**
     * Injected by type; DefaultEventConfig registers a DefaultEventStore under the name
     * eventStore.
     */
    @Autowired
    private EventStore eventStore;
    /**
     * Only the Reactor bean named fanoutReactor is injected, so other Reactor beans in the context
     * do not conflict.
     */
    @Autowired
    @Qualifier("fanoutReactor")
    private Reactor reactor;


    /**
     * Wraps the driver in a reactor Event and sends it to the consumers registered for the key
     * "event"; the driver is the payload.
     */
    protected void notify(EventDriver eventDriver) {
        reactor.notify("event",Event.wrap(eventDriver));

    }


    /**
     * Shorthand that always asks the store for persistent storage.
     */
    @Override
    public void createEvent(String serviceId, String event, String data, Long status, String failReason, String exchange) {
        this.createEvent(serviceId, event, data, status, failReason, exchange, true);
    }

    @Override
    public void createEvent(String serviceId, String event, String data, Long status, String failReason, String exchange, boolean persistent) {
        EventDriver eventDriver = this.newEventDriver(serviceId, event, data, status, failReason, exchange);
        // A hook that returns null skips both storing and publishing.
        if (eventDriver != null) {
            // Stored before publishing, so a consumer that reloads the driver by id can find it.
            eventStore.insertEventDriver(eventDriver, persistent);
            this.notify(eventDriver);
        }
    }

    @Override
    public void confirmEvent(String id) {
        EventDriver eventDriver = eventStore.selectEventDriverById(id);
        // Only the status changes, and the whole object is written back; an unknown id prints a
        // warning to standard output and changes nothing.
        if (eventDriver != null) {
            eventDriver.setStatus(EventStatus.SUCCESS.getValue());
            eventStore.updateEventDriverById(eventDriver);
        } else {
            System.out.println("########################### WARN: confirm NULL !###########################");
        }
    }

    @Override
    public void returnEvent(String id, String failReason) {
        EventDriver eventDriver = eventStore.selectEventDriverById(id);
        // Unlike confirmEvent, an unknown id is ignored without any output.
        if (eventDriver != null) {
            eventDriver.setStatus(EventStatus.FAIL.getValue());
            eventDriver.setFailReason(failReason);
            eventStore.updateEventDriverById(eventDriver);
        }
    }

    @Override
    public void successDetail(String eventId, String serviceId) {
        // Each call inserts a new detail rather than updating an existing one, and success details
        // carry a null fail reason.
        EventDetail eventDetail = this.newEventDetail(eventId, serviceId, DetailStatus.SUCCESS.getValue(), null);
        if (eventDetail != null) {
            eventStore.insertEventDetail(eventDetail);
        }
    }

    @Override
    public void failDetail(String eventId, String serviceId, String failReason) {
        EventDetail eventDetail = this.newEventDetail(eventId, serviceId, DetailStatus.FAIL.getValue(), failReason);
        if (eventDetail != null) {
            eventStore.insertEventDetail(eventDetail);
        }
    }

    /**
     * Factory hooks: each returns the object to store, or null to skip the call.
     */
    protected abstract EventDriver newEventDriver(String serviceId, String event, String data, Long status, String failReason, String exchange);

    protected abstract EventDetail newEventDetail(String eventDriverId, String serviceId, Long status, String failReason);

}
