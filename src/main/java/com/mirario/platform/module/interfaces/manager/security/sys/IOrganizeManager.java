/*
 * Adds to the base Organize manager a per-user organization lookup and an organization tree.
 */
package com.mirario.platform.module.interfaces.manager.security.sys;

import com.mirario.platform.core.framework.manager.IBaseManager;
import com.mirario.platform.module.domain.security.sys.Organize;

import java.util.List;
import java.util.Map;

/**
 * 
 * @category organize(功能名称) 接口类
 */
public interface IOrganizeManager extends IBaseManager<Organize>{
	
	public List<Organize> getUserOrganize(String userId);

	/**
	 * Each tree node comes back as a map of strings.
	 */
	public List<Map<String, String>> buildOrgTree();
	
}
