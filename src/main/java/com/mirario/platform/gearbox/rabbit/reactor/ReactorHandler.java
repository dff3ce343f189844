/*
 * Handles EventDriver payloads sent to fanoutReactor under the key "event" and publishes each
 * through sendCustorm. That sends the event to the exchange it names, with its id as correlation
 * data. The handler does no filtering, so every notification under this key is published.
 */
package com.mirario.platform.gearbox.rabbit.reactor;

import com.mirario.platform.gearbox.event.common.EventDriver;
import com.mirario.platform.gearbox.rabbit.service.sender.ISendService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

import reactor.core.Reactor;
import reactor.event.Event;
import reactor.spring.annotation.Selector;

@Component
@Order(value=1)
public class ReactorHandler { 
	
	@Autowired
    @Qualifier("fanoutReactor")
    private Reactor reactor;

    @Autowired
	private  ISendService sendService;
    
    @Selector(value = "event", reactor = "@fanoutReactor")
    public void handleEvent(Event<EventDriver> evt) throws Exception{
    	
    	System.out.println("ReactorHandler, sendService===");
    	sendService.sendCustorm(evt.getData());
    	
    }
}
