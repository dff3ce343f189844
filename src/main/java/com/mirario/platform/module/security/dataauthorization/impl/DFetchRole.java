/*
 * Reads the data-authorization rows for a module key and data kind through
 * ISecurityDataauthorizationManager. Each row becomes a map holding its SQL fragment under VALUE
 * and its role id under KIND, in the order the manager returns them.
 */
package com.mirario.platform.module.security.dataauthorization.impl;

import com.mirario.platform.module.interfaces.manager.security.data.ISecurityDataauthorizationManager;
import com.mirario.platform.module.security.dataauthorization.FetchKind;
import com.mirario.platform.module.security.dataauthorization.IFetch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DFetchRole implements IFetch{

    @Autowired
    private  ISecurityDataauthorizationManager securityDataauthorizationManager;

    @Override
    public List<Map<FetchKind, String>> fetchScope(String modelKey, String dataKind) {
        List list = securityDataauthorizationManager.selectByModelKey(modelKey, dataKind);
        List<Map<FetchKind, String>> listMap = new ArrayList<Map<FetchKind, String>>();
        Map<FetchKind, String> map;
        Map setMap;
        for (Iterator it = list.iterator(); it.hasNext(); ){
            map = new HashMap <FetchKind, String>();
            // Each row must be a Map; anything else throws ClassCastException.
            setMap = (Map) it.next();
            // Both columns must be non-null, since toString on a missing value throws
            // NullPointerException.
            map.put(FetchKind.VALUE, setMap.get("authorization_sql").toString());
            map.put(FetchKind.KIND, setMap.get("role_id").toString());
            listMap.add(map);
        }
        return listMap;
    }
}
