/*
 * Where a log line is kept: nowhere, in a text file, or in the SQLite table.
 */
package com.fenvenix.logconverge.type;

/**
 * 日志缓存方式
 */
public enum CacheType {
    NONE, FILE, DATABASE
}
