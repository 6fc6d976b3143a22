/*
 * Log categories, each with a fixed number from 0 to 4.
 */
package com.fenvenix.logconverge.type;

/**
 * 日志级别，level 与 LogDispatcher 的分支一致
 */
public enum LogLevelType {
    /**
     * ALL (4) is not among the levels that LogConverge.Builder produces.
     */
    BUSINESS(0), EXCEPTION(1), ACTION(2), COMMON(3), ALL(4);

    private int level;

    LogLevelType(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }
}
