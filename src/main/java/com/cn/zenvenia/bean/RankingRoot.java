/*
 * Wraps the billboards as InforankingBean items beside a numeric code, error text and
 * ExtraInfoBean. It has the same four-field shape as PrizeRootBean and RankingItemRoot, all
 * read-only.
 */
package com.cn.zenvenia.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The billboards.
 */
public class RankingRoot implements Serializable {

    private int code;
    private String error;
    private ArrayList<InforankingBean> results;
    private ExtraInfoBean extraInfo;

    public int getCode() {
        return code;
    }

    public String getError() {
        return error;
    }

    public ArrayList<InforankingBean> getResults() {
        return results;
    }

    public ExtraInfoBean getExtraInfo() {
        return extraInfo;
    }
}
