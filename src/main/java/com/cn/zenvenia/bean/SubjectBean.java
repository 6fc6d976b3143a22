/*
 * Holds one news subject: its id, name and two picture strings, a full image and a thumbnail, all
 * read-only.
 */
package com.cn.zenvenia.bean;

import java.io.Serializable;

/**
 * A news subject.
 */
public class SubjectBean implements Serializable {

    private String id;
    private String name;
    private String images;
    private String thumbnail;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImages() {
        return images;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}
