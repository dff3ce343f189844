/*
 * Builds one SystemRequestLog per handled request. preHandle stamps the start time and makes sure
 * a refLog id exists. afterCompletion fills in the method, URI, parameters, user, client IP,
 * timing and refLog, then hands the record to the central queue. The shared refLog attribute ties
 * this record to the entry LogFilter writes for the same request.
 */
package com.mirario.platform.module.log.interceptor;

import com.mirario.platform.core.common.util.DateUtils;
import com.mirario.platform.core.common.util.StringUtil;
import com.mirario.platform.core.common.util.UUIDUtils;
import com.mirario.platform.core.framework.utils.RequestUtil;
import com.mirario.platform.module.domain.log.SystemRequestLog;
import com.mirario.platform.module.log.queue.handler.CentralQueueHandlerService;
import com.mirario.platform.module.security.util.UserUtil;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

/**
 * 访问日志
 *
 */
public class RequestLogInterceptor extends HandlerInterceptorAdapter {

	@Override
	public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
		// Reuses an id already set by LogInterceptor, so both logs carry the same value.
		String refLog = (String)request.getAttribute("refLog");
		if(StringUtil.isEmpty(refLog)) {
			refLog = UUIDUtils.create();
			request.setAttribute("refLog",refLog);
		}
		// Read back in afterCompletion as the start of the measured duration.
		request.setAttribute("startTimestamp", DateUtils.getDate());
		return true;
	}

	@Override
	public void postHandle(HttpServletRequest request, HttpServletResponse response, Object handler,
			ModelAndView modelAndView) throws Exception {
	}

	/**
	 * Spring calls this whenever preHandle returned true, including when the handler threw, so
	 * failed requests are recorded too.
	 */
	@Override
	public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler,
			Exception ex) throws Exception {
		
		Date startTime = (Date)request.getAttribute("startTimestamp");
		Date completeTime = DateUtils.getDate();

		SystemRequestLog reqLog = new SystemRequestLog();
		reqLog.setRequestMethod(request.getMethod());
		reqLog.setRequestUri(request.getRequestURI());
		reqLog.setRequestParam(RequestUtil.getRequestParams(request));
		reqLog.setStartTime(startTime);
		reqLog.setCompleteTime(completeTime);
		reqLog.setUserId(UserUtil.getCurrentUserId());
		reqLog.setClientIp(RequestUtil.getIpAddr(request));
		reqLog.setDuration(DateUtils.dateDiff(completeTime, startTime));
		reqLog.setRefLog((String)request.getAttribute("refLog"));

		// The record is handed to the shared queue instance; persisting it is left to that queue's
		// handler.
		CentralQueueHandlerService.getInstace().addTask(reqLog);
	}

	
	
}
