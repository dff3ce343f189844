/*
 * Publishing contract for EventDriver messages: direct and topic sends need a routing key, while
 * the fanout and sendCustorm sends use none.
 */
package com.mirario.platform.gearbox.rabbit.service.sender;

import com.mirario.platform.gearbox.event.common.EventDriver;

public interface ISendService {
	
	void sendDirect(String routingKey,EventDriver eventDriver);

	void sendTopic(String routingKey,EventDriver eventDriver);
	
	void sendFanout(EventDriver eventDriver);
	
	/**
	 *  自定义发送
	 */
	void sendCustorm(EventDriver eventDriver);

}
