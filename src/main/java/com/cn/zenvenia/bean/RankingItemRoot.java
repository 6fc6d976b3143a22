/*
 * Has the same code/error/results/extraInfo shape as the other root beans here, with
 * RankingItemBean results. All four fields are read-only and may be null if never filled.
 */
package com.cn.zenvenia.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One ranking's users, with the current user's place in extraInfo.
 */
public class RankingItemRoot implements Serializable {

    private int code;
    private String error;
    private ArrayList<RankingItemBean> results;
    private ExtraInfoBean extraInfo;

    public int getCode() {
        return code;
    }

    public String getError() {
        return error;
    }

    public ArrayList<RankingItemBean> getResults() {
        return results;
    }

    public ExtraInfoBean getExtraInfo() {
        return extraInfo;
    }
}
