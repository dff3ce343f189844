/*
 * After EventStore.insertEventDriver runs, takes its first argument as the EventDriver and
 * publishes it through sendCustorm to the exchange the event names. ReactorHandler publishes
 * through the same call.
 */
package com.mirario.platform.gearbox.rabbit.aop;

import com.mirario.platform.gearbox.event.common.EventDriver;
import com.mirario.platform.gearbox.rabbit.service.sender.ISendService;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Pointcut;
import org.springframework.beans.factory.annotation.Autowired;

@Deprecated
public class RabbitInterceptor {

	@Autowired
	private ISendService sendService;
	
    @Pointcut("(execution(* com.mirario.platform.gearbox.event.EventStore.insertEventDriver(..)))")
    public void methodPointcut(){};

    @After("methodPointcut()")
    public void afterReturningMethod(JoinPoint jp){
    	System.out.println("RabbitInterceptor, sendService===");
    	
    	EventDriver eventDriver = (EventDriver)jp.getArgs()[0];
    	sendService.sendCustorm(eventDriver);
    	
    }
}
