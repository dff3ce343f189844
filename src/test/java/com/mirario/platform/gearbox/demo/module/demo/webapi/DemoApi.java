/*
 * A handler whose get throws a different exception for the ids "rest", "manager" and "other", so
 * tests can see how the interceptor around this package maps each one; any other id returns "item
 * " plus the id.
 */
package com.mirario.platform.gearbox.demo.module.demo.webapi;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.RequestMapping;

import com.mirario.platform.core.framework.exception.ManagerException;
import com.mirario.platform.core.framework.exception.RestException;

/** A handler of another module's webapi package, as the caller supplies it. */
public class DemoApi {

	@RequestMapping
	public String get(String id) {
		if ("rest".equals(id)) {
			throw new RestException(HttpStatus.NOT_FOUND, "no such id", null);
		} else if ("manager".equals(id)) {
			throw new ManagerException("manager failed");
		} else if ("other".equals(id)) {
			throw new IllegalStateException("broken");
		}
		return "item " + id;
	}

	public String plain(String id) {
		return "plain " + id;
	}
}
