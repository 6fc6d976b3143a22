/*
 * Holds the process-wide parse type that LogDispatcher reads on every dispatch; it starts as JSON,
 * and a setter call changes it for all later logs.
 */
package com.fenvenix.logconverge.dispatch;

import com.fenvenix.logconverge.type.ParseType;

/**
 * 解析类型
 */

public class ParseTypeConfig {
    private static ParseType parseType = ParseType.JSON;

    public static ParseType getParseType() {
        return parseType;
    }

    public static void setParseType(ParseType parseType) {
        ParseTypeConfig.parseType = parseType;
    }
}
