/*
 * A bindable hint word that carries its own layout and binding variable and reports taps, with its
 * word, to an optional listener.
 */
package com.cn.calleren;

import android.content.Context;
import android.view.View;

import base.BaseViewModel;

public class TrendWordItem extends BaseViewModel {
    public String word = "";
    private ItemClickListener clickListener;
    private long tapCount = 0;

    public TrendWordItem(Context context, String word, int layoutId, int bindingVariable) {
        this.mContext = context;
        this.word = word;
        this.layoutId = layoutId;
        this.bindingVariable = bindingVariable;
    }

    public interface ItemClickListener {
        void onItemClick(View view, String word);
    }

    public void setClickListener(ItemClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Without a listener the tap is ignored; the word passed on is the one given at construction.
     */
    public void onClick(View view) {
            if (clickListener != null) {
                clickListener.onItemClick(view, word);
            }
    }
}
