/*
 * Wraps each request and response so the handler's output is buffered, lets the rest of the chain
 * run, then decides whether to log the call. It reads the className, methodName and refLog request
 * attributes that the interceptors set during handling. It parses the buffered body as JSON and
 * sends an error or info entry to LogUtil based on the body's status field. Only after that is the
 * buffered body copied to the real response.
 */
package com.mirario.platform.module.log.filter;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.mirario.platform.core.common.util.Utility;
import com.mirario.platform.core.framework.domain.BaseResult;
import com.mirario.platform.core.framework.filter.MyHttpServletRequestWrapper;
import com.mirario.platform.core.framework.filter.MyHttpServletResponseWrapper;
import com.mirario.platform.core.framework.utils.SpringTools;
import com.mirario.platform.module.log.util.LogUtil;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class LogFilter implements Filter {
	/**
	 * 日志工具类
	 */
	@SuppressWarnings("unchecked")
	private LogUtil logUtil=SpringTools.getBean(LogUtil.class);
    
	public void destroy() {
	}

	public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain) throws IOException, ServletException {
		HttpServletRequest request = (HttpServletRequest) req;
		HttpServletResponse response = (HttpServletResponse) res;
		MyHttpServletRequestWrapper requestWrapper = new MyHttpServletRequestWrapper(request);

		MyHttpServletResponseWrapper responseWrapper = new MyHttpServletResponseWrapper(response);
        
		chain.doFilter(requestWrapper, responseWrapper);
		// These attributes exist only after the chain returns, because LogInterceptor sets the
		// names in afterCompletion; if either name is missing, nothing is logged.
		String methodName = (String)requestWrapper.getAttribute("methodName");//方法名
		String className = (String)requestWrapper.getAttribute("className");//类名
		String refReqLog = (String)requestWrapper.getAttribute("refLog");
		if(!Utility.isEmpty(className)&& !Utility.isEmpty(methodName)) {
			// Decoded with the platform default charset; an empty body skips logging entirely.
			String result = new String(responseWrapper.getResponseData());
			if(!Utility.isEmpty(result)) {
				ObjectMapper mapper = new ObjectMapper();
				// A body that is not JSON has no status and logs nothing; it is still copied out.
				JsonNode node = null;
				try {
					node = mapper.readTree(result);
				} catch (JsonProcessingException e) {
				}
				if(node != null) {
					JsonNode status = node.get("status");
					if(status != null) {
						String type = status.textValue();
						// Only the exact text ERROR counts as an error; a status that is not a
						// JSON string has a null textValue and is logged as info.
						if(BaseResult.Status.ERROR.name().equals(type)) {
							logUtil.error(className,methodName,refReqLog);
						}else {
							logUtil.info(className,methodName,refReqLog);
						}
					}
				}
			}
		}
		
		// the wrapper buffered the body, so copy it to the real response
		byte[] responseData = responseWrapper.getResponseData();
		// The length comes from the buffered bytes, so it matches exactly what is written next.
		res.setContentLength(responseData.length);
		res.getOutputStream().write(responseData);
		res.getOutputStream().flush();
	}


	public void init(FilterConfig filterConfig) throws ServletException {
	}

}
