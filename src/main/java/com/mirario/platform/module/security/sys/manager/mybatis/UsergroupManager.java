/*
 * Looks up the user groups a user belongs to by running the selectByUser MyBatis statement with
 * the user id.
 */
package com.mirario.platform.module.security.sys.manager.mybatis;

import com.mirario.platform.core.framework.exception.ManagerException;
import com.mirario.platform.core.framework.manager.ABaseManager;
import com.mirario.platform.module.domain.security.sys.Usergroup;
import com.mirario.platform.module.interfaces.manager.security.sys.IUsergroupManager;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class UsergroupManager extends ABaseManager<Usergroup> implements IUsergroupManager {
    public List<Usergroup> getUsergroupsByUserId(String userId){
    	String sql = getSqlName("selectByUser");
		try{
			return sqlSessionTemplate.selectList(sql, userId);
		}catch(Exception e){
			// Any failure is rethrown as a ManagerException that names the statement, with the
			// cause attached.
			throw new ManagerException(String.format("查询用户所属用户组出错！语句: %s", sql), e);
		}
    }
}
