/*
 * Wraps each matched manager method call in a logging envelope. It builds a key made of the
 * concrete class, the method name and the parameter names, and checks that key against a prefix
 * exclusion list. For calls that are not excluded, it writes start, error and end entries to both
 * the SLF4J logger and LogUtil. The pointcut covers ABaseManager methods, the gearbox framework
 * manager package and any manager package below a module package. The wrapped call's result is
 * returned unchanged, and any throwable it raises leaves as a ManagerException.
 */
package com.mirario.platform.gearbox.log.aop;

import com.mirario.platform.core.framework.exception.ManagerException;
import com.mirario.platform.gearbox.log.constants.LogClassify;
import com.mirario.platform.gearbox.log.constants.OperationClassify;
import com.mirario.platform.gearbox.log.util.LogUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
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
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

@Aspect
@Order(-1)
@Component
public class ManagerInterceptor {

    private static final Logger logger = LoggerFactory.getLogger(ManagerInterceptor.class);

    /**
     * 例外方法名称前缀的集合（类全称、类全称.方法名）
     */
    private static final List<String> excludesPrefixMethodInfo = new ArrayList<String>();

    static {
        /**
         * 默认不拦截 event 包里的方法
         */
        excludesPrefixMethodInfo.add("com.mirario.platform.gearbox.event.");
        /**
         * 默认不拦截 LogInfoManager 的 insert 方法
         */
        excludesPrefixMethodInfo.add("com.mirario.platform.gearbox.wheel.module.log.manager.impl.LogInfoManager.insert");
    }

    /**
     * 连接点（被拦截的方法）的切点表达式
     */
    @Pointcut("(execution(* com.mirario.platform.core.framework.manager.ABaseManager.*(..)) "
                + "|| execution(* com.mirario.platform.gearbox.framework.manager..*(..)) "
                + "|| execution(* com.mirario.platform.gearbox.**.module.**.manager..*(..))) ")
    public void managerMethodPointcut() {
    }

    @Around("managerMethodPointcut()")
    public Object Interceptor(ProceedingJoinPoint pjp) {

        String methodInfo = "";
        // Uses the target object's class, not the declaring type, so inherited
        // ABaseManager methods are keyed under the concrete manager.
        Class<?> targetClass = pjp.getTarget().getClass();

        String className = targetClass.getName();
        methodInfo += className;

        MethodSignature signature = (MethodSignature) pjp.getSignature();
        Method method = signature.getMethod();
        String methodName = method.getName();
        methodInfo += "." + methodName;

        // The key uses parameter names, not types: save(User user, boolean flag) on
        // com.x.UserManager gives com.x.UserManager.save(user,flag), and a no-argument method
        // gives com.x.UserManager.list().
        String[] parameterNames = signature.getParameterNames();
        methodInfo += "(";
        if (parameterNames != null) {
            for (String parameterName : parameterNames) {
                // Only the first name goes in without a comma, because right after the opening
                // parenthesis the key still ends in "(".
                if (methodInfo.endsWith("(")) {
                    methodInfo += parameterName;
                } else {
                    methodInfo += "," + parameterName;
                }
            }
        }
        methodInfo += ")";

        // This is decided once, before timing starts, so the same answer governs the begin, error
        // and end records; an excluded call writes none of them but still proceeds normally.
        boolean isExcludesMethodInfo = this.isExcludes(methodInfo);
        // This is wall-clock milliseconds, shared by LogUtil.begin and the LogUtil.service
        // duration record.
        long startTime = System.currentTimeMillis();

        if (!isExcludesMethodInfo) {
            logger.info("Manager 调用开始，方法：{}", methodInfo);
            LogUtil.begin(methodInfo, startTime);
        }

        Set<Object> allParams = new LinkedHashSet<Object>();

        Object[] args = pjp.getArgs();
        // A Map argument is kept as it is, a request contributes its parameter map only when that
        // map has entries, and a response or any other type adds nothing; equal maps collapse to
        // one entry in the set.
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
            // The target's return value, null included, is passed back unchanged.
            return pjp.proceed();
        } catch (Throwable e) {
            if (!isExcludesMethodInfo) {
                logger.error("Manager 调用异常，方法：{}，异常:{}", methodInfo, e);
                LogUtil.error(OperationClassify.TRACE, LogClassify.SERVICE, methodInfo, e);
            }
            // A ManagerException passes through as it is; anything else is wrapped with its own
            // message and kept as the cause, so failures of the wrapped call reach callers as
            // ManagerException.
            if (e instanceof ManagerException) {
                throw (ManagerException) e;
            } else {
                throw new ManagerException(e.getMessage(), e);
            }
        } finally {
            // This runs after success and failure alike, so the end record and duration are
            // written even when the call threw; a call shorter than one millisecond gives costMs
            // 0.
            long endTime = System.currentTimeMillis();
            long costMs = endTime - startTime;
            if (!isExcludesMethodInfo) {
                logger.info("Manager 调用结束，方法：{}，耗时：{}ms", methodInfo, costMs);
                LogUtil.end(methodInfo, endTime, costMs);
                LogUtil.service(methodInfo, startTime, endTime, costMs);
            }
        }
    }

    private boolean isExcludes(String methodInfo) {
        for (String excludesPrefix : excludesPrefixMethodInfo) {
            if (methodInfo.startsWith(excludesPrefix)) {
                return true;
            }
        }
        return false;
    }

}
