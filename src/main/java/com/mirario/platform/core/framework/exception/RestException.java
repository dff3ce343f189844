/*
 * Unchecked exception carrying an HTTP status. RestExceptionHandler puts that status on the
 * response.
 */
package com.mirario.platform.core.framework.exception;

import org.springframework.http.HttpStatus;

/**
 * 控制层异常，携带返回给客户端的HTTP状态
 */
public class RestException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * ABaseRestController always sets BAD_REQUEST here.
	 */
	private final HttpStatus status;

	public RestException(HttpStatus status, String message, Throwable cause) {
		super(message, cause);
		this.status = status;
	}

	public HttpStatus getStatus() {
		return status;
	}
}
