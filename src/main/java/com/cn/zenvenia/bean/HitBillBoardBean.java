/*
 * Stores a billboard comic in the HitBillBoardBean table through ORMLite, with id, name and images
 * as its columns.
 */
package com.cn.zenvenia.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * A comic of the hot billboard shown on the search screen.
 */
@DatabaseTable(tableName = "HitBillBoardBean")
public class HitBillBoardBean implements Serializable {

    /**
     * The caller supplies this primary key, so each comic id maps to at most one row.
     */
    @DatabaseField(id = true, columnName = "_id")
    private Integer id;
    @DatabaseField
    private String name;
    @DatabaseField
    private String images;
    private InfoDetailBean InfoDetailBean;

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

    public InfoDetailBean getInfoDetailBean() {
        return InfoDetailBean;
    }

    public void setInfoDetailBean(InfoDetailBean InfoDetailBean) {
        this.InfoDetailBean = InfoDetailBean;
    }
}
