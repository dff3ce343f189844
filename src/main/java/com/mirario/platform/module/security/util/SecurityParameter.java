package com.mirario.platform.module.security.util;

/**
 * 安全验证的一些变量
 * 
 */
public final class SecurityParameter {

	/** 登录url */
	public static final String[] LOGIN_URL={
		"/index.jsp"
	};                           
	
}
