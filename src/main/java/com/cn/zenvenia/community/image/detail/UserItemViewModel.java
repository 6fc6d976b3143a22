/*
 * Holds one user in the image's like list; ImageItemViewModel.appendLikes creates one per user.
 * openProfile starts UserInfoActivity with that user's id as the "userId" extra.
 */
package com.cn.zenvenia.community.image.detail;

import android.content.Context;
import android.content.Intent;

import com.cn.zenvenia.profile.UserInfoActivity;

import model.User;

import base.BaseViewModel;

public class UserItemViewModel extends BaseViewModel {

    public User user;

    public UserItemViewModel(Context context, int layoutRes, int variableId, User user) {
        super(context, layoutRes, variableId);
        this.user = user;
    }


    public void openProfile() {
        Intent intent = new Intent(mContext, UserInfoActivity.class);
        intent.putExtra("userId", user.getId());
        mContext.startActivity(intent);
    }

}
