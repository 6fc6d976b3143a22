package com.cn.zenvenia.bean;

import java.io.Serializable;

/**
 * A comic in the update list.
 */
public class CartoonUpdateBean implements Serializable {

    private Integer id;

    public Integer getId() {
        return id;
    }
}
