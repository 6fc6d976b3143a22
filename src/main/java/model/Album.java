/*
 * Serializable model of one picture in a chapter, placed by its book and chapter ids. Besides
 * plain accessors, it works out and caches where the downloaded picture sits on disk. getFullName
 * builds on getFullPath, which needs the cache path from AppManager, so both stay null until ids
 * and that path exist.
 */
package model;

import com.cn.daltelor.core.AppManager;

import java.io.File;
import java.io.Serializable;

public class Album implements Serializable {
    private Long id;
    private Long bookId;
    private Long chapterId;
    private String images;
    private int width;
    private int height;
    private int order;
    private String fullName;
    private String fullPath;
    /**
     * Java serialization stores fullName and fullPath once they are cached, so a deserialized
     * Album keeps the paths worked out before it was written.
     */
    private boolean needPay;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getBookId() {
        return bookId;
    }

    public void setBookId(Long bookId) {
        this.bookId = bookId;
    }

    public Long getChapterId() {
        return chapterId;
    }

    public void setChapterId(Long chapterId) {
        this.chapterId = chapterId;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getFullName() {
        // A downloaded picture is stored in getFullPath() as <id><suffix of its url>.
        if (fullName == null && getFullPath() != null) {
            String name = images == null ? "" : images.split("\\?")[0];
            int dot = name.lastIndexOf('.');
            fullName = getFullPath() + File.separator + id + (dot > name.lastIndexOf('/') ? name.substring(dot) : "");
        }
        // The name is cached on first success. Later changes to images or id don't alter it unless
        // setFullName(null) clears it first.
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getFullPath() {
        // Downloaded chapters live under cachePath/bookId/chapterId (DownloadService deletes them there).
        if (fullPath == null && bookId != null && chapterId != null && AppManager.getInstance().getCachePath() != null) {
            // The path is cached only when bookId, chapterId and the cache path are all present.
            // Otherwise null is returned and the next call tries again.
            fullPath = AppManager.getInstance().getCachePath() + File.separator + bookId + File.separator + chapterId;
        }
        return fullPath;
    }

    public void setFullPath(String fullPath) {
        this.fullPath = fullPath;
    }

    public boolean isNeedPay() {
        return needPay;
    }

    public void setNeedPay(boolean needPay) {
        this.needPay = needPay;
    }
}
