/*
 * Takes a Share from the intent, loads its image at 500 by 500 pixels, wraps it with the share
 * title in a Weibo multi-message and sends it through the Weibo share API with any stored OAuth
 * token. Results come back through handleWeiboResponse, called from onCreate when the activity is
 * recreated and from onNewIntent. onResponse turns each result into an RxEvent(81, ...), a toast
 * and finish. A progress indicator is shown when a share starts and closed on the cancel, error
 * and failure paths.
 */
package com.cn.zenvenia;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Toast;

import base.BaseActivity;

import com.cn.daltelor.core.AppManager;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.AccessTokenKeeper;
import com.sina.weibo.sdk.exception.WeiboException;

import image2.ImageBindingAdapters;

import model.Share;

import rx.RxEvent;

/**
 * Sends the Share from the "share" intent extra to Weibo as an image plus title, and receives the
 * share result through onResponse.
 */
public class WBShareActivity extends BaseActivity implements IWeiboHandler.Response {

    /**
     * Created and registered in onCreate; onNewIntent uses it without a null check, so it must be
     * set before any new intent is handled.
     */
    private IWeiboShareAPI ssoHandler = null;
    /**
     * Read from the "share" extra; when it is null nothing is sent and the activity finishes.
     */
    private Share share = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.entry);

        share = (Share) getIntent().getSerializableExtra("share");
        ssoHandler = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        ssoHandler.registerApp();

        // A saved state means the activity is being recreated, so the intent is handled as a Weibo
        // response instead of starting a second share.
        if (savedInstanceState != null) {
            ssoHandler.handleWeiboResponse(getIntent(), this);
        } else {
            this.showProgress(getString(R.string.title_loading),"");
            shareWithImage();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ssoHandler.handleWeiboResponse(intent, this);
    }

    /**
     * Loads the image asynchronously and builds and sends the request only in the success
     * callback, so sending happens after this method has returned.
     */
    private void shareWithImage() {
        if (share != null) {
            int w = 500;
            int h = 500;
            String url = share.getShareImages();
            ImageBindingAdapters.loadBitmap(this, url, w, h, new ImageBindingAdapters.LoadCallback() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    ImageObject imageObject = new ImageObject();
                    imageObject.setImageObject(bitmap);
                    TextObject textObject = new TextObject();
                    textObject.text = share.getShareTitle();

                    WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
                    weiboMessage.textObject = textObject;
                    weiboMessage.imageObject = imageObject;

                    SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
                    // The transaction gets the current time in milliseconds, so calls made in different
                    // milliseconds carry different values.
                    request.transaction = String.valueOf(System.currentTimeMillis());
                    request.multiMessage = weiboMessage;
                    // The AuthInfo carries the app key, redirect URL and requested permission
                    // scopes that the SDK uses if it must authorize before sending.
                    AuthInfo authInfo = new AuthInfo(WBShareActivity.this, "YOUR_WEIBO_APP_KEY",
                            "http://sns.whalecloud.com/sina2/callback",
                            "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");

                    // The stored token, if any, goes with the request; a token obtained during
                    // sending is stored by onComplete below.
                    Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(getApplicationContext());
                    String token = "";
                    if (accessToken != null) {
                        token = accessToken.getToken();
                    }
                    ssoHandler.sendRequest(WBShareActivity.this, request, authInfo, token, new WeiboAuthListener() {
                        @Override
                        public void onComplete(Bundle values) {
                            // Only the token is saved here; progress is not closed, leaving that
                            // to onResponse.
                            Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(values);
                            AccessTokenKeeper.writeAccessToken(getApplicationContext(), newToken);
                        }

                        @Override
                        public void onCancel() {
                            closeProgress();
                        }

                        @Override
                        public void onWeiboException(WeiboException e) {
                            closeProgress();
                            Toast.makeText(WBShareActivity.this, e.toString(), Toast.LENGTH_LONG).show();
                        }
                    });

                }

                @Override
                public void onFailure() {
                    // If the image cannot be loaded, a toast is shown, no request is sent and the activity finishes.
                    // The failure comes on the pipeline's thread, so this is run on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(WBShareActivity.this, getString(R.string.text_share_failure), Toast.LENGTH_SHORT).show();
                            closeProgress();
                            finish();
                        }
                    });
                }
            });
        } else {
            // With no Share there is nothing to send, so progress is closed and the activity
            // finishes at once.
            closeProgress();
            finish();
        }

    }

    /**
     * Error code 0 is handled as success, 1 as cancel and 2 as failure, and each of these posts an
     * RxEvent(81, ...) and finishes. The event's second value does not follow errCode: success
     * posts 0, cancel posts 2 and failure posts 1, so listeners must match these values. A null
     * response or any other code does nothing and leaves the activity open.
     */
    @Override
    public void onResponse(BaseResponse baseResponse) {
        if (baseResponse != null) {
            switch (baseResponse.errCode) {
                case 0:
                    AppManager.getInstance().getDisposables().post(new RxEvent(81,0));
                    Toast.makeText(this, getString(R.string.share_success), Toast.LENGTH_LONG).show();
                    finish();
                    break;
                case 1:
                    AppManager.getInstance().getDisposables().post(new RxEvent(81,2));
                    closeProgress();
                    finish();
                    Toast.makeText(this, getString(R.string.share_cancel), Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    AppManager.getInstance().getDisposables().post(new RxEvent(81,1));
                    closeProgress();
                    finish();
                    // The response's errMsg is appended to the failure text.
                    Toast.makeText(this, getString(R.string.text_share_failure) + "Error Message: " + baseResponse.errMsg, Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }

    }
}
