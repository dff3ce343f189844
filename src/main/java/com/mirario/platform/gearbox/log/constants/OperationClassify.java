/*
 * Lists operation categories, each pairing a code value with a display name, and offers linear
 * lookups by either field plus joined and mapped listings of all constants in declaration order.
 */
package com.mirario.platform.gearbox.log.constants;

import java.util.LinkedHashMap;
import java.util.Map;

/******************
 * 操作分类
 * <p/>
 *
 ******************/
public enum OperationClassify {

    LOGIN("LOGIN","登录"),
    LOGOUT("LOGOUT","注销"),
    TRACE("TRACE","追溯"),
    OPERATION("OPERATION","操作"),
    INSERT("INSERT","添加"),
    DELETE("DELETE","删除"),
    UPDATE("UPDATE","修改"),
    SELECT("SELECT","查询 "),
    IMPORT("IMPORT","导入"),
    EXPORT("EXPORT","导出"),
    VISIT("VISIT","访问");

    private String value;
    private String name;

    OperationClassify(String value, String name) {
        this.value = value;
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    /**
     * The setters change the constant itself, so every later lookup and listing sees the new text.
     */
    public void setValue(String value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public static OperationClassify getByValue(String value) {
        for (OperationClassify e : OperationClassify.values()){
            // A null or unmatched value simply returns null rather than throwing.
            if (e.getValue().equals(value)){
                return e;
            }
        }
        return null;
    }

    public static OperationClassify getByName(String name) {
        for (OperationClassify e : OperationClassify.values()){
            if (e.getName().equals(name)){
                return e;
            }
        }
        return null;
    }

    public static String getNames() {
        String names = "";
        for (OperationClassify e : OperationClassify.values()){
            // The separator is added only once names is non-empty, so the first two constants give
            // "登录、注销".
            if (names.length()>0){
                names += "、";
            }
            names += e.getName();
        }
        return names;
    }

    public static Map<String,String> getValueNames() {
        // LinkedHashMap keeps declaration order; with the declared values every key differs, so
        // all eleven constants appear.
        Map<String,String> map = new LinkedHashMap<>();
        for (OperationClassify e : OperationClassify.values()){
            map.put(e.getValue(),e.getName());
        }
        return map;
    }



}
