package com.cn.zenvenia.bean;

import java.io.Serializable;

/**
 * Score added for an action.
 */
public class UserScoreBean implements Serializable {

    private int status;
    private String score;

    public int getStatus() {
        return status;
    }

    public String getScore() {
        return score;
    }
}
