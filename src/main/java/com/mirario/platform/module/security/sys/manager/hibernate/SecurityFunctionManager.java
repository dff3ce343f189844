/*
 * Spring service that reads security function records through named native SQL statements. Each
 * statement is run by getSQLQuery with a parameter map and mapped onto SecurityFunction entities.
 * getFunctionTree builds a two-level tree: it fetches parents with selectAllParent, then runs one
 * selectByParentId query per parent. loadNotLeafChildrenNodes wraps loadChildrenNodes with a fixed
 * filter set and turns the rows into id/text/state maps for a tree that expands one level at a
 * time. Query failures are rethrown as ManagerException with the cause kept.
 */
package com.mirario.platform.module.security.sys.manager.hibernate;

import com.mirario.platform.core.common.util.Utility;
import com.mirario.platform.core.framework.domain.DataTablePage;
import com.mirario.platform.core.framework.domain.Page;
import com.mirario.platform.core.framework.exception.ManagerException;
import com.mirario.platform.core.framework.manager.HibernateBaseManager;
import com.mirario.platform.module.domain.security.sys.SecurityFunction;
import com.mirario.platform.module.interfaces.manager.security.sys.ISecurityFunctionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.SQLQuery;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
public class SecurityFunctionManager extends  HibernateBaseManager<SecurityFunction> implements ISecurityFunctionManager {

	@Override
	public Page pageQueryFunction(Page page) {
		throw new ManagerException("该方法未实现！");
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<SecurityFunction> selectByParentId(String parentId) {
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			// parentId is not checked, so a null value reaches the query unchanged; the key
			// funparent is the same one loadNotLeafChildrenNodes puts into its filters.
			params.put("funparent", parentId);
			
			SQLQuery sqlQuery = getSQLQuery( "selectByParentId", params);
			
			sqlQuery.addEntity(SecurityFunction.class);
			
			List<SecurityFunction> list = sqlQuery.list();
			return list;
		} catch (Exception e) {
			throw new ManagerException(String.format("查询对象数量出错！"), e);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<SecurityFunction> selectAllParent() {
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			
			// The map is empty because this statement is called without parameters.
			SQLQuery sqlQuery = getSQLQuery( "selectAllParent", params);
			
			sqlQuery.addEntity(SecurityFunction.class);
			
			List<SecurityFunction> list = sqlQuery.list();
			return list;
		} catch (Exception e) {
			throw new ManagerException(String.format("查询所有对象列表出错！"), e);
		}
	}

	@Override
	public List<Map<String, Object>> getFunctionTree() {
		List<Map<String, Object>> list = new ArrayList<Map<String,Object>>();
		// Every parent found here triggers one more query below, so N parents cost N+1 queries in
		// total, e.g. 3 parents make 4 queries.
		List<SecurityFunction> parentList = this.selectAllParent();
		for(SecurityFunction parent:parentList){
			Map<String,Object> parentMap = new HashMap<String, Object>();
			parentMap.put("id", parent.getId());
			parentMap.put("funname", parent.getFunname());
			// Children are looked up by the parent's id, so only the level directly below each
			// parent is included; deeper descendants are not.
			List<SecurityFunction> childList = this.selectByParentId(parent.getId());
			List<Map<String, Object>> subList = new ArrayList<Map<String,Object>>();
			for(int i=0;i<childList.size();i++){
				Map<String,Object> subMap = new HashMap<String, Object>();
				subMap.put("id", childList.get(i).getId());
				subMap.put("funname", childList.get(i).getFunname());
				subList.add(subMap);
			}
			// Every parent map gets a list key; a parent without children carries an empty list,
			// so the key is never missing.
			parentMap.put("list", subList);
			list.add(parentMap);
			
		}
		return list;
	}

	@Override
	public int ajaxDelById(String id, Boolean isLeaf) {
		throw new ManagerException("该方法未实现！");
	}

	@Override
	public int delAllChildren(String parentId, List<String> leafNodeIdList) {
		throw new ManagerException("该方法未实现！");
	}
	
	/**
	 * 查询下级功能配置节点
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<SecurityFunction> loadChildrenNodes(Map<String, String> filters) {
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			// Every filter entry becomes a query parameter. A null filters map makes putAll throw
			// NullPointerException, and the catch below rethrows it as ManagerException.
			params.putAll(filters);
			
			SQLQuery sqlQuery = getSQLQuery( "loadChildrenNodes", params);
			
			sqlQuery.addEntity(SecurityFunction.class);
			
			List<SecurityFunction> list = sqlQuery.list();
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			throw new ManagerException(String.format("loadChildrenNodes 出错！"), e);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<SecurityFunction> selectFunctionListByUserId(String userId) {
		// Outside the try block, so a null id surfaces as IllegalArgumentException and is not
		// wrapped.
		Assert.notNull(userId);
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userId", userId);
			
			SQLQuery sqlQuery = getSQLQuery( "selectFunctionListByUserId", params);
			
			sqlQuery.addEntity(SecurityFunction.class);
			
			List<SecurityFunction> list = sqlQuery.list();
			return list;
		} catch (Exception e) {
			// The message names the resolved statement from getSqlName, so a failure can be traced
			// to the exact SQL.
			throw new ManagerException(String.format("根据用户ID查询功能菜单出错！语句:%s", getSqlName("selectFunctionListByUserId")), e);
		}
	}

	@Override
	public List<Map<String, Object>> loadNotLeafChildrenNodes(String ignoreParentId, String parentId){
		List<Map<String, Object>> childrenNodeList = null;
		// The capacity matches the four filters put below.
		Map<String, String> filters = new HashMap<String, String>(4);
		filters.put("isLeaf", "0");//查询非树叶节点
		filters.put("funparent", parentId);
		filters.put("ignoreParentId", ignoreParentId);
		filters.put("ignoreId", ignoreParentId);
		
		List<SecurityFunction> functionList = loadChildrenNodes(filters);
		// There are three outcomes. Matches become node maps. No matches under an empty parentId
		// give one hint node. No matches under a non-empty parentId leave the result null, not an
		// empty list.
		if( !Utility.isEmpty(functionList) ){
			Map<String, Object> tmpMap = null;
			childrenNodeList = new ArrayList<Map<String, Object>>(functionList.size());
			for (SecurityFunction tmpFun : functionList) {
				tmpMap = new HashMap<String, Object>(3);
				tmpMap.put("id", tmpFun.getId());
				tmpMap.put("text", tmpFun.getFunname());
				// A null or 0 isLeaf gives "closed" and any other value gives "open", e.g. isLeaf
				// 1 becomes open.
				tmpMap.put("state", Utility.isEmpty(tmpFun.getIsLeaf()) || 0 == tmpFun.getIsLeaf()?"closed":"open");
				childrenNodeList.add(tmpMap);
			}
		}else if( Utility.isEmpty(parentId) ){//根节点下没有数据时返回一个提示节点
			childrenNodeList = new ArrayList<Map<String, Object>>(1);
			Map<String, Object> tmpMap = new HashMap<String, Object>(2);
			// The hint node uses id "-1" and has only id and text, with no state key.
			tmpMap.put("id", "-1");
			tmpMap.put("text", "没有符合条件的父功能配置节点!");
			childrenNodeList.add(tmpMap);
		}
		return childrenNodeList;
	}

	/**
	 * 不支持的方法
	 */
	@Override
	public List<SecurityFunction> selectList(DataTablePage page) {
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
	public int updateByIdSelective(SecurityFunction entity) {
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

	@Override
	public List<Map<String, Object>> getParentFunctionTree() {
		return null;
	}

	@Override
	public boolean isExistFunctionCode(String funcode) {
		return false;
	}

}
