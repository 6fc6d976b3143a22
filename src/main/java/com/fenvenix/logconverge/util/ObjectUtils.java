package com.fenvenix.logconverge.util;

/**
 * 判断对象是否为空
 */

public class ObjectUtils {
    /**
     * 判断对象是否为空
     *
     * @param obj 对象
     * @return true 为空；false 不为空
     */
    public static boolean isEmpty(Object obj) {
        // Only null and the empty String count as empty. " " and empty collections do not.
        return obj == null || "".equals(obj);
    }
}
