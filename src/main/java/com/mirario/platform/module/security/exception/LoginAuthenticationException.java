/*
 * Authentication failure thrown by DefaultUserDetailsService when an account is disabled, locked
 * or not yet usable.
 */
package com.mirario.platform.module.security.exception;

import org.springframework.security.core.AuthenticationException;

public class LoginAuthenticationException extends AuthenticationException{
    private static final long serialVersionUID = 4185182530225083149L;

    public LoginAuthenticationException(String msg) {
        super(msg);
    }

}
