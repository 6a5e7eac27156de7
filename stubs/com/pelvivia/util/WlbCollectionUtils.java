// Stand-in for the analytics SDK's collection helpers (com.pelvivia, an outside analytics-upload SDK).
package com.pelvivia.util;

import java.util.Collection;

public class WlbCollectionUtils {

    public static boolean isNotValid(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
