/*
 * Holds a response envelope whose results are a list. Gson fills each element with a caller-chosen
 * class. The static fromJson does the typed parse, and the remaining methods are plain accessors.
 */
package com.cn.jalvovia.volley;

import com.cn.zenvenia.bean.ExtraInfoBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Response envelope {"code":0,"error":"","results":{...},"extraInfo":{...}} with a list of results.
 */
public class RootListBean<T> {
    private int code;
    private String error;
    private String message;
    private int status;
    private List<T> results;
    private ExtraInfoBean extraInfo;

    /**
     * Parses the body with results typed as clazz.
     */
    public static RootListBean<?> fromJson(String json, Class<?> clazz) {
        // Builds the type RootListBean<clazz>. Because results is declared as List<T>, each
        // element is read as clazz. For example, fromJson(body, Book.class) yields results as a
        // List<Book>. A results field missing from the JSON leaves getResults returning null.
        Type type = TypeToken.getParameterized(RootListBean.class, clazz).getType();
        return new Gson().fromJson(json, type);
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<T> getResults() {
        return results;
    }

    public void setResults(List<T> results) {
        this.results = results;
    }

    public ExtraInfoBean getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(ExtraInfoBean extraInfo) {
        this.extraInfo = extraInfo;
    }
}
