/*
 * Supplies Spring Security with the roles required for each request URL. getResource merges
 * role-function rows and role-resource rows into tagged pattern strings mapped to role code sets.
 * loadResourceDefine turns those into Ant or regex request matchers and publishes them as one
 * shared map, and getAttributes returns the roles of every matcher that fits the request. The map
 * is built on first use and rebuilt by refreshCache, which the refresh listener calls on a timer.
 */
package com.mirario.platform.module.security.secimpl;

import com.mirario.platform.core.common.util.Utility;
import com.mirario.platform.module.interfaces.manager.security.sys.ISecurityFunctionManager;
import com.mirario.platform.module.interfaces.manager.security.sys.ISecurityResourceManager;
import com.mirario.platform.module.interfaces.manager.security.sys.ISecurityRoleFunctionManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.ConfigAttribute;
import org.springframework.security.access.SecurityConfig;
import org.springframework.security.web.FilterInvocation;
import org.springframework.security.web.access.intercept.FilterInvocationSecurityMetadataSource;
import org.springframework.security.web.util.matcher.AntPathRequestMatcher;
import org.springframework.security.web.util.matcher.RegexRequestMatcher;
import org.springframework.security.web.util.matcher.RequestMatcher;

public class MySecurityMetadataSource implements FilterInvocationSecurityMetadataSource{
    @Autowired
    private ISecurityResourceManager securityResourceManager;
    @Autowired
    private ISecurityFunctionManager securityFunctionManager;
    @Autowired
    private ISecurityRoleFunctionManager securityRoleFunctionManager;
    /**
     * Static, so every instance shares one map; loadResourceDefine fills a new map and only then
     * replaces the reference, never editing a published map.
     */
    private static volatile LinkedHashMap<RequestMatcher, Collection<ConfigAttribute>> resourceMap = null;

    public Collection<ConfigAttribute> getAllConfigAttributes() {
        return null;
    }

    /**
     * Any class is accepted, yet getAttributes casts its argument to FilterInvocation, so other
     * objects throw ClassCastException.
     */
    public boolean supports(Class<?> clazz) {
        return true;
    }

    @Override
    public Collection<ConfigAttribute> getAttributes(Object object) throws IllegalArgumentException{
        HttpServletRequest request = ((FilterInvocation) object).getRequest();
        // Loads lazily; while the sources yield no entries the map stays empty and each request
        // triggers another load.
        if (null == resourceMap || resourceMap.isEmpty()) {
            loadResourceDefine();
        }

        System.out.println("请求地址 " + ((FilterInvocation)object).getRequestUrl());

        Collection<ConfigAttribute> allConfigAttribute = new ArrayList<ConfigAttribute>();
        Iterator<Entry<RequestMatcher, Collection<ConfigAttribute>>> iterator =  resourceMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Entry<RequestMatcher, Collection<ConfigAttribute>> entry = iterator.next();
            if (entry.getKey().matches(request)) {
                allConfigAttribute.addAll(entry.getValue());
            }
        }
        if (allConfigAttribute.size() > 0) {
            return allConfigAttribute;
        } else {
            // Null means no entry matched, which Spring Security's interceptor by default treats
            // as a request needing no authorization.
            return null;
        }

    }

    /**
     * A failure reaches the caller; the map loaded before stays in use.
     */
    public void refreshCache() {
        System.out.println("== refreshCache ==");
        loadResourceDefine();
    }

    private void loadResourceDefine() {
        // Filled locally and published whole at the end, so concurrent getAttributes calls never
        // see it empty or partial.
        LinkedHashMap<RequestMatcher, Collection<ConfigAttribute>> resourceMap = new LinkedHashMap<RequestMatcher, Collection<ConfigAttribute>>();
        Map<String, Set<String>> resource = getResource();
        for (Entry<String, Set<String>> entry : resource.entrySet()) {
            Collection<ConfigAttribute> configAttributes = new ArrayList<ConfigAttribute>();
            for (String s : entry.getValue()) {
                configAttributes.add(new SecurityConfig(s));
            }
            // A key may hold several comma-separated patterns that all share these attributes.
            // Only the first carries the tag from getResource, so later pieces without a leading
            // "[" are read as Ant paths.
            String[] patterns = entry.getKey().split(",");

            for (String pattern : patterns) {
                // Left empty when no method prefix is present, which these matchers take as
                // matching any method.
                String httpMethod = "";
                // Untagged patterns count as Ant paths; any other bracket tag is neither type and
                // is skipped below.
                boolean isAntPath = pattern.startsWith("[AntPath]") || !pattern.startsWith("[") ? true : false ;
                boolean isRegex = pattern.startsWith("[Regex]") ? true : false ;

                if (isAntPath) {
                    pattern = pattern.substring(pattern.startsWith("[AntPath]") ? "[AntPath]".length() : 0);
                } else if (isRegex) {
                    pattern = pattern.substring("[Regex]".length());
                } else {
                    continue;
                }

                if (       pattern.startsWith("GET ")
                        || pattern.startsWith("POST ")
                        || pattern.startsWith("HEAD ")
                        || pattern.startsWith("OPTIONS ")
                        || pattern.startsWith("PUT ")
                        || pattern.startsWith("PATCH ")
                        || pattern.startsWith("DELETE ")
                        || pattern.startsWith("TRACE ")) {
                    httpMethod = pattern.substring(0, pattern.indexOf(" ")).trim();
                    pattern = pattern.substring(pattern.indexOf(" ")).trim();
                }

                if (isAntPath) {
                    resourceMap.put(new AntPathRequestMatcher(pattern, httpMethod), configAttributes);
                } else if (isRegex) {
                    resourceMap.put(new RegexRequestMatcher(pattern, httpMethod), configAttributes);
                }
            }
        }
        MySecurityMetadataSource.resourceMap = resourceMap;
    }

    /**
     * Keys are tagged pattern strings and values are sets, so a role code appears once per key.
     * HashMap order leaves the matcher order unspecified, which getAttributes tolerates because it
     * collects every match.
     */
    private Map<String, Set<String>> getResource() {
        Map<String, Set<String>> resourceMap = new HashMap<String, Set<String>>();

        /*******查询新功能权限*******/
        List<Map<String,String>> newFunctionList =  this.securityRoleFunctionManager.selectRoleFunctionAll();
        for (Map<String,String> m : newFunctionList) {

            String url = m.get("PATTERN");
            if (Utility.isEmpty(url)) {
                url = m.get("URL");

                if (Utility.isEmpty(url)) {
                    continue;
                }

                url = "[AntPath]" + url;
            } else {
                url = "[Regex]" + url;
            }

            // The first row for a key creates its set; later rows add their role code to it.
            if (resourceMap.get(url) == null) {
                Set<String> set = new HashSet<String>();
                set.add(m.get("ROLECODE"));
                resourceMap.put(url, set);
            }else {
                Set<String> set = resourceMap.get(url);
                set.add(m.get("ROLECODE"));
                resourceMap.put(url, set);
            }

        }

        /*******查询旧的资源权限*******/
        //查询所有角色的资源，不包含NoAuthorization
        List<Map<String,String>> resourceList =  this.securityResourceManager.selectRoleResourceAllWithoutNoAuthorization();

        for (Map<String,String> m : resourceList) {

            // Resource URLs are stored untagged, so loadResourceDefine treats them as Ant paths
            // unless they start with "["; they do not merge with a tagged key for the same path.
            String url = m.get("URL");
            if (resourceMap.get(url) == null) {
                Set<String> set = new HashSet<String>();
                set.add(m.get("ROLECODE"));
                resourceMap.put(url, set);
            }else {
                Set<String> set = resourceMap.get(url);
                set.add(m.get("ROLECODE"));
                resourceMap.put(url, set);
            }

        }

        return resourceMap;

    }

}
