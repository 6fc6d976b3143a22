/*
 * Holds a single content string, rendered as JSON through Gson or by toString.
 */
package com.fenvenix.logconverge.entity;

import com.google.gson.Gson;

/**
 * 业务日志
 */
public class BusinessLog {
    private String content;

    public String toJson() {
        return new Gson().toJson(this);
    }

    @Override
    public String toString() {
        return "BusinessLog{content=" + content + "}";
    }
}
