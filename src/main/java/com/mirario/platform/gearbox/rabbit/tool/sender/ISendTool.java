/*
 * Contract for publishing an EventDriver to a direct, topic or fanout exchange; only direct and
 * topic take a routing key.
 */
package com.mirario.platform.gearbox.rabbit.tool.sender;

import com.mirario.platform.gearbox.event.common.EventDriver;

public interface ISendTool {

	public void sendDirect(String routingKey,EventDriver driver);
	
	public void sendTopic(String routingKey,EventDriver driver);
	
	public void sendFanout(EventDriver driver);
}
