/*
 * Configures Spring Security with form login and logout and with CSRF protection switched off.
 * Logins are checked against DefaultUserDetailsService using MD5 passwords salted by username.
 * Each URL is authorized through MySecurityMetadataSource and a RoleVoter. The four collaborators
 * are beans declared in SecurityApplication and injected by field.
 */
package com.mirario.platform.config;

import java.util.Arrays;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.access.AccessDecisionVoter;
import org.springframework.security.access.vote.AffirmativeBased;
import org.springframework.security.access.vote.RoleVoter;
import org.springframework.security.authentication.dao.DaoAuthenticationProvider;
import org.springframework.security.authentication.dao.ReflectionSaltSource;
import org.springframework.security.authentication.encoding.Md5PasswordEncoder;
import org.springframework.security.config.annotation.ObjectPostProcessor;
import org.springframework.security.config.annotation.authentication.builders.AuthenticationManagerBuilder;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configuration.EnableWebSecurity;
import org.springframework.security.config.annotation.web.configuration.WebSecurityConfigurerAdapter;
import org.springframework.security.web.access.intercept.FilterSecurityInterceptor;

import com.mirario.platform.module.security.secimpl.DefaultUserDetailsService;
import com.mirario.platform.module.security.secimpl.MySecurityMetadataSource;

/**
 * 表单登录与按数据库配置的URL授权：请求的配置属性与用户的权限都是角色ID
 */
@Configuration
@EnableWebSecurity
public class WebSecurityConfig extends WebSecurityConfigurerAdapter {

	@Autowired
	private DefaultUserDetailsService userDetailsService;
	@Autowired
	private Md5PasswordEncoder passwordEncoder;
	@Autowired
	private ReflectionSaltSource saltSource;
	@Autowired
	private MySecurityMetadataSource securityMetadataSource;

	@Override
	protected void configure(AuthenticationManagerBuilder auth) throws Exception {
		DaoAuthenticationProvider provider = new DaoAuthenticationProvider();
		provider.setUserDetailsService(userDetailsService);
		provider.setPasswordEncoder(passwordEncoder);
		provider.setSaltSource(saltSource);
		// An unknown username surfaces as UsernameNotFoundException instead of being turned into
		// BadCredentialsException.
		provider.setHideUserNotFoundExceptions(false);
		auth.authenticationProvider(provider);
	}

	@Override
	protected void configure(HttpSecurity http) throws Exception {
		RoleVoter roleVoter = new RoleVoter();
		// With an empty prefix the voter votes on every attribute, not only on those starting with
		// ROLE_. It grants when a user authority string equals the attribute. Example: attribute
		// "r1" with authorities [r1, r2] grants, and with [r3] it denies.
		roleVoter.setRolePrefix("");
		// AffirmativeBased grants as soon as one voter grants, so the single RoleVoter decides
		// every request.
		final AffirmativeBased accessDecisionManager = new AffirmativeBased(
				Arrays.<AccessDecisionVoter<? extends Object>>asList(roleVoter));
		// The permitAll rule only causes the FilterSecurityInterceptor to be built. The
		// post-processor below replaces its metadata source, so the permitAll attribute is never
		// the one voted on.
		http.csrf().disable()
			.authorizeRequests().anyRequest().permitAll()
			.withObjectPostProcessor(new ObjectPostProcessor<FilterSecurityInterceptor>() {
				@Override
				public <O extends FilterSecurityInterceptor> O postProcess(O interceptor) {
					// From here on, the attributes for each request come from the database-backed
					// source instead of the permitAll rule.
					interceptor.setSecurityMetadataSource(securityMetadataSource);
					interceptor.setAccessDecisionManager(accessDecisionManager);
					return interceptor;
				}
			})
			.and().formLogin()
			.and().logout();
	}
}
