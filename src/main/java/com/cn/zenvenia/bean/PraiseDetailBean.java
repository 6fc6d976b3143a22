/*
 * Holds one praise: the praising user's id and picture as strings, plus the full UserBean, all
 * read-only.
 */
package com.cn.zenvenia.bean;

import java.io.Serializable;

/**
 * A praise of an item.
 */
public class PraiseDetailBean implements Serializable {

    private String userID;
    private String userImages;
    private UserBean userIDInfo;

    public String getUserID() {
        return userID;
    }

    public String getUserImages() {
        return userImages;
    }

    public UserBean getUserIDInfo() {
        return userIDInfo;
    }
}
