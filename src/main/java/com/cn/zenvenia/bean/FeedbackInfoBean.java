/*
 * Serializable holder for one feedback entry: a count, a title, a type, a sender's avatar and
 * name, and the feedback text, each a String with a plain getter and setter.
 */
package com.cn.zenvenia.bean;

import java.io.Serializable;

/**
 * 
  * ClassName: FeedbackInfoBean 
  * @Description: 意见反馈实体
 */
public class FeedbackInfoBean implements Serializable {
	/**
	 * Kept fixed so stored or transferred instances still deserialize after edits to the class;
	 * changing it makes older serialized data fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 2422996780945011539L;
	/**
	 * 消息数量
	 */
	private String countTotal;
	/**
	 * 标题
	 */
	private String  otherTitle;
	/**
	 * otherType is a String here, unlike the int field of the same name in ExtraInfoBean.
	 */
	private String  otherType;
	/**
	 * 头像
	 */
	private String  systemAvator;
	/**
	 * 名称
	 */
	private String  systemName;
	/**
	 * 反馈内容
	 */
	private String  systemContent;
	
	public String getCountTotal() {
		return countTotal;
	}
	public void setCountTotal(String countTotal) {
		this.countTotal = countTotal;
	}

	public String getOtherType() {
		return otherType;
	}
	public void setOtherType(String otherType) {
		this.otherType = otherType;
	}
	public String getOtherTitle() {
		return otherTitle;
	}
	public void setOtherTitle(String otherTitle) {
		this.otherTitle = otherTitle;
	}
	public String getSystemAvator() {
		return systemAvator;
	}
	public void setSystemAvator(String systemAvator) {
		this.systemAvator = systemAvator;
	}

	public String getSystemName() {
		return systemName;
	}
	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}
	public String getSystemContent() {
		return systemContent;
	}
	public void setSystemContent(String systemContent) {
		this.systemContent = systemContent;
	}
	
}
