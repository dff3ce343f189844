package com.mirario.platform.module.interfaces.manager.security.sys;

import com.mirario.platform.core.framework.manager.IBaseManager;
import com.mirario.platform.module.domain.security.sys.SecurityLog;

/**
 * 
 * @category securityLog(功能名称) 接口类
 */
public interface ISecurityLogManager extends IBaseManager<SecurityLog>{


	/**
	 * Login, logout and general entries all take the login name plus a method string.
	 */
	public void insertLoginLog(String loginName, String method);

	public void insertLogoutLog(String loginName, String method);

	/**
	 * The general form also takes the log content and an operation name beyond the login and
	 * logout forms.
	 */
	public void insertLog(String loginName, String content, String method,
			String operate);

}
