/*
 * Wraps one search word as a view model with its layout and binding variable, and forwards clicks
 * on it, with that word, to an optional listener.
 */
package com.cn.zenvenia.search;

import android.content.Context;
import android.view.View;

import base.BaseViewModel;

public class SearchWordItem extends BaseViewModel {

    public String word;
    private long lastClickedAt = 0;
    /**
     * Optional; while it is unset, onClick does nothing.
     */
    private ItemClickListener clickListener;

    public interface ItemClickListener {
        void onItemClick(View view, String word);
    }

    public SearchWordItem(Context mContext, String word, int layoutId, int bindingVariable) {
        this.word = "";
        this.mContext = mContext;
        this.word = word;
        this.layoutId = layoutId;
        this.bindingVariable = bindingVariable;
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Passes the current value of the public word field rather than anything read from the view.
     */
    public void onClick(View view) {
        if (clickListener != null)
            clickListener.onItemClick(view, word);
    }

}
