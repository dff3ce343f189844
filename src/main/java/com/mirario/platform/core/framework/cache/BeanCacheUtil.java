/*
 * Reads one property of an entity stored in a Spring cache. It returns null when the key is null,
 * the entity class is not on the classpath, the cache or the entry is missing, or any step fails.
 */
package com.mirario.platform.core.framework.cache;

import org.springframework.beans.PropertyAccessorFactory;
import org.springframework.cache.Cache;
import org.springframework.cache.CacheManager;
import org.springframework.util.ClassUtils;

import com.mirario.platform.core.framework.utils.SpringTools;

/**
 * 从缓存中取实体对象的属性值；实体类不在本程序中或没有缓存时返回null
 */
public class BeanCacheUtil {

	/**
	 * @param className 实体类全名
	 * @param cacheName 缓存名
	 * @param field 要取的属性
	 * @param key 缓存键
	 */
	public static Object getBeanField(String className, String cacheName, String field, Object key) {
		// The class check runs before the CacheManager lookup, so a missing class never touches
		// the cache.
		if (key == null || !ClassUtils.isPresent(className, BeanCacheUtil.class.getClassLoader())) {
			return null;
		}
		try {
			Cache cache = SpringTools.getBean(CacheManager.class).getCache(cacheName);
			Object bean = cache == null ? null : cache.get(key, Object.class);
			return bean == null ? null : PropertyAccessorFactory.forBeanPropertyAccess(bean).getPropertyValue(field);
		} catch (Exception e) {
			// Every failure ends here as null, including an unknown property name. Callers cannot
			// tell a failure apart from a missing value.
			return null;
		}
	}
}
