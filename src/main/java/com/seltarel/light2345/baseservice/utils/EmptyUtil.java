/*
 * Null-safe emptiness checks: a null Collection or Map counts as empty, just like one with no
 * elements.
 */
package com.seltarel.light2345.baseservice.utils;

import java.util.Collection;
import java.util.Map;

public class EmptyUtil {

    public static boolean isCollectionEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isMapEmpty(Map map) {
        return map == null || map.isEmpty();
    }
}
