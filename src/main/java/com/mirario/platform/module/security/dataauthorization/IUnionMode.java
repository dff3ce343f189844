package com.mirario.platform.module.security.dataauthorization;

import java.util.List;
import java.util.Map;

/**
 * 运算类接口，该实现类用于对取值类获取的复数业务范围进行运算
 */
public interface IUnionMode {

    /**
     * 返回运算的结果
     * @return 运算后的范围SQL语句
     */
    String operateDataAuthorization(List<Map<FetchKind,String>> elementList);

}
