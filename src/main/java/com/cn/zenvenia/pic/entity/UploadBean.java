/*
 * Plain mutable holder for six upload-related values, with one getter and one setter per field and
 * no validation or defaults beyond the Java field defaults.
 */
package com.cn.zenvenia.pic.entity;

public class UploadBean {

    /**
     * Starts as false until set, and is read through getFileExist rather than an is-prefixed
     * getter.
     */
    private boolean fileExist;
    /**
     * The String fields below start as null and stay null unless their setter is called.
     */
    private String urlDownload;
    private String urlPreview;
    private String uploadToken;
    private String uploadServer;
    private String saveKey;

    public void setFileExist(boolean fileExist){
        this.fileExist = fileExist;
    }
    public boolean getFileExist(){
        return this.fileExist;
    }
    public void setUrlDownload(String urlDownload){
        this.urlDownload = urlDownload;
    }
    public String getUrlDownload(){
        return this.urlDownload;
    }
    public void setUrlPreview(String urlPreview){
        this.urlPreview = urlPreview;
    }
    public String getUrlPreview(){
        return this.urlPreview;
    }
    public void setUploadToken(String uploadToken){
        this.uploadToken = uploadToken;
    }
    public String getUploadToken(){
        return this.uploadToken;
    }
    public void setUploadServer(String uploadServer){
        this.uploadServer = uploadServer;
    }
    public String getUploadServer(){
        return this.uploadServer;
    }
    public void setSaveKey(String saveKey){
        this.saveKey = saveKey;
    }
    public String getSaveKey(){
        return this.saveKey;
    }
}
