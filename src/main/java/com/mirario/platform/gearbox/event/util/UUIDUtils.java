package com.mirario.platform.gearbox.event.util;


/**
 * UUID工具
 */
public class UUIDUtils {

    /**
     * Private, so this class, which holds only a static helper, is never instantiated.
     */
    private UUIDUtils() {
    }

    /**
     * A random (version 4) UUID as 32 lower-case hex digits, without dashes: the platform's id form.
     */
    public static String create() {
        return com.mirario.platform.core.common.util.UUIDUtils.create();
    }
}
