/*
 * Wraps the recommendation sections as RecommendItemBean items with a numeric code and error text.
 * Unlike the other roots it has no extraInfo, and it has no setters.
 */
package com.cn.zenvenia.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The recommendation sections.
 */
public class RecommendBean implements Serializable {

    private int code;
    private String error;
    private ArrayList<RecommendItemBean> results;

    public int getCode() {
        return code;
    }

    public String getError() {
        return error;
    }

    public ArrayList<RecommendItemBean> getResults() {
        return results;
    }
}
