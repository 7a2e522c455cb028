/*
 * Creates an empty HashMap whose type arguments are inferred at the call site.
 */
package com.norsatia.core.utils;

import java.util.HashMap;

public class ObjectUtil {

    public static <K, V> HashMap<K, V> newHashMap() {
        return new HashMap<K, V>();
    }
}
