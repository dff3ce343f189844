/*
 * Reads user-role data through named native SQL queries obtained from the HibernateBaseManager
 * base, each bound with one named parameter. getByUsername maps rows onto SecurityUserRole
 * entities, while getByUserId maps rows onto SecurityRole entities. loaduserUserRoleConfig returns
 * each row as a map of four string columns, and getuserUserRoleInfo reshapes those maps into
 * tree-node data by turning a non-empty UR_ID into a checked flag. The three query methods reject
 * a null argument through Assert.notNull and wrap any query failure in ManagerException.
 */
package com.mirario.platform.module.security.sys.manager.hibernate;

import com.mirario.platform.core.common.util.Utility;
import com.mirario.platform.core.framework.domain.DataTablePage;
import com.mirario.platform.core.framework.domain.Page;
import com.mirario.platform.core.framework.exception.ManagerException;
import com.mirario.platform.core.framework.manager.HibernateBaseManager;
import com.mirario.platform.module.domain.security.sys.SecurityRole;
import com.mirario.platform.module.domain.security.sys.SecurityUser;
import com.mirario.platform.module.domain.security.sys.SecurityUserRole;
import com.mirario.platform.module.interfaces.manager.security.sys.ISecurityUserRoleManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.SQLQuery;
import org.hibernate.criterion.CriteriaSpecification;
import org.hibernate.type.StringType;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
public class SecurityUserRoleManager extends HibernateBaseManager<SecurityUserRole> implements
        ISecurityUserRoleManager {

    @Override
    public List<SecurityUserRole> getByUsername(String username) {
        // Assert.notNull sits before the try, so a null username throws Spring's
        // IllegalArgumentException instead of a ManagerException, and no query is built.
        Assert.notNull(username);

        try {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("username", username);
            SQLQuery sqlQuery = getSQLQuery("getByUsername", params);
            // addEntity makes Hibernate map each result row onto a SecurityUserRole, so the
            // getByUsername query must return the columns that entity maps.
            sqlQuery.addEntity(SecurityUserRole.class);
            List<SecurityUserRole> list = sqlQuery.list();
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from building or running the query is printed and then rethrown
            // wrapped in ManagerException, keeping the original as the cause.
            throw new ManagerException(String.format("根据username查询对象出错！"), e);
        }
    }

    /**
     * This method returns the role entities themselves rather than the link rows: addEntity maps
     * each getByUserId row onto SecurityRole.
     */
    public List<SecurityRole> getByUserId(String userId) {
        Assert.notNull(userId);

        try {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("userId", userId);
            SQLQuery sqlQuery = getSQLQuery("getByUserId", params);
            sqlQuery.addEntity(SecurityRole.class);
            List<SecurityRole> list = sqlQuery.list();
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            throw new ManagerException(String.format("根据userId查询对象出错！"), e);
        }
    }

    public void addUsers(String userIdList, String roleId) {

    }

    public void addRole(String roleIdList, String userId) {
        throw new ManagerException("该方法未实现！");
    }

    /**
     * Builds node data for every role row that loaduserUserRoleConfig returns for the user. Where
     * Utility.isEmpty reports UR_ID as not empty, the row gets checked set to "1" and its UR_ID is
     * overwritten with an empty string. Other rows keep their UR_ID and get no checked key. For
     * example, rows {ROLE_ID=r1, UR_ID=x} and {ROLE_ID=r2, UR_ID=null} come back as {ROLE_ID=r1,
     * UR_ID="", checked="1"} and {ROLE_ID=r2, UR_ID=null}.
     */
    public List<Map<String,String>> getuserUserRoleInfo(String userId) {
        // 加载用户角色关联配置信息
        List<Map<String,String>> retList = loaduserUserRoleConfig(userId);

        //设置节点的勾选信息
        if(!Utility.isEmpty(retList)){
            for(Map<String,String> tmpMap : retList){
                //角色配置信息将一个角色展示为一个节点
                if(!Utility.isEmpty(tmpMap.get("UR_ID"))){
                    // The row maps are changed in place, so the list returned is the same list the
                    // query produced.
                    tmpMap.put("checked", "1");
                    tmpMap.put("UR_ID", "");
                }
            }
        }
        return retList;
    }

    /**
     * 加载角色和用户关联配置信息
     *
     * @param userId
     * @return
     */
    public List<Map<String, String>> loaduserUserRoleConfig(String userId) {
        // As in the other lookups, the null check runs outside the try, so it fails with
        // IllegalArgumentException rather than ManagerException.
        Assert.notNull(userId);

        try {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("userId", userId);
            SQLQuery sqlQuery = getSQLQuery("loadUserRoleConfig", params);
            // With explicit addScalar calls, Hibernate returns only these four aliases, each typed
            // as a string. The loadUserRoleConfig query must therefore produce columns with
            // exactly these names.
            sqlQuery.addScalar("ROLE_ID", StringType.INSTANCE);
            sqlQuery.addScalar("ROLE_NAME", StringType.INSTANCE);
            sqlQuery.addScalar("ROLE_DESC", StringType.INSTANCE);
            sqlQuery.addScalar("UR_ID", StringType.INSTANCE);
            // ALIAS_TO_ENTITY_MAP turns each row into a map keyed by column alias, which is why
            // getuserUserRoleInfo reads the upper-case key UR_ID.
            sqlQuery.setResultTransformer(CriteriaSpecification.ALIAS_TO_ENTITY_MAP);
            List<Map<String, String>> list = sqlQuery.list();
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            throw new ManagerException(String.format("根据userId查询对象出错！"), e);
        }
    }

    public boolean configuserUserRoles(String userId, SecurityUserRole[] userUserRoleArr) {
        throw new ManagerException("该方法未实现！");
    }

    @Override
    public void insert(SecurityUserRole entity) {
        throw new ManagerException("该方法未实现！");
    }

    public List<SecurityUserRole> selectList(DataTablePage page) {
        return null;
    }

    public DataTablePage selectPageList(DataTablePage page) {
        return null;
    }

    public DataTablePage selectPageAll(DataTablePage page) {
        return null;
    }

    public Integer selectCount() {
        return null;
    }

    public Integer selectCount(Page page) {
        return null;
    }

    @Override
    public int updateByIdSelective(SecurityUserRole entity) {
        return 0;
    }

    public int delete(Page page) {
        return 0;
    }

    public int deleteAll() {
        return 0;
    }

    public boolean checkFieldExists(String type, String value, String id) {
        return false;
    }

    public List<SecurityUser> getByRoleId(String roleId) {
        return null;
    }
}
