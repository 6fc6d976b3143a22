/*
 * Holds one comment from a user's behaviour list: who commented, when (as a string), and the
 * commented item as an InformationBean. type is an int while valueID is a string, and floorID is
 * kept apart from id.
 */
package com.cn.zenvenia.bean;

import java.io.Serializable;

/**
 * A comment in a user's behaviour list.
 */
public class UserCommentBean implements Serializable {

    private String id;
    private String floorID;
    private int type;
    private String valueID;
    private String createTimeValue;
    private UserBean userIDInfo;
    private InformationBean commentInfo;

    public String getId() {
        return id;
    }

    public String getFloorID() {
        return floorID;
    }

    public int getType() {
        return type;
    }

    public String getValueID() {
        return valueID;
    }

    public String getCreateTimeValue() {
        return createTimeValue;
    }

    public UserBean getUserIDInfo() {
        return userIDInfo;
    }

    public InformationBean getCommentInfo() {
        return commentInfo;
    }
}
