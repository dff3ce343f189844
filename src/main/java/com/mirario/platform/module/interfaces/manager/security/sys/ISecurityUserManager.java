package com.mirario.platform.module.interfaces.manager.security.sys;

import com.mirario.platform.core.framework.manager.IBaseManager;
import com.mirario.platform.module.domain.security.sys.SecurityUser;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;

/**
 * manager接口
 * 
 *
 * @category SecurityUser
 */
public interface ISecurityUserManager extends IBaseManager<SecurityUser>{

	/**
	 * Returns the Spring Security UserDetails type rather than SecurityUser, for use in
	 * authentication.
	 */
	public UserDetails getByUsername(String username);
	
	/**
	 * Takes no arguments, so the user is resolved from the current context.
	 */
	public SecurityUser getCurrentUserInfo();

	/**
	 * 构建系统用户树
	 * 
	 * @return
	 */
	public List<Map<String, Object>> getUserTree();
	/**
	 * 根据ID获取用户信息
	 * 
	 * @param userId
	 * @return
	 */
	public SecurityUser getSecurityUser(String userId);
	/**
	 * 根据用户名获取权限
	 * 
	 * @param username
	 * @return
	 */
	public Collection<GrantedAuthority> loadUserAuthorities(String username);
	/**
	 * 根据id删除用户表信息
	 * 
	 * @param id
	 * @return
	 */
	public int delById(String id);
	/**
	 * 根据用户ID删除用户角色关联
	 * 
	 * @param userId
	 * @return
	 */
	public int delUserRoleInfoByUserId(String userId);
	/**
	 * 新增用户信息
	 * 
	 * @param obj
	 */
	public void createUser(SecurityUser obj);

	/**
	 * 根据id查询用户
	 * 
	 * @param id
	 * @return
	 */
	public SecurityUser omitPwdQuery(String id);
	/**
	 * 解锁用户
	 * 
	 * @param ids
	 */
	public void unlockUser(String[] ids);
	/**
	 * 重置用户密码
	 * 
	 * @param id
	 * @param password
	 */
	public void resetUserPwd(String id,String password);
	
	/**
	 * Returns true when the user name is already taken.
	 */
	public boolean isExistUserName(String userName);

	public void removeByIdInBatch(List<String> idList);

	
}
