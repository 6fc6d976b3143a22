/*
 * Holds the answer to a scored action: an int status and the int score added, both read-only.
 */
package com.cn.zenvenia.bean;

import java.io.Serializable;

/**
 * Score added for an action.
 */
public class UserScoreBean implements Serializable {

    private int status;
    private int score;

    public int getStatus() {
        return status;
    }

    public int getScore() {
        return score;
    }
}
