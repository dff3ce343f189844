/*
 * MyBatis-based manager for SystemRequestLog records; every ISystemRequestLogManager operation
 * comes unchanged from ABaseManager.
 */
package com.mirario.platform.module.log.manager.mybatis;

import com.mirario.platform.core.framework.manager.ABaseManager;
import com.mirario.platform.module.domain.log.SystemRequestLog;
import com.mirario.platform.module.interfaces.manager.log.ISystemRequestLogManager;

import org.springframework.stereotype.Service;

@Service
public class SystemRequestLogManager extends ABaseManager<SystemRequestLog> implements ISystemRequestLogManager{

}
