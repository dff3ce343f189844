/*
 * Manages function tree nodes through MyBatis statements in this manager's namespace. Read methods
 * return flat entity lists, a two-level parent/child map structure (getFunctionTree and
 * getParentFunctionTree build the same shape), or node maps for picking non-leaf parents. Deletion
 * walks the tree: ajaxDelById deletes a node, delAllChildren recursively deletes its descendants
 * and collects their ids in a shared list, and only after the walk are role links,
 * restricted-permission rows and resource links removed for every collected id.
 * isExistFunctionCode uses an inverted sense, returning true when a code is unused.
 */
package com.mirario.platform.module.security.sys.manager.mybatis;

import com.mirario.platform.core.common.util.Utility;
import com.mirario.platform.core.framework.domain.Page;
import com.mirario.platform.core.framework.exception.ManagerException;
import com.mirario.platform.core.framework.manager.ABaseManager;
import com.mirario.platform.module.domain.security.sys.SecurityFunction;
import com.mirario.platform.module.interfaces.manager.security.sys.ISecurityFunctionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/***
 * Notes:功能操作类
 */
@Service
public class SecurityFunctionManager extends ABaseManager<SecurityFunction> implements ISecurityFunctionManager {

    /**
     * 分页查询功能
     */
    public Page pageQueryFunction(Page page) {
        // The page object is both the query parameter and the result carrier. The flag is set
        // before the query runs, and the same instance is returned with the rows stored in res.
        page.setPageState(true);
        List<Map<String, Object>> contentList = sqlSessionTemplate.selectList(this.getSqlName("queryFunction"), page);
        page.setRes(contentList);
        return page;
    }

    public List<SecurityFunction> selectByParentId(String parentId) {
        try {
            return sqlSessionTemplate.selectList(this.getSqlName("selectByParentId"), parentId);
        } catch (Exception e) {
            throw new ManagerException(String.format("查询对象数量出错！语句：%s", this.getSqlName("selectByParentId")), e);
        }
    }

    public List<SecurityFunction> selectAllParent() {
        try {
            return sqlSessionTemplate.selectList(this.getSqlName("selectAllParent"));
        } catch (Exception e) {
            throw new ManagerException(String.format("查询所有对象列表出错！语句：%s", this.getSqlName("selectAllParent")), e);
        }
    }

    /**
     * 生成功能树
     *
     * @return
     */
    public List<Map<String, Object>> getFunctionTree() {
        // Result shape: one map per parent holding id, funname and list, where list holds {id,
        // funname} maps for that parent's direct children, with no further nesting.
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

        // 查找parent
        List<SecurityFunction> parentList = selectAllParent();
        // One selectByParentId query runs for each parent, so three parents cost four statements
        // in total.
        for (SecurityFunction parent : parentList) {
            Map<String, Object> classMap = new HashMap<String, Object>();
            classMap.put("id", parent.getId());
            classMap.put("funname", parent.getFunname());

            // 查找children
            List<SecurityFunction> childList = selectByParentId(parent.getId());
            List<Map<String, Object>> subList = new ArrayList<Map<String, Object>>();
            for (int i = 0; i < childList.size(); i++) {
                Map<String, Object> subMap = new HashMap<String, Object>();
                subMap.put("id", childList.get(i).getId());
                subMap.put("funname", childList.get(i).getFunname());
                subList.add(subMap);
            }
            classMap.put("list", subList);
            list.add(classMap);
        }
        return list;
    }

    /**
     * 删除一个节点，包括此节点下所有的子节点(递归删除)
     *
     * @param id
     * @param isLeaf
     * @return
     */
    public int ajaxDelById(String id, Boolean isLeaf) {
        //删除当前节点
        int count = super.deleteById(id);
        //被删除的叶子节点Id收集器
        List<String> leafNodeIdList = new LinkedList<String>();
        // The node's own id is added first, so its relation rows are deleted along with its
        // descendants'. A null isLeaf is treated as non-leaf below, so the child walk runs unless
        // the caller passes true.
        leafNodeIdList.add(id);

        // 非叶子结点
        if (null == isLeaf || !isLeaf) {
            // 查找children，并且递归删除子节点，收集并返回被删除的叶子节点的Id
            count += delAllChildren(id, leafNodeIdList);
        }

        //删除功能与角色的关联信息
        sqlSessionTemplate.delete(this.getSqlName("delFunRoleFunConfig"),leafNodeIdList);
        //删除受限制的权限配置信息
        sqlSessionTemplate.delete(this.getSqlName("delNoAuthResConfig"),leafNodeIdList);

        //删除功能与资源的关联信息
        sqlSessionTemplate.delete(this.getSqlName("delFunResConfig"),leafNodeIdList);

        // count covers only function rows: deleteById's result plus the descendants counted by
        // delAllChildren. Rows removed by the three relation deletes are not added.
        return count;
    }

    /**
     * 递归删除功能节点及其子节点
     *
     * @param parentId        父Id
     * @param leafNodeIdList  需要删除的关联信息叶子节点Id集合
     * @return
     */
    public int delAllChildren(String parentId,List<String> leafNodeIdList) {
        // retCount starts as the number of direct children and then adds each child's recursive
        // count. For example, two children that each have one child give 2 + 1 + 1 = 4.
        int retCount = 0;
        // 查找children
        List<Map<String, Object>> childrenIdList = sqlSessionTemplate.selectList(this.getSqlName("selectChildMapsByParentId"),parentId);
        // A node with no children ends the recursion and returns 0.
        if(!Utility.isEmpty(childrenIdList)){
            retCount = childrenIdList.size();
            Map<String,Object> tmpMap = null;
            String tmpId = null;
            for(int i = 0; i < childrenIdList.size(); ++i){
                tmpMap = childrenIdList.get(i);
                // selectChildMapsByParentId rows are maps keyed by upper-case column names; a
                // row with no ID throws NullPointerException.
                tmpId = tmpMap.get("ID").toString();
                // Every deleted descendant goes into the list, leaf or not, so its relations are
                // cleared too.
                leafNodeIdList.add(tmpId);
                // The recursion goes down before the child itself is deleted, so nodes are removed
                // bottom-up. Parent links must be acyclic, or the recursion never ends.
                retCount += delAllChildren(tmpId, leafNodeIdList);
                //删除当前节点
                super.deleteById(tmpId);
            }
        }

        return retCount;
    }

    @Override
    public List<SecurityFunction> loadChildrenNodes(Map<String, String> filters) {
        return sqlSessionTemplate.selectList(this.getSqlName("loadChildrenNodes"), filters);
    }

    public List<SecurityFunction> selectFunctionListByUserId(String userId) {
        // The null check runs outside the try, so a null userId fails with
        // IllegalArgumentException rather than ManagerException.
        Assert.notNull(userId);

        try {
            return sqlSessionTemplate.selectList(this.getSqlName("selectFunctionListByUserId"), userId);
        } catch (Exception e) {
            throw new ManagerException(String.format("根据用户ID查询功能菜单出错！语句:%s", this.getSqlName("selectFunctionListByUserId")), e);
        }
    }

    /**
     * 加载非叶子节点，上一层的节点，可以作为下一层节点的父节点
     *
     * @param ignoreParentId 忽略节点ID
     * @param parentId       父Id
     * @return
     */
    public List<Map<String, Object>> loadNotLeafChildrenNodes(String ignoreParentId, String parentId) {
        // This stays null when nothing matches and parentId is non-empty, so callers must handle a
        // null return.
        List<Map<String, Object>> childrenNodeList = null;
        Map<String, String> filters = new HashMap<String, String>(4);
        //只获取非叶子节点
        filters.put("isLeaf", "0");
        //父节点过滤
        filters.put("funparent", parentId);
        //被忽略的节点
        filters.put("ignoreParentId", ignoreParentId);
        // The same id is bound under both ignoreParentId and ignoreId, so the statement can
        // exclude it whichever key it tests.
        filters.put("ignoreId", ignoreParentId);
        List<SecurityFunction> functionList = loadChildrenNodes(filters);
        if (!Utility.isEmpty(functionList)) {
            Map<String, Object> tmpMap = null;
            childrenNodeList = new ArrayList<Map<String, Object>>(functionList.size());
            for (SecurityFunction tmpFun : functionList) {
                tmpMap = new HashMap<String, Object>(3);
                tmpMap.put("id", tmpFun.getId());
                tmpMap.put("text", tmpFun.getFunname());
                // state is "closed" when isLeaf is empty or 0 and "open" otherwise; isLeaf 0 gives
                // closed and isLeaf 1 gives open. Because the filter asks for isLeaf 0, matched
                // rows come back closed unless the statement returns other values.
                tmpMap.put("state", Utility.isEmpty(tmpFun.getIsLeaf()) || 0 == tmpFun.getIsLeaf() ? "closed" : "open");
                childrenNodeList.add(tmpMap);
            }
        } else if (Utility.isEmpty(parentId)) {
            childrenNodeList = new ArrayList<Map<String, Object>>(1);
            Map<String, Object> tmpMap = new HashMap<String, Object>(2);
            tmpMap.put("id", "-1");
            tmpMap.put("text", "没有符合条件的父功能配置节点!");
            childrenNodeList.add(tmpMap);
        }
        return childrenNodeList;
    }


    /**
     * 构造父功能列表树
     */
    public List<Map<String, Object>> getParentFunctionTree() {
        // Builds the same structure as getFunctionTree from the same two queries, one
        // selectAllParent call plus one selectByParentId call for each parent.
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

        // 查找parent
        List<SecurityFunction> parentList = selectAllParent();
        for (SecurityFunction parent : parentList) {
            Map<String, Object> classMap = new HashMap<String, Object>();
            classMap.put("id", parent.getId());
            classMap.put("funname", parent.getFunname());

            // 查找children
            List<SecurityFunction> childList = selectByParentId(parent.getId());
            List<Map<String, Object>> subList = new ArrayList<Map<String, Object>>();
            for (int i = 0; i < childList.size(); i++) {
                Map<String, Object> subMap = new HashMap<String, Object>();
                subMap.put("id", childList.get(i).getId());
                subMap.put("funname", childList.get(i).getFunname());
                subList.add(subMap);
            }
            classMap.put("list", subList);
            list.add(classMap);
        }
        return list;
    }


    /**
     * 根据functionCode 查询功能信息是否存在
     *
     * @param funcode 功能编码
     * @return false 编码存在;
     *         true 编码不存在
     */
    public boolean isExistFunctionCode(String funcode) {
        // The selectOne result is unboxed to int, so the statement must always return a count; a
        // null result would throw NullPointerException here.
        int retCount = sqlSessionTemplate.selectOne(this.getSqlName("isExistFunctionCode"),funcode);
        // Any count above zero, for example 2 for a duplicated code, yields false.
        return retCount == 0 ? true : false;
    }
}
