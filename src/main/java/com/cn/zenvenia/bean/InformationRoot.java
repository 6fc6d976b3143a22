/*
 * Wraps one response as a status code, error text, a list of InformationBean items and an
 * ExtraInfoBean, readable through getters only.
 */
package com.cn.zenvenia.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of news items.
 */
public class InformationRoot implements Serializable {

    private int code;
    private String error;
    private ArrayList<InformationBean> results;
    private ExtraInfoBean extraInfo;

    public int getCode() {
        return code;
    }

    public String getError() {
        return error;
    }

    public ArrayList<InformationBean> getResults() {
        return results;
    }

    public ExtraInfoBean getExtraInfo() {
        return extraInfo;
    }
}
