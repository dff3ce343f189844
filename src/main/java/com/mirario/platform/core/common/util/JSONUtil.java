package com.mirario.platform.core.common.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * JSON工具(Jackson)
 */
public class JSONUtil {

    // ObjectMapper is thread-safe once configured.
    private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();

    private JSONUtil() {
    }

    /**
     * The object as JSON text, through its getters; dates as epoch milliseconds. null gives "null".
     *
     * @throws IllegalArgumentException when the object cannot be written as JSON
     */
    public static String toJson(Object object) {
        try {
            // Uses the one shared mapper, with Jackson's default settings.
            return OBJECT_MAPPER.writeValueAsString(object);
        } catch (JsonProcessingException e) {
            // Wrapped in an unchecked exception so callers need no try block. Jackson's message
            // and the cause are kept.
            throw new IllegalArgumentException("对象转换为JSON出错：" + e.getMessage(), e);
        }
    }
}
