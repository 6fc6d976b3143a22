/*
 * Holds one ranking's id and name, both read-only strings.
 */
package com.cn.zenvenia.bean;

import java.io.Serializable;

/**
 * A user ranking.
 */
public class RankingBean implements Serializable {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
