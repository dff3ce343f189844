/*
 * Maintains the links between users and roles through MyBatis statements, named with getSqlName
 * and run on the inherited sqlSessionTemplate. A user's roles are set in one of two ways. addRole
 * deletes every link the user has and then inserts one link per given id. configuserUserRoles
 * compares the submitted roles with the loaded role configuration and inserts, updates or deletes
 * links to match. Both go through the overriding insert, which stamps the timestamps.
 */
package com.mirario.platform.module.security.sys.manager.mybatis;

import com.mirario.platform.core.common.util.DateUtils;
import com.mirario.platform.core.common.util.Utility;
import com.mirario.platform.core.framework.exception.ManagerException;
import com.mirario.platform.core.framework.manager.ABaseManager;
import com.mirario.platform.module.domain.security.sys.SecurityRole;
import com.mirario.platform.module.domain.security.sys.SecurityUser;
import com.mirario.platform.module.domain.security.sys.SecurityUserRole;
import com.mirario.platform.module.interfaces.manager.security.sys.ISecurityUserRoleManager;
import com.mirario.platform.module.security.util.UserUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
public class SecurityUserRoleManager extends
		ABaseManager<SecurityUserRole> implements ISecurityUserRoleManager {

	@Override
	public List<SecurityUserRole> getByUsername(String username) {
		// A null username fails here with an IllegalArgumentException, before any query runs.
		Assert.notNull(username);
		try {
			return sqlSessionTemplate.selectList(
					getSqlName("selectByUsername"), username);
		}
		catch (Exception e) {
			e.printStackTrace();
			// Any query failure has its stack trace printed and is then rethrown as a
			// ManagerException that names the statement.
			throw new ManagerException(String.format(
					"根据username查询对象出错！语句：%s", getSqlName("selectByUsername")), e);
		}
	}

	public List<SecurityRole> getByUserId(String userId) {
		Assert.notNull(userId);
		try {
			return sqlSessionTemplate.selectList(getSqlName("selectByUserId"),
					userId);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new ManagerException(String.format(
					"根据username查询对象出错！语句：%s", getSqlName("selectByUserId")), e);
		}
	}

	public List<SecurityUser> getByRoleId(String roleId) {
		return null;
	}

	public void addRole(String roleIdList, String userId) {

		Assert.notNull(userId);
		try {
			// The delete always runs first, so this call replaces the user's whole role set rather
			// than adding to it.
			sqlSessionTemplate.delete(getSqlName("delUserRole"), userId);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new ManagerException(String.format("根据ID删除对象出错！语句：%s",
					getSqlName("delUserRole")), e);
		}
		// An empty or missing roleIdList leaves the user without roles.
		String[] ids = Utility.isEmpty(roleIdList) ? new String[0] : roleIdList.split(",");
		List<String> idList = new ArrayList<String>();
		Collections.addAll(idList, ids);
		if (idList == null || idList.size() == 0) {
			// Permissions are refreshed even when the user is left with no roles.
			UserUtil.refreshGloblePermission();
			return;
		}
		// Ids are used exactly as split, with no trimming or de-duplication, so "r1,r1" inserts
		// two rows for r1.
		for (String roleId : idList) {
			SecurityUserRole entity = new SecurityUserRole();
			entity.setRoleId(roleId);
			entity.setUserId(userId);
			this.insert(entity);
		}

		// Runs after the inserts, as for a cleared user above.
		UserUtil.refreshGloblePermission();
	}

	public void addUsers(String userIdList, String roleId) {
	}


    /**
     * Returns the same list that loaduserUserRoleConfig produced, with its maps changed in place.
     * An empty result is returned unchanged.
     */
    public List<Map<String, String>> getuserUserRoleInfo(String userId){
    	List<Map<String, String>> retList = loaduserUserRoleConfig(userId);
    	if(!Utility.isEmpty(retList)){
    		for(Map<String, String> tmpMap : retList){
    			// A filled UR_ID marks the role as held. It is turned into checked = "1" and then
    			// blanked, so callers see only the flag.
    			if(!Utility.isEmpty(tmpMap.get("UR_ID"))){
	    			tmpMap.put("checked", "1");
	    			tmpMap.put("UR_ID", "");
    			}
    		}
    	}
    	return retList;
    }
	/**
	 * Each row is read as a map with ROLE_ID and UR_ID keys. An empty UR_ID means the user does
	 * not hold that role.
	 */
	public List<Map<String, String>> loaduserUserRoleConfig(String userId){
		return sqlSessionTemplate.selectList(getSqlName("loadUserRoleConfig"), userId);
	}
    /**
     * Example: the config rows are A (UR_ID u1), B (no UR_ID) and C (UR_ID u3), and A and B are
     * submitted. Then u1 is updated, a link for B is inserted and u3 is deleted.
     */
    public boolean configuserUserRoles(String userId, SecurityUserRole[] userRoleArr){
    	boolean retVal = false;
    	if(!Utility.isEmpty(userId)){
    		List<Map<String, String>> oldConfigInfoList = loaduserUserRoleConfig(userId);
    		if(!Utility.isEmpty(oldConfigInfoList)){
    			SecurityUserRole tmpUserRole = new SecurityUserRole();
    			tmpUserRole.setUserId(userId);
    			for(Map<String, String> oldMap : oldConfigInfoList){
    				boolean isNotFind = true;
    				// A null or empty userRoleArr matches no row, so every existing link is
    				// deleted.
    				if(!Utility.isEmpty(userRoleArr)){
	    				for(SecurityUserRole userRole : userRoleArr){
	    					if(oldMap.get("ROLE_ID").equals(userRole.getRoleId())){
	    						if(Utility.isEmpty(oldMap.get("UR_ID"))){
		    						// tmpUserRole is reused across rows, so an id left by an
		    						// earlier update must be cleared before the insert.
		    						tmpUserRole.setId(null);
		    						tmpUserRole.setRoleId(userRole.getRoleId());
		    						tmpUserRole.setAddtime(new Date());
		    						this.insert(tmpUserRole);
	    						}else{
	    							tmpUserRole.setId(oldMap.get("UR_ID"));
	    							tmpUserRole.setRoleId(userRole.getRoleId());
	    							tmpUserRole.setLastupdatetime(new Date());
	    							this.updateById(tmpUserRole);
	    						}
	    						isNotFind = false;
	    						break;
	    					}
	    				}
    				}
    				// A role that is neither submitted nor held needs no change.
    				if(isNotFind){
    					if(!Utility.isEmpty(oldMap.get("UR_ID"))){
    						this.deleteById(oldMap.get("UR_ID"));
    					}
    				}
    			}
    		}
    		// Returns true whenever userId is non-empty, even if nothing changed. Submitted roles
    		// that are missing from the loaded configuration are ignored.
    		retVal = true;
    	}
    	return retVal;
    }
    
	@Override
	public void insert(SecurityUserRole entity) {
		Assert.notNull(entity);
		// A single instant is used for both fields, so a new row's addtime equals its
		// lastupdatetime. This also overwrites any addtime the caller set.
		Date now = DateUtils.getDate();
		entity.setAddtime(now);
		entity.setLastupdatetime(now);
		super.insert(entity);
	}
}
