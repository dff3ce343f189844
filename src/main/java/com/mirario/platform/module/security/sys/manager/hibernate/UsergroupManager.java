/*
 * Looks up the user groups a user belongs to. getUsergroupsByUserId runs the named native query
 * getUsergroupsByUserId through the HibernateBaseManager base, binds userId, and maps each row
 * onto a Usergroup entity. A null userId is rejected by Assert.notNull before the query is built.
 * Any exception while building or running the query is rethrown as ManagerException with the
 * original cause attached, and nothing is printed.
 */
package com.mirario.platform.module.security.sys.manager.hibernate;

import com.mirario.platform.core.framework.domain.DataTablePage;
import com.mirario.platform.core.framework.domain.Page;
import com.mirario.platform.core.framework.exception.ManagerException;
import com.mirario.platform.core.framework.manager.HibernateBaseManager;
import com.mirario.platform.module.domain.security.sys.Usergroup;
import com.mirario.platform.module.interfaces.manager.security.sys.IUsergroupManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.SQLQuery;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
public class UsergroupManager extends HibernateBaseManager<Usergroup> implements IUsergroupManager {

    public List<Usergroup> getUsergroupsByUserId(String userId) {
        Assert.notNull(userId);
        try {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("userId", userId);
            SQLQuery sqlQuery = getSQLQuery("getUsergroupsByUserId", params);
            // addEntity requires the query's result columns to match what Usergroup maps; if they
            // don't, list() fails and the failure surfaces as ManagerException.
            sqlQuery.addEntity(Usergroup.class);
            List<Usergroup> list = sqlQuery.list();
            return list;
        } catch (Exception e) {
            throw new ManagerException(String.format("查询用户所属用户组出错！"), e);
        }
    }

    public List<Usergroup> selectList(DataTablePage page) {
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
    public int updateByIdSelective(Usergroup entity) {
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
}
