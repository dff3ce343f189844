/*
 * Extends the base Usergroup manager with one extra query, which lists Usergroup records for a
 * given user ID.
 */
package com.mirario.platform.module.interfaces.manager.security.sys;

import com.mirario.platform.core.framework.manager.IBaseManager;
import com.mirario.platform.module.domain.security.sys.Usergroup;

import java.util.List;

/**
 * 
 * @category usergroup(功能名称) 接口类
 */
public interface IUsergroupManager extends IBaseManager<Usergroup>{

	public List<Usergroup> getUsergroupsByUserId(String id);
}
