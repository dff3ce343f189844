/*
 * A mutable bean describing one event: its id, the service it comes from, the event name, its
 * payload as text, a status, a failure reason and an exchange name, exposed only through the
 * get/set pairs of EventDriver.
 */
package com.mirario.platform.gearbox.event.common;

/**
 * 默认事件驱动对象
 * <p>
 * Sent over AMQP as a Java-serialized message body, so every field must stay serializable.
 */
public class DefaultEventDriver implements EventDriver {

    /**
     * Kept at 1L, so adding fields still lets earlier serialized forms load; removing or retyping
     * a field can still break them.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String serviceId;
    private String event;
    /**
     * The whole payload as one String; any structure inside it is left to whoever writes and reads
     * it.
     */
    private String data;
    /**
     * Same Long type as the EventStatus codes (NEW 0, SUCCESS 1, FAIL 2), with null also possible.
     */
    private Long status;
    private String failReason;
    /**
     * An exchange name held as plain text, so any name can be set, not only the ones listed in
     * ExchangeType.
     */
    private String exchange;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getServiceId() {
        return serviceId;
    }

    @Override
    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    @Override
    public String getEvent() {
        return event;
    }

    @Override
    public void setEvent(String event) {
        this.event = event;
    }

    @Override
    public String getData() {
        return data;
    }

    @Override
    public void setData(String data) {
        this.data = data;
    }

    @Override
    public Long getStatus() {
        return status;
    }

    @Override
    public void setStatus(Long status) {
        this.status = status;
    }

    @Override
    public String getFailReason() {
        return failReason;
    }

    @Override
    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    @Override
    public String getExchange() {
        return exchange;
    }

    @Override
    public void setExchange(String exchange) {
        this.exchange = exchange;
    }
}
