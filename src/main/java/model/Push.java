/*
 * Serializable holder of seven values with no logic: each setter stores its argument and each
 * getter returns it.
 */
package model;

import java.io.Serializable;

public class Push implements Serializable {
    /**
     * t, an int, reads 0 until set, and v, a String, reads null; nothing in this class reads
     * either of them.
     */
    private int t;
    private String v;
    /**
     * clickUrl and customValue are kept as raw strings, with no parsing.
     */
    private String clickUrl;
    private int type;
    private String title;
    private String content;
    private String customValue;

    public int getT() {
        return t;
    }

    public void setT(int t) {
        this.t = t;
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCustomValue() {
        return customValue;
    }

    public void setCustomValue(String customValue) {
        this.customValue = customValue;
    }
}
