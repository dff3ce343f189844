/*
 * Loads a login user for Spring Security. It fetches the user by name, moves the previous login
 * time and IP into the last-login fields and stamps the current ones. It then rejects disabled,
 * locked or not-yet-valid accounts, and only after that attaches the user's authorities.
 */
package com.mirario.platform.module.security.secimpl;

import com.mirario.platform.core.common.util.Utility;
import com.mirario.platform.module.interfaces.manager.security.sys.ISecurityUserManager;
import com.mirario.platform.module.security.exception.LoginAuthenticationException;
import com.mirario.platform.module.security.util.UserUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.MessageSource;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;

public class DefaultUserDetailsService implements UserDetailsService {
    private boolean isAllowOtherAccountLogin = false;
    @Autowired
    private ISecurityUserManager sysUsersManager;
    @Autowired
    private MessageSource messageSource;

    @Override
    public UserDetails loadUserByUsername(String username)
            throws UsernameNotFoundException, LoginAuthenticationException {

        Collection<GrantedAuthority> auths = new ArrayList<GrantedAuthority>(0);
        // The manager must return a SecurityUserDetails instance, otherwise the cast throws
        // ClassCastException.
        SecurityUserDetails user = (SecurityUserDetails)sysUsersManager.getByUsername(username);
        if (null != user && !Utility.isEmpty(user.getUsername())) {
            // The old values are copied before they are overwritten; reversing these steps would
            // lose the previous login.
            user.setLastLogInTime(user.getLogInTime());
            user.setLastLogInIp(user.getLogInIp());
            user.setLogInTime(new Date());
            user.setLogInIp(UserUtil.getLogInIp());

            // Runs before authorities are loaded, so a rejected account never reaches the
            // authority query.
            checkUserInfoIlegal(user);

            auths = this.sysUsersManager.loadUserAuthorities(username);
            user.setAuthorities(auths);
        }else{
            // A null user or a blank username both end here with the localized not-found message.
            throw new UsernameNotFoundException(messageSource.getMessage(
                    "CustomValidate.UserNameNotFound",new Object[]{}, null));
        }

        return user;
    }

    public void checkUserInfoIlegal(SecurityUserDetails user) throws LoginAuthenticationException {
        if (!user.getEnabled()) {
            throw new LoginAuthenticationException(messageSource.getMessage(
                    "CustomValidate.UserNameNotEnabled", new Object[]{}, null));
        }

        if (user.getAccountLocked() && user.getAccountLocked()) {
            throw new LoginAuthenticationException(messageSource.getMessage(
                    "CustomValidate.UserNameLocked", new Object[]{}, null));
        }

        // The start date is compared as text with today's yyyy-MM-dd string, so a later date
        // blocks login and today itself is allowed. This matches date order only when useTime uses
        // the same zero-padded format.
        if (!Utility.isEmpty(user.getUseTime()) && user.getUseTime().compareTo(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) > 0) {
            throw new LoginAuthenticationException(messageSource.getMessage(
                    "CustomValidate.UserNameNotUsed", new Object[]{}, null));
        }
    }

    public boolean isAllowOtherAccountLogin() {
        return isAllowOtherAccountLogin;
    }

    public void setAllowOtherAccountLogin(boolean isAllowOtherAccountLogin) {
        this.isAllowOtherAccountLogin = isAllowOtherAccountLogin;
    }

}
