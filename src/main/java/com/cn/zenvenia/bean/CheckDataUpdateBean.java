/*
 * Serializable result of a data-update query: an int status, an int prettyImages value and a list
 * of updated InfoDetailBean items.
 */
package com.cn.zenvenia.bean;

import java.io.Serializable;
import java.util.ArrayList;

/** 查询数据更新实体类
*/
public class CheckDataUpdateBean implements Serializable {
	
	private static final long serialVersionUID = 2057547121882882300L;
	/** 更新状态*/
	private int message;
	private int prettyImages;
	/**更新列表 */
	private ArrayList<InfoDetailBean> cartoonSet;
	
	public int getMessage() {
		return message;
	}
	public void setMessage(int message) {
		this.message = message;
	}
	public int getPrettyImages() {
		return prettyImages;
	}
	public void setPrettyImages(int prettyImages) {
		this.prettyImages = prettyImages;
	}
	/**
	 * Returns the stored list itself, so changes made by the caller show up in this bean. It is
	 * null until set.
	 */
	public ArrayList<InfoDetailBean> getCartoonSet() {
		return cartoonSet;
	}
	public void setCartoonSet(ArrayList<InfoDetailBean> cartoonSet) {
		this.cartoonSet = cartoonSet;
	}
	
}
