/*
 * Item view model for one category cell: exposes the category, a formatted book-count string, and
 * opens the category's click URL with its name when tapped.
 */
package com.cn.zenvenia.comic.category;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.view.View;

import base.BaseViewModel;

import com.cn.zenvenia.R;

import model.Category;

public class CategoryItemViewModel extends BaseViewModel {

    /**
     * Set by CategoryViewModel from the item's zero-based index, true for positions 0, 2, 4 and so
     * on.
     */
    public ObservableBoolean isEven;

    public Category category;

    public CategoryItemViewModel(Context mContext, Category category, int layoutId, int variableId) {
        super(mContext, layoutId, variableId);
        this.category = category;
        this.isEven = new ObservableBoolean();
    }

    public String getCountText() {
        return mContext.getString(R.string.category_comic_count, category.getBookCount());
    }

    public void onItemClick(final View view) {
        openUrl(category.getClickUrl(), category.getCname());
    }
}
