package com.mirario.platform.module.interfaces.manager.log;

import com.mirario.platform.core.framework.manager.IBaseManager;
import com.mirario.platform.module.domain.log.SystemRequestLog;

/**
 * 
 * @category systemRequestLog(请求日志) 接口类
 */
public interface ISystemRequestLogManager extends IBaseManager<SystemRequestLog>{


}
