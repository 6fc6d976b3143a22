/*
 * Application and device details for a log entry, each stored as a String and rendered as JSON
 * through Gson or as readable text.
 */
package com.fenvenix.logconverge.entity;

import com.google.gson.Gson;

/**
 * 公共日志：应用与设备信息
 */
public class CommonLog {
    private String appversion;
    private String channel;
    private String sysversion;
    private String deviceBrand;
    private String memorysize;
    private String uuid;

    public void setAppversion(String appversion) {
        this.appversion = appversion;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setSysversion(String sysversion) {
        this.sysversion = sysversion;
    }

    public void setDeviceBrand(String deviceBrand) {
        this.deviceBrand = deviceBrand;
    }

    public void setMemorysize(String memorysize) {
        this.memorysize = memorysize;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * The JSON keys are the field names exactly, such as appversion and memorysize. Fields left
     * null are omitted.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }

    @Override
    public String toString() {
        return "CommonLog{appversion=" + appversion + ", channel=" + channel + ", sysversion=" + sysversion
                + ", deviceBrand=" + deviceBrand + ", memorysize=" + memorysize + ", uuid=" + uuid + "}";
    }
}
