/*
 * Combines one comment's text, time and target with the commenting UserBean and two possible
 * target objects: a comic as InfoDetailBean and a picture as BeautifulPicBean.
 */
package com.cn.zenvenia.bean;

import java.io.Serializable;

/**
 * A comment on a picture, as shown in the notices.
 */
public class CommentPictrueBean implements Serializable {

    private String content;
    private String createTime;
    /**
     * valueID and valueType name the target as plain strings, apart from the two object fields
     * below.
     */
    private String valueID;
    private String valueType;
    private UserBean userIDInfo;
    private InfoDetailBean cartoonInfo;
    private BeautifulPicBean prettyImagesInfo;

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getValueID() {
        return valueID;
    }

    public String getValueType() {
        return valueType;
    }

    public UserBean getUserIDInfo() {
        return userIDInfo;
    }

    public InfoDetailBean getCartoonInfo() {
        return cartoonInfo;
    }

    public BeautifulPicBean getPrettyImagesInfo() {
        return prettyImagesInfo;
    }
}
