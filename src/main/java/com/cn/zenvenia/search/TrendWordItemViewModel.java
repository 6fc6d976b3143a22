/*
 * Models a single trend word item: it carries the word together with the layout and binding
 * variable used to render it. A click is passed on with the word to whichever listener was set
 * last.
 */
package com.cn.zenvenia.search;

import android.content.Context;
import android.view.View;

import base.BaseViewModel;

public class TrendWordItemViewModel extends BaseViewModel{

    private OnWordItemClickListener clickListener;
    public String word = "";
    private long lastClickTime = 0;

    public TrendWordItemViewModel(Context context, String word, int layoutId, int bindingVariable) {
        this.mContext = context;
        this.word = word;
        this.layoutId = layoutId;
        this.bindingVariable = bindingVariable;
    }

    public void setClickListener(OnWordItemClickListener listener){
        this.clickListener = listener;
    }

    public void onClick(View view){
        // When no listener has been set, the click is dropped.
        if(clickListener != null){
            clickListener.onItemClick(view, word);
        }
    }

    public interface OnWordItemClickListener{

        void onItemClick(View view, String word);
    }
}
