/*
 * Holds a special's id, name, content, images, thumbnail and message count. All are Strings with
 * getters only and no database mapping, so messageCount needs parsing before any arithmetic.
 */
package com.cn.zenvenia.bean;

import java.io.Serializable;

/**
 * A news special.
 */
public class InformationSpecialBean implements Serializable {

    private String id;
    private String name;
    private String content;
    private String images;
    private String thumbnail;
    private String messageCount;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getImages() {
        return images;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getMessageCount() {
        return messageCount;
    }
}
