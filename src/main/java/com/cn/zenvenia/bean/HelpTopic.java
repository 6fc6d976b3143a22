package com.cn.zenvenia.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * Row numbers 0..99 used to split comma lists in SQL.
 */
@DatabaseTable(tableName = "HelpTopic")
public class HelpTopic implements Serializable {

    @DatabaseField(id = true, columnName = "_id")
    private int id;

    public int getId() {
        return id;
    }
}
