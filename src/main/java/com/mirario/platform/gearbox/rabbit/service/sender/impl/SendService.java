/*
 * Publishes EventDriver messages with RabbitTemplate and reports broker outcomes back to
 * EventService. Every send goes through getRabbitTemplate, which registers this object as both the
 * confirm and the return callback before handing out the template. Fanout and custom sends attach
 * the event id as CorrelationData, so confirm can mark the event confirmed on ack or returned on
 * nack. A message the broker cannot route comes back through returnedMessage.
 */
package com.mirario.platform.gearbox.rabbit.service.sender.impl;

import com.mirario.platform.gearbox.event.EventService;
import com.mirario.platform.gearbox.event.common.EventDriver;
import com.mirario.platform.gearbox.rabbit.constant.ExchangeType;
import com.mirario.platform.gearbox.rabbit.service.sender.ISendService;

import org.springframework.amqp.core.Message;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.amqp.rabbit.support.CorrelationData;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SendService implements ISendService, RabbitTemplate.ConfirmCallback, RabbitTemplate.ReturnCallback {

	@Autowired
	protected RabbitTemplate rabbitTemplate;
	
	@Autowired
	protected EventService eventService;
	
	@Override
	public void sendDirect(String routingKey, EventDriver eventDriver) {
		getRabbitTemplate().convertAndSend(ExchangeType.DIRECT.getValue(),routingKey, eventDriver);
	}

	@Override
	public void sendTopic(String routingKey, EventDriver eventDriver) {
		getRabbitTemplate().convertAndSend(ExchangeType.TOPIC.getValue(), routingKey, eventDriver);
	}

	@Override
	public void sendFanout(EventDriver eventDriver) {
		// The routing key is empty because a fanout exchange ignores it and copies the message to
		// every bound queue.
		getRabbitTemplate().convertAndSend(ExchangeType.FANOUT.getValue(), "", eventDriver, new CorrelationData(eventDriver.getId()));
	}
	
	@Override
	public void sendCustorm(EventDriver eventDriver) {
		// The exchange name comes from the event. For example, an event whose exchange is
		// "logFanout" reaches the queues bound to the LOG fanout exchange declared in
		// DefaultRabbitConfig.
		getRabbitTemplate().convertAndSend(eventDriver.getExchange(), "", eventDriver, new CorrelationData(eventDriver.getId()));
	}
	
	/**
	 * Confirms arrive only when the connection factory has publisher confirms enabled. Returns
	 * also need publisher returns enabled and a mandatory template.
	 */
	public RabbitTemplate getRabbitTemplate() {
		rabbitTemplate.setConfirmCallback(this);//rabbitTemplate如果为单例的话，那回调就是最后设置的内容
		rabbitTemplate.setReturnCallback(this);//可根据ConfirmCallback中的内容对消息来源做不同的处理
		return rabbitTemplate;
	}

	@Override
	public void confirm(CorrelationData correlationData, boolean ack, String cause) {
		// sendDirect/sendTopic publish without correlation data
		if (correlationData == null) {
			return;
		}
		String id= correlationData.getId();
		// id is the EventDriver id attached by sendFanout or sendCustorm; a nack returns the event.
		if (ack) {
			eventService.confirmEvent(id);
		} else {
			eventService.returnEvent(id, cause);
		}
	}

	@Override
	public void returnedMessage(Message message, int replyCode, String replyText, String exchange, String routingKey) {
		// The message body bytes are decoded with the platform default charset.
		String messageBody =  new String(message.getBody());
        // The reason string lists the reply code, reply text, exchange and routing key; for
        // example, an unroutable message typically comes back with reply code 312 and reply text
        // NO_ROUTE.
        String failReason = String.format("messageBody: %s, replyCode: %s, replyText: %s, exchange: %s, routingKey: %s", messageBody,replyCode,replyText,exchange,routingKey);
        eventService.returnEvent(messageBody, failReason);
	}
	
}
