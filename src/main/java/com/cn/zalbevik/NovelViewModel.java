/*
 * View model for NovelFragment that adds nothing to BaseViewModel beyond taking the context.
 */
package com.cn.zalbevik;

import android.content.Context;

import base.BaseViewModel;

/**
 * NovelFragment ViewModel
 */

public class NovelViewModel extends BaseViewModel {

    public NovelViewModel(Context context) {
        super(context);
    }
}
