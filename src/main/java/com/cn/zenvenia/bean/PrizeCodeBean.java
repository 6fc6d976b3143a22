/*
 * Holds one gift code the user got: the code text, the time it was got as a string, and the gift
 * it belongs to as a PrizeBean, all read-only.
 */
package com.cn.zenvenia.bean;

import java.io.Serializable;

/**
 * A gift code of the user.
 */
public class PrizeCodeBean implements Serializable {

    private String id;
    private String code;
    private String getTime;
    private PrizeBean giftIDInfo;

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getGetTime() {
        return getTime;
    }

    public PrizeBean getGiftIDInfo() {
        return giftIDInfo;
    }
}
