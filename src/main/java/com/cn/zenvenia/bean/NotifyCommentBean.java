/*
 * Holds one reply notice as read-only data: the acting user, the user replied to, and the comment
 * concerned, with the text and a creation time kept as a string. No setters exist, so nothing in
 * this class fills the fields, and it is Serializable so a whole notice can be passed in one
 * piece.
 */
package com.cn.zenvenia.bean;

import java.io.Serializable;

/**
 * A reply notice.
 */
public class NotifyCommentBean implements Serializable {

    private String id;
    private String type;
    private String content;
    private String createTimeValue;
    /**
     * valueID and valueType together name the item the notice is about; both are plain strings
     * that this class does not check.
     */
    private String valueID;
    private String valueType;
    private UserBean userIDInfo;
    private UserBean replyUserIDInfo;
    private CommentBean commentInfo;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTimeValue() {
        return createTimeValue;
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

    public UserBean getReplyUserIDInfo() {
        return replyUserIDInfo;
    }

    public CommentBean getCommentInfo() {
        return commentInfo;
    }
}
