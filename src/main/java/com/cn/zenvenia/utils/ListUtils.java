/*
 * True only for a non-null collection with at least one element.
 */
package com.cn.zenvenia.utils;

import java.util.Collection;

public class ListUtils {

    public static boolean isNotEmpty(Collection<?> list) {
        return list != null && !list.isEmpty();
    }
}
