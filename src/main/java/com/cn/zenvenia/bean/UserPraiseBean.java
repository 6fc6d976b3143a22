/*
 * Holds one praise from a user's behaviour list: the praised item's id and type as strings, the
 * time as a string, the praising user, and the praised item as an InformationBean, all read-only.
 */
package com.cn.zenvenia.bean;

import java.io.Serializable;

/**
 * A praise in a user's behaviour list.
 */
public class UserPraiseBean implements Serializable {

    private String valueID;
    private String valueType;
    private String createTimeValue;
    private UserBean userIDInfo;
    private InformationBean praiseInfo;

    public String getValueID() {
        return valueID;
    }

    public String getValueType() {
        return valueType;
    }

    public String getCreateTimeValue() {
        return createTimeValue;
    }

    public UserBean getUserIDInfo() {
        return userIDInfo;
    }

    public InformationBean getPraiseInfo() {
        return praiseInfo;
    }
}
