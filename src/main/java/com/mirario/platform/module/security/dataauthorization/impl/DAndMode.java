package com.mirario.platform.module.security.dataauthorization.impl;

import com.mirario.platform.module.security.dataauthorization.FetchKind;
import com.mirario.platform.module.security.dataauthorization.IUnionMode;

import java.util.List;
import java.util.Map;

public class DAndMode implements IUnionMode{

    @Override
    public String operateDataAuthorization(List<Map<FetchKind,String>> elementList) {
        // Empty input gives "" so no " and ()" clause is appended to the caller's SQL.
        if(elementList == null || elementList.size() == 0){
            return "";
        }

        String prefix = " and (";
        StringBuilder sb = new StringBuilder();
        sb.append(prefix);

        for(Map<FetchKind,String> map : elementList){
            String str = map.get(FetchKind.VALUE);

            // Blank fragments are skipped with their separator, e.g. ["a",""] gives " and (a)".
            if(str != null && !"".equals(str.trim())){
                // Compares against the prefix so no " or " is written before the first written
                // entry.
                if(!sb.toString().equals(prefix)){
                    sb.append(" or ");
                }
                sb.append(str);
            }
        }

        sb.append(")");

        return sb.toString();
    }
}
