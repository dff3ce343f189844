/*
 * Adapts a SecurityUser to Spring Security's UserDetails. getUsername and getPassword come from
 * the inherited bean, the enabled and locked checks are derived from its boxed Boolean fields, and
 * both expiry checks always pass. Authorities start as an empty list and change only through
 * setAuthorities.
 */
package com.mirario.platform.module.security.secimpl;

import com.mirario.platform.module.domain.security.sys.SecurityUser;

import java.util.ArrayList;
import java.util.Collection;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;

/**
 * Spring Security 的登录主体：一个 SecurityUser 的副本，外加权限列表。
 * 由 SecurityUserManager.getByUsername 构造；查不到用户时传入 null，username 保持为空，
 * DefaultUserDetailsService 据此抛出用户不存在。
 */
public class SecurityUserDetails extends SecurityUser implements UserDetails {

	private static final long serialVersionUID = 1L;

	/** 权限（角色ID），由 DefaultUserDetailsService 设置 */
	private Collection<GrantedAuthority> authorities = new ArrayList<GrantedAuthority>(0);

	/**
	 * Copies each field through its setter; Date values are shared with the source, not cloned. A
	 * null user leaves every field null.
	 */
	public SecurityUserDetails(SecurityUser user) {
		if (user != null) {
			setId(user.getId());
			setUsername(user.getUsername());
			setPassword(user.getPassword());
			setName(user.getName());
			setEnabled(user.getEnabled());
			setAccountLocked(user.getAccountLocked());
			setUseTime(user.getUseTime());
			setAddtime(user.getAddtime());
			setLastupdatetime(user.getLastupdatetime());
			setLogInTime(user.getLogInTime());
			setLogInIp(user.getLogInIp());
			setLastLogInTime(user.getLastLogInTime());
			setLastLogInIp(user.getLastLogInIp());
		}
	}

	@Override
	public Collection<GrantedAuthority> getAuthorities() {
		// Returns the live collection, not a copy.
		return authorities;
	}

	public void setAuthorities(Collection<GrantedAuthority> authorities) {
		// loadUserAuthorities may return null: keep an empty list instead
		this.authorities = authorities != null ? authorities : new ArrayList<GrantedAuthority>(0);
	}

	@Override
	public boolean isAccountNonExpired() {
		// Always true: no account expiry is tracked.
		return true;
	}

	@Override
	public boolean isAccountNonLocked() {
		// Only an explicit TRUE locks the account: null gives true here and TRUE gives false.
		return !Boolean.TRUE.equals(getAccountLocked());
	}

	@Override
	public boolean isCredentialsNonExpired() {
		// Always true: no password expiry is tracked.
		return true;
	}

	@Override
	public boolean isEnabled() {
		// Only an explicit TRUE enables the account: null or FALSE gives false, so an account with
		// the flag unset is reported as disabled.
		return Boolean.TRUE.equals(getEnabled());
	}
}
