/*
 * Wraps one page of gifts: a numeric code and error text beside the PrizeBean results and an
 * ExtraInfoBean. All four fields are read-only and stay null if never filled.
 */
package com.cn.zenvenia.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of gifts.
 */
public class PrizeRootBean implements Serializable {

    private int code;
    private String error;
    private ArrayList<PrizeBean> results;
    private ExtraInfoBean extraInfo;

    public int getCode() {
        return code;
    }

    public String getError() {
        return error;
    }

    public ArrayList<PrizeBean> getResults() {
        return results;
    }

    public ExtraInfoBean getExtraInfo() {
        return extraInfo;
    }
}
