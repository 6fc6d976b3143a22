package com.cn.zenvenia.comic.strips;

import java.io.Serializable;

/**
 * One comic in a list of strips: its cover and when it last changed.
 */
public class InforstripsBean implements Serializable {

    private String images;
    private String modifyTime;

    public String getImages() {
        return images;
    }

    public String getModifyTime() {
        return modifyTime;
    }
}
