/*
 * Null-safe checks on strings: blank, empty, and text that is a JSON object or array.
 */
package com.norsatia.core.utils;

import com.alibaba.fastjson.JSON;

public class StringUtils {

    public static boolean isNotBlank(String str) {
        // trim makes whitespace-only text count as blank.
        return str != null && str.trim().length() > 0;
    }

    public static boolean IsNullOrEmptyString(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * True when the text parses as a JSON object or array.
     */
    public static boolean isJson(String str) {
        try {
            JSON.parse(str);
            // Parsing alone also accepts bare values such as 3; the prefix test keeps only objects
            // and arrays.
            return isNotBlank(str) && (str.trim().startsWith("{") || str.trim().startsWith("["));
        } catch (Exception e) {
            return false;
        }
    }
}
