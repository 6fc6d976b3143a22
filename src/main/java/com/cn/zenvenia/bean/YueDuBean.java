/*
 * Holds one page shown in the reader: the comic and chapter it belongs to, a priority and total
 * count, its image string with width, height and size, and a status string. Every field except
 * chapterName has a setter, so reader code can build pages itself. The ids are boxed types and can
 * be null, while the counts and sizes are primitives that default to 0.
 */
package com.cn.zenvenia.bean;

import java.io.Serializable;

/**
 * One page in the reader.
 */
public class YueDuBean implements Serializable {

    private Long id;
    private Integer cartoonId;
    private Integer chapterId;
    private String chapterName;
    private int priority;
    private int countTotal;
    private String images;
    private int imgWidth;
    private int imgHeight;
    /**
     * imgSize is a long, unlike the int width and height, so sizes past Integer.MAX_VALUE still
     * fit.
     */
    private long imgSize;
    private String status;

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

    public Integer getChapterId() {
        return chapterId;
    }

    public void setChapterId(Integer chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getCountTotal() {
        return countTotal;
    }

    public void setCountTotal(int countTotal) {
        this.countTotal = countTotal;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
