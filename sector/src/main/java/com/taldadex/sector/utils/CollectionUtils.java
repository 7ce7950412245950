/*
 * A null-safe emptiness check for any Collection, treating null the same as empty.
 */
package com.taldadex.sector.utils;

import java.util.Collection;

public class CollectionUtils {
    /**
     * 集合是否为空 如果为空返回true 非空返回false
     */
    public static boolean isNullOrEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }
}
