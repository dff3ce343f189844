/*
 * Loads users for login and administration through named native SQL queries from the base manager.
 * getByUsername and omitPwdQuery wrap the loaded SecurityUser in SecurityUserDetails, while
 * getSecurityUser returns the bare entity and getCurrentUserInfo feeds it the username of the
 * logged-in user from UserUtil. loadUserAuthorities turns the user's role links from the user-role
 * manager into granted authorities. selectList and selectPageList run the selectByExample query
 * with the page's filter map and apply an offset and limit when paging is on; selectPageList also
 * runs the matching count query to fill the totals.
 */
package com.mirario.platform.module.security.sys.manager.hibernate;

import com.mirario.platform.core.framework.domain.DataTablePage;
import com.mirario.platform.core.framework.domain.Page;
import com.mirario.platform.core.framework.exception.ManagerException;
import com.mirario.platform.core.framework.manager.HibernateBaseManager;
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

import org.hibernate.SQLQuery;
import org.hibernate.type.IntegerType;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.dao.ReflectionSaltSource;
import org.springframework.security.authentication.encoding.Md5PasswordEncoder;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
public class SecurityUserManager  extends HibernateBaseManager<SecurityUser>   implements ISecurityUserManager {
	/**
	 * Source of the user-role links that loadUserAuthorities converts into authorities.
	 */
	@Autowired
	private ISecurityUserRoleManager securityUserRoleManager;
	@Autowired
	private Md5PasswordEncoder passwordEncoder;
	@Autowired
	private ReflectionSaltSource saltSource;
	public static final String DEFAULT_PWD = "111111";

	/**
	 * @desc 功能：通过用户名获取用户对象
	 * @param username 用户名
	 * @return 用户对象
	 */
	@Override
	public UserDetails getByUsername(String username) {
		// A null username fails the Assert; query errors are printed and rethrown as
		// ManagerException.
		Assert.notNull(username);
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("username", username);
			SQLQuery sqlQuery = getSQLQuery("getByUsername", params);
			sqlQuery.addEntity(SecurityUser.class);
			SecurityUser securityUser = (SecurityUser) sqlQuery.uniqueResult();
			// When no user matches, securityUser is null and is still passed to the
			// SecurityUserDetails constructor.
			return new SecurityUserDetails(securityUser);
		} catch (Exception e) {
			e.printStackTrace();
			throw new ManagerException(String.format("根据username查询对象出错！"), e);
		}
	}
	
	/**
	 * 获取当前登录用户对象。
	 */
	public SecurityUser getCurrentUserInfo() {
		try {
			// Any failure, including a ManagerException raised by getSecurityUser, is wrapped
			// again in a new ManagerException.
			String username = UserUtil.getCurrentUser().getUsername();
			SecurityUser securityUser = this.getSecurityUser(username);
			return securityUser;
		} catch (Exception e) {
			e.printStackTrace();
			throw new ManagerException("查询当前用户出错", e);
		}
		
	}
	
	/**
	 * 通过用户名获取用户对象
	 * @param username 用户名
	 * @return 用户对象
	 */
	public SecurityUser getSecurityUser(String username) {
		// Runs the same getByUsername query as getByUsername but returns the entity itself, or
		// null when no user has that name.
		Assert.notNull(username);
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("username", username);
			SQLQuery sqlQuery = getSQLQuery("getByUsername", params);
			sqlQuery.addEntity(SecurityUser.class);
			SecurityUser securityUser = (SecurityUser) sqlQuery.uniqueResult();
			return securityUser;
		} catch (Exception e) {
			e.printStackTrace();
			throw new ManagerException(String.format("根据username查询对象出错！"), e);
		}
	}

	/**
	 * @desc 功能：通过用户名加载用户权限
	 * @param username
	 * @return 用户权限列表对象
	 */
	public Collection<GrantedAuthority> loadUserAuthorities(String username) {
		// Each role link yields one authority whose name is the role id: links to roles r1 and r2
		// give authorities r1 and r2. A null list from the user-role manager gives null, while an
		// empty list gives an empty collection.
		List<SecurityUserRole> list = this.securityUserRoleManager.getByUsername(username);
		List<GrantedAuthority> auths = new ArrayList<GrantedAuthority>();
		if (list == null) {
			return null;
		}
		for (SecurityUserRole role : list) {
			auths.add(new SimpleGrantedAuthority(role.getRoleId()));
		}
		return auths;
	}

	public int delById(String id) {
		throw new ManagerException("该方法未实现！");
	}

	public int delUserRoleInfoByUserId(String userId) {
		throw new ManagerException("该方法未实现！");
	}

	public void createUser(SecurityUser entity) {
		throw new ManagerException("该方法未实现！");

	}

	@Override
	public int updateById(SecurityUser entity) {
		throw new ManagerException("该方法未实现！");
	}
	

	@Override
	public SecurityUser omitPwdQuery(String id) {
		// Looks the user up by id with the omitPwdQuery query and returns a SecurityUserDetails
		// through the SecurityUser return type, so that class extends SecurityUser.
		Assert.notNull(id);
		try {
			Map<String,Object> params = new HashMap<String,Object>();
			params.put("id", id);
			SQLQuery sqlQuery = getSQLQuery("omitPwdQuery", params);
			sqlQuery.addEntity(SecurityUser.class);
			SecurityUser securityUser =  (SecurityUser) sqlQuery.uniqueResult();
			return new SecurityUserDetails(securityUser);
		} catch (Exception e) {
			e.printStackTrace();
			throw new ManagerException(String.format("根据id查询对象出错！"),e);
		}
		
	}

	public void unlockUser(String[] ids) {
		throw new ManagerException("该方法未实现！");
	}
	
	public void resetUserPwd(String id, String pwd){
		throw new ManagerException("该方法未实现！");
	}
	
	@Override
	public boolean isExistUserName(String userName) {
		// True when the count column c of isExistUser is above zero; a null username fails the
		// Assert first.
		Assert.notNull(userName);
		try {
			Map<String,Object> params = new HashMap<String,Object>();
			params.put("username", userName);
			SQLQuery sqlQuery = getSQLQuery("isExistUser", params);
			sqlQuery.addScalar("c", IntegerType.INSTANCE);
			int retCount = (Integer) sqlQuery.uniqueResult();
			return retCount > 0;
		} catch (Exception e) {
			e.printStackTrace();
			throw new ManagerException(String.format("根据username查询对象出错！"),e);
		}		
	}

	@Override
	public void removeByIdInBatch(List<String> idList) {
		throw new ManagerException("该方法未实现！");
	}



	@Override
	public List<SecurityUser> selectList(DataTablePage page) {
		// The filter map is read before internalSet runs, and internalSet runs before the paging
		// state and bounds are read. With iDisplayStart 20 and iDisplayLength 10, 20 rows are
		// skipped and at most 10 returned; with paging off every matching row is returned.
		SQLQuery sqlQuery = this.getSQLQuery("selectByExample", page.getMapBean());
		page.internalSet();
		if (page.getPageState()) {
			int firstResult = page.getiDisplayStart();
			int maxResults = page.getiDisplayLength();
			sqlQuery.setFirstResult(firstResult);
			sqlQuery.setMaxResults(maxResults);
		}
		sqlQuery.addEntity(SecurityUser.class);
		List<SecurityUser> list = sqlQuery.list();
		return list;
	}

	@Override
	public DataTablePage selectPageList(DataTablePage page) {
		SQLQuery sqlQuery = this.getSQLQuery("selectByExample", page.getMapBean());
		// 设置分页
		page.internalSet();
		if (page.getPageState()) {
			int firstResult = page.getiDisplayStart();
			int maxResults = page.getiDisplayLength();
			sqlQuery.setFirstResult(firstResult);
			sqlQuery.setMaxResults(maxResults);
		}
		sqlQuery.addEntity(SecurityUser.class);
		List<SecurityUser> list = sqlQuery.list();
		// The page object itself is filled and returned, with aaData holding this slice of rows.
		page.setAaData(list);		
		// The count comes from the count form of the same selectByExample query with the same
		// filter map but no offset or limit, so with 95 matches and a page size of 10 both totals
		// are 95 while aaData holds at most 10 rows.
		SQLQuery sqlQueryCount = this.getSQLQueryCount("selectByExample", page.getMapBean());
		int totalRecord = (Integer) sqlQueryCount.uniqueResult();
		page.setiTotalDisplayRecords(totalRecord);
		// Total and filtered-total records are set to the same number.
		page.setiTotalRecords(totalRecord);
		return page;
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
	public int updateByIdSelective(SecurityUser entity) {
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

	@Override
	public boolean checkFieldExists(String type, String value, String id) {
		return false;
	}

	@Override
	public List<Map<String, Object>> getUserTree() {
		return null;
	}



}
