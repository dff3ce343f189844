/*
 * Extends the base SecurityRole manager with a user count per role, single and batch deletion,
 * update, a role tree, lookup by code, a full listing and a code existence check.
 */
package com.mirario.platform.module.interfaces.manager.security.sys;

import com.mirario.platform.core.framework.manager.IBaseManager;
import com.mirario.platform.module.domain.security.sys.SecurityRole;

import java.util.List;
import java.util.Map;

/**
 * 
 * @category securityRole(功能名称) 接口类
 */
public interface ISecurityRoleManager extends IBaseManager<SecurityRole>{
	public int queryRoleHaveUserCount(String roleId);

	public int delById(String id);

	/**
	 * The batch form takes a list of IDs and returns nothing, unlike the int that delById returns.
	 */
	public void deleteByIdInBatch(List<String> ids);
	/**
	 * 编辑角色信息
	 * @param obj
	 * @return
	 */
	public int updateById(SecurityRole obj);

	/**
	 * 构建角色树节点
	 * 
	 * @return List<Map<String, Object>>
	 */
	public List<Map<String, Object>> getRoleTree();
	/**
	 * 取得角色信息
	 * 
	 * @param code
	 * @return
	 */
	public SecurityRole selectByCode(String code);
	/**
	 * 查询全部角色列表
	 * 
	 * @return
	 */
	public List<SecurityRole> selectAll();

	public boolean isExistRoleCode(String roleCode);
}
