/*
 * Static helpers that read the client address and the parameters of a servlet request; neither
 * method keeps state or changes the request.
 */
package com.mirario.platform.core.framework.utils;

import javax.servlet.http.HttpServletRequest;

import com.mirario.platform.core.common.util.JSONUtil;

/**
 * 请求工具：客户端IP与请求参数
 */
public class RequestUtil {

	/**
	 * 取客户端IP，经过代理时取X-Forwarded-For的第一个地址
	 */
	public static String getIpAddr(HttpServletRequest request) {
		String ip = request.getHeader("X-Forwarded-For");
		// An absent header, an empty one or the text "unknown" in any letter case falls through to
		// the next source, so the container's remote address is the last resort.
		if (ip == null || ip.isEmpty() || "unknown".equalsIgnoreCase(ip)) {
			ip = request.getHeader("Proxy-Client-IP");
		}
		if (ip == null || ip.isEmpty() || "unknown".equalsIgnoreCase(ip)) {
			ip = request.getRemoteAddr();
		}
		// X-Forwarded-For can list several addresses; only the first is kept, e.g. "a, b" gives
		// "a".
		return ip.split(",")[0].trim();
	}

	/**
	 * 请求参数的JSON文本
	 */
	public static String getRequestParams(HttpServletRequest request) {
		// getParameterMap maps each name to a String array, so a parameter sent twice appears as a
		// two-element array in the JSON.
		return JSONUtil.toJson(request.getParameterMap());
	}
}
