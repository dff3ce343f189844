/*
 * A mutable bean holding one service's result for an event: the event driver id, the service id, a
 * status code and a failure reason; its only behaviour is the get/set pairs that EventDetail
 * requires.
 */
package com.mirario.platform.gearbox.event.common;

/**
 * 默认事件驱动对象详情
 */
public class DefaultEventDetail implements EventDetail {

    private static final long serialVersionUID = 1L;

    private String id;
    private String eventDriverId;
    private String serviceId;
    /**
     * Same Long type as the DetailStatus codes (SUCCESS 1, FAIL 2), but any Long or null can be
     * stored.
     */
    private Long status;
    /**
     * Plain text set independently of status; nothing here keeps the two consistent.
     */
    private String failReason;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getEventDriverId() {
        return eventDriverId;
    }

    @Override
    public void setEventDriverId(String eventDriverId) {
        this.eventDriverId = eventDriverId;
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
}
