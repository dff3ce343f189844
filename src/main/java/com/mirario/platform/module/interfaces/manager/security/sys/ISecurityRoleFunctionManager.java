package com.mirario.platform.module.interfaces.manager.security.sys;

import com.mirario.platform.core.framework.manager.IBaseManager;
import com.mirario.platform.module.domain.security.sys.SecurityFunction;
import com.mirario.platform.module.domain.security.sys.SecurityRoleFunction;

import java.util.List;
import java.util.Map;

/**
 * 
 * @category securityRoleFunction(功能名称) 接口类
 */
public interface ISecurityRoleFunctionManager extends IBaseManager<SecurityRoleFunction>{
	
	public void delRoleFunction(String roleId);

	/**
	 * Removal covers only the listed functions under this one role.
	 */
	public void removeByIdInBatch(String roleId,List<String> functionIds);

	public List<SecurityFunction> getByRoleId(String roleId);

	/**
	 * functionIds is a single String, not a list, holding one or more function IDs for the role.
	 */
	public void addFunction(String roleId, String functionIds);

	public List<Map<String, String>> selectRoleFunctionAll();

	public List<Map<String, Object>> loadRoleConfigFunctionTree(String parentId,String roleId);

	/**
	 * Returns an int count from the removal, so callers can check whether any configuration
	 * existed for that role and function.
	 */
	public int cancelFunctionConfig(String functionId, String roleId);

	public List<Map<String, Object>> loadFunctionRes(String functionId,String roleId);

	/**
	 * resId is an array while functionId and roleId are single values, so several resources are
	 * set against one function in one call.
	 */
	public void configFunctionRes(String functionId, String roleId, String[] resId,Boolean isSaveFun);

	public void refreshGloblePermission();

}
