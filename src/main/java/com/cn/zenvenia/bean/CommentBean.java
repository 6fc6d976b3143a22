/*
 * Carries one comment as read-only fields. Its author and the user it answers are each held twice,
 * as an id string and as a UserBean object.
 */
package com.cn.zenvenia.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A comment or reply.
 */
public class CommentBean implements Serializable {

    private String id;
    private String content;
    private String createTimeValue;
    /**
     * The counts and the praise flag are Strings, so any arithmetic or comparison needs a parse,
     * and that parse fails on non-numeric text.
     */
    private String praiseCount;
    private String isPraise;
    private String commentCount;
    private String userID;
    private UserBean userIDInfo;
    private String replyUserID;
    private UserBean replyUserIDInfo;
    private String valueType;
    /**
     * Holds further CommentBean objects of the same type, so a reply thread forms a tree; code
     * that walks it must allow for a null list.
     */
    private List<CommentBean> commentList;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTimeValue() {
        return createTimeValue;
    }

    public String getPraiseCount() {
        return praiseCount;
    }

    public String getIsPraise() {
        return isPraise;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public String getUserID() {
        return userID;
    }

    public UserBean getUserIDInfo() {
        return userIDInfo;
    }

    public String getReplyUserID() {
        return replyUserID;
    }

    public UserBean getReplyUserIDInfo() {
        return replyUserIDInfo;
    }

    public String getValueType() {
        return valueType;
    }

    public List<CommentBean> getCommentList() {
        return commentList;
    }
}
