/*
 * Declares the user-role link manager: users by role, links by user name, roles by user ID, adding
 * links from ID strings, and reading and saving one user's role configuration.
 */
package com.mirario.platform.module.interfaces.manager.security.sys;

import com.mirario.platform.core.framework.manager.IBaseManager;
import com.mirario.platform.module.domain.security.sys.SecurityRole;
import com.mirario.platform.module.domain.security.sys.SecurityUser;
import com.mirario.platform.module.domain.security.sys.SecurityUserRole;

import java.util.List;
import java.util.Map;

/**
 * 
 * @category securityUserRole(功能名称) 接口类
 */
public interface ISecurityUserRoleManager extends IBaseManager<SecurityUserRole>{

	public List<SecurityUser> getByRoleId(String id);

	public List<SecurityUserRole> getByUsername(String userName);

	public List<SecurityRole> getByUserId(String userId);

	/**
	 * userIds is a single String that may carry one or more user IDs.
	 */
	public void addUsers(String userIds, String roleId);

	/**
	 * Mirrors addUsers, with the roles passed as one string and a single user ID.
	 */
	public void addRole(String roleIds, String userId);

	public List<Map<String, String>> getuserUserRoleInfo(String userId);

	public List<Map<String, String>> loaduserUserRoleConfig(String userId);

	/**
	 * Takes all link objects for one user in a single array and returns a boolean.
	 */
	public boolean configuserUserRoles(String userId, SecurityUserRole[] userRoleArr);

}
