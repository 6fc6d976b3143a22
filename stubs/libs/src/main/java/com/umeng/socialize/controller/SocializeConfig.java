// Stand-in for the Umeng social share SDK (com.umeng.socialize, not served): the old API's per-service settings.
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {
    private SHARE_MEDIA[] platforms = new SHARE_MEDIA[0];
    private UMSsoHandler ssoHandler;

    public void setPlatforms(SHARE_MEDIA... platforms) {
        this.platforms = platforms;
    }

    public void setSsoHandler(UMSsoHandler ssoHandler) {
        this.ssoHandler = ssoHandler;
    }

    /**
     * No handler starts a sign-in activity here, so no request code belongs to one.
     */
    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }
}
