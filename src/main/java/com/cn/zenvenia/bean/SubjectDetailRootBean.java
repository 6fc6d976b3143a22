/*
 * Serializable envelope for a subject-detail response: an int code, an error string, extra info
 * and a list of SubjectDetailBean results.
 */
package com.cn.zenvenia.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SubjectDetailRootBean implements Serializable{
	private static final long serialVersionUID = 5779920959167021610L;
	private int code;
	private ExtraInfoBean extraInfo;
	private String error;
	private ArrayList<SubjectDetailBean> results;

	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public ExtraInfoBean getExtraInfo() {
		return extraInfo;
	}
	public void setExtraInfo(ExtraInfoBean extraInfo) {
		this.extraInfo = extraInfo;
	}
	public String getError() {
		return error;
	}
	public void setError(String error) {
		this.error = error;
	}
	/**
	 * Returns the stored list without copying it. It is null when no results were set.
	 */
	public ArrayList<SubjectDetailBean> getResults() {
		return results;
	}
	public void setResults(ArrayList<SubjectDetailBean> results) {
		this.results = results;
	}
	
}
