/*
 * Decides at launch whether to hand over to the advert activity.
 */
package com.cn.zenvenia;

import android.app.Activity;
import android.content.Intent;
import android.databinding.ObservableBoolean;
import android.graphics.drawable.Drawable;

import base.BaseViewModel;

import com.cn.talvatro.AdActivity;

public class LaunchViewModel  extends BaseViewModel {

    public ObservableBoolean showAdvert;
    public Drawable logo;

    /**
     * If showAdvert is set, AdActivity replaces this activity; otherwise nothing happens here.
     */
    public void launchAdvertIfEnabled() {
        if (showAdvert.get()) {
            Intent intent = new Intent(mContext, AdActivity.class);
            mContext.startActivity(intent);
            ((Activity) mContext).finish();
        }
    }

}
