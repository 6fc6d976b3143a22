/*
 * Holds one public static final int, assigned once when the class initializes.
 */
package com.cn.galtebex;

public class ConstantHolder {
    public static final int VALUE;

    static {
        VALUE = 285;
    }
}
