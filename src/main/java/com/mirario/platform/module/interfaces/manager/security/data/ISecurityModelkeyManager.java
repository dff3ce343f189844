package com.mirario.platform.module.interfaces.manager.security.data;

import com.mirario.platform.core.framework.manager.IBaseManager;
import com.mirario.platform.module.domain.security.data.SecurityModelkey;

/**
 * 
 * @category 数据模型 接口类
 */
public interface ISecurityModelkeyManager extends IBaseManager<SecurityModelkey>{

	/**
	 * 唯一性验证
	 * @param modelkey
	 * @return
	 */
	public boolean validateHadExist(SecurityModelkey modelkey);
}
