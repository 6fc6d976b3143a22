package com.cn.zenvenia.bean;

import java.io.Serializable;

/**
 * Plain answer: code 0 is success, else error says why.
 */
public class LoginOutRoot implements Serializable {

    private int code;
    private String error;

    public int getCode() {
        return code;
    }

    public String getError() {
        return error;
    }
}
