/*
 * Extends the base manager for SecurityKindauthorization records with a uniqueness check and a
 * lookup of one record by its ID.
 */
package com.mirario.platform.module.interfaces.manager.security.data;

import com.mirario.platform.core.framework.manager.IBaseManager;
import com.mirario.platform.module.domain.security.data.SecurityKindauthorization;

/**
 * 
 * @category 数据类别授权 接口类
 */
public interface ISecurityKindauthorizationManager extends IBaseManager<SecurityKindauthorization>{

	/**
	 * 验证唯一性
	 * @param kindAuthorization
	 * @return
	 */
	public boolean validateHadExist(SecurityKindauthorization kindAuthorization);

	/**
	 * Returns one record for the given string ID.
	 */
	public SecurityKindauthorization viewById(String id);

}
