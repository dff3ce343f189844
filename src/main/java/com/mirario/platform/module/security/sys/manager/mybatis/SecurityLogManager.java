/*
 * Writes security audit entries. insertLoginLog and insertLogoutLog supply fixed type and
 * description strings and delegate to insertLog. insertLog builds a SecurityLog with the client
 * IP, the current time formatted with DateUtils.datetimeFormat and a fixed module name, then
 * stores it through the base insert.
 */
package com.mirario.platform.module.security.sys.manager.mybatis;

import com.mirario.platform.core.common.util.DateUtils;
import com.mirario.platform.core.framework.manager.ABaseManager;
import com.mirario.platform.core.framework.utils.RequestUtil;
import com.mirario.platform.module.domain.security.sys.SecurityLog;
import com.mirario.platform.module.interfaces.manager.security.sys.ISecurityLogManager;

import org.springframework.stereotype.Service;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * Notes:安全日志管理器
 */
@Service
public class SecurityLogManager extends ABaseManager<SecurityLog> implements ISecurityLogManager {
    /**
     * 插入登录日志
     * @param userName
     * @param userId
     */
    public void insertLoginLog(String userName,String userId){
        insertLog( userName, userId, "登录", "登录系统");
    }

    /**
     * 插入登出日志
     * @param userName
     * @param userId
     */
    public void insertLogoutLog(String userName,String userId){
        insertLog( userName, userId, "退出", "退出系统");
    }

    public void insertLog(String userName,String userId,String type,String desc){
        SecurityLog log = new SecurityLog();
        log.setModuleName("系统");
        log.setType(type);
        // The IP is read from the request that Spring has bound to the current thread. When no
        // request is bound, getRequestAttributes returns null and this line throws
        // NullPointerException, so logging works only while a web request is being handled.
        log.setIp(RequestUtil.getIpAddr(((ServletRequestAttributes)RequestContextHolder
                .getRequestAttributes()).getRequest()));
        log.setUserId(userId);
        log.setUserName(userName);
        log.setTime(DateUtils.getDateString( DateUtils.datetimeFormat ));
        log.setDescription(desc);
        insert(log);
    }

}
