/*
 * Turns any RestException thrown by a controller into a response with that exception's HTTP status
 * and a BaseResult body.
 */
package com.mirario.platform.core.framework.controller;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;

import com.mirario.platform.core.framework.domain.BaseResult;
import com.mirario.platform.core.framework.exception.RestException;

/**
 * RestException以其自身的HTTP状态返回给客户端
 */
@ControllerAdvice
public class RestExceptionHandler {

	@ExceptionHandler(RestException.class)
	public ResponseEntity<BaseResult> handle(RestException e) {
		BaseResult result = new BaseResult();
		result.setMessage(e.getMessage());
		// With a cause, the error entry is the cause's toString (its class name and message);
		// otherwise it is the exception's own message. addError also sets the status to ERROR.
		result.addError(e.getCause() == null ? e.getMessage() : e.getCause().toString());
		return ResponseEntity.status(e.getStatus()).body(result);
	}
}
