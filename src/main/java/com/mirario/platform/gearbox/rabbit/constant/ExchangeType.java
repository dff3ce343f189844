package com.mirario.platform.gearbox.rabbit.constant;

/**
 * Default exchanges declared by DefaultRabbitConfig (defaultDirect, defaultTopic, defaultFanout).
 * value is the exchange name on the broker.
 */
public enum ExchangeType {

	/**
	 * 默认直连交换机(路由键精确匹配)
	 */
	DIRECT("defaultDirect"),

	/**
	 * 默认主题交换机(路由键模糊匹配)
	 */
	TOPIC("defaultTopic"),

	/**
	 * 默认广播交换机(路由键跳过)
	 */
	FANOUT("defaultFanout");

	/**
	 * Must stay equal to the names DefaultRabbitConfig declares, because senders publish to these
	 * strings directly.
	 */
	private final String value;

	private ExchangeType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

}
