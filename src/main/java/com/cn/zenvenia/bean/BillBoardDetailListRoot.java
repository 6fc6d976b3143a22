/*
 * Same shape as the other answer wrappers: a status code, error text, extra info, and results as a
 * list of InfoDetailBean entries, read through getters only.
 */
package com.cn.zenvenia.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Comics of one billboard.
 */
public class BillBoardDetailListRoot implements Serializable {

    private int code;
    private String error;
    private ArrayList<InfoDetailBean> results;
    private ExtraInfoBean extraInfo;

    public int getCode() {
        return code;
    }

    public String getError() {
        return error;
    }

    public ArrayList<InfoDetailBean> getResults() {
        return results;
    }

    public ExtraInfoBean getExtraInfo() {
        return extraInfo;
    }
}
