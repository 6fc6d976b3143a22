package com.cn.zenvenia.bean;

import java.io.Serializable;

/**
 * One message of the feedback conversation; type 1 is the system.
 */
public class FeedbackChatBean implements Serializable {

    private String content;
    private String type;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
