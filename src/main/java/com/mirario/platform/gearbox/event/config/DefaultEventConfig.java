/*
 * Registers the default store and service as Spring beans named eventStore and eventService;
 * Spring then autowires the store and the fanoutReactor into the returned service.
 */
package com.mirario.platform.gearbox.event.config;

import com.mirario.platform.gearbox.event.DefaultEventService;
import com.mirario.platform.gearbox.event.DefaultEventStore;
import com.mirario.platform.gearbox.event.EventService;
import com.mirario.platform.gearbox.event.EventStore;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * 默认配置(事件存储)
 */
@Configuration
public class DefaultEventConfig {

    @Bean(name = "eventStore")
    public EventStore eventStore() {
        // This store keeps nothing, so with this configuration confirmEvent never finds a driver.
        return new DefaultEventStore();
    }

    @Bean(name = "eventService")
    public EventService eventService() {
        return new DefaultEventService();
    }
}
