/*
 * Holds device identity and network state for an ad request, keeping each raw identifier beside
 * its encoded copy; the constructor stores every argument unchanged.
 */
package com.valtatia.swosdk;

/**
 * @Description 设备信息
 */

class Device {
    String os, imei, imei_enc, mac, mac_enc, udid, udid_enc, network_status;

    protected Device(String os, String imei, String imei_enc, String mac, String mac_enc,
                     String udid, String udid_enc, String network_status) {
        this.os = os;
        this.imei = imei;
        this.imei_enc = imei_enc;
        this.mac = mac;
        this.mac_enc = mac_enc;
        this.udid = udid;
        this.udid_enc = udid_enc;
        this.network_status = network_status;
    }
}
