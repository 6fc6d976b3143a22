/*
 * A read-only holder of one response: a status code, an error text, the image list in results and
 * extraInfo. It has no setters, and each getter returns the field as stored.
 */
package com.cn.zenvenia.information.entity;

import com.cn.zenvenia.bean.ExtraInfoBean;
import com.cn.zenvenia.bean.LbtBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of the advert images shown in a list header (r=adImage/list).
 */
public class LbtRoot implements Serializable {

    private int code;
    private String error;
    private ArrayList<LbtBean> results;
    private ExtraInfoBean extraInfo;

    public int getCode() {
        return code;
    }

    public String getError() {
        return error;
    }

    public ArrayList<LbtBean> getResults() {
        return results;
    }

    public ExtraInfoBean getExtraInfo() {
        return extraInfo;
    }
}
