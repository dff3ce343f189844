/*
 * Spring service for SecurityResource records that runs two named native SQL statements through
 * getSQLQuery. selectRoleResourceAllWithoutNoAuthorization returns each URL with a role id and
 * role code as string maps. queryFunctionRes returns a function's resources, filtered by the
 * enable value, as SecurityResource entities. Failures in either are rethrown as ManagerException,
 * with the statement name from getSqlName in the message.
 */
package com.mirario.platform.module.security.sys.manager.hibernate;

import com.mirario.platform.core.framework.domain.DataTablePage;
import com.mirario.platform.core.framework.domain.Page;
import com.mirario.platform.core.framework.exception.ManagerException;
import com.mirario.platform.core.framework.manager.HibernateBaseManager;
import com.mirario.platform.module.domain.security.sys.SecurityResource;
import com.mirario.platform.module.interfaces.manager.security.sys.ISecurityResourceManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.SQLQuery;
import org.hibernate.criterion.CriteriaSpecification;
import org.hibernate.type.StringType;
import org.springframework.stereotype.Service;

@Service
public class SecurityResourceManager extends HibernateBaseManager<SecurityResource> implements ISecurityResourceManager{

	@Override
	public List<String> selectRoleByResourceId(String resourceId) {
		throw new ManagerException("该方法未实现！");
	}

	@Override
	public List<String> selectRoleByFunctionId(String functionId) {
		throw new ManagerException("该方法未实现！");
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Map<String, String>> selectRoleResourceAllWithoutNoAuthorization() {
		try {
			// null is passed where the other queries pass a map, because this statement is run
			// without any parameters.
			SQLQuery sqlQuery = getSQLQuery( "selectRoleResourceAllWithoutNoAuthorization", null);
			
			// Once scalars are declared, Hibernate returns only these three columns, and the
			// aliases must match the column names the SQL produces.
			sqlQuery.addScalar("URL", StringType.INSTANCE);
			sqlQuery.addScalar("ROLEID", StringType.INSTANCE);
			sqlQuery.addScalar("ROLECODE", StringType.INSTANCE);
			
			// Each row becomes a map keyed by alias, e.g. {URL=..., ROLEID=..., ROLECODE=...}; the
			// unchecked cast to Map<String, String> relies on all three scalars being StringType.
			sqlQuery.setResultTransformer(CriteriaSpecification.ALIAS_TO_ENTITY_MAP);
			
			List<Map<String, String>> list = sqlQuery.list();
			return list;
		} catch (Exception e) {
			throw new ManagerException(String.format("根据查询对象出错！语句：%s", getSqlName("selectRoleResourceAllWithoutNoAuthorization")), e);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<SecurityResource> queryFunctionRes(SecurityResource entity) {
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			// entity must not be null: getFunctionId on null throws inside the try block and is
			// rethrown as ManagerException. Both values are passed to the query even when they are
			// null.
			params.put("functionId", entity.getFunctionId());
			params.put("enable", entity.getEnable());
			
			SQLQuery sqlQuery = getSQLQuery( "queryFunctionRes", params);
			
			sqlQuery.addEntity(SecurityResource.class);
			
			List<SecurityResource> list = sqlQuery.list();
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			throw new ManagerException(String.format("根据username查询对象出错！语句：%s", getSqlName("queryFunctionRes")), e);
		}
	}

	@Override
	public int delById(String id) {
		throw new ManagerException("该方法未实现！");
	}

	/**
	 * 不支持的方法
	 */
	@Override
	public List<SecurityResource> selectList(DataTablePage page) {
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
	public int updateByIdSelective(SecurityResource entity) {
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
