/*
 * Stores a comic in the InfoDetailBean table through ORMLite, pairing its descriptive fields with
 * reading and collection progress. The two init methods overwrite only descriptive fields, taken
 * from a CartoonSetBean or an InfoRecommendBean, and leave the progress as it was, so an existing
 * comic can be refreshed without losing the reader's place. Stored chapters come back through an
 * eager foreign collection matched on CartoonChapterListBean's InfoDetailBean_id column. A second
 * list, which is not stored, holds chapters kept only in memory.
 */
package com.cn.zenvenia.bean;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * A comic: details from the server plus the local reading and collection state.
 */
@DatabaseTable(tableName = "InfoDetailBean")
public class InfoDetailBean implements Serializable {

    @DatabaseField(id = true, columnName = "_id")
    private Integer id;
    @DatabaseField
    private String name;
    @DatabaseField
    private String images;
    @DatabaseField
    private String author;
    @DatabaseField
    private String introduction;
    @DatabaseField
    private String categoryLabel;
    @DatabaseField
    private String categorys;
    @DatabaseField
    private String updateInfo;
    @DatabaseField
    private String readInfo;
    private String modifyTime;
    /**
     * initCartoonSetBean copies isOver but initInfoRecommendBean does not, so a comic filled from
     * a recommendation keeps whatever isOver it had, which is 0 on a new object.
     */
    @DatabaseField
    private int isOver;
    @DatabaseField
    private int star;
    @DatabaseField
    private int readMode;
    /**
     * albumId, chapterId and chapterIndex are ints, while currentReadChapterId and
     * currentReadAlbumId below are Strings, so comparing the two sets needs a conversion.
     */
    @DatabaseField
    private int albumId;
    @DatabaseField
    private int chapterId;
    @DatabaseField
    private int chapterIndex;
    @DatabaseField
    private int firstChapterId;
    @DatabaseField
    private int cartoonChapterCount;
    @DatabaseField
    private int totalChapterCount;
    /**
     * This stays null until it is set; matching it against an int chapter id such as 42 means
     * comparing it with the text "42".
     */
    @DatabaseField
    private String currentReadChapterId;
    @DatabaseField
    private int currentReadChapterIndex;
    @DatabaseField
    private String currentReadAlbumId;
    @DatabaseField
    private int currentReadAlbumIndex;
    @DatabaseField
    private int isRead;
    /**
     * lastReadTime and collectTime are longs that read 0 when unset, so a 0 time can't be told
     * apart from an unset one.
     */
    @DatabaseField
    private long lastReadTime;
    @DatabaseField
    private int collectionStatus;
    @DatabaseField
    private long collectTime;
    /**
     * With eager = true, ORMLite reads every chapter row whose InfoDetailBean_id equals this id
     * each time the comic is loaded. On an object made with new, the field stays null until
     * ORMLite assigns it.
     */
    @ForeignCollectionField(eager = true)
    private ForeignCollection<CartoonChapterListBean> infoDetailBeanList;
    /**
     * This is not a database field, so chapters placed here are never stored; stored chapters come
     * only through infoDetailBeanList.
     */
    private ArrayList<CartoonChapterListBean> cartoonChapterList;

    /**
     * Takes the comic's own fields from a downloaded set, the reverse of CartoonSetBean.initCartoonSet.
     */
    public void initCartoonSetBean(CartoonSetBean bean) {
        // Overwrites six fields with whatever the set holds, nulls included. Reading state,
        // collection state, categories and both chapter lists are left untouched, so the progress
        // on an existing object survives the copy.
        this.id = bean.getId();
        this.name = bean.getName();
        this.images = bean.getImages();
        this.author = bean.getAuthor();
        this.introduction = bean.getIntroduction();
        this.isOver = bean.getIsOver();
    }

    /**
     * Takes the comic's own fields from a recommendation entry, the reverse of
     * InfoRecommendBean.initInfoDetailBean.
     */
    public void initInfoRecommendBean(InfoRecommendBean bean) {
        // Copies seven fields, nulls included. Unlike initCartoonSetBean, it takes categoryLabel
        // and updateInfo but not isOver, and a round trip through
        // InfoRecommendBean.initInfoDetailBean keeps exactly these seven.
        this.id = bean.getId();
        this.name = bean.getName();
        this.images = bean.getImages();
        this.author = bean.getAuthor();
        this.introduction = bean.getIntroduction();
        this.categoryLabel = bean.getCategoryLabel();
        this.updateInfo = bean.getUpdateInfo();
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getAuthor() {
        return author;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getCategoryLabel() {
        return categoryLabel;
    }

    public void setCategoryLabel(String categoryLabel) {
        this.categoryLabel = categoryLabel;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public String getReadInfo() {
        return readInfo;
    }

    public void setReadInfo(String readInfo) {
        this.readInfo = readInfo;
    }

    public int getIsOver() {
        return isOver;
    }

    public void setIsOver(int isOver) {
        this.isOver = isOver;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public int getReadMode() {
        return readMode;
    }

    public void setReadMode(int readMode) {
        this.readMode = readMode;
    }

    public int getAlbumId() {
        return albumId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public int getChapterIndex() {
        return chapterIndex;
    }

    public void setChapterIndex(int chapterIndex) {
        this.chapterIndex = chapterIndex;
    }

    public int getFirstChapterId() {
        return firstChapterId;
    }

    public void setFirstChapterId(int firstChapterId) {
        this.firstChapterId = firstChapterId;
    }

    public int getCartoonChapterCount() {
        return cartoonChapterCount;
    }

    public int getTotalChapterCount() {
        return totalChapterCount;
    }

    public void setTotalChapterCount(int totalChapterCount) {
        this.totalChapterCount = totalChapterCount;
    }

    public String getCurrentReadChapterId() {
        return currentReadChapterId;
    }

    public void setCurrentReadChapterId(String currentReadChapterId) {
        this.currentReadChapterId = currentReadChapterId;
    }

    public int getCurrentReadChapterIndex() {
        return currentReadChapterIndex;
    }

    public void setCurrentReadChapterIndex(int currentReadChapterIndex) {
        this.currentReadChapterIndex = currentReadChapterIndex;
    }

    public String getCurrentReadAlbumId() {
        return currentReadAlbumId;
    }

    public void setCurrentReadAlbumId(String currentReadAlbumId) {
        this.currentReadAlbumId = currentReadAlbumId;
    }

    public int getCurrentReadAlbumIndex() {
        return currentReadAlbumIndex;
    }

    public void setCurrentReadAlbumIndex(int currentReadAlbumIndex) {
        this.currentReadAlbumIndex = currentReadAlbumIndex;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public long getLastReadTime() {
        return lastReadTime;
    }

    public void setLastReadTime(long lastReadTime) {
        this.lastReadTime = lastReadTime;
    }

    public int getCollectionStatus() {
        return collectionStatus;
    }

    public void setCollectionStatus(int collectionStatus) {
        this.collectionStatus = collectionStatus;
    }

    public long getCollectTime() {
        return collectTime;
    }

    public void setCollectTime(long collectTime) {
        this.collectTime = collectTime;
    }

    /**
     * Returns ORMLite's own collection, so adding to or removing from it also creates or deletes
     * chapter rows in the database.
     */
    public ForeignCollection<CartoonChapterListBean> getInfoDetailBeanList() {
        return infoDetailBeanList;
    }

    public ArrayList<CartoonChapterListBean> getCartoonChapterList() {
        return cartoonChapterList;
    }
}
