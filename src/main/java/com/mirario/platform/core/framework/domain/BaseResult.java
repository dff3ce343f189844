/*
 * Carries a status, a message and an error list. Results start as OK, and each addError switches
 * the status to ERROR.
 */
package com.mirario.platform.core.framework.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * 操作结果：状态、提示信息与错误列表
 */
public class BaseResult {

	public enum Status {
		OK, ERROR
	}

	private Status status = Status.OK;

	private String message;

	/**
	 * Never null. getErrors returns this same list, so a caller's changes alter the result.
	 */
	private List<String> errors = new ArrayList<String>();

	public BaseResult() {
	}

	public BaseResult(Status status, String message) {
		this.status = status;
		this.message = message;
	}

	/**
	 * 添加错误信息，结果状态变为ERROR
	 */
	public void addError(String error) {
		this.status = Status.ERROR;
		this.errors.add(error);
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		// Can set OK again while entries stay in the error list.
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public List<String> getErrors() {
		return errors;
	}
}
