/*
 * Persists roles through the shared ABaseManager base and keeps a role's dependent rows in step
 * with it. Deleting a role, singly or in a batch, runs five statements keyed by the role id that
 * clear the role and its user, function, denial and data-authority links. Inserts set a generated
 * id when none is given and record the current user as creator. Updates change only a fixed set of
 * fields on the stored row.
 */
package com.mirario.platform.module.security.sys.manager;

import com.mirario.platform.core.common.util.DateUtils;
import com.mirario.platform.core.common.util.Utility;
import com.mirario.platform.core.framework.exception.ManagerException;
import com.mirario.platform.core.framework.manager.ABaseManager;
import com.mirario.platform.module.domain.security.sys.SecurityRole;
import com.mirario.platform.module.interfaces.manager.security.sys.ISecurityRoleManager;
import com.mirario.platform.module.security.util.UserUtil;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
public class SecurityRoleManager extends ABaseManager<SecurityRole> implements
        ISecurityRoleManager {
    /**
     * Looks a role up by its code. A null code fails the assertion before the query, and more than
     * one matching row makes selectOne throw, which is wrapped in ManagerException.
     */
    public SecurityRole selectByCode(String roleCode) {
        Assert.notNull(roleCode);
        try {
            return (SecurityRole) sqlSessionTemplate
                    .selectOne(getSqlName("selectByCode"), roleCode);
        } catch (Exception e) {
            throw new ManagerException(String.format("通过角色代码查询角色出错！语句：%s",
                    getSqlName("selectByCode")), e);
        }
    }

    /**
     * Returns how many users hold the role, as counted by the queryRoleHaveUserCount statement.
     */
    public int queryRoleHaveUserCount(String roleId) {
        Assert.notNull(roleId);
        try {
            return sqlSessionTemplate.selectOne(
                    getSqlName("queryRoleHaveUserCount"), roleId);
        } catch (Exception e) {
            throw new ManagerException(String.format("查询角色拥有用户信息出错！语句：%s",
                    getSqlName("queryRoleHaveUserCount")), e);
        }
    }

    /**
     * Deletes the role and the rows its delUserRole, delRoleFunction, delRoleNoauth and
     * delRoleDataAuth statements remove for that id, returning the summed row count. For example,
     * a role with 3 users and 2 functions gives 1 + 3 + 2 plus the last two counts. An empty id
     * deletes nothing and returns 0.
     */
    public int delById(String id) {
        int retCount = 0;
        if (!Utility.isEmpty(id)) {
            retCount = sqlSessionTemplate.delete(getSqlName("delRole"), id);
            retCount += sqlSessionTemplate.delete(getSqlName("delUserRole"), id);
            retCount += sqlSessionTemplate.delete(getSqlName("delRoleFunction"), id);
            retCount += sqlSessionTemplate.delete(getSqlName("delRoleNoauth"), id);
            retCount += sqlSessionTemplate.delete(getSqlName("delRoleDataAuth"), id);
        }
        return retCount;
    }

   @Override
    public void deleteByIdInBatch(List<String> idList) {
        // A null or empty list fails here with IllegalArgumentException. For each id the same five
        // deletes as in delById run, but row counts are discarded and any failure is wrapped in
        // ManagerException.
        Assert.notEmpty(idList);
        try {
            for (String id : idList) {
                sqlSessionTemplate.delete(getSqlName("delRole"), id);
                sqlSessionTemplate.delete(getSqlName("delUserRole"), id);
                sqlSessionTemplate.delete(getSqlName("delRoleFunction"), id);
                sqlSessionTemplate.delete(getSqlName("delRoleNoauth"), id);
                sqlSessionTemplate.delete(getSqlName("delRoleDataAuth"), id);
            }
        } catch (Exception e) {
            throw new ManagerException(
                    String.format("批量删除角色出错！语句：%s", getSqlName("delRole")), e);
        }
    }

    @Override
    public void insert(SecurityRole entity) {
        Assert.notNull(entity);
        try {
            // A caller-supplied id is kept; only a blank one is replaced by generateId.
            if (StringUtils.isBlank(entity.getId())) {
                entity.setId(this.generateId());
            }
            entity.setCreateId(UserUtil.getCurrentUserId());
            sqlSessionTemplate.insert(getSqlName("insert"), entity);
        } catch (Exception e) {
            throw new ManagerException(String.format("添加对象出错！语句：%s", getSqlName("insert")), e);
        }
    }

    /**
     * Loads the stored role and copies only roledesc and enabled from the argument, so every other
     * column keeps its stored value; the last update time is set to now.
     */
    @Override
    public int updateById(SecurityRole entity) {
        Assert.notNull(entity);
        SecurityRole role = selectById(entity.getId());
        role.setRoledesc(entity.getRoledesc());
        role.setEnabled(entity.getEnabled());
        role.setLastupdatetime(DateUtils.getDate());
        try {
            return sqlSessionTemplate.update(getSqlName("updateByPrimaryKey"), role);
        } catch (Exception e) {
            throw new ManagerException(String.format("根据ID更新对象出错！语句：%s", getSqlName("updateByPrimaryKey")), e);
        }
    }
}
