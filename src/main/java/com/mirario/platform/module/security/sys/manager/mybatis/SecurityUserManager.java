/*
 * Manages user accounts with MyBatis and Spring Security. It loads users by username as entities
 * or as UserDetails, and maps a user's role ids to granted authorities. It creates, updates and
 * resets passwords using MD5 hashing salted by a ReflectionSaltSource over SecurityUserDetails.
 * When no password is given, it falls back to the configured default password. Deleting a user
 * also removes that user's user-role rows.
 */
package com.mirario.platform.module.security.sys.manager.mybatis;

import com.mirario.platform.core.common.util.DateUtils;
import com.mirario.platform.core.common.util.Utility;
import com.mirario.platform.core.framework.exception.ManagerException;
import com.mirario.platform.core.framework.manager.ABaseManager;
import com.mirario.platform.module.domain.security.sys.SecurityUser;
import com.mirario.platform.module.domain.security.sys.SecurityUserRole;
import com.mirario.platform.module.interfaces.manager.security.sys.ISecurityUserManager;
import com.mirario.platform.module.interfaces.manager.security.sys.ISecurityUserRoleManager;
import com.mirario.platform.module.security.secimpl.SecurityUserDetails;
import com.mirario.platform.module.security.util.UserUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.security.authentication.dao.ReflectionSaltSource;
import org.springframework.security.authentication.encoding.Md5PasswordEncoder;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * 用户表的业务逻辑处理类
 *
 */
@Service
public class SecurityUserManager extends ABaseManager<SecurityUser>
		implements ISecurityUserManager {
	
	/**
	 * 角色关联关系管理实例
	 */
	@Autowired
	private ISecurityUserRoleManager securityUserRoleManager;
	/**
	 * Hashes passwords; used together with saltSource for every stored password.
	 */
	@Autowired
	private Md5PasswordEncoder passwordEncoder;
	/**
	 * Supplies the salt, read by reflection from the SecurityUserDetails built around a user.
	 */
	@Autowired
	private ReflectionSaltSource saltSource;
	
	/** 未提供密码时的初始密码：设置 platform.security.default-password */
	@Value("${platform.security.default-password}")
	private String defaultPwd;
	
	@Override
	public UserDetails getByUsername(String username) {
		Assert.notNull(username);
		try {
			// The row is wrapped in SecurityUserDetails so Spring Security can authenticate with
			// it.
			SecurityUser securityUser = sqlSessionTemplate.selectOne(getSqlName("selectByUserName"), username);
			return (new SecurityUserDetails(securityUser));
		} catch (Exception e) {
			e.printStackTrace();
			throw new ManagerException(String.format("根据username查询对象出错！语句：%s",getSqlName("selectByUserName")), e);
		} 
	}

	@Override
	public SecurityUser getCurrentUserInfo(){
		try {

			// Resolves the logged-in user's name and reloads the full row. Any failure, including
			// having no current user, is wrapped in ManagerException.
			String username = UserUtil.getCurrentUser().getUsername();
			return getSecurityUser(username);
		}catch (Exception e) {
			e.printStackTrace();
			throw new ManagerException("查询当前用户出错", e);
		}
	}
	
	@Override
	public SecurityUser getSecurityUser(String username){
		Assert.notNull(username);
		try {
			return sqlSessionTemplate.selectOne(getSqlName("selectByUserName"), username);
		} catch (Exception e) {
			e.printStackTrace();
			throw new ManagerException(String.format("根据username查询对象出错！语句：%s",getSqlName("selectByUserName")), e);
		} 

	}

	@Override
	public Collection<GrantedAuthority> loadUserAuthorities(String username){
		// Each role id becomes one SimpleGrantedAuthority. Example: roles "r1","r2" give
		// authorities r1 and r2.
		List<SecurityUserRole> list = securityUserRoleManager.getByUsername(username);
		List<GrantedAuthority> auths = new ArrayList<GrantedAuthority>();
		// A null role list returns null rather than an empty collection.
		if(list==null){
			return	null;
		}
		for (SecurityUserRole securityUserRole : list) {
			auths.add(new SimpleGrantedAuthority(securityUserRole.getRoleId()));
		}
		return auths;
		
	}

	@Override
	public int delById(String id) {
        // Returns deleted user rows plus deleted user-role rows.
        int retVal = this.deleteById(id);
        retVal += delUserRoleInfoByUserId(id);
		return retVal;
	}

    @Override
    public int delUserRoleInfoByUserId(String userId) {
        return sqlSessionTemplate.delete(this.getSqlName("delUserRoleInfoByUserId"), userId);
    }

    @Override
    public void createUser(SecurityUser entity) {
        // An empty entity is rejected with ManagerException.
        if (!Utility.isEmpty(entity)) {
            if (Utility.isEmpty(entity.getPassword())) {
                entity.setPassword(defaultPwd);
            }
            entity.setAddtime(DateUtils.getDate());
            // New accounts start disabled and unlocked, whatever the entity held.
            entity.setEnabled(false);
            entity.setAccountLocked(false);
            // The salt is taken from the entity as it is being created, so the fields it reads
            // must already be set. The plain password is replaced by its salted MD5 hash before
            // insert.
            entity.setPassword(passwordEncoder.encodePassword(entity.getPassword(),
                saltSource.getSalt(new SecurityUserDetails(entity))));
            this.insert(entity);
        } else {
            throw new ManagerException("新增的对象为空");
        }
    }

	@Override
	public int updateById(SecurityUser entity) {
		Assert.notNull(entity);
		// Only lock flag, enabled flag, name, last-update time and, if supplied, the password are
		// changed on the stored row.
		SecurityUser user = this.selectById(entity.getId());
		
		user.setAccountLocked(entity.getAccountLocked());
		user.setEnabled(entity.getEnabled());
		user.setName(entity.getName());
		user.setLastupdatetime(DateUtils.getDate());
		// 未提供新密码时保留原密码
		if (!Utility.isEmpty(entity.getPassword())) {
			// The salt comes from the stored user, so the new hash matches how that account's
			// other passwords are salted.
			user.setPassword(passwordEncoder.encodePassword(entity.getPassword(),
			    saltSource.getSalt(new SecurityUserDetails(user))));
		}

		try {
			return sqlSessionTemplate.update(getSqlName("updateByPrimaryKey"), user);
		} catch (Exception e) {
			throw new ManagerException(String.format("根据ID更新对象出错！语句：%s",getSqlName("updateByPrimaryKey")), e);
		}
	}

	@Override
	public SecurityUser omitPwdQuery(String id){
		return sqlSessionTemplate.selectOne(this.getSqlName("omitPwdQuery"), id);

	}

	@Override
	public void unlockUser(String[] ids) {
		// All ids are passed to one update statement in a single call.
		sqlSessionTemplate.update(this.getSqlName("unlockUserById"), ids);
	}

    @Override
	public void resetUserPwd(String id, String pwd) {
	    // An empty pwd falls back to the default password. The salt is taken from the stored user
	    // before hashing.
	    SecurityUser user = this.selectById(id);
        if (Utility.isEmpty(pwd)) {
            pwd = defaultPwd;
    	}
        pwd = passwordEncoder.encodePassword(pwd, saltSource.getSalt(new SecurityUserDetails(user)));
        Map<String, String> params = new HashMap<String, String>(2);
        params.put("id", id);
        params.put("pwd", pwd);
        sqlSessionTemplate.update(this.getSqlName("resetUserPwd"), params);
    }

	@Override
	public List<Map<String, Object>> getUserTree() {
		return null;
	}

	@Override
	public boolean isExistUserName(String userName) {
		// Any count above zero means the username is taken.
		int retCount = sqlSessionTemplate.selectOne(this.getSqlName("isExistUser"), userName);
		return (retCount > 0);
	}

	@Override
	public void removeByIdInBatch(List<String> idList) {
		// A null or empty list is a no-op. Each id goes through delById, so user-role rows are
		// removed too.
		if( idList==null || 0 == idList.size() ) return;
        for (String id : idList) {
            this.delById(id);
        }
	}
	
}
