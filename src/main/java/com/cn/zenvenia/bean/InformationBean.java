/*
 * Stores a news item in the InformationBean table through ORMLite under a caller-supplied text id.
 * Every column is text, counts and times included.
 */
package com.cn.zenvenia.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * A news item.
 */
@DatabaseTable(tableName = "InformationBean")
public class InformationBean implements Serializable {

    @DatabaseField(id = true, columnName = "_id")
    private String id;
    @DatabaseField
    private String title;
    @DatabaseField
    private String author;
    @DatabaseField
    private String images;
    /**
     * praiseCount is a String, so incrementing it means parsing the text and writing it back, and
     * the parse fails on non-numeric text.
     */
    @DatabaseField
    private String praiseCount;
    /**
     * createTime and createTimeValue are separate columns. createTimeValue has no setter, so on an
     * object built in code it stays null until ORMLite fills it when reading a row.
     */
    @DatabaseField
    private String createTime;
    @DatabaseField
    private String createTimeValue;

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

    public String getAuthor() {
        return author;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(String praiseCount) {
        this.praiseCount = praiseCount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateTimeValue() {
        return createTimeValue;
    }
}
