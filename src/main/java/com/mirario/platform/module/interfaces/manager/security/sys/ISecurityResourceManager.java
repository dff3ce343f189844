/*
 * Extends the base SecurityResource manager with role lookups by resource or by function, a
 * role-resource listing, a function resource query and deletion by ID.
 */
package com.mirario.platform.module.interfaces.manager.security.sys;

import com.mirario.platform.core.framework.manager.IBaseManager;
import com.mirario.platform.module.domain.security.sys.SecurityResource;

import java.util.List;
import java.util.Map;

/**
 * 
 * @category securityResource(功能名称) 接口类
 */
public interface ISecurityResourceManager extends IBaseManager<SecurityResource>{


	/**
	 * Returns role identifiers as strings, not role objects.
	 */
	public List<String> selectRoleByResourceId(String id);

	public List<String> selectRoleByFunctionId(String functionId);

	public List<Map<String, String>> selectRoleResourceAllWithoutNoAuthorization();

	public List<SecurityResource> queryFunctionRes(SecurityResource obj);

	public int delById(String id);

}
