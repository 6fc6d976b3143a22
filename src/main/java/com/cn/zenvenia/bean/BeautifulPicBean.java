/*
 * Describes one picture both as an OrmLite row in the BeautifulPicBean table and as a Serializable
 * object; PhotoAdapter reads its size, images, counts, praise flag and author to fill a row. Only
 * annotated fields are stored, so the author and related pictures exist only on beans that were
 * not loaded from the table.
 */
package com.cn.zenvenia.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * A picture of the picture wall.
 */
@DatabaseTable(tableName = "BeautifulPicBean")
public class BeautifulPicBean implements Serializable {

    /**
     * id = true makes this string the primary key in column _id, so each picture id can occupy
     * only one row.
     */
    @DatabaseField(id = true, columnName = "_id")
    private String id;
    @DatabaseField
    private String images;
    @DatabaseField
    private String sourceImages;
    @DatabaseField
    private String smallImages;
    /**
     * PhotoAdapter hands width and height to ScaleImageView before loading the image.
     */
    @DatabaseField
    private int width;
    @DatabaseField
    private int height;
    @DatabaseField
    private String label;
    @DatabaseField
    private String url;
    @DatabaseField
    private int isAD;
    /**
     * Only "1" counts as praised in PhotoAdapter; null or any other value shows the not-praised
     * icon.
     */
    @DatabaseField
    private String isPraise;
    /**
     * Kept as text, so PhotoAdapter shows it unchanged; no arithmetic is done on it in these
     * files.
     */
    @DatabaseField
    private String praiseCount;
    @DatabaseField
    private String contentCount;
    @DatabaseField
    private String createTime;
    @DatabaseField
    private String modifyTime;
    @DatabaseField
    private String showTime;
    private UserBean userIDInfo;
    /**
     * Also not annotated, so OrmLite never writes it, and it is null on loaded beans.
     */
    private ArrayList<BeautifulPicBean> relativeList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getSourceImages() {
        return sourceImages;
    }

    public void setSourceImages(String sourceImages) {
        this.sourceImages = sourceImages;
    }

    public String getSmallImages() {
        return smallImages;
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

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getIsAD() {
        return isAD;
    }

    public String getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }

    public String getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(String praiseCount) {
        this.praiseCount = praiseCount;
    }

    public String getContentCount() {
        return contentCount;
    }

    public void setContentCount(String contentCount) {
        this.contentCount = contentCount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getShowTime() {
        return showTime;
    }

    public UserBean getUserIDInfo() {
        return userIDInfo;
    }

    public ArrayList<BeautifulPicBean> getRelativeList() {
        return relativeList;
    }
}
