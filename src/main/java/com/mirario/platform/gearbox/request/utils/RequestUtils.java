package com.mirario.platform.gearbox.request.utils;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * Facts about the HTTP request bound to the current thread. Every method returns null when the
 * thread serves no request (queue workers, timers, AMQP callbacks).
 */
public class RequestUtils {

    private RequestUtils() {
    }

    /**
     * The module is the web application the request was sent to: its context path without the
     * leading "/", e.g. "security" for "/security"; "" when deployed at the root.
     */
    public static String getModuleName() {
        HttpServletRequest request = getCurrentRequest();
        if (request == null) {
            return null;
        }
        String contextPath = request.getContextPath();
        if (contextPath == null) {
            return "";
        }
        // Only one leading slash is removed; "/security" becomes "security", and a root
        // deployment's "" passes through unchanged.
        return contextPath.startsWith("/") ? contextPath.substring(1) : contextPath;
    }

    /**
     * The client's address as the servlet container sees it.
     */
    public static String getRemoteAddr() {
        HttpServletRequest request = getCurrentRequest();
        // Behind a proxy this is the proxy's address, because no forwarding header is read.
        return request == null ? null : request.getRemoteAddr();
    }

    private static HttpServletRequest getCurrentRequest() {
        RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
        // The instanceof check also covers null attributes, which is what a thread with no bound
        // request gives; non-servlet attributes likewise yield null.
        if (attributes instanceof ServletRequestAttributes) {
            return ((ServletRequestAttributes) attributes).getRequest();
        }
        return null;
    }
}
