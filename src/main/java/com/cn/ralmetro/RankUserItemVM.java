package com.cn.ralmetro;

import android.content.Context;
import android.databinding.Bindable;
import android.databinding.ObservableBoolean;
import android.view.View;

import base.BaseViewModel;

import com.cn.zenvenia.log.PageCode;

import model.RankUser;

import type.ComicGateType;

/**
 * Row model for a ranked user shown in the list below the podium.
 */
public class RankUserItemVM extends BaseViewModel {

    public RankUser rankUser;

    public ObservableBoolean showFollow = new ObservableBoolean();

    public ObservableBoolean isSelf = new ObservableBoolean();

    public RankUserItemVM(Context mContext, RankUser rankUser, int layoutId, int bindingVariable) {
        this.mContext = mContext;
        this.rankUser = rankUser;

        this.layoutId = layoutId;
        this.bindingVariable = bindingVariable;
    }

    public void onUserClick(View view) {
        // Users whose type is AUTHOR or ZENVENIA open the author account page. All others,
        // including users with a null user type, open the user page. Both branches need rankUser
        // and its user info to be non-null.
        if (rankUser != null && rankUser.getUserInfo() != null && rankUser.getUserInfo().getUserType() != null &&
                (rankUser.getUserInfo().getUserType() == ComicGateType.UserType.AUTHOR.getCode() || rankUser.getUserInfo().getUserType() == ComicGateType.UserType.ZENVENIA.getCode())) {
            openUrl(PageCode.AUTHOR_ACCOUNT, rankUser.getUserInfo().getId() + "", "detail");
        } else {
            openUrl(PageCode.USER, rankUser.getUserInfo().getId() + "", "post");
        }
    }

    @Bindable
    public String getStatsText() {
        // Produces the fans label, a space, the count, two spaces, the follow label, a space, the
        // count. For example, 12 fans and 3 follows give "<fans> 12  <follow> 3".
        return mContext.getString(R.string.fans) + " " + rankUser.getUserInfo().getFansCount() + "  " + mContext.getString(R.string.follow) + " " + rankUser.getUserInfo().getConcernCount();
    }
}
