/*
 * Holds one follow relation as a Serializable value object: its own int id, the related user both
 * as a full UserBean and as an int userID, the follow time in two string forms, and an int
 * concernExists flag. Nothing here keeps userID and userIDInfo in step.
 */
package com.cn.zenvenia.bean;

import java.io.Serializable;

public class UserConcernBean implements Serializable{
	private static final long serialVersionUID = 328393413434L;
	private int id;//主键
	/**
	 * Serializing this object also writes the nested UserBean, which works because UserBean is
	 * Serializable.
	 */
	private UserBean userIDInfo;//当前用户ID（关注者ID或被关注者ID）
	private int userID;//用户编号
	private String concernTime;//关注时间
	private String concernTimeValue;
	
	private int concernExists;
	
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
	public int getUserID() {
		return userID;
	}
	public void setUserID(int userID) {
		this.userID = userID;
	}
	public String getConcernTime() {
		return concernTime;
	}
	public void setConcernTime(String concernTime) {
		this.concernTime = concernTime;
	}
	public String getConcernTimeValue() {
		return concernTimeValue;
	}
	public void setConcernTimeValue(String concernTimeValue) {
		this.concernTimeValue = concernTimeValue;
	}
	
	public int getConcernExists() {
		return concernExists;
	}
	public void setConcernExists(int concernExists) {
		this.concernExists = concernExists;
	}
	
	

}
