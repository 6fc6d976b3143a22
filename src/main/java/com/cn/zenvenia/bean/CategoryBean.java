/*
 * Stores a category as a row of the CategoryBean table through ORMLite, keyed by a text id, and
 * can be passed on as a Serializable object.
 */
package com.cn.zenvenia.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * A comic category.
 */
@DatabaseTable(tableName = "CategoryBean")
public class CategoryBean implements Serializable {

    /**
     * The caller supplies this text primary key, so a second save with the same id reaches the
     * existing row instead of adding one.
     */
    @DatabaseField(id = true, columnName = "_id")
    private String id;
    @DatabaseField
    private String name;
    @DatabaseField
    private String images;
    @DatabaseField
    private String remark;
    /**
     * Because priority is an int, any ordering on it is numeric, and an unset value reads 0.
     */
    @DatabaseField
    private int priority;

    public String getId() {
        return id;
    }

    public void setId(String id) {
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

    public String getRemark() {
        return remark;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
