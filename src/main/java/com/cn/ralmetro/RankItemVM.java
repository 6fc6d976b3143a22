/*
 * Wraps one Rank for a list row and opens that rank's ranking page when the row is tapped.
 */
package com.cn.ralmetro;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.view.View;

import base.BaseViewModel;

import com.cn.zenvenia.log.PageCode;

import model.Rank;

public class RankItemVM extends BaseViewModel {

    public Rank rank;

    public ObservableBoolean highlighted = new ObservableBoolean();

    public RankItemVM(Context mContext, Rank rank, int layoutId, int bindingVariable) {
        this.mContext = mContext;
        this.rank = rank;

        this.layoutId = layoutId;
        this.bindingVariable = bindingVariable;
    }

    public void onRankClick(View view) {
        // Passes the rank id as text, plus month, as the page arguments.
        openUrl(PageCode.RANK, rank.getId() + "", "month");
    }
}
