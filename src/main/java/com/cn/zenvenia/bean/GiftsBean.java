package com.cn.zenvenia.bean;

import java.io.Serializable;

/**
 * Whether gifts are on for this channel.
 */
public class GiftsBean implements Serializable {

    private int status;

    public int getStatus() {
        return status;
    }
}
