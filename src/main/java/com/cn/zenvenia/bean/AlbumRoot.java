/*
 * Carries a status code and error text next to a list of CartoonAlbumBean pages and the extra
 * info. It has getters only, so its fields are filled without setters.
 */
package com.cn.zenvenia.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Album list answer of cartoonChapter/albumList.
 */
public class AlbumRoot implements Serializable {

    private int code;
    private String error;
    private ArrayList<CartoonAlbumBean> results;
    private ExtraInfoBean extraInfo;

    public int getCode() {
        return code;
    }

    public String getError() {
        return error;
    }

    public ArrayList<CartoonAlbumBean> getResults() {
        return results;
    }

    public ExtraInfoBean getExtraInfo() {
        return extraInfo;
    }
}
