package com.mirario.platform.module.security.dataauthorization.impl;

import com.mirario.platform.module.security.dataauthorization.FetchKind;
import com.mirario.platform.module.security.dataauthorization.IUnionMode;

import java.util.List;
import java.util.Map;

public class DOrMode implements IUnionMode{

    /**
     * 将各作用域以 and 连接合并
     * a and b and c and ...
     *
     * @param elementList 运算的数据
     * @return 合并后的最终数据
     */
    @Override
    public String operateDataAuthorization(List<Map<FetchKind,String>> elementList) {
        // Empty input gives "" so the caller adds no condition.
        if(elementList == null || elementList.size() == 0){
            return "";
        }

        String prefix = " and (";
        StringBuilder sb = new StringBuilder();
        sb.append(prefix);

        // Fragments are joined with " and ", e.g. [a, b] gives " and (a and b)", so every matched
        // role's scope must hold.
        for(Map<FetchKind,String> map : elementList){
            String str = map.get(FetchKind.VALUE);

            if(str != null && !"".equals(str.trim())){
                if(!sb.toString().equals(prefix)){
                    // Written only between two written fragments: not before the first, not for a
                    // blank one.
                    sb.append(" and ");
                }
                sb.append(str);
            }
        }

        sb.append(")");

        return sb.toString();
    }
}
