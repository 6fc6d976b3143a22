/*
 * Holds a comic's id, name, images, completion flag, read and update text, and its current chapter
 * and album. These are read through getters only and are not stored by ORMLite.
 */
package com.cn.zenvenia.bean;

import java.io.Serializable;

/**
 * A comic in a history list.
 */
public class InforstripsBean implements Serializable {

    private int id;
    private String name;
    private String images;
    private int isOver;
    private String readInfo;
    private String updateInfo;
    /**
     * Both current ids are ints here but Strings in InfoDetailBean, so moving them between the two
     * classes needs a conversion; an unset id reads 0.
     */
    private int currentReadChapterId;
    private int currentReadAlbumId;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImages() {
        return images;
    }

    public int getIsOver() {
        return isOver;
    }

    public String getReadInfo() {
        return readInfo;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    public int getCurrentReadChapterId() {
        return currentReadChapterId;
    }

    public int getCurrentReadAlbumId() {
        return currentReadAlbumId;
    }
}
