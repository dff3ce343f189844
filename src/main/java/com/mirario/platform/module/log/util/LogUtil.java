/*
 * Builds SystemLog records from message templates in the log properties file, adding the current
 * request's IP, the current user and a timestamp. It then hands each record to the shared
 * CentralQueueHandlerService, which writes it in the background. info and error differ only in the
 * level suffix used to pick the template. CentralQueueHandlerService.createInstance must have run
 * before any log is built, because insertLog enqueues through getInstace.
 */
package com.mirario.platform.module.log.util;

import com.mirario.platform.core.common.util.DateUtils;
import com.mirario.platform.core.common.util.Utility;
import com.mirario.platform.core.framework.utils.RequestUtil;
import com.mirario.platform.module.domain.log.SystemLog;
import com.mirario.platform.module.log.queue.handler.CentralQueueHandlerService;
import com.mirario.platform.module.security.util.UserUtil;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * <p>
 *     @Description 系统日志生成工具
 *     @ClassName LogUtil
 */
public class LogUtil {
    /**
     * info级日志生成
     * @param className 对应子模块的CLASS
     * @param methodName 子模块的方法
     * @param refReqLog 关联上层、外部系统的消息请求ID
     */
    public void info(String className, String methodName, String refReqLog) {
        insertLog(className,methodName,"info", refReqLog);
    }

    /**
     * error级日志生成
     * @param className 对应子模块的CLASS
     * @param methodName 子模块的方法
     * @param refReqLog 关联上层、外部系统的消息请求ID
     */
    public void error(String className, String methodName, String refReqLog) {
        insertLog(className,methodName,"error", refReqLog);
    }

    /**
     * A log is created only when description, type and module name all resolve; otherwise the call
     * does nothing. For example, info("OrderService","save",id) reads OrderService.save.info and
     * falls back to common.save.info, and it reads OrderService.save.type the same way.
     */
    private void insertLog(String className, String methodName, String logType, String refReqLog) {
        SystemLog log = new SystemLog();

        String desc = ReadLogPropUtil.readDescript(className,methodName,logType);
        String type = ReadLogPropUtil.readType(className,methodName);
        String moduleName = ReadLogPropUtil.readModuleName(className);
        if(!Utility.isEmpty(desc) && !Utility.isEmpty(type) && !Utility.isEmpty(moduleName)) {
            log.setModuleName(moduleName);
            log.setType(type);
            // Outside a servlet request there is no IP to record.
            ServletRequestAttributes attributes = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
            log.setIp(attributes == null ? null : RequestUtil.getIpAddr(attributes.getRequest()));
            log.setUserId(UserUtil.getCurrentUserId());
            log.setUserName(UserUtil.getCurrentUserName());
            log.setTime(DateUtils.getDateString(DateUtils.datetimeFormat));
            // The business name replaces the placeholder: with template "Saved {businessName}" and
            // business.name "order", the text becomes "Saved order". A missing business name
            // yields "", so the placeholder simply disappears.
            log.setDescription(desc.replace("{businessName}",ReadLogPropUtil.readBusinessName(className)));
            log.setRefReqLog(refReqLog);
            CentralQueueHandlerService.getInstace().addTask(log);
        }

    }

}
