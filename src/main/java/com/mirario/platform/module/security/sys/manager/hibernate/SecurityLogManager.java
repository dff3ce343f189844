/*
 * Spring service that writes security audit entries. The login and logout helpers pass fixed type
 * and description texts to insertLog. insertLog fills a SecurityLog with the module name, the
 * caller's IP taken from the current request, the user, a formatted timestamp and the description,
 * then saves it through the base manager's insert. The IP comes from the request bound to the
 * current thread, so every entry point must be called while a servlet request is being handled.
 */
package com.mirario.platform.module.security.sys.manager.hibernate;

import com.mirario.platform.core.common.util.DateUtils;
import com.mirario.platform.core.framework.domain.DataTablePage;
import com.mirario.platform.core.framework.domain.Page;
import com.mirario.platform.core.framework.manager.HibernateBaseManager;
import com.mirario.platform.core.framework.utils.RequestUtil;
import com.mirario.platform.module.domain.security.sys.SecurityLog;
import com.mirario.platform.module.interfaces.manager.security.sys.ISecurityLogManager;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@Service
public class SecurityLogManager extends HibernateBaseManager<SecurityLog> implements ISecurityLogManager {

	@Override
	public void insertLoginLog(String userName, String userId) {
		this.insertLog(userName, userId, "登录", "登录系统");
	}

	@Override
	public void insertLogoutLog(String userName, String userId) {
		this.insertLog(userName, userId, "退出", "退出系统");
	}

	@Override
	public void insertLog(String userName, String userId, String type,
			String desc) {
		SecurityLog log = new SecurityLog();
		log.setModuleName("系统");
		log.setType(type);
		// RequestContextHolder.getRequestAttributes returns null when no request is bound to the
		// thread, which makes this line throw before anything is saved; the cast also requires
		// servlet request attributes.
		log.setIp(RequestUtil.getIpAddr(((ServletRequestAttributes)RequestContextHolder.getRequestAttributes()).getRequest()));
		log.setUserId(userId);
		log.setUserName(userName);
		// The time is stored as a string formatted with DateUtils.datetimeFormat at the moment of
		// the call, not as a date value.
		log.setTime(DateUtils.getDateString(DateUtils.datetimeFormat));
		log.setDescription(desc);
		
		// Persisting is the last step, so a failure in any earlier step leaves no log entry
		// behind.
		this.insert(log);
	}

	/**
	 * 不支持的方法
	 */
	@Override
	public List<SecurityLog> selectList(DataTablePage page) {
		return null;
	}

	/**
	 * 不支持的方法
	 */
	@Override
	public DataTablePage selectPageList(DataTablePage page) {
		return null;
	}

	/**
	 * 不支持的方法
	 */
	@Override
	public DataTablePage selectPageAll(DataTablePage page) {
		return null;
	}

	/**
	 * 不支持的方法
	 */
	@Override
	public Integer selectCount() {
		return null;
	}

	/**
	 * 不支持的方法
	 */
	@Override
	public Integer selectCount(Page page) {
		return null;
	}

	/**
	 * 不支持的方法
	 */
	@Override
	public int updateByIdSelective(SecurityLog entity) {
		return 0;
	}

	/**
	 * 不支持的方法
	 */
	@Override
	public int delete(Page page) {
		return 0;
	}

	/**
	 * 不支持的方法
	 */
	@Override
	public int deleteAll() {
		return 0;
	}

	/**
	 * 不支持的方法
	 */
	@Override
	public boolean checkFieldExists(String type, String value, String id) {
		return false;
	}

}
