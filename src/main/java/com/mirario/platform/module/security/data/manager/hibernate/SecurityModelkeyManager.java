/*
 * Checks whether a model key record already exists by running the named native SQL statement
 * isHadExist through HibernateBaseManager. The entity's id and model key name are bound as named
 * parameters, the count column is read as an Integer scalar, and any failure is printed and
 * rethrown as a ManagerException.
 */
package com.mirario.platform.module.security.data.manager.hibernate;

import com.mirario.platform.core.framework.domain.DataTablePage;
import com.mirario.platform.core.framework.domain.Page;
import com.mirario.platform.core.framework.exception.ManagerException;
import com.mirario.platform.core.framework.manager.HibernateBaseManager;
import com.mirario.platform.module.domain.security.data.SecurityModelkey;
import com.mirario.platform.module.interfaces.manager.security.data.ISecurityModelkeyManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.SQLQuery;
import org.hibernate.type.IntegerType;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
public class SecurityModelkeyManager extends HibernateBaseManager<SecurityModelkey> implements ISecurityModelkeyManager {

    /**
     * Returns true when the count is greater than zero. A null entity fails the assertion before
     * the try, so that error is not wrapped.
     */
    @Override
    public boolean validateHadExist(SecurityModelkey entity) {
        Assert.notNull(entity);
        try {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("id", entity.getId());
            params.put("modelkeyName", entity.getModelkeyName());
            SQLQuery sqlQuery = getSQLQuery("isHadExist", params);
            // The statement's count must be aliased c. IntegerType makes uniqueResult return an
            // Integer for the cast; a missing row unboxes null, and the catch turns that into a
            // ManagerException.
            sqlQuery.addScalar("c", IntegerType.INSTANCE);
            int retCount = (Integer) (sqlQuery.uniqueResult());
            return (retCount>0);
        } catch (Exception e) {
            e.printStackTrace();
            throw new ManagerException(String.format("验证是否已经存在出错！"),e);
        }
    }

    @Override
    public List<SecurityModelkey> selectList(DataTablePage page) {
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
    public int updateByIdSelective(SecurityModelkey entity) {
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
