/*
 * Stores each picture-wall label as one OrmLite row whose key column is the label text itself, so
 * the same label cannot occupy two rows.
 */
package com.cn.zenvenia.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * A label of the picture wall.
 */
@DatabaseTable(tableName = "BeautifulPicLabelsBean")
public class BeautifulPicLabelsBean implements Serializable {

    @DatabaseField(id = true, columnName = "label")
    private String label;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
