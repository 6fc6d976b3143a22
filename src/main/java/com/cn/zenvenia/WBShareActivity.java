package com.cn.zenvenia;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Toast;

import base.BaseActivity;

import com.cn.daltelor.core.AppManager;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.a.c;
import com.sina.weibo.sdk.api.a.d;
import com.sina.weibo.sdk.api.a.e;
import com.sina.weibo.sdk.api.a.h;
import com.sina.weibo.sdk.api.a.k;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.exception.WeiboException;

import image2.ImageBindingAdapters;

import model.Share;

import rx.RxEvent;

/**
 * Sends the Share from the "share" intent extra to Weibo as an image plus title, and receives the
 * share result through a(c).
 */
public class WBShareActivity extends BaseActivity implements d.a_2 {

    private e ssoHandler = null;
    private Share share = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.entry);

        share = (Share) getIntent().getSerializableExtra("share");
        ssoHandler = k.a(this, "YOUR_WEIBO_APP_KEY");
        ssoHandler.a();

        // The launch intent is handed to ssoHandler only after recreation. Later intents arrive
        // through onNewIntent.
        if (savedInstanceState != null) {
            ssoHandler.a(getIntent(), this);
        }
        this.showProgress(getString(R.string.title_loading),"");
        shareWithImage();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ssoHandler.a(intent, this);
    }

    private void shareWithImage() {
        // Without a "share" extra nothing is sent.
        if (share != null) {
            // The share image is decoded at 500 by 500 before being attached.
            int w = 500;
            int h = 500;
            String url = share.getShareImages();
            ImageBindingAdapters.loadBitmap(this, url, w, h, new ImageBindingAdapters.LoadCallback() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    ImageObject imageObject = new ImageObject();
                    imageObject.a(bitmap);
                    TextObject textObject = new TextObject();
                    textObject.g = share.getShareTitle();

                    com.sina.weibo.sdk.api.b_2 weiboMessage = new com.sina.weibo.sdk.api.b_2();
                    weiboMessage.a = textObject;
                    weiboMessage.b = imageObject;

                    h request = new h();
                    // Field a gets the current time in milliseconds, so calls made in different
                    // milliseconds carry different values.
                    request.a = String.valueOf(System.currentTimeMillis());
                    request.c = weiboMessage;
                    AuthInfo authInfo = new AuthInfo(WBShareActivity.this, "YOUR_WEIBO_APP_KEY",
                            "http://sns.whalecloud.com/sina2/callback",
                            "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");

                    com.sina.weibo.sdk.auth.a_2 accessToken = com.sina.weibo.sdk.auth.sso.a_2.a(getApplicationContext());
                    // With no stored token, an empty string is passed.
                    String token = "";
                    if (accessToken != null) {
                        token = accessToken.c();
                    }
                    ssoHandler.a(WBShareActivity.this, request, authInfo, token, new com.sina.weibo.sdk.auth.b_2() {
                        @Override
                        public void a(Bundle values) {
                            // A token returned in this callback is stored, so the lookup above
                            // finds it on the next share.
                            com.sina.weibo.sdk.auth.a_2 newToken = com.sina.weibo.sdk.auth.a_2.a(values);
                            com.sina.weibo.sdk.auth.sso.a_2.a(getApplicationContext(), newToken);
                        }

                        @Override
                        public void a() {
                            closeProgress();
                        }

                        @Override
                        public void a(WeiboException e) {
                            closeProgress();
                            Toast.makeText(WBShareActivity.this, e.toString(), Toast.LENGTH_LONG).show();
                        }
                    });

                }

                @Override
                public void onFailure() {
                    // If the image cannot be loaded, only a toast is shown and no request is sent.
                    Toast.makeText(WBShareActivity.this, getString(R.string.text_share_failure), Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    @Override
    public void a(c baseResponse) {
        if (baseResponse != null) {
            // Only status codes 0, 1 and 2 are handled, and a null response is ignored. The second
            // RxEvent argument is 0, 2 and 1 for these cases, not the same as the status.
            switch (baseResponse.b) {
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
                    // Field c of the response is appended to the failure text.
                    Toast.makeText(this, getString(R.string.text_share_failure) + "Error Message: " + baseResponse.c, Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }

    }
}
