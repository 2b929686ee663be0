/*
 * isEmpty treats a null collection the same as an empty one.
 */
package com.aldazo.contutor.utils;

import java.util.Collection;

/** Small collection helpers. */
public final class CommonUtils {

    private CommonUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
