/*
 * Holds one user's entry in a ranking: identity, picture, sex, place and three counts. It has
 * setters for every field except sex, so code can build or adjust an entry itself. The counts are
 * strings, and only rankNo and sex are ints.
 */
package com.cn.zenvenia.bean;

import java.io.Serializable;

/**
 * A user in a ranking.
 */
public class RankingItemBean implements Serializable {

    private String userID;
    private String name;
    private String images;
    private int sex;
    /**
     * rankNo is the int place, while rankCount is a string. An unset rankNo reads 0, the Java
     * default.
     */
    private int rankNo;
    private String rankCount;
    private String fansCount;
    private String concernCount;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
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

    public int getSex() {
        return sex;
    }

    public int getRankNo() {
        return rankNo;
    }

    public void setRankNo(int rankNo) {
        this.rankNo = rankNo;
    }

    public String getRankCount() {
        return rankCount;
    }

    public void setRankCount(String rankCount) {
        this.rankCount = rankCount;
    }

    public String getFansCount() {
        return fansCount;
    }

    public void setFansCount(String fansCount) {
        this.fansCount = fansCount;
    }

    public String getConcernCount() {
        return concernCount;
    }

    public void setConcernCount(String concernCount) {
        this.concernCount = concernCount;
    }
}
