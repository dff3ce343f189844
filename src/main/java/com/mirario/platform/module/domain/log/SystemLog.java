/*
 * A mutable bean for one operation log entry: who (user id and name, client IP), where (module),
 * what (type and description), when (time as text) and a link to a request log by id.
 */
package com.mirario.platform.module.domain.log;

import java.io.Serializable;

/**
 * 系统操作日志（LogFilter/LogUtil 生成，队列异步入库）
 */
public class SystemLog implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String moduleName;
	/**
	 * Free text; no enum in this code limits its values.
	 */
	private String type;
	/**
	 * Plain text; its format is not checked.
	 */
	private String ip;
	private String userId;
	private String userName;
	/** yyyy-MM-dd HH:mm:ss 文本 */
	private String time;
	private String description;
	/** 关联的请求日志ID（SystemRequestLog.refLog） */
	private String refReqLog;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getTime() {
		return time;
	}

	/**
	 * Takes the text as it is; the yyyy-MM-dd HH:mm:ss form is neither parsed nor checked, so a
	 * wrongly formatted value is stored unchanged.
	 */
	public void setTime(String time) {
		this.time = time;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getRefReqLog() {
		return refReqLog;
	}

	/**
	 * Null leaves the entry unlinked; nothing here checks that the id exists.
	 */
	public void setRefReqLog(String refReqLog) {
		this.refReqLog = refReqLog;
	}
}
