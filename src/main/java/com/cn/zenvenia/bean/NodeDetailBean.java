/*
 * Holds a post's id and time text together with its UserBean author and its InfoDetailBean comic,
 * read through getters only and not mapped to any table.
 */
package com.cn.zenvenia.bean;

import java.io.Serializable;

/**
 * A post of a user.
 */
public class NodeDetailBean implements Serializable {

    private String id;
    private String createTimeValue;
    private UserBean userIDInfo;
    private InfoDetailBean cartoonInfo;

    public String getId() {
        return id;
    }

    public String getCreateTimeValue() {
        return createTimeValue;
    }

    public UserBean getUserIDInfo() {
        return userIDInfo;
    }

    public InfoDetailBean getCartoonInfo() {
        return cartoonInfo;
    }
}
