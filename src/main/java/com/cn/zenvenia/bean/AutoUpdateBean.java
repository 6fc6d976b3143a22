/*
 * Holds an update's version name, package size, change text and download address, all as strings.
 * It has getters only, so it only carries these values.
 */
package com.cn.zenvenia.bean;

import java.io.Serializable;

/**
 * A new app version.
 */
public class AutoUpdateBean implements Serializable {

    private String versionName;
    private String apkSize;
    private String updateContent;
    private String updateUrl;

    public String getVersionName() {
        return versionName;
    }

    public String getApkSize() {
        return apkSize;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }
}
