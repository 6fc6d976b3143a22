/*
 * Plain holder for a locally kept reading position of a comic: the series id, the chapter and
 * album ids last read as strings, and the last read time, with no ORMLite mapping.
 */
package com.cn.zenvenia.bean;

/**
 * 保存本地历史纪录的漫画
 *
 */
public class CartoonHistoryBean {
    private int id; //漫画系列ID
    private String currentReadAlbumId; //参考到某一章的albumId
    private String currentReadChapterId;//当前章节的章节ID
    private Long lastReadTime; // 上次阅读时间

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCurrentReadChapterId() {
        return currentReadChapterId;
    }

    public void setCurrentReadChapterId(String currentReadChapterId) {
        this.currentReadChapterId = currentReadChapterId;
    }

    public String getCurrentReadAlbumId() {
        return currentReadAlbumId;
    }

    public void setCurrentReadAlbumId(String currentReadAlbumId) {
        this.currentReadAlbumId = currentReadAlbumId;
    }

    public Long getLastReadTime() {
        return lastReadTime;
    }

    public void setLastReadTime(Long lastReadTime) {
        this.lastReadTime = lastReadTime;
    }

    /**
     * The chapter id parameter comes before the album id, the reverse of the field order, so
     * swapped arguments still compile but store each id in the other field.
     */
    public CartoonHistoryBean(int id, String currentReadChapterId, String currentReadAlbumId, Long lastReadTime) {
        this.id = id;
        this.currentReadChapterId = currentReadChapterId;
        this.currentReadAlbumId = currentReadAlbumId;
        this.lastReadTime = lastReadTime;
    }

    public CartoonHistoryBean() {

    }
}
