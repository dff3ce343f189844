/*
 * Spring service that fixes the union mode to DOrMode, so callers receive the current user's
 * matching scope fragments joined with "and" inside one parenthesised clause.
 */
package com.mirario.platform.module.security.dataauthorization;

import com.mirario.platform.module.security.dataauthorization.impl.DOrMode;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class DataAuthorizationTools {

    /**
     * Placeholders that DAFactory replaces with the table alias and field name.
     */
    public static String TABLE_ALIAS = ":tableAlias";
    public static String FILED_NAME = ":filedName";

    @Resource
    private DAFactory daFactory;

    public String fetchScope(String userId, String modelKey, String dataKind, String url, String tableAlias, String filedName) {
        //返回当前用户在指定模块下所有业务范围以 and 合并后的结果
        IUnionMode unionMode = new DOrMode();

        return daFactory.unionDataAuthorization(userId, modelKey, dataKind, tableAlias, filedName, unionMode);
    }
}
