/*
 * Holds the values of a file upload: whether the file already exists, download and preview urls,
 * an upload token, the upload server and a save key.
 */
package com.cn.zenvenia.bean;

public class UploadBean {
	/**
	 * fileExist defaults to false, and its getter is named getFileExist rather than isFileExist.
	 */
	private boolean fileExist;
	private String urlDownload;
	private String urlPreview;
	/**
	 * The string fields all stay null until set.
	 */
	private String uploadToken;
	private String uploadServer;
	private String saveKey;
	public void setFileExist(boolean fileExist){
		this.fileExist=fileExist;
	}

	public boolean getFileExist(){
		return this.fileExist;
	}
	public void setUrlDownload(String urlDownload){
		this.urlDownload=urlDownload;
	}

	public String getUrlDownload(){
		return this.urlDownload;
	}
	public void setUrlPreview(String urlPreview){
		this.urlPreview=urlPreview;
	}

	public String getUrlPreview(){
		return this.urlPreview;
	}
	public void setUploadToken(String uploadToken){
		this.uploadToken=uploadToken;
	}

	public String getUploadToken(){
		return this.uploadToken;
	}
	public void setUploadServer(String uploadServer){
		this.uploadServer=uploadServer;
	}

	public String getUploadServer(){
		return this.uploadServer;
	}
	public void setSaveKey(String saveKey){
		this.saveKey=saveKey;
	}

	public String getSaveKey(){
		return this.saveKey;
	}

}
