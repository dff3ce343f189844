package com.mirario.platform.module.interfaces.manager.security.data;

import com.mirario.platform.core.framework.domain.Page;
import com.mirario.platform.core.framework.manager.IBaseManager;
import com.mirario.platform.module.domain.security.data.SecurityDataauthorization;

import java.util.List;

/**
 * 
 * @category 数据实例授权 接口类
 */
public interface ISecurityDataauthorizationManager extends IBaseManager<SecurityDataauthorization>{

	/**
	 * Takes a data kind ID as well as the model key, so the result is limited to that kind's
	 * authorizations for the model.
	 */
	public List<SecurityDataauthorization> selectByModelKey(String modelKey,String dataKind);
	public Page pageQueryDataAuth(Page page);
	/**
	 * Looks up one data authorization by its ID.
	 */
	public SecurityDataauthorization viewById(String id);
}
