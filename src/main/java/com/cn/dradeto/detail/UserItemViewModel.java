package com.cn.dradeto.detail;

import android.content.Context;

import base.BaseViewModel;

import com.cn.zenvenia.log.PageCode;

import model.User;

import type.ComicGateType;

/**
 * One row in the like list, representing a user who praised the image.
 */
public class UserItemViewModel extends BaseViewModel {

    /**
     * The User.
     */
    public User user;

    /**
     * Instantiates a new User item view model.
     *
     * @param context    the context
     * @param layoutRsId the layout rs id
     * @param brId       the br id
     * @param user       the user
     */
    public UserItemViewModel(Context context, int layoutRsId, int brId, User user) {
        super(context, layoutRsId, brId);
        this.user = user;
    }

    /**
     * Open user page.
     */
    public void openUserPage() {
        // Authors and ZENVENIA users open the author account page with "detail". Everyone else
        // opens the user page with "post".
        if (user != null && user.getUserType() != null && (user.getUserType() == ComicGateType.UserType.AUTHOR.getCode() || user.getUserType() == ComicGateType.UserType.ZENVENIA.getCode())) {
            openUrl(PageCode.AUTHOR_ACCOUNT, user.getId() + "", "detail");
        } else {
            openUrl(PageCode.USER, user.getId() + "", "post");
        }
    }

}
