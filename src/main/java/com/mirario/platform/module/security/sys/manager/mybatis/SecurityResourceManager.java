/*
 * Queries and deletes resources and their role links through this manager's MyBatis statements.
 * The two role lookups return lists of strings for a given resource or function id.
 * selectRoleResourceAllWithoutNoAuthorization returns one map per row of its statement. delById
 * removes a resource together with the restricted-permission rows that reference it.
 */
package com.mirario.platform.module.security.sys.manager.mybatis;

import com.mirario.platform.core.framework.exception.ManagerException;
import com.mirario.platform.core.framework.manager.ABaseManager;
import com.mirario.platform.module.domain.security.sys.SecurityResource;
import com.mirario.platform.module.interfaces.manager.security.sys.ISecurityResourceManager;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/***
 * Notes:资源管理器
 */
@Service
public class SecurityResourceManager extends ABaseManager<SecurityResource> implements ISecurityResourceManager {


    public List<String> selectRoleByResourceId(String resourceId) {
        try {
            // Here Assert.notNull sits inside the try, so a null id surfaces as ManagerException
            // rather than IllegalArgumentException.
            Assert.notNull(resourceId);
            return super.sqlSessionTemplate.selectList(this.getSqlName("selectRoleByResourceId"), resourceId);
        } catch (Exception e) {
            throw new ManagerException(String.format("根据resourceId查询对象出错！语句：%s", this.getSqlName("selectRoleByResourceId")), e);
        }
    }

    public List<String> selectRoleByFunctionId(String functionId) {
        try {
            Assert.notNull(functionId);
            return super.sqlSessionTemplate.selectList(this.getSqlName("selectRoleByFunctionId"), functionId);
        } catch (Exception e) {
            throw new ManagerException(String.format("根据functionId查询对象出错！语句：%s", this.getSqlName("selectRoleByFunctionId")), e);
        }
    }

    /**
     * 查询所有不受限制的资源与角色配置信息
     *
     * @return
     */
    public List<Map<String, String>> selectRoleResourceAllWithoutNoAuthorization() {
        try {
            return super.sqlSessionTemplate.selectList(this.getSqlName("selectRoleResourceAllWithoutNoAuthorization"));
        } catch (Exception e) {
            throw new ManagerException(String.format("根据查询对象出错！语句：%s", this.getSqlName("selectRoleResourceAllWithoutNoAuthorization")), e);
        }
    }

    /**
     * No try block here, so any MyBatis exception from queryFunctionRes reaches the caller
     * unwrapped.
     */
    @Override
    public List<SecurityResource> queryFunctionRes(SecurityResource entity) {
        //查询功能关联的资源的所有信息
        return sqlSessionTemplate.selectList(this.getSqlName("queryFunctionRes"), entity);
    }

    public int delById(String id) {
        //删除资源信息
        int retCount = deleteById(id);
        //删除受限的权限信息
        retCount += sqlSessionTemplate.delete(this.getSqlName("delNoAuthResByResId"),id);
        // The total adds the resource delete count to the removed restriction rows; if deleteById
        // reports 1 and three restriction rows are deleted, the result is 4.
        return retCount;
    }
}
