package com.cn.zenvenia.bean;

import java.io.Serializable;

/**
 * A praise in the praise list.
 */
public class ZanBean implements Serializable {

    private UserBean userIDInfo;

    public UserBean getUserIDInfo() {
        return userIDInfo;
    }
}
