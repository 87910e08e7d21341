/*
 * Null-tolerant string and collection checks plus an int parse with a default.
 */
package com.elbevik.android.common.util;

import java.util.Collection;

/**
 * 字符串工具类
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * null或空字符串
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * null或空集合
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * 非空且全为数字
     */
    public static boolean isNumeric(String str) {
        if (isEmpty(str)) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            // Character.isDigit also accepts non-ASCII digits; a sign or decimal point makes it
            // false, e.g. "-1".
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 字符串长度，null为0
     */
    public static int getLength(String str) {
        return str == null ? 0 : str.length();
    }

    /**
     * 转为整数，null或不是整数时为defValue
     */
    public static int toInt(String str, int defValue) {
        try {
            // Null, non-numeric text and values beyond int range all throw NumberFormatException
            // and yield defValue, e.g. "99999999999".
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    /**
     * null、空字符串或只有空白
     */
    public static boolean isBlank(String str) {
        // trim drops characters up to U+0020, so tabs and newlines alone count as blank.
        return str == null || str.trim().length() == 0;
    }
}
