/*
 * Counts restricted-permission rows for one role and one resource. The two ids are copied into a
 * SecurityNoauthorization object, which is passed as the parameter of the
 * countByResourceIdAndRoleId statement.
 */
package com.mirario.platform.module.security.sys.manager.mybatis;

import com.mirario.platform.core.framework.exception.ManagerException;
import com.mirario.platform.core.framework.manager.ABaseManager;
import com.mirario.platform.module.domain.security.sys.SecurityNoauthorization;
import com.mirario.platform.module.interfaces.manager.security.sys.ISecurityNoauthorizationManager;

import org.springframework.stereotype.Service;

@Service
public class SecurityNoauthorizationManager extends ABaseManager<SecurityNoauthorization> 
        implements ISecurityNoauthorizationManager {

    /**
     * The parameters arrive as roleId then resourceId, the reverse of the order in the method
     * name, so callers must pass them in that order.
     */
    public int countByResourceIdAndRoleId(String roleId, String resourceId) {
        try {
            // 创建对象用于查询
            SecurityNoauthorization noauthorization = new SecurityNoauthorization();
            noauthorization.setRoleId(roleId);
            noauthorization.setResourceId(resourceId);
            // The count is unboxed from selectOne inside the try, so a null result also ends up
            // wrapped as ManagerException.
            return sqlSessionTemplate.selectOne(this.getSqlName("countByResourceIdAndRoleId"), noauthorization);
        } catch (Exception e) {
            throw new ManagerException(String.format("查询对象总数出错！语句：%s", this.getSqlName("countByResourceIdAndRoleId")), e);
        }
    }
}
