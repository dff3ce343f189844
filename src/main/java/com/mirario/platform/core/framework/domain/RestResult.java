/*
 * Adds the operation type and a data payload on top of BaseResult. Controllers fill both through
 * addData.
 */
package com.mirario.platform.core.framework.domain;

/**
 * REST接口返回结果：在BaseResult之上带操作类型与数据
 */
public class RestResult extends BaseResult {

	public enum OperatorType {
		QUERY, CREATE, UPDATE, DELETE
	}

	private OperatorType operatorType;

	private Object data;

	public RestResult() {
	}

	public RestResult(Status status, String message) {
		super(status, message);
	}

	public void addData(OperatorType operatorType, Object data) {
		// Sets the type and the data together; status and errors are left as they are.
		this.operatorType = operatorType;
		this.data = data;
	}

	/**
	 * Sets the status back to OK but keeps any recorded errors and the earlier operation type.
	 */
	public void addOK(Object data) {
		setStatus(Status.OK);
		this.data = data;
	}

	public OperatorType getOperatorType() {
		return operatorType;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
