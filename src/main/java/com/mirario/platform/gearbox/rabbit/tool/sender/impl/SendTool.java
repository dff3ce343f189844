/*
 * Publishes an EventDriver through the injected RabbitTemplate, which converts it to a message and
 * sends it to the exchange named by the matching ExchangeType. The class is abstract, so it only
 * works through a subclass bean that Spring injects the template into.
 */
package com.mirario.platform.gearbox.rabbit.tool.sender.impl;

import com.mirario.platform.gearbox.event.common.EventDriver;
import com.mirario.platform.gearbox.rabbit.constant.ExchangeType;
import com.mirario.platform.gearbox.rabbit.tool.sender.ISendTool;

import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;

public abstract class SendTool implements ISendTool {

	@Autowired
	protected RabbitTemplate rabbitTemplate;

	// 路由键模糊匹配
	// 一条消息可以发送到一个或多个队列
	public void sendTopic(String routingKey, EventDriver driver) {
		rabbitTemplate.convertAndSend(ExchangeType.TOPIC.getValue(), routingKey, driver);
	}

	// 路由键精确匹配
	// 一条消息可以发送到一个或多个队列
	public void sendDirect(String routingKey, EventDriver driver) {
		rabbitTemplate.convertAndSend(ExchangeType.DIRECT.getValue(), routingKey, driver);
	}

	// 路由键跳过
	public void sendFanout(EventDriver driver) {
		// Fanout exchanges ignore the routing key, so a blank key is passed.
		rabbitTemplate.convertAndSend(ExchangeType.FANOUT.getValue(),"", driver);
	}
}
