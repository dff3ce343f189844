/*
 * Reads roles through named native SQL queries from the base manager: selectByCode maps the
 * matching row onto a SecurityRole, and queryRoleHaveUserCount reads a single integer column
 * aliased c. Both reject a null argument through Assert before querying and rethrow any failure as
 * ManagerException carrying the cause.
 */
package com.mirario.platform.module.security.sys.manager.hibernate;

import com.mirario.platform.core.framework.domain.DataTablePage;
import com.mirario.platform.core.framework.domain.Page;
import com.mirario.platform.core.framework.exception.ManagerException;
import com.mirario.platform.core.framework.manager.HibernateBaseManager;
import com.mirario.platform.module.domain.security.sys.SecurityRole;
import com.mirario.platform.module.interfaces.manager.security.sys.ISecurityRoleManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.SQLQuery;
import org.hibernate.type.IntegerType;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
public class SecurityRoleManager extends HibernateBaseManager<SecurityRole>  implements ISecurityRoleManager {
	
	/**
	 * uniqueResult gives null when no role has the code and throws when more than one row matches;
	 * that exception is wrapped like any other failure.
	 */
	@Override
	public SecurityRole selectByCode(String roleCode) {
		Assert.notNull(roleCode);
		try {
			Map<String,Object> params = new HashMap<String,Object>();
			params.put("rolecode", roleCode);
			SQLQuery sqlQuery = getSQLQuery("selectByCode", params);
			sqlQuery.addEntity(SecurityRole.class);
			SecurityRole entity = (SecurityRole) sqlQuery.uniqueResult();
			return entity;
		} catch (Exception e) {			
			throw new ManagerException(String.format("通过角色代码查询角色出错！"),e);
		}
	}
	
	/**
	 * Counts the users linked to the role; the scalar c is declared as an integer so the result
	 * can be cast to Integer and unboxed. Should the query return no row, the unboxing throws and
	 * is wrapped in ManagerException as well.
	 */
	public int queryRoleHaveUserCount(String roleId){
		Assert.notNull(roleId);
		try {
			Map<String,Object> params = new HashMap<String,Object>();
			params.put("roleId", roleId);
			SQLQuery sqlQuery = getSQLQuery("queryRoleHaveUserCount", params);
			sqlQuery.addScalar("c", IntegerType.INSTANCE);
			int retCount = (Integer) sqlQuery.uniqueResult();
			return retCount;
		} catch (Exception e) {
			throw new ManagerException(String.format("查询角色拥有用户信息出错！"),e);
		}		
	}

	public int delById(String id) {
		throw new ManagerException("该方法未实现！");
	}

	public void deleteByIdInBatch(List<String> idList) {
		throw new ManagerException("该方法未实现！");
		
	}
	
	@Override
	public void insert(SecurityRole entity) {
		throw new ManagerException("该方法未实现！");

	}

	@Override
	public int updateById(SecurityRole entity) {
		throw new ManagerException("该方法未实现！");
	}
	
	

	@Override
	public List<SecurityRole> selectList(DataTablePage page) {
		return null;
	}

	@Override
	public DataTablePage selectPageList(DataTablePage page) {
		return null;
	}

	@Override
	public DataTablePage selectPageAll(DataTablePage page) {
		return null;
	}

	@Override
	public Integer selectCount() {
		return null;
	}

	@Override
	public Integer selectCount(Page page) {
		return null;
	}


	@Override
	public int updateByIdSelective(SecurityRole entity) {
		return 0;
	}

	@Override
	public int delete(Page page) {
		return 0;
	}
	
	@Override
	public int deleteAll() {
		return 0;
	}

	@Override
	public boolean checkFieldExists(String type, String value, String id) {
		return false;
	}

	@Override
	public List<Map<String, Object>> getRoleTree() {
		return null;
	}

	@Override
	public boolean isExistRoleCode(String rolecode) {
		return false;
	}
}
