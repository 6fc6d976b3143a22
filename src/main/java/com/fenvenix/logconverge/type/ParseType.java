/*
 * Output format: JSON is 0, and STRING, for toString, is 1.
 */
package com.fenvenix.logconverge.type;

/**
 * 输出格式：0 JSON，1 toString
 */
public enum ParseType {
    JSON(0), STRING(1);

    private int type;

    ParseType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
