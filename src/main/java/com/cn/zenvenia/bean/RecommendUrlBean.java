/*
 * Holds one invitation link as a read-only url string.
 */
package com.cn.zenvenia.bean;

import java.io.Serializable;

/**
 * The invitation link.
 */
public class RecommendUrlBean implements Serializable {

    private String url;

    public String getUrl() {
        return url;
    }
}
