/*
 * Holds a group's id, name and images text with an int isMember flag, all read through getters;
 * isMember reads 0 when never set.
 */
package com.cn.zenvenia.bean;

import java.io.Serializable;

/**
 * A comic's group.
 */
public class GroupBean implements Serializable {

    private String id;
    private String name;
    private String images;
    private int isMember;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImages() {
        return images;
    }

    public int getIsMember() {
        return isMember;
    }
}
