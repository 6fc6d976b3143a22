/*
 * ORMLite-mapped record of a clicked picture label, keyed by the label text, with the click time
 * kept as a string of milliseconds.
 */
package com.cn.zenvenia.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "BeautifulPicLabelsHistoryBean")
public class BeautifulPicLabelsHistoryBean implements Serializable {
	private static final long serialVersionUID = 7009650261530666894L;
	/**
	 * The label itself is the primary key, so saving the same label again targets the same row.
	 */
	@DatabaseField(id = true, columnName = "historyLabel")
	private String historyLabel;
	@DatabaseField
	private String click_time;
	
	public BeautifulPicLabelsHistoryBean(){
		// Stamps the current time in milliseconds as decimal digits.
		click_time = System.currentTimeMillis()+"";
	}
	
	public BeautifulPicLabelsHistoryBean(String historyLabel, String click_time){
		this.historyLabel = historyLabel;
		this.click_time = click_time;
	}

	public String getHistoryLabel() {
		return historyLabel;
	}

	public void setHistoryLabel(String historyLabel) {
		this.historyLabel = historyLabel;
	}

	public String getClick_time() {
		return click_time;
	}

	public void setClick_time(String click_time) {
		this.click_time = click_time;
	}
}
