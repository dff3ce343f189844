package com.mirario.platform.core.common.util;

/**
 * 字符串工具
 */
public class StringUtil {

    private StringUtil() {
    }

    /**
     * True for null and "".
     */
    public static boolean isEmpty(String str) {
        // A whitespace-only string such as " " is not empty.
        return Utility.isEmpty(str);
    }
}
