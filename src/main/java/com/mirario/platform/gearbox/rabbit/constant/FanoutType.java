/*
 * Lists the seven fanout exchanges. Each constant's value is the exchange name that
 * DefaultRabbitConfig declares, and its name is a human-readable label.
 */
package com.mirario.platform.gearbox.rabbit.constant;

public enum FanoutType {

	/**
	 * 认证交换机
	 */
	UAA("uaaFanout","认证交换机"),
	
	/**
	 * 日志交换机
	 */
	LOG("logFanout","日志交换机"),
	
	/**
	 * 应用交换机
	 */
	APP("appFanout","应用交换机"),
	
	/**
	 * 消息交换机
	 */
	MSG("msgFanout","消息交换机"),
	
	/**
	 * 账号交换机
	 */
	USER("userFanout","账号交换机"),
	
	/**
	 * 接口交换机
	 */
	API("apiFanout","接口交换机"),
	/**
	 * 系统交换机
	 */
	SYS("sysFanout","系统交换机");
	
	/**
	 * The broker exchange name, which is also the bean name of the matching exchange in
	 * DefaultRabbitConfig.
	 */
	private String value;
	/**
	 * This label is separate from Enum.name(): UAA.getName() returns "认证交换机", while UAA.name()
	 * returns "UAA".
	 */
	private String name;
	
	private FanoutType(String value,String name) {
		this.value = value;
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
}
