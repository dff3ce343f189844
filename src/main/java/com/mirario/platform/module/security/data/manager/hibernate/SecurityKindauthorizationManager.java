/*
 * Backs kind-authorization records with named native SQL run through HibernateBaseManager. One
 * method counts rows matching an id, kind id and authorization name to decide whether a record
 * already exists; another loads a single record by id as a SecurityKindauthorization entity. Both
 * build a named-parameter map, fetch the statement by key with getSQLQuery, and convert any
 * exception into a ManagerException after printing its stack trace.
 */
package com.mirario.platform.module.security.data.manager.hibernate;

import com.mirario.platform.core.framework.domain.DataTablePage;
import com.mirario.platform.core.framework.domain.Page;
import com.mirario.platform.core.framework.exception.ManagerException;
import com.mirario.platform.core.framework.manager.HibernateBaseManager;
import com.mirario.platform.module.domain.security.data.SecurityKindauthorization;
import com.mirario.platform.module.interfaces.manager.security.data.ISecurityKindauthorizationManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.SQLQuery;
import org.hibernate.type.IntegerType;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
public class SecurityKindauthorizationManager extends HibernateBaseManager<SecurityKindauthorization> implements ISecurityKindauthorizationManager {

    /**
     * Returns whether the isHadExist count is above zero: a count of 1 gives true, 0 gives false.
     * A null entity fails the assertion outside the try and is therefore not wrapped.
     */
    @Override
    public boolean validateHadExist(SecurityKindauthorization entity) {
        Assert.notNull(entity);
        try {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("id", entity.getId());
            params.put("kindId", entity.getKindId());
            params.put("authorizationName", entity.getAuthorizationName());
            SQLQuery sqlQuery = getSQLQuery("isHadExist", params);
            // The statement must alias its count column as c. Typing it as IntegerType is what
            // lets the Integer cast and unboxing below succeed; an empty result would unbox null
            // and end in a ManagerException.
            sqlQuery.addScalar("c", IntegerType.INSTANCE);
            int retCount = (Integer) (sqlQuery.uniqueResult());
            return (retCount>0);
        } catch (Exception e) {
            e.printStackTrace();
            throw new ManagerException(String.format("验证是否已经存在出错！"),e);
        }
    }

    /**
     * Returns null when viewByPrimaryKey finds no row, while more than one row makes uniqueResult
     * throw, which surfaces as a ManagerException. addEntity is what maps the row's columns onto
     * SecurityKindauthorization.
     */
    @Override
    public SecurityKindauthorization viewById(String id) {
        Assert.notNull(id);
        try {
            SecurityKindauthorization retObj = null;
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("id", id);
            SQLQuery sqlQuery = getSQLQuery("viewByPrimaryKey", params);
            sqlQuery.addEntity(SecurityKindauthorization.class);
            retObj = (SecurityKindauthorization) sqlQuery.uniqueResult();
            return retObj;
        } catch (Exception e) {
            e.printStackTrace();
            throw new ManagerException(String.format("根据id查询对象出错！"),e);
        }
    }

    @Override
    public List<SecurityKindauthorization> selectList(DataTablePage page) {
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

    @Override
    public boolean checkFieldExists(String type,String value,String id) {
        return false;
    }

    @Override
    public int updateByIdSelective(SecurityKindauthorization entity) {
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
}
