/*
 * Registers the Reactor bean named fanoutReactor on the Environment that @EnableReactor provides.
 * ReactorHandler binds to it with "@fanoutReactor", so the two names must stay in step.
 */
package com.mirario.platform.gearbox.rabbit.config;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

import reactor.core.Environment;
import reactor.core.Reactor;
import reactor.core.spec.Reactors;
import reactor.spring.context.config.EnableReactor;

@Configuration
@EnableReactor
public class ReactorConfig {

    @Bean(name = "fanoutReactor")
    public Reactor fanoutReactor(Environment env) {
        return Reactors.reactor()
                .env(env)
                .get();
    }

}
