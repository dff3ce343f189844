/*
 * Checks whether a data kind already exists by running the named native SQL statement isHadExist
 * through HibernateBaseManager and reading a single integer count from it. The entity's id and
 * kind name go in as named parameters, and the count column is declared as an Integer scalar. Any
 * failure is printed and rethrown as a ManagerException.
 */
package com.mirario.platform.module.security.data.manager.hibernate;

import com.mirario.platform.core.framework.domain.DataTablePage;
import com.mirario.platform.core.framework.domain.Page;
import com.mirario.platform.core.framework.exception.ManagerException;
import com.mirario.platform.core.framework.manager.HibernateBaseManager;
import com.mirario.platform.module.domain.security.data.SecurityKind;
import com.mirario.platform.module.interfaces.manager.security.data.ISecurityKindManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.SQLQuery;
import org.hibernate.type.IntegerType;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
public class SecurityKindManager extends HibernateBaseManager<SecurityKind> implements ISecurityKindManager {

    /**
     * Returns true when the count is at least one, so a count of 2 still gives true and 0 gives
     * false. The entity must be non-null, and that check sits before the try, so its assertion
     * error is not wrapped.
     */
    @Override
    public boolean validateHadExist(SecurityKind entity) {
        Assert.notNull(entity);
        try {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("id", entity.getId());
            params.put("kindName", entity.getKindName());
            SQLQuery sqlQuery = getSQLQuery("isHadExist", params);
            // Declaring column c as IntegerType makes uniqueResult return an Integer, which the
            // cast below needs, so the statement must alias its count as c. If no row comes back,
            // unboxing null throws, and the catch converts that into a ManagerException.
            sqlQuery.addScalar("c", IntegerType.INSTANCE);
            int retCount = (Integer) (sqlQuery.uniqueResult());
            return (retCount>0);
        } catch (Exception e) {
            e.printStackTrace();
            throw new ManagerException(String.format("验证是否已经存在出错！"),e);
        }
    }

    @Override
    public List<SecurityKind> selectList(DataTablePage page) {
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
    public int updateByIdSelective(SecurityKind entity) {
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
