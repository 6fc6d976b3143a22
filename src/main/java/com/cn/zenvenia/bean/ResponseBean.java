/*
 * Holds a vote answer: an int status and a message text, both read-only.
 */
package com.cn.zenvenia.bean;

import java.io.Serializable;

/**
 * Answer of a vote.
 */
public class ResponseBean implements Serializable {

    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
