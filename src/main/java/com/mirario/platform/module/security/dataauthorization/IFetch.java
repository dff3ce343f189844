package com.mirario.platform.module.security.dataauthorization;

import java.util.List;
import java.util.Map;

/**
 * 取值类接口，该接口实现类用于获取业务范围信息
 */
public interface IFetch {

    /**
     * 取值类中种类KIND对应的值
     */
    public final static String FETCH_KIND = "role";

    /**
     * 用于返回业务范围
     * @return 按照一定格式封装的业务范围数据List
     */
    List<Map<FetchKind,String>> fetchScope(String modelKey, String dataKind);
}
