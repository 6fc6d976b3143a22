/*
 * Holds one news item within a subject: its id, title and picture string, all read-only.
 */
package com.cn.zenvenia.bean;

import java.io.Serializable;

/**
 * A news item of a subject.
 */
public class SubjectDetailBean implements Serializable {

    private String id;
    private String title;
    private String images;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImages() {
        return images;
    }
}
