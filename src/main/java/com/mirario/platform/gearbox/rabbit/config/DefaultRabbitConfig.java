/*
 * Sets up Spring AMQP for the rabbit package: one listener container factory tuned from
 * spring.rabbitmq.listener properties, and exchange beans for the direct, topic and fanout
 * defaults plus seven named fanout exchanges. Exchange names come from the ExchangeType and
 * FanoutType constants. SendService.sendCustorm publishes to whatever exchange name the event
 * carries, so an event that should reach one of these exchanges must carry one of those constant
 * values. The component scan picks up the sender, the reactor handler and the other beans under
 * the rabbit package.
 */
package com.mirario.platform.gearbox.rabbit.config;

import com.mirario.platform.gearbox.rabbit.constant.ExchangeType;
import com.mirario.platform.gearbox.rabbit.constant.FanoutType;

import org.springframework.amqp.core.AcknowledgeMode;
import org.springframework.amqp.core.DirectExchange;
import org.springframework.amqp.core.FanoutExchange;
import org.springframework.amqp.core.TopicExchange;
import org.springframework.amqp.rabbit.config.SimpleRabbitListenerContainerFactory;
import org.springframework.amqp.rabbit.connection.ConnectionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.amqp.SimpleRabbitListenerContainerFactoryConfigurer;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ComponentScan(basePackages="com.mirario.platform.gearbox.rabbit")
public class DefaultRabbitConfig {
	
	/**
	 * None of the three listener placeholders has a default, so startup fails if any of these
	 * properties is missing.
	 */
	@Value("${spring.rabbitmq.listener.concurrency}")
	private int concurrency;
	@Value("${spring.rabbitmq.listener.max-concurrency}")
	private int maxConcurrency;
	/**
	 * Spring converts the property text to the AcknowledgeMode constant, for example "MANUAL" to
	 * AcknowledgeMode.MANUAL.
	 */
	@Value("${spring.rabbitmq.listener.acknowledge-mode}")
	private AcknowledgeMode acknowledgeMode;
	@Autowired
	private ConnectionFactory connectionFactory;
	
	//pointTask队列容器的配置
	@Bean(value = "pointTaskContainerFactory")
	public SimpleRabbitListenerContainerFactory pointTaskContainerFactory(SimpleRabbitListenerContainerFactoryConfigurer configurer) {
		SimpleRabbitListenerContainerFactory factory = new SimpleRabbitListenerContainerFactory();
		//配置基本信息
		factory.setAcknowledgeMode(acknowledgeMode);
		factory.setConcurrentConsumers(concurrency);
		// Each consumer waits up to 5000 ms per receive attempt before polling again.
		factory.setReceiveTimeout(new Long(5000));
		// The container starts with concurrency consumers and may add more under load, up to this
		// limit, so the value should not be below concurrency.
		factory.setMaxConcurrentConsumers(maxConcurrency);
		//默认的配置覆盖，都用配置文件中的配置，rabbitTemplate也是这样获取的connection
		//当然也可以在这里重新设置host，port等信息
		configurer.configure(factory, connectionFactory);
		
		// configure runs after the explicit settings, so any listener option that Boot's
		// configurer applies from its own properties replaces the value set above; it also
		// attaches the connection factory.
		return factory;
	}

    @Bean
    public DirectExchange defaultDirect() {
         // A DirectExchange built from a name alone is durable and not auto-deleted, and the same
         // holds for the topic and fanout exchanges below.
         return new DirectExchange(ExchangeType.DIRECT.getValue());
    }

    @Bean
    public TopicExchange defaultTopic() {
         return new TopicExchange(ExchangeType.TOPIC.getValue());
    }

    @Bean
    public FanoutExchange defaultFanout() {
         return new FanoutExchange(ExchangeType.FANOUT.getValue());
    }
    
    /**
     * 认证交换机
     */
    @Bean
    public FanoutExchange uaaFanout() {
         return new FanoutExchange(FanoutType.UAA.getValue());
    }
    
    /**
     * 日志交换机
     */
    @Bean
    public FanoutExchange logFanout() {
         return new FanoutExchange(FanoutType.LOG.getValue());
    }
    
    /**
     * 应用交换机
     */
    @Bean
    public FanoutExchange appFanout() {
         return new FanoutExchange(FanoutType.APP.getValue());
    }
    
    /**
     * 消息交换机
     */
    @Bean
    public FanoutExchange msgFanout() {
         return new FanoutExchange(FanoutType.MSG.getValue());
    }
    
    /**
     * 接口交换机
     */
    @Bean
    public FanoutExchange apiFanout() {
         return new FanoutExchange(FanoutType.API.getValue());
    }
    
    /**
     * 账号交换机
     */
    @Bean
    public FanoutExchange userFanout() {
         return new FanoutExchange(FanoutType.USER.getValue());
    }
    
    /**
     * 系统交换机
     */
    @Bean
    public FanoutExchange sysFanout() {
         // Each bean method name matches its FanoutType value, for example sysFanout declares the
         // exchange "sysFanout", so the bean name and the broker exchange name coincide.
         return new FanoutExchange(FanoutType.SYS.getValue());
    }

}
