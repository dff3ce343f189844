/*
 * Spring MVC interceptor that records which controller class and method handled a request, as
 * request attributes that LogFilter reads once the chain returns. preHandle makes sure a refLog id
 * exists and clears any names already on the request. afterCompletion then sets the names from the
 * HandlerMethod.
 */
package com.mirario.platform.module.log.interceptor;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.mirario.platform.core.common.util.StringUtil;
import com.mirario.platform.core.common.util.UUIDUtils;

import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

public class LogInterceptor  extends HandlerInterceptorAdapter{

	@Override
	public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
		String refLog = (String)request.getAttribute("refLog");
		// Shared with RequestLogInterceptor: whichever interceptor runs first creates the id, and
		// the other keeps it.
		if(StringUtil.isEmpty(refLog)) {
			refLog = UUIDUtils.create();
			request.setAttribute("refLog",refLog);
		}
		// Cleared so that only names set by this handling's afterCompletion can reach LogFilter.
		request.removeAttribute("className");
		request.removeAttribute("methodName");
		return true;
	}

	@Override
	public void postHandle(HttpServletRequest request, HttpServletResponse response,
			Object handler, ModelAndView modelAndView) throws Exception {
		
	}
	
	@Override
	public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler,
			Exception ex) throws Exception {
		// Handlers that are not HandlerMethod instances set no names, so LogFilter logs nothing
		// for them.
		if(handler instanceof HandlerMethod){
			HandlerMethod handlerMethod = (HandlerMethod)handler;
			String className = handlerMethod.getBeanType().getSimpleName();
			String methodName = handlerMethod.getMethod().getName();
			// for batch requests the last field name of the JSON body is taken as the method name
			if("batch".equals(methodName) && "POST".equalsIgnoreCase(request.getMethod())) {
				ObjectMapper mapper = new ObjectMapper();
			    JsonNode node = mapper.readTree(request.getInputStream());
			    Iterator<String> iterator = node.fieldNames();
				// The loop keeps only the last field name: for a body {"save":{},"remove":{}},
				// methodName becomes remove.
				while(iterator.hasNext()) {
	                methodName = iterator.next();
				}
			}
			request.setAttribute("className",className);
			request.setAttribute("methodName",methodName);
		}

	}

}
