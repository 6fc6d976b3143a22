/*
 * Holds a single content string, rendered as JSON through Gson or by toString.
 */
package com.fenvenix.logconverge.entity;

import com.google.gson.Gson;

/**
 * 异常日志
 */
public class ExceptionLog {
    private String content;

    public String toJson() {
        return new Gson().toJson(this);
    }

    @Override
    public String toString() {
        return "ExceptionLog{content=" + content + "}";
    }
}
