/*
 * Plain in-memory holder for a comic's collection state: an id, an integer status and a collect
 * time, with no ORMLite mapping.
 */
package com.cn.zenvenia.bean;

public class CartoonCollectionBean {
    private int id;
    private int collectionStatus;
    /**
     * Boxed, so it stays null when the no-arg constructor is used.
     */
    private Long collectTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCollectionStatus() {
        return collectionStatus;
    }

    public void setCollectionStatus(int collectionStatus) {
        this.collectionStatus = collectionStatus;
    }

    public Long getCollectTime() {
        return collectTime;
    }

    public void setCollectTime(Long collectTime) {
        this.collectTime = collectTime;
    }

    public CartoonCollectionBean(int id, int collectionStatus, Long collectTime) {
        this.id = id;
        this.collectionStatus = collectionStatus;
        this.collectTime = collectTime;
    }

    public CartoonCollectionBean() {

    }

}
