/*
 * Describes one page of a chapter both as an OrmLite row, in the CartoonAlbumBean table keyed by a
 * Long id in column _id, and as a Serializable object. It holds the owning comic's and chapter's
 * ids and names, the page's order fields, its image with width, height and size, and the ids of
 * the chapters before and after. The last flag has no column, so it is not stored and is false on
 * every bean read back.
 */
package com.cn.zenvenia.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * One page (album) of a chapter.
 */
@DatabaseTable(tableName = "CartoonAlbumBean")
public class CartoonAlbumBean implements Serializable {

    /**
     * A boxed Long key, so a bean built without setId has a null id, unlike the int columns, which
     * start at 0.
     */
    @DatabaseField(id = true, columnName = "_id")
    private Long id;
    /**
     * cartoonId and chapterId are Integer, so a missing value stays null instead of becoming 0;
     * unboxing a null one into an int throws.
     */
    @DatabaseField
    private Integer cartoonId;
    @DatabaseField
    private String cartoonName;
    @DatabaseField
    private Integer chapterId;
    @DatabaseField
    private String chapterName;
    /**
     * chapterIndex and priority are plain ints, so an unset value reads as 0.
     */
    @DatabaseField
    private int chapterIndex;
    @DatabaseField
    private int priority;
    @DatabaseField
    private String status;
    @DatabaseField
    private String images;
    @DatabaseField
    private int imgWidth;
    @DatabaseField
    private int imgHeight;
    /**
     * A long, so sizes past Integer.MAX_VALUE still fit.
     */
    @DatabaseField
    private long imgSize;
    @DatabaseField
    private int countTotal;
    /**
     * The neighbouring chapter ids are Strings, unlike the Integer chapterId, so comparing them
     * with it needs a conversion.
     */
    @DatabaseField
    private String lastChapterId;
    @DatabaseField
    private String nextChapterId;
    @DatabaseField
    private String currentAlbumId;
    @DatabaseField
    private String shareUrl;
    private boolean last;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getCartoonId() {
        return cartoonId;
    }

    public void setCartoonId(Integer cartoonId) {
        this.cartoonId = cartoonId;
    }

    /**
     * cartoonName and chapterName have getters but no setters, so they are filled without going
     * through this class's methods.
     */
    public String getCartoonName() {
        return cartoonName;
    }

    public Integer getChapterId() {
        return chapterId;
    }

    public void setChapterId(Integer chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public int getChapterIndex() {
        return chapterIndex;
    }

    public void setChapterIndex(int chapterIndex) {
        this.chapterIndex = chapterIndex;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

    public long getImgSize() {
        return imgSize;
    }

    public void setImgSize(long imgSize) {
        this.imgSize = imgSize;
    }

    public int getCountTotal() {
        return countTotal;
    }

    public void setCountTotal(int countTotal) {
        this.countTotal = countTotal;
    }

    public String getLastChapterId() {
        return lastChapterId;
    }

    public void setLastChapterId(String lastChapterId) {
        this.lastChapterId = lastChapterId;
    }

    public String getNextChapterId() {
        return nextChapterId;
    }

    public void setNextChapterId(String nextChapterId) {
        this.nextChapterId = nextChapterId;
    }

    public void setCurrentAlbumId(String currentAlbumId) {
        this.currentAlbumId = currentAlbumId;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setLast(boolean last) {
        this.last = last;
    }
}
