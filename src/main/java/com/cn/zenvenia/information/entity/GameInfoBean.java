/*
 * Plain data holder for one game's details, every field a String exposed through a matching getter
 * and setter with no validation, so null or any text is stored and returned unchanged.
 */
package com.cn.zenvenia.information.entity;

public class GameInfoBean {

	/**
	 * id is a String, not a number, so numeric sorting or arithmetic needs explicit parsing by the
	 * caller.
	 */
	private String id;
	private String ch_name;
	private String e_name;
	private String icon;
	private String developers;
	/**
	 * size is free text as well; no unit or format is enforced here.
	 */
	private String size;
	private String languages;
	private String label;
	private String system_type;
	/**
	 * Android and iOS downloads are separate fields, so a caller picks download_An or download_ios
	 * by platform; either stays null until its setter is called.
	 */
	private String download_An;
	private String download_ios;
	/**
	 * The two_dimension_code values are split per platform the same way as the download fields.
	 */
	private String two_dimension_code_an;
	private String two_dimension_code_ios;
	public void setId(String id) {
		this.id = id;
	}
	public String getId() {
		return id;
	}
	public void setCh_name(String ch_name) {
		this.ch_name = ch_name;
	}
	public String getCh_name() {
		return ch_name;
	}
	public void setE_name(String e_name) {
		this.e_name = e_name;
	}
	public String getE_name() {
		return e_name;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getIcon() {
		return icon;
	}
	public void setDevelopers(String developers) {
		this.developers = developers;
	}
	public String getDevelopers() {
		return developers;
	}
	public void setSize(String size) {
		this.size = size;
	}
	public String getSize() {
		return size;
	}
	public void setLanguages(String languages) {
		this.languages = languages;
	}
	public String getLanguages() {
		return languages;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public String getLabel() {
		return label;
	}
	public void setSystem_type(String system_type) {
		this.system_type = system_type;
	}
	public String getSystem_type() {
		return system_type;
	}
	public void setDownload_An(String download_An) {
		this.download_An = download_An;
	}
	public String getDownload_An() {
		return download_An;
	}
	public void setDownload_ios(String download_ios) {
		this.download_ios = download_ios;
	}
	public String getDownload_ios() {
		return download_ios;
	}
	public void setTwo_dimension_code_an(String two_dimension_code_an) {
		this.two_dimension_code_an = two_dimension_code_an;
	}
	public String getTwo_dimension_code_an() {
		return two_dimension_code_an;
	}
	public void setTwo_dimension_code_ios(String two_dimension_code_ios) {
		this.two_dimension_code_ios = two_dimension_code_ios;
	}
	public String getTwo_dimension_code_ios() {
		return two_dimension_code_ios;
	}

}
