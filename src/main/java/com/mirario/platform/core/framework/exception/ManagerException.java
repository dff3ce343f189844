/*
 * Unchecked exception that ABaseManager throws around any failed MyBatis call. Its message names
 * the statement that failed.
 */
package com.mirario.platform.core.framework.exception;

/**
 * 业务逻辑层异常
 */
public class ManagerException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ManagerException(String message) {
		super(message);
	}

	public ManagerException(String message, Throwable cause) {
		super(message, cause);
	}
}
