package com.cn.zenvenia.bean;

import java.io.Serializable;

/**
 * Whether the app must update: needUpdate 1.
 */
public class UrgencyUpdateBean implements Serializable {

    private int needUpdate;

    public int getNeedUpdate() {
        return needUpdate;
    }
}
