/*
 * Serializable record of one praise entry: the praising user as an object and as an id string, the
 * cartoon info, the praised item's id, content, time text, a praise count, a 0/1 praise flag and a
 * list of praise details.
 */
package com.cn.zenvenia.bean;

import java.io.Serializable;
import java.util.List;

/**
 * When they are set, the nested UserBean, InfoDetailBean, the list object and its elements must
 * all be serializable for Java serialization to succeed.
 */
public class PostBean implements Serializable{
	private static final long serialVersionUID = 3438563224754781338L;
	/**
	 * 点赞id
	 */
	private int id;
	/**
	 * 用户信息
	 */
	private UserBean userIDInfo;
	/**
	 * userId
	 */
	private String userID;
	/**
	 * 动漫信息
	 */
	private InfoDetailBean cartoonInfo;
	/**
	 * 点赞的信息id
	 */
	private int valueID;
	private String content;
	private String createTimeValue;
	/**
	 * 更多点赞数
	 */
	private int praiseCount;
	/**
	 * 0:未点赞，1：已点赞 
	 */
	private int isPraise;
	/**
	 * 点赞用户头像
	 */
	private List<PraiseDetailBean> praiseList;
	
	
	/**
	 * Returns the stored list itself, so changes the caller makes show in this bean; it is null
	 * until set.
	 */
	public List<PraiseDetailBean> getPraiseList() {
		return praiseList;
	}
	public void setPraiseList(List<PraiseDetailBean> praiseList) {
		this.praiseList = praiseList;
	}
	/**
	 * praiseCount is stored apart from praiseList and is not taken from its size, so callers keep
	 * the two in step.
	 */
	public int getPraiseCount() {
		return praiseCount;
	}
	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}
	public int getIsPraise() {
		return isPraise;
	}
	public void setIsPraise(int isPraise) {
		this.isPraise = isPraise;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public UserBean getUserIDInfo() {
		return userIDInfo;
	}
	public void setUserIDInfo(UserBean userIDInfo) {
		this.userIDInfo = userIDInfo;
	}
	public String getUserID() {
		return userID;
	}
	public void setUserID(String userID) {
		this.userID = userID;
	}
	public InfoDetailBean getCartoonInfo() {
		return cartoonInfo;
	}
	public void setCartoonInfo(InfoDetailBean cartoonInfo) {
		this.cartoonInfo = cartoonInfo;
	}
	public int getValueID() {
		return valueID;
	}
	public void setValueID(int valueID) {
		this.valueID = valueID;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getCreateTimeValue() {
		return createTimeValue;
	}
	public void setCreateTimeValue(String createTimeValue) {
		this.createTimeValue = createTimeValue;
	}
}
