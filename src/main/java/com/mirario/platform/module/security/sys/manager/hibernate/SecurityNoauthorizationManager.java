/*
 * Spring service bound to SecurityNoauthorization through HibernateBaseManager, so whatever
 * persistence the base manager provides works on that entity type; the methods declared here add
 * no queries of their own.
 */
package com.mirario.platform.module.security.sys.manager.hibernate;

import com.mirario.platform.core.framework.domain.DataTablePage;
import com.mirario.platform.core.framework.domain.Page;
import com.mirario.platform.core.framework.exception.ManagerException;
import com.mirario.platform.core.framework.manager.HibernateBaseManager;
import com.mirario.platform.module.domain.security.sys.SecurityNoauthorization;
import com.mirario.platform.module.interfaces.manager.security.sys.ISecurityNoauthorizationManager;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class SecurityNoauthorizationManager extends  HibernateBaseManager<SecurityNoauthorization> implements ISecurityNoauthorizationManager {

	@Override
	public int countByResourceIdAndRoleId(String resourceId, String roleId) {
		throw new ManagerException("该方法未实现！");
	}

	/**
	 * 不支持的方法
	 */
	@Override
	public List<SecurityNoauthorization> selectList(DataTablePage page) {
		return null;
	}

	/**
	 * 不支持的方法
	 */
	@Override
	public DataTablePage selectPageList(DataTablePage page) {
		return null;
	}

	/**
	 * 不支持的方法
	 */
	@Override
	public DataTablePage selectPageAll(DataTablePage page) {
		return null;
	}

	/**
	 * 不支持的方法
	 */
	@Override
	public Integer selectCount() {
		return null;
	}

	/**
	 * 不支持的方法
	 */
	@Override
	public Integer selectCount(Page page) {
		return null;
	}

	/**
	 * 不支持的方法
	 */
	@Override
	public int updateByIdSelective(SecurityNoauthorization entity) {
		return 0;
	}

	/**
	 * 不支持的方法
	 */
	@Override
	public int delete(Page page) {
		return 0;
	}

	/**
	 * 不支持的方法
	 */
	@Override
	public int deleteAll() {
		return 0;
	}

	/**
	 * 不支持的方法
	 */
	@Override
	public boolean checkFieldExists(String type, String value, String id) {
		return false;
	}

}
