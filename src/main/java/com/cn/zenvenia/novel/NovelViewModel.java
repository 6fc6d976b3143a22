/*
 * View model bound to the novel fragment layout, adding nothing to BaseViewModel.
 */
package com.cn.zenvenia.novel;

import android.content.Context;

import base.BaseViewModel;

public class NovelViewModel extends BaseViewModel {

    public NovelViewModel(Context context) {
        super(context);
    }

}
