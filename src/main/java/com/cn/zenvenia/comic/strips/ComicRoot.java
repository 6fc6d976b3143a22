package com.cn.zenvenia.comic.strips;

import com.cn.zenvenia.bean.ExtraInfoBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of comic strips as the server answers it: {code, error, results, extraInfo}.
 */
public class ComicRoot implements Serializable {

    private ArrayList<InforstripsBean> results;
    private ExtraInfoBean extraInfo;

    public ArrayList<InforstripsBean> getResults() {
        return results;
    }

    public ExtraInfoBean getExtraInfo() {
        return extraInfo;
    }
}
