/*
 * ORMLite-mapped table row that pairs a search keyword with its count text.
 */
package com.cn.zenvenia.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "InfoReSouBean")
public class InfoReSouBean implements Serializable {
	private static final long serialVersionUID = 4328945309303043211L;
	/**
	 * keyword is the primary key, so the table holds one row per keyword, and updates and lookups
	 * by id go through it.
	 */
	@DatabaseField(columnName = "keyword", id = true)
	 private String keyword;
	 
	@DatabaseField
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
