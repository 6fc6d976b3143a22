/*
 * Holds one text catalogue row: a title and an observable selected flag that bound views can
 * watch. Clicks on the row are passed to a registered listener together with this item.
 */
package com.cn.zenvenia.novel.detail.catalogue;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.view.View;

import base.BaseViewModel;

/**
 * Description: 文本类型目录条目
 */
public class CatalogueTextItemViewModel extends BaseViewModel {

    public String title;
    public ObservableBoolean selected;

    private ItemClickListener clickListener;

    public CatalogueTextItemViewModel(Context context, int layoutId, int variableId, String title) {
        super(context, layoutId, variableId);
        this.title = title;
        selected = new ObservableBoolean();
    }

    /**
     * Clicks are dropped if no listener has been set yet, or if it was set back to null.
     */
    public void onClick(View view) {
        if (clickListener != null) {
            clickListener.onItemClick(view, this);
        }
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, CatalogueTextItemViewModel item);
    }

}
