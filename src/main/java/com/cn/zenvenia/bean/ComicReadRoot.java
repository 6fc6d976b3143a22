/*
 * Holds one reader response: a status code with its error text, a list of albums and an extra-info
 * object. Only results and extraInfo have setters, so callers can replace the album list or the
 * extra data after construction.
 */
package com.cn.zenvenia.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Albums of a chapter for the reader, with the chapter's neighbours in extraInfo.
 */
public class ComicReadRoot implements Serializable {

    private int code;
    private String error;
    private ArrayList<CartoonAlbumBean> results;
    private AlbumExtraInfoBean extraInfo;

    public int getCode() {
        return code;
    }

    public String getError() {
        return error;
    }

    public ArrayList<CartoonAlbumBean> getResults() {
        return results;
    }

    public void setResults(ArrayList<CartoonAlbumBean> results) {
        this.results = results;
    }

    public AlbumExtraInfoBean getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(AlbumExtraInfoBean extraInfo) {
        this.extraInfo = extraInfo;
    }
}
