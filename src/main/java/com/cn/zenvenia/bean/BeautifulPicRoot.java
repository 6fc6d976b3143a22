/*
 * Wraps a status code and error text with a list of BeautifulPicBean results and the extra info,
 * read through getters only.
 */
package com.cn.zenvenia.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Picture list answer of prettyImages/list.
 */
public class BeautifulPicRoot implements Serializable {

    private int code;
    private String error;
    private ArrayList<BeautifulPicBean> results;
    private ExtraInfoBean extraInfo;

    public int getCode() {
        return code;
    }

    public String getError() {
        return error;
    }

    public ArrayList<BeautifulPicBean> getResults() {
        return results;
    }

    public ExtraInfoBean getExtraInfo() {
        return extraInfo;
    }
}
