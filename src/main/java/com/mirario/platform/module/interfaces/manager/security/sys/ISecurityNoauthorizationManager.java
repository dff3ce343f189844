/*
 * Extends the base manager for SecurityNoauthorization with one count query.
 */
package com.mirario.platform.module.interfaces.manager.security.sys;

import com.mirario.platform.core.framework.manager.IBaseManager;
import com.mirario.platform.module.domain.security.sys.SecurityNoauthorization;

/**
 * 
 * @category securityNoauthorization(功能名称) 接口类
 */
public interface ISecurityNoauthorizationManager extends IBaseManager<SecurityNoauthorization>{

	/**
	 * The parameters come as roleId then resourceId, the reverse of the order in the method name.
	 */
	public int countByResourceIdAndRoleId(String roleId,String resourceId);
}
