package com.mirario.platform.core.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtils {

    /**
     * Pattern for date and time, e.g. "2024-03-01 08:05:09".
     */
    public static final String datetimeFormat = "yyyy-MM-dd HH:mm:ss";

    /**
     * Static methods only.
     */
    private DateUtils() {
    }

    /**
     * The current date and time.
     */
    public static Date getDate() {
        return new Date();
    }

    /**
     * The current date and time formatted with the given SimpleDateFormat pattern.
     */
    public static String getDateString(String pattern) {
        // SimpleDateFormat is not thread-safe, so each call uses its own.
        return new SimpleDateFormat(pattern).format(getDate());
    }

    /**
     * end minus start in milliseconds; null when either date is null.
     */
    public static Long dateDiff(Date end, Date start) {
        if (end == null || start == null) {
            return null;
        }
        // For example, end 10:00:01.000 and start 10:00:00.000 give 1000. The result is negative
        // when end is before start.
        return end.getTime() - start.getTime();
    }
}
