/*
 * Plain record for one game entry: id, the ch_name and e_name names, icon, developer, size,
 * languages, a short label, platform, and separate Android and iOS download links and QR code
 * images. Every field is a String with a matching getter and setter that does no checking, so each
 * value is null until set.
 */
package com.cn.zenvenia.bean;

/**
 * Accessor names keep the underscored field spellings, such as getCh_name and setDownload_An, so
 * code or mappers that match by property name depend on those exact forms.
 */
public class GameInfoBean {
	
	//游戏ID
	private String id;

	//ch_name
	private String ch_name;
	
	//e_name
	private String e_name;
	
	//游戏图标
	private String icon;
	
	//开发商
	private String developers;
	
	//大小
	private String size;
	
	//语言
	private String languages;
	
	//游戏简介
	private String label;
	
	//游戏平台
	private String system_type;
	
	//Android下载链接
	private String download_An;
	
	//iOS下载链接
	private String download_ios;
	
	//Android二维码
	private String two_dimension_code_an;
	
	//iOS二维码
	private String two_dimension_code_ios;
	
	public void setId(String id){
		this.id = id;
	}
	
	public String getId(){
		return this.id;
	}
	
	public void setCh_name(String ch_name){
		this.ch_name = ch_name;
	}
	
	public String getCh_name(){
		return this.ch_name;
	}
	
	public void setE_name(String e_name){
		this.e_name = e_name;
	}
	
	public String getE_name(){
		return this.e_name;
	}
	
	public void setIcon(String icon){
		this.icon = icon;
	}
	
	public String getIcon(){
		return this.icon;
	}
	
	public void setDevelopers(String developers){
		this.developers = developers;
	}
	
	public String getDevelopers(){
		return this.developers;
	}
	
	/**
	 * size is free text, not a number, so sorting or comparing sizes needs parsing by the caller.
	 */
	public void setSize(String size){
		this.size = size;
	}
	
	public String getSize(){
		return this.size;
	}
	
	public void setLanguages(String languages){
		this.languages = languages;
	}
	
	public String getLanguages(){
		return this.languages;
	}
	
	public void setLabel(String label){
		this.label = label;
	}
	
	public String getLabel(){
		return this.label;
	}
	
	public void setSystem_type(String system_type){
		this.system_type = system_type;
	}
	
	public String getSystem_type(){
		return this.system_type;
	}
	
	/**
	 * The Android and iOS links and codes are independent fields; setting one platform's values
	 * leaves the other's null.
	 */
	public void setDownload_An(String download_An){
		this.download_An = download_An;
	}
	
	public String getDownload_An(){
		return this.download_An;
	}
	
	public void setDownload_ios(String download_ios){
		this.download_ios = download_ios;
	}
	
	public String getDownload_ios(){
		return this.download_ios;
	}
	
	public void setTwo_dimension_code_an(String two_dimension_code_an){
		this.two_dimension_code_an = two_dimension_code_an;
	}
	
	public String getTwo_dimension_code_an(){
		return this.two_dimension_code_an;
	}
	
	public void setTwo_dimension_code_ios(String two_dimension_code_ios){
		this.two_dimension_code_ios = two_dimension_code_ios;
	}
	
	public String getTwo_dimension_code_ios(){
		return this.two_dimension_code_ios;
	}
}
