/*
 * Holds a title and content text together with a numeric t and a text v. Each has a plain getter
 * and setter, so callers can build or change one field by field.
 */
package com.cn.zenvenia.bean;

import java.io.Serializable;

/**
 * The custom content of a push message.
 */
public class CustomContentBean implements Serializable {

    /**
     * t is a primitive int, so an instance that never had it set reports 0.
     */
    private int t;
    private String v;
    private String title;
    private String content;

    public void setT(int t) {
        this.t = t;
    }

    public void setV(String v) {
        this.v = v;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getT() {
        return t;
    }

    public String getV() {
        return v;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
