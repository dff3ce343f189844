/*
 * Spring service that reads organization records through the Hibernate base manager.
 * getUserOrganize runs the named native SQL statement "getUserOrganize" with the user id as its
 * only parameter and maps the rows onto Organize entities. buildOrgTree turns every organization
 * into a flat map of id, code, name and pId, so a client can link children to parents and build a
 * tree. Query failures are rethrown as ManagerException with the cause kept.
 */
package com.mirario.platform.module.security.sys.manager.hibernate;

import com.mirario.platform.core.common.util.Utility;
import com.mirario.platform.core.framework.domain.DataTablePage;
import com.mirario.platform.core.framework.domain.Page;
import com.mirario.platform.core.framework.exception.ManagerException;
import com.mirario.platform.core.framework.manager.HibernateBaseManager;
import com.mirario.platform.module.domain.security.sys.Organize;
import com.mirario.platform.module.interfaces.manager.security.sys.IOrganizeManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.SQLQuery;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
public class OrganizeManager extends HibernateBaseManager<Organize> implements IOrganizeManager {

	@SuppressWarnings("unchecked")
	@Override
	public List<Organize> getUserOrganize(String userId) {
		// This check sits outside the try block, so a null id surfaces as Spring's
		// IllegalArgumentException and is not wrapped in ManagerException.
		Assert.notNull(userId);
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userId", userId);

			SQLQuery sqlQuery = getSQLQuery("getUserOrganize", params);

			// addEntity makes Hibernate map each result row onto an Organize instance, so the
			// statement's columns must cover the entity's mapped columns.
			sqlQuery.addEntity(Organize.class);

			List<Organize> list = sqlQuery.list();
			return list;
		} catch (Exception e) {
			// Any failure while building or running the query is rethrown here with the original
			// exception as its cause.
			throw new ManagerException(String.format("查询用户所属部门出错！"), e);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Map<String, String>> buildOrgTree() {
		List<Map<String, String>> results = new ArrayList<Map<String, String>>();
		// One call loads every organization, and the result keeps selectAll's order; no sorting or
		// nesting happens here.
		List<Organize> allOrganizes = super.selectAll();
		// If selectAll returns nothing, the empty results list is returned rather than null.
		if (Utility.isNotEmpty(allOrganizes)) {
			for (Organize org : allOrganizes) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("id", org.getId());
				map.put("code", org.getCode());
				map.put("name", org.getName());
				// pId links a node to its parent, e.g. an organization with id "B2" and parentid
				// "A1" becomes {id=B2, pId=A1, ...}, and a top node keeps whatever parentid it
				// has, possibly null.
				map.put("pId", org.getParentid());
				results.add(map);
			}
		}
		return results;
	}

	/**
	 * 不支持的方法
	 */
	public List<Organize> selectList(DataTablePage page) {
		return null;
	}


	/**
	 * 不支持的方法
	 */
	public DataTablePage selectPageList(DataTablePage page) {
		return null;
	}


	/**
	 * 不支持的方法
	 */
	public DataTablePage selectPageAll(DataTablePage page) {
		return null;
	}


	/**
	 * 不支持的方法
	 */
	public Integer selectCount() {
		return null;
	}


	/**
	 * 不支持的方法
	 */
	public Integer selectCount(Page page) {
		return null;
	}


	/**
	 * 不支持的方法
	 */
	public int updateByIdSelective(Organize entity) {
		return 0;
	}


	/**
	 * 不支持的方法
	 */
	public int delete(Page page) {
		return 0;
	}


	/**
	 * 不支持的方法
	 */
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
