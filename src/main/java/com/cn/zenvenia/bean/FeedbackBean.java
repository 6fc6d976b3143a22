/*
 * Wraps one reply as a status code, error text, a list of FeedbackChatBean messages and an
 * ExtraInfoBean. It has getters only, so callers read it rather than build it.
 */
package com.cn.zenvenia.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The feedback conversation with the system's avatar and greeting in extraInfo.
 */
public class FeedbackBean implements Serializable {

    private int code;
    private String error;
    private ArrayList<FeedbackChatBean> results;
    private ExtraInfoBean extraInfo;

    public int getCode() {
        return code;
    }

    public String getError() {
        return error;
    }

    public ArrayList<FeedbackChatBean> getResults() {
        return results;
    }

    public ExtraInfoBean getExtraInfo() {
        return extraInfo;
    }
}
