package com.mirario.platform.core.common.util;

import java.util.UUID;

/**
 * UUID工具
 */
public class UUIDUtils {

    private UUIDUtils() {
    }

    /**
     * A random (version 4) UUID as 32 lower-case hex digits, without dashes.
     */
    public static String create() {
        // Dropping the four dashes turns the 36-character form into exactly 32 characters.
        return UUID.randomUUID().toString().replace("-", "");
    }
}
