package model;

/**
 * Plain holder for upload values: a token, a server, a save key, two URL strings, an index and an
 * exists flag. All are set and read through accessors with no validation and no change
 * notification.
 */
public class Qiniu {
    private String upToken;
    private String uploadServer;
    private String saveKey;
    private String urlDownload;
    private String urlPreview;
    private int index; //七牛返回该图片是第几个图片
    /**
     * Defaults to false, and index defaults to 0, so an object whose setters never ran reads as
     * index 0 and not existing.
     */
    private boolean fileExist; //七牛云上是否已存在该文件

    public boolean isFileExist() {
        return fileExist;
    }

    public void setFileExist(boolean fileExist) {
        this.fileExist = fileExist;
    }

    public String getUrlDownload() {
        return urlDownload;
    }

    public void setUrlDownload(String urlDownload) {
        this.urlDownload = urlDownload;
    }

    public String getUrlPreview() {
        return urlPreview;
    }

    public void setUrlPreview(String urlPreview) {
        this.urlPreview = urlPreview;
    }

    /**
     * The token is returned as stored; this class neither checks it nor expires it.
     */
    public String getUpToken() {
        return upToken;
    }

    public void setUpToken(String upToken) {
        this.upToken = upToken;
    }

    public String getUploadServer() {
        return uploadServer;
    }

    public void setUploadServer(String uploadServer) {
        this.uploadServer = uploadServer;
    }

    public String getSaveKey() {
        return saveKey;
    }

    public void setSaveKey(String saveKey) {
        this.saveKey = saveKey;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
