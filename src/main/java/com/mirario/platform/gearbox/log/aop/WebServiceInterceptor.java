/*
 * Logs each call of a web service handler; a matched method must lie under AWheelWebService or
 * under a webservice package below a module package, and must carry @RequestMapping itself. A
 * class.method(params) key is built for each call, and begin and end entries go to both SLF4J and
 * LogUtil, with an error entry when the handler throws. Nothing is excluded, so every matched call
 * is logged, with errors under OPERATION and end records written through LogUtil.operate.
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
public class WebServiceInterceptor {
    
    private static final Logger logger = LoggerFactory.getLogger(WebServiceInterceptor.class);

    /**
     * 连接点（被拦截的方法）的切点表达式
     */
    @Pointcut("(execution(* com.mirario.platform.gearbox.framework.controller.AWheelWebService..*(..)) "
                + "|| execution(* com.mirario.platform.gearbox.**.module.**.webservice..*(..))) "
                + "&& @annotation(org.springframework.web.bind.annotation.RequestMapping)")
    public void webServiceMethodPointcut() {
    }

    /**
     * The method declares no checked exceptions, so every throwable from the handler leaves as
     * either a RestException or a ManagerException.
     */
    @Around("webServiceMethodPointcut()")
    public Object Interceptor(ProceedingJoinPoint pjp) {

        String methodInfo = "";
        // The class of the target object is used rather than the declaring type, so a method
        // inherited from AWheelWebService is keyed under the concrete handler class.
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

        // The clock starts only once the key is complete, so costMs measures the argument scan,
        // the handler itself and the begin logging.
        long startTime = System.currentTimeMillis();

        logger.info("WebService 请求开始，方法：{}", methodInfo);
        LogUtil.begin(methodInfo, startTime);

        Set<Object> allParams = new LinkedHashSet<Object>();

        Object[] args = pjp.getArgs();
        // A Map argument is stored as it is, a request contributes its parameter map only when it
        // holds entries, and responses and all other types are passed over.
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
            // The failure is written to SLF4J and to LogUtil under OPERATION before the exception
            // is rethrown.
            logger.error("WebService 请求异常，方法：{}，异常:{}", methodInfo, e);
            LogUtil.error(OperationClassify.TRACE, LogClassify.OPERATION, methodInfo, e);
            // RestException and ManagerException are rethrown untouched; any other throwable, such
            // as an IllegalStateException, becomes a RestException with status 500 that keeps the
            // original message and cause.
            if (e instanceof RestException) {
                throw (RestException) e;
            } else if (e instanceof ManagerException) {
                throw (ManagerException) e;
            } else {
                throw new RestException(HttpStatus.INTERNAL_SERVER_ERROR, e.getMessage(), e);
            }
        } finally {
            // The finally block runs whether the handler returned or threw, so the end entry and
            // the LogUtil.operate record with start, end and elapsed milliseconds are always
            // written.
            long endTime = System.currentTimeMillis();
            long costMs = endTime - startTime;
            logger.info("WebService 请求结束，方法：{}，耗时：{}ms", methodInfo,costMs);
            LogUtil.end(methodInfo, endTime, costMs);
            LogUtil.operate(methodInfo, startTime, endTime, costMs);
        }
    }

}
