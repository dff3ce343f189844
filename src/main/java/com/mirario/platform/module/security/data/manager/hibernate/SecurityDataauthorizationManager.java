/*
 * Reads data-authorization records through named native SQL statements that the
 * HibernateBaseManager base looks up by key. Each lookup puts its arguments into a name-to-value
 * map, gets an SQLQuery from getSQLQuery, and binds the result rows to SecurityDataauthorization
 * with addEntity before running the query. Any exception raised while building or running a query
 * is printed and rethrown as a ManagerException with the original as its cause.
 */
package com.mirario.platform.module.security.data.manager.hibernate;

import com.mirario.platform.core.framework.domain.DataTablePage;
import com.mirario.platform.core.framework.domain.Page;
import com.mirario.platform.core.framework.exception.ManagerException;
import com.mirario.platform.core.framework.manager.HibernateBaseManager;
import com.mirario.platform.module.domain.security.data.SecurityDataauthorization;
import com.mirario.platform.module.interfaces.manager.security.data.ISecurityDataauthorizationManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.SQLQuery;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * DataauthorizationManager-数据权限Manager类
 */
@Service
public class SecurityDataauthorizationManager extends HibernateBaseManager<SecurityDataauthorization> implements ISecurityDataauthorizationManager {
    /**
     * Lists the authorizations of one data kind, optionally narrowed by model key. dataKind must
     * be non-null, and that check runs before the try, so a failed assertion reaches the caller as
     * is rather than wrapped in a ManagerException.
     */
    @Override
    public List<SecurityDataauthorization> selectByModelKey(String modelKey, String dataKind) {
        Assert.notNull(dataKind);
        try {
            List retList = null;
            Map<String, Object> params = new HashMap<String, Object>();
            // A null modelKey leaves the key out of the map entirely rather than mapping it to
            // null. For example, modelKey null and dataKind "k1" gives getSQLQuery a map with the
            // single entry kindId.
            if(modelKey != null)
                params.put("modelKey", modelKey);
            params.put("kindId", dataKind);
            SQLQuery sqlQuery = getSQLQuery("selectByModelKey", params);
            // Without addEntity the query would yield raw column values per row, and callers
            // reading list entries as SecurityDataauthorization would fail with a cast error.
            sqlQuery.addEntity(SecurityDataauthorization.class);
            retList = sqlQuery.list();
            return retList;
        } catch (Exception e) {
            e.printStackTrace();
            // The message embeds the statement name that getSqlName resolves for selectByModelKey.
            throw new ManagerException(String.format("根据modelKey查询对象出错！语句：%s", getSqlName("selectByModelKey")),e);
        }
    }

    @Override
    public Page pageQueryDataAuth(Page page) {
        throw new ManagerException("该方法未实现！");
    }

    /**
     * Loads one record by id through the viewByPrimaryKey statement. uniqueResult gives null when
     * no row matches and throws when more than one does; the catch turns that into a
     * ManagerException. A null id fails the assertion outside the try and is not wrapped.
     */
    @Override
    public SecurityDataauthorization viewById(String id) {
        Assert.notNull(id);
        try {
            SecurityDataauthorization retObj = null;
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("id", id);
            SQLQuery sqlQuery = getSQLQuery("viewByPrimaryKey", params);
            sqlQuery.addEntity(SecurityDataauthorization.class);
            retObj = (SecurityDataauthorization) sqlQuery.uniqueResult();
            return retObj;
        } catch (Exception e) {
            e.printStackTrace();
            throw new ManagerException(String.format("根据id查询对象出错！"),e);
        }
    }

    @Override
    public List<SecurityDataauthorization> selectList(DataTablePage page) {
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
    public int updateByIdSelective(SecurityDataauthorization entity) {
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
