/*
 * Keeps track of which functions a role may use and which of a function's resources the role is
 * denied, using MyBatis statements on the inherited sqlSessionTemplate. The bulk methods remove or
 * replace a role's function links and then rebuild permissions through
 * UserUtil.refreshGloblePermission. The tree and resource loaders turn function and resource rows
 * into maps that mark what the role already has. Resource restrictions are stored negatively: a
 * no-authorization row names a resource withheld from the role, so any resource without such a row
 * counts as granted. The separate refreshGloblePermission method reloads the security metadata
 * cache under a class-wide lock.
 */
package com.mirario.platform.module.security.sys.manager.mybatis;

import com.mirario.platform.core.common.util.Utility;
import com.mirario.platform.core.framework.exception.ManagerException;
import com.mirario.platform.core.framework.manager.ABaseManager;
import com.mirario.platform.core.framework.utils.SpringTools;
import com.mirario.platform.module.domain.security.sys.SecurityFunction;
import com.mirario.platform.module.domain.security.sys.SecurityNoauthorization;
import com.mirario.platform.module.domain.security.sys.SecurityResource;
import com.mirario.platform.module.domain.security.sys.SecurityRoleFunction;
import com.mirario.platform.module.interfaces.manager.security.sys.ISecurityFunctionManager;
import com.mirario.platform.module.interfaces.manager.security.sys.ISecurityNoauthorizationManager;
import com.mirario.platform.module.interfaces.manager.security.sys.ISecurityResourceManager;
import com.mirario.platform.module.interfaces.manager.security.sys.ISecurityRoleFunctionManager;
import com.mirario.platform.module.security.secimpl.MySecurityMetadataSource;
import com.mirario.platform.module.security.util.UserUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

/**
 * Data access goes through sqlSessionTemplate, getSqlName and insert from ABaseManager, plus the
 * function, no-authorization and resource managers injected below.
 */
@Service
public class SecurityRoleFunctionManager extends ABaseManager<SecurityRoleFunction> implements
		ISecurityRoleFunctionManager {
	/**
	 * 安全菜单管理实例
	 */
	@Autowired
	private ISecurityFunctionManager securityFunctionManager;


    /**
     * 角色功能无授权管理接口
     */
    @Autowired
    private ISecurityNoauthorizationManager securityNoauthorizationManager;

    /**
     * 安全资源管理实例接口
     */
    @Autowired
    private ISecurityResourceManager securityResourceManager;
    

	/**
	 * Deletes one role-function link per id, then refreshes global permissions, but only after
	 * every delete has succeeded.
	 */
	@Override
	@Transactional
	public void  removeByIdInBatch(String roleId, List<String> idList) {
		// A null or empty list does nothing and skips the permission refresh.
		if( idList==null || 0 == idList.size() ){
			return ;
		}else{
			// 批量删除id
			Map<String,String> map =new HashMap<>();
			// One map is reused for every id, and both keys are overwritten on each pass, so each
			// delete sees exactly one roleId/functionId pair.
			for (String functionId : idList) {
				map.put("roleId",roleId);
				map.put("functionId", functionId);
				// The method has no throws clause, so ManagerException is unchecked. Under
				// @Transactional, a failed delete rolls back the earlier deletes of this call and
				// skips the refresh.
				try {
					sqlSessionTemplate.delete(getSqlName("delRoleFunction"), map);
				} catch (Exception e) {
					throw new ManagerException(String.format("根据ID删除对象出错！语句：%s",getSqlName("deleteByPrimaryKey")), e);
				}
			}
			// 刷新全局系统配置权限信息
			UserUtil.refreshGloblePermission();
		}
	}

	@Override
	public List<SecurityFunction> getByRoleId(String roleId) {
		// A null roleId fails here with IllegalArgumentException before any query runs.
		Assert.notNull(roleId);
		try {
			return sqlSessionTemplate.selectList(getSqlName("selectByRoleId"),roleId);
		} catch (Exception e) {
			e.printStackTrace();
			throw new ManagerException(String.format("根据username查询对象出错！语句：%s",getSqlName("selectByRoleId")), e);
		} 
	}

	/**
	 * Replaces the role's function set. It clears all existing links first and then inserts one
	 * link per id in the comma-separated list.
	 */
	@Override
	public void addFunction(String roleId,String functionIdList) {
		Assert.notNull(roleId);
		// 删除数据
		try {
			// Only the bare roleId is passed, so every function link of this role is removed, not
			// just the listed ones.
			sqlSessionTemplate.delete(getSqlName("delRoleFunction"),roleId);
		} catch (Exception e) {
			e.printStackTrace();
			throw new ManagerException(String.format("根据ID删除对象出错！语句：%s",getSqlName("delRoleFunction")), e);
		}
		// 插入数据（为空时角色不再有功能）
		String[] ids=Utility.isEmpty(functionIdList) ? new String[0] : functionIdList.split(",");
		List<String> idList =new ArrayList<>();
		Collections.addAll(idList, ids);
		// With no ids the role is left with no functions, and permissions are still refreshed
		// before returning.
		if( idList==null || 0 == idList.size() ){
			UserUtil.refreshGloblePermission();
			return ;
		}else{
			// 批量插入id
			for (String functionId : idList) {
				SecurityRoleFunction entity = new SecurityRoleFunction();
				entity.setFunctionId(functionId);
				entity.setRoleId(roleId);
				// The inherited insert stores one SecurityRoleFunction row per id, in the order
				// the ids appear in the list.
				this.insert(entity);
			}
			// 刷新全局系统配置权限信息
			UserUtil.refreshGloblePermission();  
		}
		
	}

    @Override
    public List<Map<String, String>> selectRoleFunctionAll() {
        try {
            // Returns every role-function row as a column-to-value map. Failures are wrapped in
            // ManagerException.
            return super.sqlSessionTemplate.selectList(this.getSqlName("selectRoleFunctionAll") );
        } catch (Exception e) {
        	throw new ManagerException(String.format("根据查询对象出错！语句：%s",this.getSqlName("selectRoleFunctionAll")), e);
        }
    }

    /**
     * Builds the tree nodes under parentId for role configuration. Each node has id, text and
     * state; leaves get "open" and a checked flag, and other nodes stay "closed". Leaves the role
     * already holds are checked afterwards.
     */
    @Override
    public List<Map<String, Object>> loadRoleConfigFunctionTree(String parentId, String roleId) {
        List<Map<String, Object>> nodeList = null;
        // An empty roleId returns null rather than an empty list.
        if (Utility.isEmpty(roleId)) {
            return nodeList;
        }
        Map<String, String> filters = new HashMap<String, String>(2);
        filters.put("funparent", parentId);
        List<SecurityFunction> functionList = securityFunctionManager.loadChildrenNodes(filters);
        if (!Utility.isEmpty(functionList)) {
            Map<String, Object> tmpMap = null;
            nodeList = new ArrayList<Map<String, Object>>(functionList.size());
            boolean isLeaf = false;
            boolean isFirst = true;
            for (SecurityFunction tmpFun : functionList) {
                // Every node starts closed; the leaf branch below overrides the state.
                tmpMap = new HashMap<String, Object>(3);
                tmpMap.put("id", tmpFun.getId());
                tmpMap.put("text", tmpFun.getFunname());
                tmpMap.put("state", "closed");
                // A null isLeaf counts as non-leaf. Only a value of exactly 1 marks a leaf.
                if (!Utility.isEmpty(tmpFun.getIsLeaf()) && 1 == tmpFun.getIsLeaf().intValue()) { // 叶子节点
                    tmpMap.put("state", "open");
                    tmpMap.put("checked", false);
                    // Only the very first node in the list, when it is a leaf, gets isLoadChk
                    // before the role's links are read.
                    if (isFirst) {
                        tmpMap.put("isLoadChk", true);
                    }
                    if (!isLeaf) isLeaf = true;
                }
                isFirst = false;
                nodeList.add(tmpMap);
            }
            // 获取角色已经配置了的功能
            if (isLeaf) {
                // The same filters map now carries both funparent and roleId. This query is named
                // directly rather than through getSqlName.
                filters.put("roleId", roleId);
                List<Map<String, String>> functionIdList = sqlSessionTemplate.selectList("queryRoleFuntionId", filters);
                if (!Utility.isEmpty(functionIdList)) {
                    boolean isBeforeLeafNodeChked = true;
                    isFirst = true;
                    // Within the leading run of leaves, a leaf gets isLoadChk if it is the first
                    // or the previous leaf was checked; a checked leaf always gets it. Example:
                    // leaves A (held), B (not held), C (not held) give A and B isLoadChk, but not
                    // C.
                    for (Map<String, Object> tmpNodeMap : nodeList) {
                        if ("open".equals(tmpNodeMap.get("state"))) {
                            for (Map<String, String> tmpFunMap : functionIdList) {
                                if (isFirst && isBeforeLeafNodeChked) { // 这一个叶子节点为第一个勾选上的
                                    tmpNodeMap.put("isLoadChk", true);
                                    isBeforeLeafNodeChked = false;
                                }
                                if (tmpNodeMap.get("id").equals(tmpFunMap.get("FUN_ID"))) {
                                    tmpNodeMap.put("checked", true);
                                    tmpNodeMap.put("isLoadChk", true);
                                    isBeforeLeafNodeChked = true;
                                    break;
                                }
                            }
                        } else {
                            // The first non-leaf node ends the leading run, so later unchecked
                            // leaves no longer inherit isLoadChk.
                            isFirst = false;
                        }
                    }
                }
            }
        } else {
            // With no children, only a root request (empty parentId) gets a single placeholder
            // node with id "-1". A non-empty parentId returns null.
            if (Utility.isEmpty(parentId)) {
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

    /**
     * Removes the role's link to the function and the role's no-authorization rows for it. Returns
     * the sum of both delete counts.
     */
    @Override
    public int cancelFunctionConfig(String functionId, String roleId) {
        int retCount = 0;
        Map<String, String> filters = new HashMap<String, String>(2);
        filters.put("functionId", functionId);
        filters.put("roleId", roleId);
        retCount += sqlSessionTemplate.delete(getSqlName("delRoleFunction"), filters);
        retCount += sqlSessionTemplate.delete(getSqlName("delRoleResNoauth"), filters);
        return retCount;
    }

    /**
     * Lists the function's enabled resources as resName/resId/checked maps, unchecking any the
     * role is denied. Returns null if either id is empty or the function has no enabled resources.
     */
    @Override
    public List<Map<String, Object>> loadFunctionRes(String functionId, String roleId) {
        List<Map<String, Object>> retList = null;
        if (Utility.isEmpty(functionId) || Utility.isEmpty(roleId)) return retList;
        SecurityResource entity = new SecurityResource();
        entity.setFunctionId(functionId);
        // Only enabled resources (enable = 1) are queried.
        entity.setEnable(1);
        List<SecurityResource> resList = securityResourceManager.queryFunctionRes(entity);
        if (!Utility.isEmpty(resList)) {
            retList = new ArrayList<Map<String, Object>>(resList.size());
            Map<String, String> filters = new HashMap<String, String>(2);
            filters.put("functionId", functionId);
            filters.put("roleId", roleId);
            // These are the no-authorization rows for this role and function, keyed by RES_ID.
            List<Map<String, String>> noAuthList = sqlSessionTemplate.selectList(getSqlName("queryFunctionNoAuthRes"), filters);
            Map<String, Object> tmpMap = null;
            for (SecurityResource tmpRes : resList) {
                tmpMap = new HashMap<String, Object>(3);
                // A null resource name becomes "" so the map never holds a null name.
                tmpMap.put("resName", null == tmpRes.getResourceName() ? "" : tmpRes.getResourceName());
                tmpMap.put("resId", tmpRes.getId());
                tmpMap.put("checked", true);
                if (!Utility.isEmpty(noAuthList)) {
                    for (Map<String, String> tmpNoAuthMap : noAuthList) {
                        // Example: resources r1 and r2 with a no-auth row for r2 give r1 checked
                        // true and r2 checked false.
                        if (tmpMap.get("resId").equals(tmpNoAuthMap.get("RES_ID"))) {
                            tmpMap.put("checked", false);
                            break;
                        }
                    }
                }
                retList.add(tmpMap);
            }
        }
        return retList;
    }

    /**
     * Rewrites the role's denied resources for a function: it deletes the old no-authorization
     * rows and inserts one per entry in resId. When isSaveFun is true it also adds the
     * role-function link.
     */
    @Override
    public void configFunctionRes(String functionId, String roleId, String[] resId, Boolean isSaveFun) {
        Map<String, String> filters = new HashMap<String, String>(2);
        filters.put("functionId", functionId);
        filters.put("roleId", roleId);
        // Deleting first means resId replaces the previous denial set; an empty or null array
        // leaves nothing denied.
        sqlSessionTemplate.delete(getSqlName("delRoleResNoauth"), filters);
        if (!Utility.isEmpty(resId)) {
            SecurityNoauthorization noAuth = new SecurityNoauthorization();
            for (String tmpResId : resId) {
                // The same object is reused across iterations, so its id is cleared before each
                // insert.
                noAuth.setId(null);
                noAuth.setResourceId(tmpResId);
                noAuth.setRoleId(roleId);
                securityNoauthorizationManager.insert(noAuth);
            }
        }
        // A null isSaveFun is treated as false.
        if (null != isSaveFun && isSaveFun) {
            SecurityRoleFunction entity = new SecurityRoleFunction();
            entity.setFunctionId(functionId);
            entity.setRoleId(roleId);
            this.insert(entity);
        }
    }

    /**
     * Reloads the security metadata cache held by the MySecurityMetadataSource bean.
     */
    @Override
	public void refreshGloblePermission() {
    	// Locking on the class object makes concurrent refreshes run one at a time, even across
    	// separate instances.
    	synchronized (SecurityRoleFunctionManager.class) {
			MySecurityMetadataSource metadataSource = SpringTools.getBean(MySecurityMetadataSource.class);
			metadataSource.refreshCache();
		}
	}

	@Override
	public void delRoleFunction(String roleId) {
	}
}
