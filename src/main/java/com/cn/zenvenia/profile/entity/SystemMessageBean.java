/*
 * Holds four string properties of a system message, with plain getters and setters. Unlike the
 * other beans here, it is neither Serializable nor annotated for ORMLite.
 */
package com.cn.zenvenia.profile.entity;

public class SystemMessageBean {

    private String messageTitle;

    /**
     * customType and customValue are stored exactly as given, with no checks.
     */
    private String customType;

    private String customValue;

    private String customValueTitle;
    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }
    public String getMessageTitle() {
        return messageTitle;
    }

    public void setCustomValueTitle(String customValueTitle) {
        this.customValueTitle = customValueTitle;
    }
    public String getCustomValueTitle() {
        return customValueTitle;
    }

    public void setCustomType(String customType) {
        this.customType = customType;
    }
    public String getCustomType() {
        return customType;
    }

    public void setCustomValue(String customValue) {
        this.customValue = customValue;
    }
    public String getCustomValue() {
        return customValue;
    }

}
