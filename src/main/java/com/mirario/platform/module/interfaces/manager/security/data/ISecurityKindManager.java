/*
 * Extends the base SecurityKind manager with one existence check, which takes a whole kind object
 * rather than an ID.
 */
package com.mirario.platform.module.interfaces.manager.security.data;

import com.mirario.platform.core.framework.manager.IBaseManager;
import com.mirario.platform.module.domain.security.data.SecurityKind;

/**
 * 
 * @category 数据类别 接口类
 */
public interface ISecurityKindManager extends IBaseManager<SecurityKind>{

	public boolean validateHadExist(SecurityKind kind);

}
