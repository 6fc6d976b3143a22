/*
 * Callbacks the ad loader fires for load start, showing an ad file, show start and end, and
 * falling back home.
 */
package com.cn.talvatro.contract;

import model.Advertisement;

public interface AdCacheListener {
    void onLoadStart();
    void onShowAd(boolean isVideo,String file, Advertisement advertisement);
    void onFallbackToHome();
    void onAdShowStart();
    void onAdShowEnd();
}
