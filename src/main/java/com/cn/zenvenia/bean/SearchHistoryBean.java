/*
 * ORMLite-mapped row that records a search text, used as the primary key, with the time it was
 * recorded as epoch milliseconds in a String.
 */
package com.cn.zenvenia.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "SearchHistoryBean")
public class SearchHistoryBean implements Serializable{
	private static final long serialVersionUID = 4253436896399824549L;
	
	@DatabaseField(columnName = "search_text", id = true)
	private String search_text;//搜索目标的ID
	
	@DatabaseField
	private String search_time;//搜索时间
	
	/**
	 * ORMLite needs a no-argument constructor; this one also stamps the current time.
	 */
	public SearchHistoryBean(){
		this.search_time =System.currentTimeMillis()+"";
	}
	
	
	/**
	 * The search_time argument is not stored. The field always gets the current time, so passing
	 * "0" still records the current time.
	 */
	public SearchHistoryBean(String id,String search_time){
		this.search_text = id;
		this.search_time =System.currentTimeMillis()+"";
	}

	public String getSearch_text() {
		return search_text;
	}

	public void setSearch_text(String search_text) {
		this.search_text = search_text;
	}

	public String getSearch_time() {
		return search_time;
	}

	public void setSearch_time(String search_time) {
		this.search_time = search_time;
	}
	
	
	
}
