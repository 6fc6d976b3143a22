// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk, its old 3.x API; not on the class path): makes the share API.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class WeiboShareSDK {
    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new ShareAPI();
    }

    /**
     * Weibo is not installed on this host: nothing registers, and a share is not sent; its sign-in
     * listener hears that the user cancelled. An intent carrying EXTRA_STATUS (and EXTRA_MESSAGE)
     * is read as Weibo's answer and handed to the handler.
     */
    private static class ShareAPI implements IWeiboShareAPI {
        static final String EXTRA_STATUS = "_weibo_resp_errcode";
        static final String EXTRA_MESSAGE = "_weibo_resp_errstr";

        @Override
        public boolean registerApp() {
            return false;
        }

        @Override
        public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
            if (intent == null || !intent.hasExtra(EXTRA_STATUS)) {
                return false;
            }
            BaseResponse response = new BaseResponse();
            response.errCode = intent.getIntExtra(EXTRA_STATUS, 2);
            response.errMsg = intent.getStringExtra(EXTRA_MESSAGE);
            handler.onResponse(response);
            return true;
        }

        @Override
        public boolean sendRequest(Activity activity, BaseRequest request, AuthInfo authInfo, String token, WeiboAuthListener listener) {
            if (listener != null) {
                listener.onCancel();
            }
            return false;
        }
    }
}
