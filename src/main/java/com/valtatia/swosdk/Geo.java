/*
 * Holds the IP and coordinates for an ad request; the coordinates are boxed Doubles, so they may
 * be null.
 */
package com.valtatia.swosdk;

/**
 * @Description 位置信息
 */

class Geo {
    String ip;
    Double latitude, longitude;

    protected Geo(String ip, Double latitude, Double longitude) {
        this.ip = ip;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
