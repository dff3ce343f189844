/*
 * Serves role-to-function and role-to-resource data by running named native SQL queries from the
 * base manager. Each query is built with getSQLQuery from a query name and a parameter map, and
 * its rows are mapped onto SecurityFunction entities or onto maps keyed by scalar aliases.
 * loadRoleConfigFunctionTree fetches one level of the function tree through the function manager
 * and then marks the leaf nodes the role already holds. loadFunctionRes lists a function's enabled
 * resources through the resource manager and clears the check on those the role lacks.
 * refreshGloblePermission reloads the cached permission metadata under a lock shared by every
 * instance.
 */
package com.mirario.platform.module.security.sys.manager.hibernate;

import com.mirario.platform.core.common.util.Utility;
import com.mirario.platform.core.framework.domain.DataTablePage;
import com.mirario.platform.core.framework.domain.Page;
import com.mirario.platform.core.framework.exception.ManagerException;
import com.mirario.platform.core.framework.manager.HibernateBaseManager;
import com.mirario.platform.core.framework.utils.SpringTools;
import com.mirario.platform.module.domain.security.sys.SecurityFunction;
import com.mirario.platform.module.domain.security.sys.SecurityResource;
import com.mirario.platform.module.domain.security.sys.SecurityRoleFunction;
import com.mirario.platform.module.interfaces.manager.security.sys.ISecurityFunctionManager;
import com.mirario.platform.module.interfaces.manager.security.sys.ISecurityResourceManager;
import com.mirario.platform.module.interfaces.manager.security.sys.ISecurityRoleFunctionManager;
import com.mirario.platform.module.security.secimpl.MySecurityMetadataSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.SQLQuery;
import org.hibernate.criterion.CriteriaSpecification;
import org.hibernate.type.StringType;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

@Service
public class SecurityRoleFunctionManager  extends HibernateBaseManager<SecurityRoleFunction> implements ISecurityRoleFunctionManager {
	
	/**
	 * The two injected managers supply the base rows that loadRoleConfigFunctionTree and
	 * loadFunctionRes then annotate with this role's assignments.
	 */
	@Autowired
	private ISecurityFunctionManager securityFunctionManager;
	@Autowired
	private ISecurityResourceManager securityResourceManager;
	
	@Transactional
	public void removeByIdInBatch(String roleId, List<String> idList) {
		throw new ManagerException("该方法未实现！");
	}
	
	/**
	 * A null roleId fails the Assert before any query runs; rows of the getByRoleId query are
	 * mapped onto SecurityFunction entities, and any failure is rethrown as ManagerException with
	 * the original cause.
	 */
	public List<SecurityFunction> getByRoleId(String roleId) {
		Assert.notNull(roleId);
		try {
			Map<String,Object> params = new HashMap<String,Object>();
			params.put("roleId", roleId);
			SQLQuery sqlQuery = getSQLQuery("getByRoleId", params);
			sqlQuery.addEntity(SecurityFunction.class);
			List<SecurityFunction> list = sqlQuery.list();
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			throw new ManagerException(String.format("根据 roleId 查询对象出错！"),e);
		}
	}
	
	public void addFunction(String roleId, String functionIdList) {
		throw new ManagerException("该方法未实现！");
	}


	@Override
	public int updateByIdSelective(SecurityRoleFunction entity) {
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
	public List<SecurityRoleFunction> selectList(DataTablePage page) {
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
	
	/**
	 * An empty parameter map is passed; each row becomes a map with the keys URL, PATTERN, ROLEID
	 * and ROLECODE, each value read as a string.
	 */
	@Override
	public List<Map<String, String>> selectRoleFunctionAll() {
		try {
			Map<String,Object> params = new HashMap<String,Object>();
			SQLQuery sqlQuery = getSQLQuery("selectRoleFunctionAll", params);
			sqlQuery.addScalar("URL", StringType.INSTANCE);
			sqlQuery.addScalar("PATTERN", StringType.INSTANCE);
			sqlQuery.addScalar("ROLEID", StringType.INSTANCE);
			sqlQuery.addScalar("ROLECODE", StringType.INSTANCE);
			sqlQuery.setResultTransformer(CriteriaSpecification.ALIAS_TO_ENTITY_MAP);
			@SuppressWarnings("unchecked")
			List<Map<String,String>> list = sqlQuery.list();
			return list;
		} catch (Exception e) {
			throw new ManagerException(String.format("根据查询对象出错！"),e);
		}		
	}


	/**
	 * Returns nodes with id, text and state for the children of parentId, or null when roleId is
	 * empty or when a non-empty parentId has no children. Non-leaf children stay closed; leaf
	 * children are open with checked false until the role's held functions are matched against
	 * them.
	 */
	@Override
	public List<Map<String, Object>> loadRoleConfigFunctionTree(String parentId,
			String roleId) {
		List<Map<String, Object>> nodeList = null;
		if(!Utility.isEmpty(roleId)){
			Map<String, String> filters = new HashMap<String, String>(2);
			filters.put("funparent", parentId);
			List<SecurityFunction> functionList = securityFunctionManager.loadChildrenNodes(filters);
			if(!Utility.isEmpty(functionList)){
				Map<String, Object> tmpMap = null;
				nodeList = new ArrayList<Map<String,Object>>(functionList.size());
				boolean isLeaf = false;
				boolean isFirst = true;
				for(SecurityFunction tmpFun : functionList){
					tmpMap = new HashMap<String, Object>(3);
					tmpMap.put("id", tmpFun.getId());
					tmpMap.put("text", tmpFun.getFunname());
					tmpMap.put("state", "closed");
					// getIsLeaf may be null, so it is checked for emptiness before the comparison
					// with 1; only the first child can get isLoadChk here, because isFirst is
					// cleared after every node.
					if(!Utility.isEmpty(tmpFun.getIsLeaf()) && 1 == tmpFun.getIsLeaf()){ //叶子节点
						tmpMap.put("state", "open");
						tmpMap.put("checked", false);
						if(isFirst){
							tmpMap.put("isLoadChk", true);
						}
						if(!isLeaf){
							isLeaf = true;
						}
					}
					isFirst = false;
					nodeList.add(tmpMap);
				}
				// The role's held functions are queried only when at least one child is a leaf,
				// since non-leaf nodes never receive a checked flag.
				if(isLeaf){//下面有叶子节点
					Map<String,Object> params = new HashMap<String,Object>();
					params.put("roleId", roleId);
					params.put("funparent", parentId);
					SQLQuery sqlQuery = getSQLQuery("queryRoleFuntionId", params);
					sqlQuery.addScalar("FUN_ID", StringType.INSTANCE);
					sqlQuery.setResultTransformer(CriteriaSpecification.ALIAS_TO_ENTITY_MAP);
					@SuppressWarnings("unchecked")
					List<Map<String,String>> functionIdList = sqlQuery.list();
					if(!Utility.isEmpty(functionIdList)){
						// From here isFirst means no non-leaf node has been passed yet, and
						// isBeforeLeafNodeChked means the previous leaf was held (true at the
						// start). Example: leaves B and C, then non-leaf A, then leaf D, with the
						// role holding C: B gets isLoadChk only, C gets checked and isLoadChk, and
						// D gets neither.
						boolean isBeforeLeafNodeChked = true;
						isFirst = true;
						for(Map<String,Object> tmpNodeMap : nodeList){
							if("open".equals(tmpNodeMap.get("state"))){//叶子节点
								for(Map<String, String> tmpFunMap : functionIdList){
									// This fires at most once per leaf, on the first id compared,
									// and stays off until a later leaf matches a held id.
									if(isFirst && isBeforeLeafNodeChked){
										tmpNodeMap.put("isLoadChk", true);
										isBeforeLeafNodeChked = false;
									}
									if(tmpNodeMap.get("id").equals(tmpFunMap.get("FUN_ID"))){
										tmpNodeMap.put("checked", true);
										tmpNodeMap.put("isLoadChk", true);
										isBeforeLeafNodeChked = true;
										break;
									}
								}
							}else{//非叶子
								isFirst = false;
							}
						}
					}
					
				}
			}else if (Utility.isEmpty(parentId)) {
				nodeList = new ArrayList<Map<String,Object>>(1);
				Map<String, Object> tmpMap = new HashMap<String, Object>(2);
				tmpMap.put("id", "-1");
				tmpMap.put("text", "没有可配置的功能菜单!");
				tmpMap.put("state", "closed");
				nodeList.add(tmpMap);
			}
		}
		
		return nodeList;
	}
	

	@Override
	public void delRoleFunction(String roleId) {
		
	}

	@Override
	public int cancelFunctionConfig(String functionId, String roleId) {
		throw new ManagerException("该方法未实现！");
	}

	/**
	 * Returns null when either id is empty or the function has no enabled resources. Each resource
	 * starts checked and is unchecked when its id is among the RES_ID values that
	 * queryFunctionNoAuthRes returns for this role and function; for resources r1, r2, r3 and a
	 * no-auth list of r2, the result is r1 checked, r2 unchecked, r3 checked.
	 */
	@Override
	public List<Map<String, Object>> loadFunctionRes(String functionId,
			String roleId) {
		List<Map<String, Object>> retList = null;
		if(!Utility.isEmpty(functionId) && !Utility.isEmpty(roleId)){
			SecurityResource entity = new SecurityResource();
			entity.setFunctionId(functionId);
			entity.setEnable(1);
			List<SecurityResource> resList = securityResourceManager.queryFunctionRes(entity);
			if(!Utility.isEmpty(resList)){
				retList = new ArrayList<Map<String,Object>>(resList.size());
				Map<String,Object> params = new HashMap<String,Object>();
				params.put("roleId", roleId);
				params.put("functionId", functionId);
				SQLQuery sqlQuery = getSQLQuery("queryFunctionNoAuthRes", params);
				sqlQuery.addScalar("RES_ID", StringType.INSTANCE);
				sqlQuery.setResultTransformer(CriteriaSpecification.ALIAS_TO_ENTITY_MAP);
				@SuppressWarnings("unchecked")
				List<Map<String,String>> noAuthList = sqlQuery.list();
				Map<String, Object> tmpMap = null;
				for(SecurityResource tmpRes : resList){
					tmpMap = new HashMap<String, Object>(3);
					// A null resource name is sent as an empty string.
					tmpMap.put("resName", null == tmpRes.getResourceName() ? "" : tmpRes.getResourceName());
					tmpMap.put("resId", tmpRes.getId());
					tmpMap.put("checked", true);
					if(!Utility.isEmpty(noAuthList)){
						for(Map<String,String> tmpNoAuthMap : noAuthList){
							if(tmpMap.get("resId").equals(tmpNoAuthMap.get("RES_ID"))){
								tmpMap.put("checked", false);
								break;
							}
						}
					}
					retList.add(tmpMap);
				}
			}
		}
		return retList;
	}

	@Override
	public void configFunctionRes(String functionId, String roleId, String[] resId,
			Boolean isSaveFun) {
		throw new ManagerException("该方法未实现！");
	}

	/**
	 * @desc 功能：刷新全局权限缓存
	 */
	public void refreshGloblePermission(){
		// Locking on the class object serializes refreshes across all instances; the metadata
		// source bean is looked up from the Spring context on each call.
		synchronized (SecurityRoleFunctionManager.class){
			SpringTools.getBean(MySecurityMetadataSource.class).refreshCache();
		}
	}


}
