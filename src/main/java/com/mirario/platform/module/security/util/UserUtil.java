/*
 * Static helpers read the current Spring Security Authentication from SecurityContextHolder to
 * report the logged-in user, login IP and authority strings, giving null, an empty string, false
 * or an empty list when nothing is authenticated. The id and name helpers instead ask an
 * ISecurityUserManager bean that the static initializer looks up once, so SpringTools must be able
 * to supply that bean when the class is first loaded. The permission refresh asks the
 * MySecurityMetadataSource bean to rebuild its cache under a class-wide lock.
 */
package com.mirario.platform.module.security.util;

import com.mirario.platform.core.framework.utils.SpringTools;
import com.mirario.platform.module.domain.security.sys.SecurityUser;
import com.mirario.platform.module.interfaces.manager.security.sys.ISecurityUserManager;
import com.mirario.platform.module.security.secimpl.MySecurityMetadataSource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.oauth2.provider.authentication.OAuth2AuthenticationDetails;
import org.springframework.security.web.authentication.WebAuthenticationDetails;

public class UserUtil{
	/**
	 * Set once at class load; the field starts null, so the guard in the static block always
	 * passes.
	 */
	private static ISecurityUserManager securityUserManager;
	
 	static {
		if( securityUserManager == null ){
			securityUserManager = SpringTools.getBean(ISecurityUserManager.class);
		}
	}
 	/**
	 * 返回当前登录用户对象
	 */
	public static SecurityUser getCurrentUser(){
		Authentication au = SecurityContextHolder.getContext()
				.getAuthentication();
		if (au == null) {
			return null;
		}
		if(au.getPrincipal() == null){
			return null;
		}
		// A principal of any other type is wrapped so callers still get a SecurityUser, but only
		// its username is filled.
		if (au != null&&au.getPrincipal() instanceof SecurityUser) {
			return ((SecurityUser) au.getPrincipal());
		}else{
			// 非SecurityUser的主体只保留其字符串形式作为username
			SecurityUser securityUser = new SecurityUser();
			securityUser.setUsername(au.getPrincipal().toString());
			return securityUser;
		}
	}

	/**
	 * 返回当前登录用户的id或username
	 */
	public static String getCurrentUserId(){
		SecurityUser securityUser = null;
		// Any exception from the manager is swallowed and treated like no user, so the caller gets
		// an empty string.
		try{
			securityUser = securityUserManager.getCurrentUserInfo();
		}catch(Exception e){
		}
		if( securityUser == null ){
			return "";
		}
		// The id wins when present; a user with a null id yields its username, which may itself be
		// null.
		return securityUser.getId()!=null?securityUser.getId():securityUser.getUsername();
	}
	/**
	 * 返回当前登录用户的姓名
	 */
	public static String getCurrentUserName(){
		SecurityUser securityUser = null;
		try{
			securityUser = securityUserManager.getCurrentUserInfo();
		}catch(Exception e){
		}
		if( securityUser == null ){
			return "";
		}
		return securityUser.getName()!=null?securityUser.getName():"";
	}
	/**
	 * 当前用户是否登录
	 */
	public static boolean isLogged(){
		Authentication au = SecurityContextHolder.getContext().getAuthentication();
		if(au == null){
			return false;
		}
		if(au.getPrincipal() == null){
			return false;
		}
		// Only SecurityUser principals count as logged in, so a plain string principal gives false
		// even though getCurrentUser would wrap it.
		if(au.getPrincipal() instanceof SecurityUser){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * 返回当前用户登录IP
	 */
	public static String getLogInIp(){
		Authentication au = SecurityContextHolder.getContext()
				.getAuthentication();
		// Only these two detail types carry a remote address; any other details type gives null.
		if (au != null && au.getDetails() != null) {
			if(au.getDetails() instanceof WebAuthenticationDetails){
				return ((WebAuthenticationDetails) au.getDetails()).getRemoteAddress();
			}else  if(au.getDetails() instanceof OAuth2AuthenticationDetails){
				return ((OAuth2AuthenticationDetails) au.getDetails()).getRemoteAddress();
			} else {
				return null;
			}
		} else {
			return null;
		}
	}
	/**
	 * 返回当前登录用户的角色列表
	 */
	public static List<String> getRoleList(){
		
		List<String> list = new ArrayList<String>();
		Authentication au = SecurityContextHolder.getContext().getAuthentication();
		if(au == null){
			return list;
		}
		Collection<? extends GrantedAuthority> collection = au.getAuthorities();
		if(collection != null && !collection.isEmpty()){
			// Authority strings are copied in the collection's iteration order, with duplicates
			// kept.
			for(GrantedAuthority ga : collection){
				list.add(ga.getAuthority());
			}
		}
		return list;
	}
	
	/**
	 * 刷新全局权限
	 */
	public static void refreshGloblePermission(){
		// The class lock keeps refreshes started through this helper from running at the same
		// time.
		synchronized (UserUtil.class) {
			MySecurityMetadataSource metadataSource = SpringTools.getBean(MySecurityMetadataSource.class);
			metadataSource.refreshCache();
		}
	}
}
