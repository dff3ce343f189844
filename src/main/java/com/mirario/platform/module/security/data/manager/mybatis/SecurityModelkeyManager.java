/*
 * Checks through MyBatis whether a model key record already exists, counting matches with the
 * isHadExist mapped statement on the inherited sqlSessionTemplate.
 */
package com.mirario.platform.module.security.data.manager.mybatis;

import com.mirario.platform.core.common.util.Utility;
import com.mirario.platform.core.framework.manager.ABaseManager;
import com.mirario.platform.module.domain.security.data.SecurityModelkey;
import com.mirario.platform.module.interfaces.manager.security.data.ISecurityModelkeyManager;

import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class SecurityModelkeyManager extends ABaseManager<SecurityModelkey> implements ISecurityModelkeyManager {
    /**
     * When Utility.isEmpty reports the entity as empty, the parameter map stays empty and the
     * statement runs without id or modelkeyName. A count of 1 or more gives true, and a null count
     * would throw on unboxing.
     */
    @Override
    public boolean validateHadExist(SecurityModelkey entity) {
        Map<String,String> paramMap = new HashMap<String, String>(3);

        if (!(Utility.isEmpty(entity))) {
            paramMap.put("id", entity.getId());
            paramMap.put("modelkeyName", entity.getModelkeyName());
        }
        int intCount = sqlSessionTemplate.selectOne(getSqlName("isHadExist"),paramMap );
        return intCount>0;
    }
}
