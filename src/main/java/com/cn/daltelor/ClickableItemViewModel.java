/*
 * A titled, selectable list item that forwards view clicks to one optional listener, passing
 * itself so the listener knows which item was tapped.
 */
package com.cn.daltelor;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.view.View;

import base.BaseViewModel;

public class ClickableItemViewModel extends BaseViewModel {

    public String title;
    /**
     * Starts false and is never changed by this class; the owner toggles it.
     */
    public ObservableBoolean selected;

    private OnItemClickListener clickListener;

    public ClickableItemViewModel(Context mContext, int itemViewType, int layoutResourceId, String title) {
        super(mContext, itemViewType, layoutResourceId);
        this.title = title;
        selected = new ObservableBoolean();
    }

    public void onClick(View view) {
        // Clicks that arrive before setClickListener has been called are dropped.
        if (this.clickListener != null) {
            this.clickListener.onItemClick(view, this);
        }
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, ClickableItemViewModel viewModel);
    }
}
