/*
 * Looks up log settings in the classpath resource /system_log.properties by keys built from a
 * class name, a method name and a suffix. For descriptions and types, class-specific keys fall
 * back to common ones.
 */
package com.mirario.platform.module.log.util;

import com.mirario.platform.core.common.util.Utility;

import java.io.InputStream;
import java.util.Properties;

/**
 * <p>
 *     @Description log属性文件内容注入工具
 *     @ClassName ReadLogPropUtil
 */
public class ReadLogPropUtil {
    /**
     * 要读取的资源文件properties名称
     */
    private static final String logFileName = "/system_log.properties";

    public static String readDescript(String className,String methodName, String logType) {
        String desc = getValue(className+"."+methodName+"."+logType);
        if(Utility.isEmpty(desc)) {
            desc = getValue("common."+methodName+"."+logType);
        }
        return desc;
    }

    public static String readType(String className,String methodName) {
        String type = getValue(className+"."+methodName+"."+"type");
        if(Utility.isEmpty(type)) {
            type = getValue("common."+methodName+"."+"type");
        }
        return type;
    }

    /**
     * Module and business names have no common fallback.
     */
    public static String readModuleName(String className) {
        return getValue(className+"."+"module.name");
    }
    public static String readBusinessName(String className) {
        return getValue(className+"."+"business.name");
    }

    /**
     * Reloads the resource on every call and never returns null. An absent key yields an empty
     * string. If the resource cannot be loaded, the exception is printed and the lookup also
     * yields an empty string.
     */
    public static String getValue(String key) {
        Properties prop = new Properties();
        try {
            InputStream is = ReadLogPropUtil.class.getResourceAsStream(logFileName);
            prop.load(is);
            if(is != null) { is.close();}
        }catch (Exception e) {
            System.out.println("file catalogPath.properties not found!\n"+e);
        }
        return prop.getProperty(key) == null ? "" : prop.getProperty(key);
    }
}
