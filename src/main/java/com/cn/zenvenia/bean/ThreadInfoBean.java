package com.cn.zenvenia.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * One download thread's range of a file.
 */
@DatabaseTable(tableName = "ThreadInfoBean")
public class ThreadInfoBean implements Serializable {

    @DatabaseField(id = true, columnName = "_id")
    private Integer id;
    @DatabaseField
    private String url;
    @DatabaseField
    private int start;
    @DatabaseField
    private int end;
    @DatabaseField
    private int finished;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public int getFinished() {
        return finished;
    }

    public void setFinished(int finished) {
        this.finished = finished;
    }
}
