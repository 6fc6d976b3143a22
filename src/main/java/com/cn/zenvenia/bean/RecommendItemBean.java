/*
 * Describes one home page recommendation section and is also an ORMLite row in table
 * RecommendItemBean, keyed by id. The scalar fields, including second title, image, link and value
 * id, are stored. The three nested fields have no column and live only in memory. AppDataManager
 * and RecommendItemDao read these rows back through RecommendItemBeanController.
 */
package com.cn.zenvenia.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * A recommendation section of the home page.
 */
@DatabaseTable(tableName = "RecommendItemBean")
public class RecommendItemBean implements Serializable {

    /**
     * The primary key is stored in column RecommendItemBean_id, not _id as in PrizeBean, so any
     * query by column name must use this name.
     */
    @DatabaseField(id = true, columnName = "RecommendItemBean_id")
    private String id;
    @DatabaseField
    private String type;
    @DatabaseField
    private String title;
    @DatabaseField
    private String title2;
    @DatabaseField
    private String desc;
    @DatabaseField
    private String icon;
    @DatabaseField
    private String images;
    @DatabaseField
    private String images2;
    @DatabaseField
    private String url;
    @DatabaseField
    private String url2;
    @DatabaseField
    private String valueID;
    @DatabaseField
    private String valueID2;
    /**
     * showMode and showNums are ints, so a row stored without them reads back 0.
     */
    @DatabaseField
    private int showMode;
    @DatabaseField
    private int showNums;
    /**
     * priority is stored and settable. Nothing in this class sorts by it, so any order comes from
     * the caller or the query.
     */
    @DatabaseField
    private int priority;
    /**
     * infoIds is one string column, and this class does not parse it.
     */
    @DatabaseField
    private String infoIds;
    /**
     * Not stored, so a section loaded from the database has this null until it is set again.
     */
    private InfoRecommendBean cartoonIDInfo;
    /**
     * Starts as an empty list, not null, so a new object, including one built by ORMLite, can be
     * iterated at once. setCartoonSetList can still replace it with null.
     */
    private ArrayList<InfoRecommendBean> cartoonSetList = new ArrayList<InfoRecommendBean>();
    /**
     * Not stored, and it starts null, unlike cartoonSetList.
     */
    private ArrayList<LbtBean> lbtList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle2() {
        return title2;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getImages2() {
        return images2;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl2() {
        return url2;
    }

    public String getValueID() {
        return valueID;
    }

    public String getValueID2() {
        return valueID2;
    }

    public int getShowMode() {
        return showMode;
    }

    public void setShowMode(int showMode) {
        this.showMode = showMode;
    }

    public int getShowNums() {
        return showNums;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getInfoIds() {
        return infoIds;
    }

    public void setInfoIds(String infoIds) {
        this.infoIds = infoIds;
    }

    public InfoRecommendBean getCartoonIDInfo() {
        return cartoonIDInfo;
    }

    public void setCartoonIDInfo(InfoRecommendBean cartoonIDInfo) {
        this.cartoonIDInfo = cartoonIDInfo;
    }

    public ArrayList<InfoRecommendBean> getCartoonSetList() {
        return cartoonSetList;
    }

    public void setCartoonSetList(ArrayList<InfoRecommendBean> cartoonSetList) {
        this.cartoonSetList = cartoonSetList;
    }

    public void setLbtList(ArrayList<LbtBean> lbtList) {
        this.lbtList = lbtList;
    }
}
