/*
 * Declares a servlet filter on Spring's GenericFilterBean whose doFilter body is empty, so it
 * neither writes a response nor passes the request along the chain.
 */
package com.mirario.platform.module.security.oauth2.client.filter;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.springframework.web.filter.GenericFilterBean;

public class OAuth2ClientAccessTokenFilter extends GenericFilterBean {

	@Override
	public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain filterChain) throws IOException,
			ServletException {
	}

}
