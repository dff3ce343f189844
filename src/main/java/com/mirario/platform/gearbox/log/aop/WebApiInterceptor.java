/*
 * Logs each call of a web API handler; a matched method must lie under AWheelWebApi or under a
 * webapi package below a module package, and must carry @RequestMapping itself. Each call gets a
 * key of the same class.method(params) form as ManagerInterceptor, plus begin and end entries in
 * both SLF4J and LogUtil, and an error entry when the handler throws. There is no exclusion list,
 * so every matched call is logged. Errors are filed under OPERATION, and end records go to
 * LogUtil.operate.
 */
package com.mirario.platform.gearbox.log.aop;

import com.mirario.platform.core.framework.exception.ManagerException;
import com.mirario.platform.core.framework.exception.RestException;
import com.mirario.platform.gearbox.log.constants.LogClassify;
import com.mirario.platform.gearbox.log.constants.OperationClassify;
import com.mirario.platform.gearbox.log.util.LogUtil;

import java.lang.reflect.Method;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Component;

@Aspect
@Component
public class WebApiInterceptor {

    private static final Logger logger = LoggerFactory.getLogger(WebApiInterceptor.class);

    /**
     * 连接点（被拦截的方法）的切点表达式
     */
    @Pointcut("(execution(* com.mirario.platform.gearbox.framework.controller.AWheelWebApi..*(..)) "
                + "|| execution(* com.mirario.platform.gearbox.**.module.**.webapi..*(..))) "
                + "&& @annotation(org.springframework.web.bind.annotation.RequestMapping)")
    public void webApiMethodPointcut() {
    }

    /**
     * The method declares no checked exceptions, so anything the handler throws is turned into one
     * of the two exception types in the catch block before it leaves.
     */
    @Around("webApiMethodPointcut()")
    public Object Interceptor(ProceedingJoinPoint pjp) {

        String methodInfo = "";
        Class<?> targetClass = pjp.getTarget().getClass();

        String className = targetClass.getName();
        methodInfo += className;

        MethodSignature signature = (MethodSignature) pjp.getSignature();
        Method method = signature.getMethod();
        String methodName = method.getName();
        methodInfo += "." + methodName;

        String[] parameterNames = signature.getParameterNames();
        methodInfo += "(";
        // getParameterNames may return null, as in ManagerInterceptor; the key then ends in "()".
        if (parameterNames != null) {
            for (String parameterName : parameterNames) {
                if (methodInfo.endsWith("(")) {
                    methodInfo += parameterName;
                } else {
                    methodInfo += "," + parameterName;
                }
            }
        }
        methodInfo += ")";

        // Timing starts after the key is built, so building the key is not counted in costMs.
        long startTime = System.currentTimeMillis();

        logger.info("WebApi 请求开始，方法：{}", methodInfo);
        // Every matched call reaches LogUtil.begin before any argument is inspected, and the
        // finally block pairs it with LogUtil.end.
        LogUtil.begin(methodInfo, startTime);

        Set<Object> allParams = new LinkedHashSet<Object>();

        Object[] args = pjp.getArgs();
        // A Map argument is kept as it is, a request adds its parameter map only when that map is
        // non-empty, and a response or any other type adds nothing.
        for (Object arg : args) {
            if (arg instanceof Map) {
                @SuppressWarnings("unchecked")
                Map<String, Object> map = (Map<String, Object>) arg;
                allParams.add(map);
            } else if (arg instanceof HttpServletRequest) {
                HttpServletRequest request = (HttpServletRequest) arg;
                Map<String, String[]> paramMap = request.getParameterMap();
                if (paramMap != null && paramMap.size() > 0) {
                    allParams.add(paramMap);
                }
            } else if (arg instanceof HttpServletResponse) {
                // ignore just for loop
            }
        }

        try {
            return pjp.proceed();
        } catch (Throwable e) {
            // Every failure is logged before it is rethrown, with the OPERATION classification
            // where ManagerInterceptor uses SERVICE.
            logger.error("WebApi 请求异常，方法：{}，异常:{}", methodInfo, e);
            LogUtil.error(OperationClassify.TRACE, LogClassify.OPERATION, methodInfo, e);
            // RestException and ManagerException pass through unchanged; any other throwable, for
            // example a NullPointerException in the handler, becomes a RestException with status
            // 500, the original message and the original as its cause.
            if (e instanceof RestException) {
                throw (RestException) e;
            } else if (e instanceof ManagerException) {
                throw (ManagerException) e;
            } else {
                throw new RestException(HttpStatus.INTERNAL_SERVER_ERROR, e.getMessage(), e);
            }
        } finally {
            // This runs on success and failure alike, so each call ends with one end entry and one
            // LogUtil.operate record that carries the start time, the end time and the elapsed
            // milliseconds.
            long endTime = System.currentTimeMillis();
            long costMs = endTime - startTime;
            logger.info("WebApi 请求结束，方法：{}，耗时：{}ms", methodInfo, costMs);
            LogUtil.end(methodInfo, endTime, costMs);
            LogUtil.operate(methodInfo, startTime, endTime, costMs);
        }
    }

}
