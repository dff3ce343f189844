package com.mirario.platform;

import java.util.Arrays;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.boot.web.servlet.ServletListenerRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.DependsOn;
import org.springframework.context.annotation.Import;
import org.springframework.security.authentication.dao.ReflectionSaltSource;
import org.springframework.security.authentication.encoding.Md5PasswordEncoder;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurerAdapter;

import com.mirario.platform.gearbox.event.config.DefaultEventConfig;
import com.mirario.platform.gearbox.log.config.DefaultLogConfig;
import com.mirario.platform.gearbox.rabbit.config.DefaultRabbitConfig;
import com.mirario.platform.module.interfaces.manager.log.ISystemLogManager;
import com.mirario.platform.module.interfaces.manager.log.ISystemRequestLogManager;
import com.mirario.platform.module.log.filter.LogFilter;
import com.mirario.platform.module.log.interceptor.LogInterceptor;
import com.mirario.platform.module.log.interceptor.RequestLogInterceptor;
import com.mirario.platform.module.log.queue.DefaultQueue;
import com.mirario.platform.module.log.queue.handler.CentralQueueHandlerService;
import com.mirario.platform.module.log.queue.handler.IQueueHandler;
import com.mirario.platform.module.log.queue.handler.SystemLogHandler;
import com.mirario.platform.module.log.queue.handler.SystemRequestLogHandler;
import com.mirario.platform.module.log.util.LogUtil;
import com.mirario.platform.module.security.listener.MySecurityMetadataSourceRefreshListener;
import com.mirario.platform.module.security.secimpl.DefaultUserDetailsService;
import com.mirario.platform.module.security.secimpl.MySecurityMetadataSource;

/**
 * 安全模块的启动类
 */
@SpringBootConfiguration
@EnableAutoConfiguration
@ComponentScan(basePackages = {
		"com.mirario.platform.config",
		"com.mirario.platform.core.framework",
		"com.mirario.platform.module.security.sys.controller",
		"com.mirario.platform.module.security.sys.manager.mybatis",
		"com.mirario.platform.module.security.data.manager.mybatis",
		"com.mirario.platform.module.security.dataauthorization",
		"com.mirario.platform.module.log.manager.mybatis" })
@Import({ DefaultEventConfig.class, DefaultLogConfig.class, DefaultRabbitConfig.class })
public class SecurityApplication extends WebMvcConfigurerAdapter {

	public static void main(String[] args) {
		SpringApplication.run(SecurityApplication.class, args);
	}

	// WebSecurityConfig gives this encoder to the DaoAuthenticationProvider, so stored passwords
	// must be MD5 hashes made with the same salt.
	@Bean
	public Md5PasswordEncoder passwordEncoder() {
		return new Md5PasswordEncoder();
	}

	@Bean
	public ReflectionSaltSource saltSource() {
		ReflectionSaltSource saltSource = new ReflectionSaltSource();
		// The salt is read by reflection from the UserDetails' username property. Renaming that
		// property, or storing hashes made with another salt, makes every login fail.
		saltSource.setUserPropertyToUse("username");
		return saltSource;
	}

	// Injected by field into WebSecurityConfig, where the authentication provider loads users
	// through it.
	@Bean
	public DefaultUserDetailsService userDetailsService() {
		return new DefaultUserDetailsService();
	}

	// The same instance is put on the FilterSecurityInterceptor in WebSecurityConfig. It supplies
	// the role IDs required for each request.
	@Bean
	public MySecurityMetadataSource mySecurityMetadataSource() {
		return new MySecurityMetadataSource();
	}

	// Registers the listener with the servlet container. The listener object is created here with
	// new, not by the container.
	@Bean
	public ServletListenerRegistrationBean<MySecurityMetadataSourceRefreshListener> metadataSourceRefreshListener() {
		return new ServletListenerRegistrationBean<MySecurityMetadataSourceRefreshListener>(
				new MySecurityMetadataSourceRefreshListener());
	}

	@Bean
	public LogUtil systemLogUtil() {
		return new LogUtil();
	}

	@Bean
	public CentralQueueHandlerService centralQueueHandlerService(ISystemLogManager systemLogManager,
			ISystemRequestLogManager systemRequestLogManager) {
		// Two handlers drain a new DefaultQueue: one writes system logs through systemLogManager
		// and one writes request logs through systemRequestLogManager. Both managers are injected
		// by type.
		return CentralQueueHandlerService.createInstance(Arrays.<IQueueHandler>asList(
				new SystemLogHandler(systemLogManager), new SystemRequestLogHandler(systemRequestLogManager)),
				new DefaultQueue(), 1);
	}

	// LogFilter is built with new rather than by the container, so it gets no injection. DependsOn
	// makes sure the beans named springTools and systemLogUtil exist before the filter is
	// registered.
	@Bean
	@DependsOn({ "springTools", "systemLogUtil" })
	public FilterRegistrationBean logFilter() {
		FilterRegistrationBean registration = new FilterRegistrationBean(new LogFilter());
		registration.addUrlPatterns("/rest/*");
		return registration;
	}

	@Override
	public void addInterceptors(InterceptorRegistry registry) {
		// preHandle runs in registration order, so RequestLogInterceptor goes before
		// LogInterceptor. postHandle and afterCompletion run in the reverse order.
		registry.addInterceptor(new RequestLogInterceptor()).addPathPatterns("/rest/**");
		registry.addInterceptor(new LogInterceptor()).addPathPatterns("/rest/**");
	}
}
