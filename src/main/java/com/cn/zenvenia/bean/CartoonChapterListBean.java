/*
 * Stores a chapter as a row of the CartoonChapterListBean table through ORMLite and carries it as
 * a Serializable object. Each row points at its comic through the InfoDetailBean_id column, and
 * InfoDetailBean's eager foreign collection relies on that link to gather its chapters when a
 * comic is read.
 */
package com.cn.zenvenia.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * A chapter as listed on a comic's detail.
 */
@DatabaseTable(tableName = "CartoonChapterListBean")
public class CartoonChapterListBean implements Serializable {

    /**
     * The caller supplies this primary key; it is not generated, so two chapters saved with the
     * same id land on one row.
     */
    @DatabaseField(id = true, columnName = "_id")
    private Integer id;
    @DatabaseField
    private String name;
    @DatabaseField
    private Integer cartoonId;
    /**
     * cartoonName has no setter, so it stays null on an object built in code; ORMLite fills it
     * from the column when reading a row.
     */
    @DatabaseField
    private String cartoonName;
    /**
     * Kept as a String, unlike CategoryBean's int priority, so any ordering on this column
     * compares text and puts "10" before "9".
     */
    @DatabaseField
    private String priority;
    @DatabaseField
    private String status;
    /**
     * Primitive ints read 0 when never set, so a 0 here can't be told from an unset value.
     */
    @DatabaseField
    private int index;
    @DatabaseField
    private int totalAlbumCount;
    @DatabaseField
    private long totalChapterSize;
    @DatabaseField
    private int isPraised;
    @DatabaseField
    private int downloadStatus;
    /**
     * Only the comic's id is stored in this column. Because of foreignAutoRefresh, every read of a
     * chapter also loads the whole comic with a second query.
     */
    @DatabaseField(columnName = "InfoDetailBean_id", foreign = true, foreignAutoRefresh = true)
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

    public Integer getCartoonId() {
        return cartoonId;
    }

    public void setCartoonId(Integer cartoonId) {
        this.cartoonId = cartoonId;
    }

    public String getCartoonName() {
        return cartoonName;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getTotalAlbumCount() {
        return totalAlbumCount;
    }

    public long getTotalChapterSize() {
        return totalChapterSize;
    }

    public int getIsPraised() {
        return isPraised;
    }

    public void setIsPraised(int isPraised) {
        this.isPraised = isPraised;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public InfoDetailBean getInfoDetailBean() {
        return InfoDetailBean;
    }

    public void setInfoDetailBean(InfoDetailBean InfoDetailBean) {
        this.InfoDetailBean = InfoDetailBean;
    }
}
