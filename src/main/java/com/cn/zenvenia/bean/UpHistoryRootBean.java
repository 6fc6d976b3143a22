/*
 * Holds a numeric code and two texts, error and message. All are read-only and stay null or 0 if
 * never filled.
 */
package com.cn.zenvenia.bean;

import java.io.Serializable;

/**
 * Answer of the history and collection sync.
 */
public class UpHistoryRootBean implements Serializable {

    private int code;
    private String error;
    private String message;

    public int getCode() {
        return code;
    }

    public String getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }
}
