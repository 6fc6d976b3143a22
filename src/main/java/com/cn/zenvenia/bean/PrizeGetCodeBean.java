package com.cn.zenvenia.bean;

import java.io.Serializable;

/**
 * The code got for a gift.
 */
public class PrizeGetCodeBean implements Serializable {

    private String code;

    public String getCode() {
        return code;
    }
}
