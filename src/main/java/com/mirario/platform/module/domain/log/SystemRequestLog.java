/*
 * A mutable bean for one HTTP request record: method, URI, parameters as text, start and
 * completion times, elapsed milliseconds, user id, client IP and a link to an operation log by id.
 */
package com.mirario.platform.module.domain.log;

import java.io.Serializable;
import java.util.Date;

/**
 * 请求访问日志（RequestLogInterceptor 生成，队列异步入库）
 */
public class SystemRequestLog implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String requestMethod;
	private String requestUri;
	/**
	 * All parameters as one text value; the bean sets no limit on its length.
	 */
	private String requestParam;
	private Date startTime;
	private Date completeTime;
	/** 耗时（毫秒） */
	private Long duration;
	private String userId;
	private String clientIp;
	/**
	 * Id of the related operation log; SystemLog.refReqLog holds the link from the other side.
	 */
	private String refLog;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRequestMethod() {
		return requestMethod;
	}

	public void setRequestMethod(String requestMethod) {
		this.requestMethod = requestMethod;
	}

	public String getRequestUri() {
		return requestUri;
	}

	public void setRequestUri(String requestUri) {
		this.requestUri = requestUri;
	}

	public String getRequestParam() {
		return requestParam;
	}

	public void setRequestParam(String requestParam) {
		this.requestParam = requestParam;
	}

	public Date getStartTime() {
		return startTime;
	}

	/**
	 * Dates are stored by reference, so changing the passed object later also changes this record.
	 */
	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getCompleteTime() {
		return completeTime;
	}

	public void setCompleteTime(Date completeTime) {
		this.completeTime = completeTime;
	}

	public Long getDuration() {
		return duration;
	}

	/**
	 * Not derived from the two times: whoever fills the bean must set it, e.g. a startTime of 1000
	 * ms and a completeTime of 2250 ms since the epoch give 1250.
	 */
	public void setDuration(Long duration) {
		this.duration = duration;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getClientIp() {
		return clientIp;
	}

	public void setClientIp(String clientIp) {
		this.clientIp = clientIp;
	}

	public String getRefLog() {
		return refLog;
	}

	public void setRefLog(String refLog) {
		this.refLog = refLog;
	}
}
