/*
 * Spring Security authentication failure that carries only a message, passed unchanged to
 * AuthenticationException.
 */
package com.mirario.platform.module.security.exception;

import org.springframework.security.core.AuthenticationException;

public class IdentifyingCodeException extends AuthenticationException{
    private static final long serialVersionUID = 6958232895911147872L;

    public IdentifyingCodeException(String msg) {
        super(msg);
    }

}
