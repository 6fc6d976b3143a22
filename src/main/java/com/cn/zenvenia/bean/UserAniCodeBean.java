/*
 * Holds the invitation code as one read-only content string.
 */
package com.cn.zenvenia.bean;

import java.io.Serializable;

/**
 * The user's invitation code.
 */
public class UserAniCodeBean implements Serializable {

    private String content;

    public String getContent() {
        return content;
    }
}
