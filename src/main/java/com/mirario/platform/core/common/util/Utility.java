package com.mirario.platform.core.common.util;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * 空值判断工具
 * <p>
 * Empty means: null, a string or other CharSequence of length 0, a collection or map without
 * entries, an array of length 0. Any other object is not empty.
 */
public class Utility {

    private Utility() {
    }

    /**
     * The overload is chosen by the compile-time type. A String held in an Object variable goes to
     * isEmpty(Object), which gives the same answer.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    /**
     * Decides by the runtime type, so a value read from a Map&lt;String, Object&gt; is judged like
     * the typed overloads would judge it.
     */
    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        // Covers StringBuilder and other CharSequences as well as String. Whitespace counts as
        // content.
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection<?>) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map<?, ?>) obj).isEmpty();
        }
        // Also handles primitive arrays, which the Object[] overload cannot take; for example, new
        // int[0] is empty.
        if (obj.getClass().isArray()) {
            return Array.getLength(obj) == 0;
        }
        // Numbers and booleans are never empty, including 0 and false.
        return false;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean isNotEmpty(Map<?, ?> map) {
        return !isEmpty(map);
    }

    public static boolean isNotEmpty(Object[] array) {
        return !isEmpty(array);
    }

    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }
}
