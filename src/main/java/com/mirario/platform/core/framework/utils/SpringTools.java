/*
 * Keeps the Spring ApplicationContext in a static field so that code not created by Spring can
 * look up beans by type; the container fills the field when it builds this component.
 */
package com.mirario.platform.core.framework.utils;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * 在非Spring管理的类中取得Spring容器里的Bean
 */
@Component
public class SpringTools implements ApplicationContextAware {

	/**
	 * Shared by every caller; it stays null until the container has called setApplicationContext,
	 * so getBean only works after startup.
	 */
	private static ApplicationContext applicationContext;

	@Override
	public void setApplicationContext(ApplicationContext context) throws BeansException {
		applicationContext = context;
	}

	public static <T> T getBean(Class<T> clazz) {
		// Spring throws here when no bean, or more than one bean, of the type exists.
		return applicationContext.getBean(clazz);
	}
}
