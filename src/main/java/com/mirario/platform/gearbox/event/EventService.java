package com.mirario.platform.gearbox.event;

/**
 * 事件处理服务
 */
public interface EventService {

    /**
     * 新建事件(服务)
     *
     * @param serviceId
     * @param event
     * @param data
     * @param status
     * @param failReason
     * @param exchange
     */
    void createEvent(String serviceId, String event, String data, Long status, String failReason, String exchange);

    /**
     * 新建事件(方法)
     *
     * @param serviceId
     * @param event
     * @param data
     * @param status
     * @param failReason
     * @param exchange
     * @param persistent
     */
    void createEvent(String serviceId, String event, String data, Long status, String failReason, String exchange, boolean persistent);

    /**
     * 更新事件确认状态(确认)
     *
     * @param id
     */
    void confirmEvent(String id);

    /**
     * 更新事件确认状态(退回)
     *
     * @param id
     * @param failReason
     */
    void returnEvent(String id, String failReason);

    /**
     * 新增事件详情对象被动确认成功(成功)
     *
     * @param eventId
     * @param serviceId
     */
    void successDetail(String eventId, String serviceId);

    /**
     * 新增事件详情对象被动确认失败(退回)
     *
     * @param eventId
     * @param serviceId
     * @param failReason
     */
    void failDetail(String eventId, String serviceId, String failReason);
}
