/*
 * Holds one feedback or system-message record as six string properties and can be serialized. It
 * has no logic beyond getters and setters.
 */
package com.cn.zenvenia.profile.entity;

import java.io.Serializable;

/**
 * 系统反馈信息Model
 *
 * @see Serializable
 */
public class FeedbackInfoBean implements Serializable {

    private static final long serialVersionUID = 2422996780945011539L;

    /**
     * The count is kept as text, and nothing here parses it into a number.
     */
    private String countTotal;
    private String otherType;
    private String otherTitle;
    private String systemAvator;
    private String systemName;
    private String systemContent;

    public String getCountTotal() {
        return countTotal;
    }

    public void setCountTotal(String countTotal) {
        this.countTotal = countTotal;
    }

    public String getOtherType() {
        return otherType;
    }

    public void setOtherType(String otherType) {
        this.otherType = otherType;
    }

    public String getOtherTitle() {
        return otherTitle;
    }

    public void setOtherTitle(String otherTitle) {
        this.otherTitle = otherTitle;
    }

    public String getSystemAvator() {
        return systemAvator;
    }

    public void setSystemAvator(String systemAvator) {
        this.systemAvator = systemAvator;
    }

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public String getSystemContent() {
        return systemContent;
    }

    public void setSystemContent(String systemContent) {
        this.systemContent = systemContent;
    }
}
