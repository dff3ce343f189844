/*
 * Serves data-authorization reads through MyBatis mapped statements, using the sqlSessionTemplate
 * inherited from ABaseManager and statement ids resolved by getSqlName. It lists authorizations
 * for a data kind with or without a model key, fills a Page from a paged example query, and loads
 * one record by id.
 */
package com.mirario.platform.module.security.data.manager.mybatis;

import com.mirario.platform.core.framework.domain.Page;
import com.mirario.platform.core.framework.exception.ManagerException;
import com.mirario.platform.core.framework.manager.ABaseManager;
import com.mirario.platform.module.domain.security.data.SecurityDataauthorization;
import com.mirario.platform.module.interfaces.manager.security.data.ISecurityDataauthorizationManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * DataauthorizationManager-数据权限Manager类
 */
@Service
public class SecurityDataauthorizationManager extends ABaseManager<SecurityDataauthorization> implements ISecurityDataauthorizationManager {
    /**
     * dataKind must be non-null, and the assertion runs inside the try, so a failure is rethrown
     * as a ManagerException. The null check on modelKey picks between two mapped statements. For
     * example, null runs selectByModelKeyIsNull, with the map still holding a modelKey entry whose
     * value is null.
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<SecurityDataauthorization> selectByModelKey(String modelKey, String dataKind) {
        try {
            Assert.notNull(dataKind);
            Map<String,String> map = new HashMap<String, String>();
            map.put("modelKey", modelKey);
            map.put("kindId", dataKind);
            List list = null;
            if (modelKey ==null) {
                list = sqlSessionTemplate.selectList(getSqlName("selectByModelKeyIsNull"), map);
            } else {
                list = sqlSessionTemplate.selectList(getSqlName("selectByModelKeyNotNull"), map);
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            throw new ManagerException(String.format("根据modelKey查询对象出错！语句：%s", getSqlName("selectByRoleId")),e);
        }
    }

    /**
     * Sets the page state flag before querying and passes the Page itself as the parameter object.
     * The returned rows, one map per row, are stored back with setRes, and the same instance is
     * returned; exceptions here are not wrapped.
     */
    @Override
    public Page pageQueryDataAuth(Page page) {
        page.setPageState(true);
        List<Map<String,Object>> contentList = sqlSessionTemplate.selectList(getSqlName("selectByExample"), page);
        page.setRes(contentList);
        return page;
    }

    /**
     * Passes the id directly as the parameter. MyBatis selectOne returns null when no row matches.
     */
    @Override
    public SecurityDataauthorization viewById(String id) {
        return sqlSessionTemplate.selectOne(getSqlName("viewByPrimaryKey"), id);
    }
}
