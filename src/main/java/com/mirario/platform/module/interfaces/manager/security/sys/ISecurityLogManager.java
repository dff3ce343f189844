package com.mirario.platform.module.interfaces.manager.security.sys;

import com.mirario.platform.core.framework.manager.IBaseManager;
import com.mirario.platform.module.domain.security.sys.SecurityLog;

/**
 * 
 * @category securityLog(功能名称) 接口类
 */
public interface ISecurityLogManager extends IBaseManager<SecurityLog>{


	/**
	 * Login, logout and general entries all take the user name plus the user ID.
	 */
	public void insertLoginLog(String userName, String userId);

	public void insertLogoutLog(String userName, String userId);

	/**
	 * The general form also takes the log type and description beyond the login and logout
	 * forms.
	 */
	public void insertLog(String userName, String userId, String type,
			String desc);

}
