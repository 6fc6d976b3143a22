/*
 * Records one download thread's range of a file and how far it has got, as an ORMLite row in table
 * ThreadInfoBean keyed by id, so progress is kept in the database. The no-arg constructor is there
 * for ORMLite, and the five-argument one is for callers.
 */
package com.cn.zenvenia.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * One download thread's range of a file.
 */
@DatabaseTable(tableName = "ThreadInfoBean")
public class ThreadInfoBean implements Serializable {

    /**
     * This is an Integer, not an int, so a bean built with the no-arg constructor has a null id
     * until it is set.
     */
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

    public ThreadInfoBean() {
    }

    /**
     * The int id is boxed into the Integer field. start, end and finished are plain ints, so
     * positions above Integer.MAX_VALUE (2147483647) cannot be held.
     */
    public ThreadInfoBean(int id, String url, int start, int end, int finished) {
        this.id = id;
        this.url = url;
        this.start = start;
        this.end = end;
        this.finished = finished;
    }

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
