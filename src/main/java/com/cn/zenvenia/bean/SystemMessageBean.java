/*
 * Plain holder for a system message: a custom type, a custom value with its title, and a message
 * title, all Strings that stay null until set.
 */
package com.cn.zenvenia.bean;

public class SystemMessageBean {
	
	/**
	 * customType and customValue are free text, and nothing here checks that they fit together.
	 */
	private String customType;
	private String customValue;
	private String customValueTitle;
	private String messageTitle;
	public void setMessageTitle(String messageTitle){
		this.messageTitle=messageTitle;
	}
	public String getMessageTitle(){
		return this.messageTitle;
	}

	public void setCustomValueTitle(String customValueTitle){
		this.customValueTitle=customValueTitle;
	}
	public String getCustomValueTitle(){
		return this.customValueTitle;
	}
	public void setCustomType(String customType){
		this.customType=customType;
	}
	public String getCustomType(){
		return this.customType;
	}

	public void setCustomValue(String customValue){
		this.customValue=customValue;
	}
	public String getCustomValue(){
		return this.customValue;
		
	}
}
