/*
 * A log record whose eleven values are set once in the constructor and read only through getters,
 * with no setters. The classifier fields are plain strings, so any text is accepted and nothing
 * ties them to the LogClassify or LogLevel enums.
 */
package com.mirario.platform.gearbox.log.domain;

import java.io.Serializable;
import java.util.Date;

/******************
 * 日志
 * <p/>
 * Built by LogUtil and turned into the JSON data of a log event; read only through the getters.
 ******************/
public class Log implements Serializable {

    private static final long serialVersionUID = 1L;

    private String companyId;
    private String applicationName;
    private String moduleName;
    /** OperationClassify value */
    private String operationClassify;
    /** LogClassify value */
    private String logClassify;
    /** LogLevel value */
    private String logLevel;
    /**
     * Stored by reference: the Date given to the constructor and the one getTime returns are the
     * same object, so a later change to it shows in this log.
     */
    private Date time;
    private String ip;
    private String username;
    /** person name of the user; may be null */
    private String name;
    private String content;

    /**
     * The arguments are positional and most are Strings, so swapping two of them, e.g. username
     * and name, still compiles; keep to the order of the parameter list.
     */
    public Log(String companyId, String applicationName, String moduleName, String operationClassify, String logClassify,
               String logLevel, Date time, String ip, String username, String name, String content) {
        this.companyId = companyId;
        this.applicationName = applicationName;
        this.moduleName = moduleName;
        this.operationClassify = operationClassify;
        this.logClassify = logClassify;
        this.logLevel = logLevel;
        this.time = time;
        this.ip = ip;
        this.username = username;
        this.name = name;
        this.content = content;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getOperationClassify() {
        return operationClassify;
    }

    public String getLogClassify() {
        return logClassify;
    }

    public String getLogLevel() {
        return logLevel;
    }

    public Date getTime() {
        return time;
    }

    public String getIp() {
        return ip;
    }

    public String getUsername() {
        return username;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }
}
