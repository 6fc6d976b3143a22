/*
 * Holds one user tag name and its weight for the request body.
 */
package com.valtatia.swosdk;

/**
 * @Description 用户标签
 */

class Tag {
    String tagName, wight;

    protected Tag(String tagName, String wight) {
        this.tagName = tagName;
        this.wight = wight;
    }
}
