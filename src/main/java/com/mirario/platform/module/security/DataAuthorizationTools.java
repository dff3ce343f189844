/*
 * Resolves a user's data-authorization scope by handing the model key, data kind, table alias and
 * field name to the injected DAFactory, which unions the matching authorization rules using a new
 * DOrMode as the union mode.
 */
package com.mirario.platform.module.security;

import com.mirario.platform.module.security.dataauthorization.DAFactory;
import com.mirario.platform.module.security.dataauthorization.IUnionMode;
import com.mirario.platform.module.security.dataauthorization.impl.DOrMode;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class DataAuthorizationTools {

	public static String TABLE_ALIAS = ":tableAlias";
	public static String FILED_NAME = ":filedName";

	@Resource
	private DAFactory	 daFactory;

	public String fetchScope(String userId, String modelKey, String dataKind, String url, String tableAlias, String filedName) {
		IUnionMode unionMode = new DOrMode();
		return daFactory.unionDataAuthorization(userId, modelKey, dataKind, tableAlias, filedName, unionMode);
	}
}
