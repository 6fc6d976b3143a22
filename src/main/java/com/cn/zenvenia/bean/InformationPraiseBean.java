/*
 * Serializable pairing of an InformationBean with the text of its creation time.
 */
package com.cn.zenvenia.bean;

import java.io.Serializable;

/** 
  * ClassName: InformationPraiseBean 
  * Description: 点赞信息实体
 */
public class InformationPraiseBean implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Java serialization of this bean succeeds only if the InformationBean held here is itself
	 * serializable, or if the field is null.
	 */
	private InformationBean messageInfo;
	
	private String createTimeValue;//创建的时间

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
