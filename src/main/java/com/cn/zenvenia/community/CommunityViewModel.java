/*
 * Binding presenter for the community layout; it only passes the context to the base view model.
 */
package com.cn.zenvenia.community;

import android.content.Context;

import base.BaseViewModel;

public class CommunityViewModel extends BaseViewModel {
    public CommunityViewModel(Context context) {
        super(context);
    }

}
