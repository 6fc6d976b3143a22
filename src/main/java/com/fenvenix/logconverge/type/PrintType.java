/*
 * Output target: LOGGCAT is 0 and TOAST is 1.
 */
package com.fenvenix.logconverge.type;

/**
 * 输出位置：0 Logcat（并写入缓存），1 Toast
 */
public enum PrintType {
    LOGGCAT(0), TOAST(1);

    private int type;

    PrintType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
