package com.cn.daltelor;

import android.content.Context;
import android.databinding.ObservableField;

import base.BaseViewModel;

import com.cn.zenvenia.log.PageCode;

import model.User;

import type.ComicGateType;

public class UserViewModel extends BaseViewModel {
    public ObservableField<User> user = new ObservableField<>();

    public UserViewModel(Context context, User user, int width, int height) {
        super(context, width, height);
        this.user.set(user);
    }

    /**
     * Author and ZENVENIA user types open the author account page with "detail". Every other user,
     * including one with a null user type, opens the user page with "post".
     */
    public void openUserPage() {
        if (user.get() != null && user.get().getUserType() != null &&
                (user.get().getUserType().intValue() == ComicGateType.UserType.AUTHOR
                .getCode() || user.get().getUserType().intValue() ==
                ComicGateType.UserType.ZENVENIA.getCode())) {
            openUrl(PageCode.AUTHOR_ACCOUNT, user.get().getId() + "",
                    "detail");
        } else if (user.get() != null) {
            openUrl(PageCode.USER, user.get().getId() + "", "post");
        }

    }
}
