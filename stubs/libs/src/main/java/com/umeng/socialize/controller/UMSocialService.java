// Stand-in for the Umeng social share SDK (com.umeng.socialize, not served): the old API's share/sign-in service.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

import java.util.ArrayList;
import java.util.List;

/**
 * No platform client is on this host: the share board is left without a choice, so a post
 * listener is not called, and no sign-in is ever stored.
 */
public class UMSocialService {
    /** Status of a finished request. */
    public static final int STATUS_OK = 200;

    private final SocializeConfig config = new SocializeConfig();
    private final List<BaseShareContent> shareMedia = new ArrayList<>();

    public SocializeConfig getConfig() {
        return config;
    }

    public void setShareMedia(BaseShareContent content) {
        shareMedia.add(content);
    }

    public void openShare(Activity activity, boolean forceReopen) {
    }

    public void openShare(Activity activity, SocializeListeners.SnsPostListener listener) {
    }

    /**
     * Removes the platform's stored sign-in; none is ever stored, so this is done at once.
     */
    public void deleteOauth(Context context, SHARE_MEDIA platform, SocializeListeners.SocializeClientListener listener) {
        if (listener != null) {
            listener.onStart();
            listener.onComplete(STATUS_OK, null);
        }
    }
}
