/*
 * Manages which functions a role holds and which of a function's resources a role is denied, using
 * the sqlSessionTemplate inherited from ABaseManager. addFunction replaces a role's function rows
 * wholesale and removeByIdInBatch removes them pair by pair, and both end by calling
 * UserUtil.refreshGloblePermission. loadRoleConfigFunctionTree and loadFunctionRes build
 * map-shaped nodes that mark what the role already has. cancelFunctionConfig and configFunctionRes
 * write the matching changes back. The function and resource managers supply the catalogue, while
 * the role-specific marks come from this manager's own statements.
 */
package com.mirario.platform.module.security.sys.manager;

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

@Service
public class SecurityRoleFunctionManager extends ABaseManager<SecurityRoleFunction> implements
        ISecurityRoleFunctionManager {

    /**
     * Source of the function catalogue; loadRoleConfigFunctionTree asks it for the children of a
     * parent node.
     */
    @Autowired
    private ISecurityFunctionManager securityFunctionManager;

    /**
     * Writes one denial row per resource id in configFunctionRes.
     */
    @Autowired
    private ISecurityNoauthorizationManager securityNoauthorizationManager;

    /**
     * Lists a function's enabled resources for loadFunctionRes.
     */
    @Autowired
    private ISecurityResourceManager securityResourceManager;

    /**
     * Deletes each given role-function pair and refreshes permissions once after the loop; a null
     * or empty list returns before touching the database or the refresh. ManagerException is
     * thrown from a method with no throws clause, so it is unchecked, and under Spring's default
     * rules a failing delete rolls back the pairs already removed in this transaction.
     */
    @Transactional
    public void removeByIdInBatch(String roleId,
                                  List<String> idList) {
        if (idList == null || idList.size() == 0) {
            return;
        }
        // One map is reused for every id and both keys are overwritten on each pass, so each
        // delete sees only the current pair, e.g. role R with ids [a, b] deletes (R, a) then (R,
        // b).
        Map<String,String> map = new HashMap<String,String>();
        for (String id : idList) {
            map.put("roleId",roleId);
            map.put("functionId",id);
            try {
                sqlSessionTemplate.delete(getSqlName("delRoleFunction"), map);
            } catch (Exception e) {
                throw new ManagerException(String.format("根据ID删除对象出错！语句：%s", getSqlName("deleteByPrimaryKey")),
                        e);
            }
        }
        UserUtil.refreshGloblePermission();
    }

    /**
     * A null roleId fails the assertion with IllegalArgumentException before any query runs.
     */
    public List<SecurityRoleFunction> getByRoleId(String roleId){
        Assert.notNull(roleId);
        try {
            return sqlSessionTemplate.selectList(getSqlName("selectByRoleId"), roleId);
        } catch (Exception e) {
            e.printStackTrace();
            throw new ManagerException(String.format("根据username查询对象出错！语句：%s", getSqlName("selectByRoleId")),
                    e);
        }
    }

    /**
     * Replaces the role's whole function set: every existing row for the role is deleted first,
     * with roleId alone as the parameter, then one row is inserted per comma-separated id. For
     * "f1,f2" two rows follow, and a repeated id is inserted twice. Permissions are refreshed on
     * both the empty and the filled path, so a cleared role is refreshed too.
     */
    public void addFunction(String roleId, String functionIdList) {
        Assert.notNull(roleId);
        try {
            //删除以前配置的
            sqlSessionTemplate.delete(getSqlName("delRoleFunction"),roleId);
        } catch (Exception e) {
            e.printStackTrace();
            throw new ManagerException(String.format("根据ID删除对象出错！语句：%s", getSqlName("delRoleFunction")), e);
        }
        // an empty or missing list leaves the role without functions
        String[] ids = Utility.isEmpty(functionIdList) ? new String[0] : functionIdList.split(",");
        List<String> idList = new ArrayList<String>();
        Collections.addAll(idList, ids);
        if (idList == null || idList.size() == 0) {
            UserUtil.refreshGloblePermission();
            return;
        }
        //重新配置新的功能菜单
        for(String functionId : idList) {
            SecurityRoleFunction entity = new SecurityRoleFunction();
            entity.setFunctionId(functionId);
            entity.setRoleId(roleId);
            this.insert(entity);
        }
        UserUtil.refreshGloblePermission();
    }

    /**
     * Rows come back as column-to-value maps from the selectRoleFunctionAll statement, with no
     * filter passed.
     */
    public List<Map<String, String>> selectRoleFunctionAll() {
        try {
            return super.sqlSessionTemplate.selectList(getSqlName("selectRoleFunctionAll"));
        } catch (Exception e) {
            throw new ManagerException(String.format("根据查询对象出错！语句：%s", getSqlName("selectRoleFunctionAll")), e);
        }
    }

    /**
     * Builds one level of the role's function tree from the children of parentId, each node a map
     * with id, text and state. Branches stay closed; leaves (isLeaf equal to 1) are open and carry
     * a checked flag, which is set true when the role already holds that function. An empty roleId
     * returns null without querying.
     */
    public List<Map<String, Object>> loadRoleConfigFunctionTree(String parentId,String roleId) {
        List<Map<String, Object>> nodeList = null;
        if(Utility.isEmpty(roleId)){
            return nodeList;
        }
        /**
         * 默认载入根节点的所有子功能菜单，并默认勾选当前角色拥有的功能权限，提供给用户进行修改
         * 取消勾选则取消该用户的功能权限
         */
        Map<String, String> filters = new HashMap<String, String>(2);
        filters.put("funparent", parentId);
        // Only nodes whose parent is parentId are requested; a deeper level needs another call
        // with a branch id as parentId.
        List<SecurityFunction> functionList = securityFunctionManager.loadChildrenNodes(filters);

        if (!Utility.isEmpty(functionList)) {
            Map<String, Object> tmpMap = null;
            nodeList = new ArrayList<Map<String, Object>>(functionList.size());
            boolean isLeaf = false;
            // isFirst is true only while the first node is handled, so in this pass only a leaf in
            // first position gets isLoadChk.
            boolean isFirst = true;
            for (SecurityFunction tmpFun : functionList) {
                tmpMap = new HashMap<String, Object>(3);
                tmpMap.put("id", tmpFun.getId());
                tmpMap.put("text", tmpFun.getFunname());
                tmpMap.put("state", "closed");
                //功能叶子节点
                if (!Utility.isEmpty(tmpFun.getIsLeaf())
                        && 1 == tmpFun.getIsLeaf()) {
                    tmpMap.put("state", "open");
                    tmpMap.put("checked", false);
                    if (isFirst) {
                        tmpMap.put("isLoadChk", true);
                    }
                    if (!isLeaf) {
                        isLeaf = true;
                    }
                }
                isFirst = false;
                nodeList.add(tmpMap);
            }

            // The role's held functions are queried only when this level has at least one leaf,
            // since branch nodes carry no checked flag.
            if (isLeaf) {
                filters.put("roleId", roleId);
                List<Map<String, String>> functionIdList = sqlSessionTemplate.selectList("queryRoleFuntionId", filters);
                if (!Utility.isEmpty(functionIdList)) {
                    // This pass covers the leaves before the first branch: a leaf there gets
                    // isLoadChk when it is first, follows a checked leaf, or is itself checked.
                    // For nodes [A leaf, B leaf, C branch, D leaf] with the role holding B, A is
                    // marked and clears the flag, B matches and is checked and marked, C ends the
                    // leading run, and D is marked only if it matches. With no held functions this
                    // pass is skipped.
                    boolean isBeforeLeafNodeChked = true;
                    isFirst = true;
                    for (Map<String, Object> tmpNodeMap : nodeList) {
                        if ("open".equals(tmpNodeMap.get("state"))) {
                            for (Map<String, String> tmpFunMap : functionIdList) {
                                if (isFirst && isBeforeLeafNodeChked) {
                                    tmpNodeMap.put("isLoadChk", true);
                                    isBeforeLeafNodeChked = false;
                                }
                                // Node ids are compared with the FUN_ID column of each returned
                                // row, and the first match ends the inner loop.
                                if (tmpNodeMap.get("id").equals(
                                        tmpFunMap.get("FUN_ID"))) {
                                    tmpNodeMap.put("checked", true);
                                    //有赋权的功能节点，则选定隐藏的菜单叶子节点默认为选定
                                    tmpNodeMap.put("isLoadChk", true);
                                    isBeforeLeafNodeChked = true;
                                    break;
                                }
                            }
                        } else {
                            isFirst = false;
                        }
                    }
                }
            }
        }else{
            // With no children and no parentId the caller gets one closed placeholder node with id
            // -1; with no children under a non-empty parentId the result stays null.
            if(Utility.isEmpty(parentId)) {
                nodeList = new ArrayList<Map<String, Object>>(1);
                Map<String, Object> tmpMap = new HashMap<String, Object>(2);
                tmpMap.put("id", "-1");
                tmpMap.put("text","没有可配置的功能菜单!");
                tmpMap.put("state","closed");
                nodeList.add(tmpMap);
            }
        }
        return nodeList;
    }

    /**
     * Removes the role's mapping to the function and the role's denial rows for it, using one
     * filter map for both statements. Returns the sum of deleted rows, e.g. 1 mapping plus 2
     * denials gives 3.
     */
    public int cancelFunctionConfig(String functionId,String roleId) {
        int retCount = 0;
        Map<String,String> filters = new HashMap<String, String>(2);
        filters.put("functionId",functionId);
        filters.put("roleId",roleId);
        retCount += sqlSessionTemplate.delete(getSqlName("delRoleFunction"),filters);
        retCount += sqlSessionTemplate.delete(getSqlName("delRoleResNoauth"),filters);
        return retCount;
    }

    /**
     * Lists the function's enabled resources for the role, each as resName, resId and checked.
     * checked starts true and becomes false when the role has a denial row for that resource.
     * Either id being empty returns null, and a function with no enabled resources also returns
     * null.
     */
    public List<Map<String,Object>>  loadFunctionRes(String functionId, String roleId) {
        List<Map<String,Object>> retList = null;
        if(Utility.isEmpty(functionId) || Utility.isEmpty(roleId)){
            return retList;
        }
        SecurityResource entity =  new SecurityResource();
        entity.setFunctionId(functionId);
        entity.setEnable(1);
        List<SecurityResource> resList = securityResourceManager.queryFunctionRes(entity);
        if (!Utility.isEmpty(resList)) {
            retList = new ArrayList<Map<String,Object>>(resList.size());
            Map<String,String> filters = new HashMap<String, String>(2);
            filters.put("functionId",functionId);
            filters.put("roleId",roleId);
            List<Map<String,String>> noAuthList = sqlSessionTemplate.selectList(getSqlName("queryFunctionNoAuthRes"),
                    filters);
            Map<String,Object> tmpMap = null;
            for(SecurityResource tmpRes : resList){
                tmpMap = new HashMap<String, Object>(3);
                // A missing resource name is sent as an empty string, so the map never holds null
                // for it.
                tmpMap.put("resName",tmpRes.getResourceName()==null ? "" : tmpRes.getResourceName());
                tmpMap.put("resId",tmpRes.getId());
                tmpMap.put("checked", true);
                if (!Utility.isEmpty(noAuthList)) {
                    for(Map<String,String> tmpNoAuthMap : noAuthList){
                        // Matching uses the RES_ID column of the denial rows, e.g. resources r1
                        // and r2 with a denial for r2 give r1 checked and r2 unchecked.
                        if(tmpMap.get("resId").equals(
                                tmpNoAuthMap.get("RES_ID"))){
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
     * Rewrites the role's denials for one function: existing denial rows for the pair are deleted,
     * then one denial row is inserted per id in resId, and an empty resId leaves none. With
     * isSaveFun true the role-function mapping is inserted as well; null counts as false.
     */
    public void configFunctionRes(String functionId, String roleId, String[] resId,Boolean isSaveFun) {
        Map<String, String> filters = new HashMap<String, String>(2);
        filters.put("functionId",functionId);
        filters.put("roleId",roleId);
        sqlSessionTemplate.delete(getSqlName("delRoleResNoauth"),filters);
        if(!Utility.isEmpty(resId)){
            SecurityNoauthorization noAuth =  new SecurityNoauthorization();
            for (String tmpResId : resId) {
                // The same object is reused for every resource, so its id is cleared before each
                // insert.
                noAuth.setId(null);
                noAuth.setResourceId(tmpResId);
                noAuth.setRoleId(roleId);
                securityNoauthorizationManager.insert(noAuth);
            }
        }
        if(isSaveFun!=null && isSaveFun){
            SecurityRoleFunction entity = new SecurityRoleFunction();
            entity.setFunctionId(functionId);
            entity.setRoleId(roleId);
            this.insert(entity);
        }
    }

    /**
     * Reloads the cache held by the MySecurityMetadataSource bean, which is looked up from the
     * Spring context at call time. The class-level lock lets only one refresh started here run at
     * a time, across all instances.
     */
    public void refreshGloblePermission() {
        synchronized(SecurityRoleFunctionManager.class) {
            MySecurityMetadataSource mySecurityMetadataSource =
                    SpringTools.getBean(MySecurityMetadataSource.class);
            //刷新权限缓存
            mySecurityMetadataSource.refreshCache();
        }
    }
}
