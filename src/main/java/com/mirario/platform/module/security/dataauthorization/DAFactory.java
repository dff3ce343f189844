/*
 * Builds the SQL filter fragment that limits a query to the rows the current user's roles may see.
 * A classpath properties file names, under the key "role", the IFetch class whose Spring bean
 * supplies the scope entries for a module and data kind. Entries whose KIND equals one of the
 * user's role ids are kept. The IUnionMode then joins their VALUE fragments, and the table alias
 * and field name placeholders are replaced with the caller's values.
 */
package com.mirario.platform.module.security.dataauthorization;

import com.mirario.platform.core.framework.utils.SpringTools;
import com.mirario.platform.module.security.util.UserUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.springframework.stereotype.Service;

/**
 * 数据范围逻辑代码实现类
 */
@Service
public class DAFactory {

    /**
     * 运算器主体函数，根据取值类和运算方法计算出最终结果
     * @param modelKey 模块key
     * @param dataKind 业务范围种类
     * @param tableAlias SQL表别名
     * @param filedName SQL字段名
     * @param unionMode 运算方法
     * @return 最终范围SQL语句
     */
    public String unionDataAuthorization(String userId, String modelKey, String dataKind, String tableAlias, String filedName, IUnionMode unionMode){
        List<Map<FetchKind,String>> list = new ArrayList<Map<FetchKind,String>>();

        //取得当前用户的角色列表
        List<String> roleList = UserUtil.getRoleList();

        //取得指定模块的业务范围列表
        List<Map<FetchKind,String>> elementList = getDataAuthorization(modelKey, dataKind, IFetch.FETCH_KIND);

        //选出当前用户拥有的范围
        list.addAll(chooserole(elementList, roleList));

        //根据使用的范围计算方法，计算出最终范围
        if(unionMode != null){
            // Kept fragments x and y under DOrMode give " and (x and y)", and no kept entry gives
            // ""; the placeholders are replaced only after joining.
            return changeScopeSql(unionMode.operateDataAuthorization(list), tableAlias, filedName);
        }

        // Without a union mode the caller gets null, not an empty string.
        return null;
    }

    /**
     * 从取得的所有范围选择出当前符合条件的范围项
     * @param elementList 取到的所有范围
     * @param roleList 当前用户拥有的角色
     * @return 选择出的当前用户拥有的范围
     */
    protected List<Map<FetchKind,String>> chooserole(List<Map<FetchKind,String>> elementList, List<String> roleList){
        //用户最终获取到的数据范围
        List<Map<FetchKind,String>> list = new ArrayList<Map<FetchKind,String>>();

        if(elementList == null){
            return list;
        }

        for(Map<FetchKind,String> map : elementList){
            // A null role list keeps nothing, so the result is empty.
            if(roleList == null){
                //用户拥有的角色为空则中止
                break;
            }else{
                for(String roleId : roleList){
                    if(roleId.equals(map.get(FetchKind.KIND))){
                        list.add(map);
                        // Stops at the first matching role, so a role id listed twice cannot add
                        // the same entry twice; kept entries stay in fetched order.
                        break;
                    }
                }
            }
        }

        return list;
    }

    /**
     * 根据指定属性取得业务范围列表
     * @param modelKey 模块key
     * @param dataKind 业务范围种类
     * @param fetchKind 业务范围属性值
     * @return 业务范围列表
     */
    protected List<Map<FetchKind,String>> getDataAuthorization(String modelKey, String dataKind, String fetchKind){
        // The properties file is read again on every call; nothing is cached between queries.
        Properties properties = getProperties();
        String value = (String) properties.get(fetchKind);

        try {
            IFetch fetch = (IFetch) SpringTools.getBean(Class.forName(value));
            return fetch.fetchScope(modelKey, dataKind);
        } catch (ClassNotFoundException e) {
            // An unknown class name yields null, which chooserole turns into an empty list.
            return null;
        }
    }

    /**
     * 替换范围SQL中的表达式
     * @param scopeSql 取得的范围SQL语句
     * @param tableAlias 业务数据表别名
     * @param filedName 业务数据字段名
     * @return 转换后的SQL语句
     */
    private String changeScopeSql(String scopeSql, String tableAlias, String filedName){
        String sql = scopeSql;

        // Both replacements are literal and hit every occurrence, e.g. ":tableAlias.:filedName =
        // 1" with "t" and "dept" becomes "t.dept = 1".
        sql = sql.replace(DataAuthorizationTools.TABLE_ALIAS, tableAlias);
        sql = sql.replace(DataAuthorizationTools.FILED_NAME, filedName);
        return sql;
    }

    /**
     * 获取配置文件
     * @return 配置文件
     */
    private Properties getProperties(){
        String path = "/com/mirario/platform/module/security/dataauthorization/fetch.properties";
        Properties properties = new Properties();

        // The leading slash makes the path absolute on the classpath; a missing file leaves the
        // properties empty.
        try (InputStream in = DAFactory.class.getResourceAsStream(path)) {
            if(in != null){
                properties.load(in);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return properties;
    }
}
