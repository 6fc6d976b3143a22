/*
 * Serializable bean, marked as an ORMLite table, that carries a search keyword together with how
 * often it was searched.
 */
package com.cn.zenvenia.comic.search;

import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable
public class InfoReSouBean implements Serializable{
	private static final long serialVersionUID = -284019924402214456L;
	private String keyword;
	/**
	 * The count is kept as a String, so callers must parse it before comparing it numerically.
	 */
	private String searchQty;
	public String getKeyword() {
		return keyword;
	}
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	public String getSearchQty() {
		return searchQty;
	}
	public void setSearchQty(String searchQty) {
		this.searchQty = searchQty;
	}
	
	

}
