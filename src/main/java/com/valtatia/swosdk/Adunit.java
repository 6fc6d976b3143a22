/*
 * Carries the ad-unit part of a request: the requested ad spaces plus app id, OS, category and
 * time, stored as given.
 */
package com.valtatia.swosdk;

import java.util.ArrayList;

/**
 * @Description 广告单元
 */

class Adunit {
    ArrayList<SpaceInfo> spaceinfo;
    String appid, os, category, time;

    protected Adunit(ArrayList<SpaceInfo> spaceinfo, String appid, String os, String category, String time) {
        this.spaceinfo = spaceinfo;
        this.appid = appid;
        this.os = os;
        this.category = category;
        this.time = time;
    }
}
