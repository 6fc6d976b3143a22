/*
 * Describes one gift and is also an ORMLite row in table PrizeBean, keyed by id in column _id. The
 * ten annotated fields are stored. getCode has no annotation, so a gift loaded from the table has
 * it null. Counts and the isGet flag are strings, so callers compare or parse them themselves.
 */
package com.cn.zenvenia.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * A gift.
 */
@DatabaseTable(tableName = "PrizeBean")
public class PrizeBean implements Serializable {

    /**
     * Primary key set by the caller, not generated, so it must hold a value before the row is
     * stored, and at most one row exists per gift id.
     */
    @DatabaseField(id = true, columnName = "_id")
    private String id;
    @DatabaseField
    private String title;
    @DatabaseField
    private String label;
    @DatabaseField
    private String images;
    @DatabaseField
    private String contentValue;
    @DatabaseField
    private String giftCodeCount;
    @DatabaseField
    private String giftCodeCountValue;
    @DatabaseField
    private String rangeTimeValue;
    /**
     * isGet is text, not a boolean, so it is stored and compared as a string.
     */
    @DatabaseField
    private String isGet;
    @DatabaseField
    private String createTime;
    /**
     * Has no column and no setter, so it is kept only in memory and only whatever fills the object
     * from outside sets it.
     */
    private ArrayList<PrizeCodeBean> getCode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getContentValue() {
        return contentValue;
    }

    public String getGiftCodeCount() {
        return giftCodeCount;
    }

    public void setGiftCodeCount(String giftCodeCount) {
        this.giftCodeCount = giftCodeCount;
    }

    public String getGiftCodeCountValue() {
        return giftCodeCountValue;
    }

    public String getRangeTimeValue() {
        return rangeTimeValue;
    }

    public String getIsGet() {
        return isGet;
    }

    public void setIsGet(String isGet) {
        this.isGet = isGet;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public ArrayList<PrizeCodeBean> getGetCode() {
        return getCode;
    }
}
