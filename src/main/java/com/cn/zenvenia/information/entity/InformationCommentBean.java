/*
 * Serializable pair of an InformationBean and the time string of a comment on it; serialization
 * succeeds only if the InformationBean instance held is itself serializable.
 */
package com.cn.zenvenia.information.entity;

import com.cn.zenvenia.bean.InformationBean;

import java.io.Serializable;

/**
 * 咨询评论
 * 
 * @ClassName: InformationCommentBean
 */
public class InformationCommentBean implements Serializable {
	/**
	 * Fixed at 1; changing it makes previously serialized forms unreadable.
	 */
	private static final long serialVersionUID = 1;

	private InformationBean messageInfo;// 资讯信息
	private String createTimeValue;// 评论时间

	public InformationBean getMessageInfo() {
		return messageInfo;
	}

	public void setMessageInfo(InformationBean messageInfo) {
		this.messageInfo = messageInfo;
	}

	public String getCreateTimeValue() {
		return createTimeValue;
	}

	public void setCreateTimeValue(String createTimeValue) {
		this.createTimeValue = createTimeValue;
	}

}
