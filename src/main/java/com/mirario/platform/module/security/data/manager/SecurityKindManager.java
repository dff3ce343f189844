/*
 * Checks whether a security kind already exists by running the isHadExist count statement with the
 * entity's id and kind name.
 */
package com.mirario.platform.module.security.data.manager;

import com.mirario.platform.core.common.util.Utility;
import com.mirario.platform.core.framework.manager.ABaseManager;
import com.mirario.platform.module.domain.security.data.SecurityKind;
import com.mirario.platform.module.interfaces.manager.security.data.ISecurityKindManager;

import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class SecurityKindManager extends ABaseManager<SecurityKind> implements ISecurityKindManager {

	public boolean validateHadExist(SecurityKind entity) {
		Map<String, String> paramMap = new HashMap<String, String>(3);
		// For an empty entity the map stays empty and the statement still runs without parameters.
		if(!Utility.isEmpty(entity)){
			paramMap.put("id", entity.getId());
			paramMap.put("kindName", entity.getKindName());
		}
		
		// The result is cast to Integer, so the statement must return a count; any count above
		// zero returns true.
		if(((Integer)sqlSessionTemplate.selectOne(getSqlName("isHadExist"), paramMap)).intValue() > 0){
			return true;
		}
		return false;
	}

}
