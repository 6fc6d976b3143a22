/*
 * Stores one comic entry of a recommendation section in the InfoRecommendBean table through
 * ORMLite. initInfoDetailBean copies the same seven descriptive fields that
 * InfoDetailBean.initInfoRecommendBean copies back, so the two classes exchange data in both
 * directions.
 */
package com.cn.zenvenia.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * A comic inside a recommendation section.
 */
@DatabaseTable(tableName = "InfoRecommendBean")
public class InfoRecommendBean implements Serializable {

    /**
     * The database assigns rid when a row is created, so the comic id below need not be unique and
     * the same comic can sit in several rows, for example in several sections.
     */
    @DatabaseField(generatedId = true, columnName = "_rid")
    private Integer rid;
    @DatabaseField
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
    private String updateInfo;
    @DatabaseField
    private String type;
    /**
     * Only the section's id is stored in this column. Because of foreignAutoRefresh, every read of
     * an entry also loads its RecommendItemBean with an extra query.
     */
    @DatabaseField(columnName = "RecommendItemBean_id", foreign = true, foreignAutoRefresh = true)
    private RecommendItemBean RecommendItemBean;

    /**
     * Takes the comic's fields from a stored comic, e.g. a recent read shown in a section.
     */
    public void initInfoDetailBean(InfoDetailBean bean) {
        // Copies id, name, images, author, introduction, categoryLabel and updateInfo, nulls
        // included. rid, type and the section link stay as they were, so the entry keeps its row
        // and its section.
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
