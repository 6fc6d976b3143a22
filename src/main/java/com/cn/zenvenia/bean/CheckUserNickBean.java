package com.cn.zenvenia.bean;

import java.io.Serializable;

/**
 * Answer of user/checkNickName (52 and 53 mark a taken or bad name).
 */
public class CheckUserNickBean implements Serializable {

    private int code;
    private String error;

    public int getCode() {
        return code;
    }

    public String getError() {
        return error;
    }
}
