/*
 * Stores an advert in the LbtBean table through ORMLite under a caller-supplied text id. The
 * title, images, the three custom fields and duration are all text columns.
 */
package com.cn.zenvenia.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * A banner or boot advert.
 */
@DatabaseTable(tableName = "LbtBean")
public class LbtBean implements Serializable {

    @DatabaseField(id = true, columnName = "_id")
    private String id;
    @DatabaseField
    private String title;
    @DatabaseField
    private String images;
    @DatabaseField
    private String customPosition;
    /**
     * customType and customValue have getters only, so on an object built in code they stay null;
     * ORMLite fills them when reading a row.
     */
    @DatabaseField
    private String customType;
    @DatabaseField
    private String customValue;
    /**
     * duration is a String, so using it as a time needs a parse, and that parse fails on
     * non-numeric text.
     */
    @DatabaseField
    private String duration;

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

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getCustomPosition() {
        return customPosition;
    }

    public void setCustomPosition(String customPosition) {
        this.customPosition = customPosition;
    }

    public String getCustomType() {
        return customType;
    }

    public String getCustomValue() {
        return customValue;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
