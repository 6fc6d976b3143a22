/*
 * Holds one system notice: an admin sender, a SystemMessageBean body and a custom type/value pair,
 * all read-only except viewType. It is Serializable, so it can be handed on whole.
 */
package com.cn.zenvenia.bean;

import java.io.Serializable;

/**
 * A system notice.
 */
public class NotifySystemBean implements Serializable {

    private String id;
    private String viewType;
    private String customType;
    private String customValue;
    private String createTimeValue;
    private UserBean adminIDInfo;
    private SystemMessageBean messageValue;

    public String getId() {
        return id;
    }

    public String getViewType() {
        return viewType;
    }

    /**
     * viewType is the only field callers can change after the object is built.
     */
    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public String getCustomType() {
        return customType;
    }

    public String getCustomValue() {
        return customValue;
    }

    public String getCreateTimeValue() {
        return createTimeValue;
    }

    public UserBean getAdminIDInfo() {
        return adminIDInfo;
    }

    public SystemMessageBean getMessageValue() {
        return messageValue;
    }
}
