/*
 * Backs kind-authorization records with an existence check, which counts matches of id,
 * authorization name and kind id through the isHadExist statement, and a lookup of one record by
 * primary key.
 */
package com.mirario.platform.module.security.data.manager;

import com.mirario.platform.core.common.util.Utility;
import com.mirario.platform.core.framework.manager.ABaseManager;
import com.mirario.platform.module.domain.security.data.SecurityKindauthorization;
import com.mirario.platform.module.interfaces.manager.security.data.ISecurityKindauthorizationManager;

import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class SecurityKindauthorizationManager extends ABaseManager<SecurityKindauthorization> implements ISecurityKindauthorizationManager {

	public boolean validateHadExist(SecurityKindauthorization entity) {
		Map<String, String> paramMap = new HashMap<String, String>(3);
		// An empty entity leaves the map empty, so the count runs without these parameters.
		if(!Utility.isEmpty(entity)){
			paramMap.put("id", entity.getId());
			paramMap.put("authName", entity.getAuthorizationName());
			paramMap.put("kindId", entity.getKindId());
		}
		
		if(((Integer)sqlSessionTemplate.selectOne(getSqlName("isHadExist"), paramMap)).intValue() > 0){
			return true;
		}
		return false;
	}

	/**
	 * MyBatis selectOne returns null when no row matches and throws when more than one row comes
	 * back.
	 */
	public SecurityKindauthorization viewById(String id) {
		return sqlSessionTemplate.selectOne(getSqlName("viewByPrimaryKey"),id);
	}

}
