/*
 * Hibernate-based manager for SystemRequestLog records, inheriting storage operations from
 * HibernateBaseManager and exposed as ISystemRequestLogManager. The overrides below answer without
 * querying: checkFieldExists gives false, the page and count methods give null, and the delete and
 * update methods give 0, so callers must handle null results.
 */
package com.mirario.platform.module.log.manager.hibernate;

import com.mirario.platform.core.framework.domain.DataTablePage;
import com.mirario.platform.core.framework.domain.Page;
import com.mirario.platform.core.framework.manager.HibernateBaseManager;
import com.mirario.platform.module.domain.log.SystemRequestLog;
import com.mirario.platform.module.interfaces.manager.log.ISystemRequestLogManager;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class SystemRequestLogManager extends HibernateBaseManager<SystemRequestLog> implements ISystemRequestLogManager{

	@Override
	public boolean checkFieldExists(String type, String value, String id) {
		return false;
	}

	@Override
	public DataTablePage selectPageList(DataTablePage page) {
		return null;
	}
	
	@Override
	public List<SystemRequestLog> selectList(DataTablePage page) {
		return null;
	}
	
	@Override
	public DataTablePage selectPageAll(DataTablePage page) {
		return null;
	}

	@Override
	public int deleteAll() {
		return 0;
	}

	@Override
	public int delete(Page page) {
		return 0;
	}

	/**
	 * The return type is Integer, so unboxing this null result into an int throws
	 * NullPointerException.
	 */
	@Override
	public Integer selectCount() {
		return null;
	}

	@Override
	public Integer selectCount(Page page) {
		return null;
	}

	@Override
	public int updateByIdSelective(SystemRequestLog entity) {
		return 0;
	}


}
