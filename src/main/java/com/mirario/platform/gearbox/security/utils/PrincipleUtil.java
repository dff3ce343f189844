package com.mirario.platform.gearbox.security.utils;

import org.springframework.security.authentication.AnonymousAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * 当前登录用户
 */
public class PrincipleUtil {

    private PrincipleUtil() {
    }

    /**
     * The username of the authenticated user of the current thread; null when nobody is
     * authenticated (no authentication, an anonymous one, or one not yet authenticated).
     */
    public static String getCurrentPrinciple() {
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        // An anonymous token reports isAuthenticated() as true, so this instanceof check is
        // needed; the last test alone would let the anonymous name through.
        if (authentication == null || authentication instanceof AnonymousAuthenticationToken
                || !authentication.isAuthenticated()) {
            return null;
        }
        return authentication.getName();
    }
}
