/*
 * Describes one requested ad space by its style, id and location; Adunit carries a list of these.
 */
package com.valtatia.swosdk;

/**
 * @Description 广告位信息
 */

public class SpaceInfo {
    String style, space_id, location;

    public SpaceInfo(String style, String space_id, String location) {
        this.style = style;
        this.space_id = space_id;
        this.location = location;
    }
}
