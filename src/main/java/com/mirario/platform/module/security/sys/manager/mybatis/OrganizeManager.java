/*
 * Reads organizations through MyBatis statements in this manager's namespace. getUserOrganize runs
 * selectByUser with the user id as its only parameter. buildOrgTree loads all Organize rows in one
 * call and flattens each row into an id/code/name/pId map. The hierarchy is carried only by those
 * pId references and is not nested.
 */
package com.mirario.platform.module.security.sys.manager.mybatis;

import com.mirario.platform.core.common.util.Utility;
import com.mirario.platform.core.framework.exception.ManagerException;
import com.mirario.platform.core.framework.manager.ABaseManager;
import com.mirario.platform.module.domain.security.sys.Organize;
import com.mirario.platform.module.interfaces.manager.security.sys.IOrganizeManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class OrganizeManager extends ABaseManager<Organize> implements IOrganizeManager {

    public List<Organize> getUserOrganize(String userId) {
        String sql = getSqlName("selectByUser");
        try {
            return sqlSessionTemplate.selectList(sql, userId);
        } catch (Exception e) {
            // The resolved statement name is put into the message, so the failing mapped statement
            // can be identified from the exception.
            throw new ManagerException(String.format("查询用户所属部门出错！语句: %s", sql), e);
        }
    }

    /**
     * 构造组织结构树
     *
     * @return
     */
    public List<Map<String, String>> buildOrgTree() {
        // The list is created before the query, so buildOrgTree returns an empty list rather than
        // null when Utility.isNotEmpty rejects the query result.
        List<Map<String, String>> results = new ArrayList<Map<String, String>>();
        //一次性查询所有的节点
        List<Organize> allOrganizes = super.selectList(new Organize());
        if (Utility.isNotEmpty(allOrganizes)) {
            for (Organize org : allOrganizes) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("id", org.getId());
                map.put("code", org.getCode());
                map.put("name", org.getName());
                map.put("pId", org.getParentid());
                results.add(map);
            }
        }

        return results;
    }

}
