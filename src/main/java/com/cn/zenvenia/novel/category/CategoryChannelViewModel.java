/*
 * Wraps one CategoryChannel and builds an item view model for each of its categories inside the
 * constructor. Each item is given the total category count, which its bind uses to hide bottom
 * dividers on the final row.
 */
package com.cn.zenvenia.novel.category;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;

import com.cn.zenvenia.R;

import base.BaseViewModel;
import model.Category;
import model.CategoryChannel;

public class CategoryChannelViewModel extends BaseViewModel {
    public ObservableList<CategoryItemViewModel> categories;
    public CategoryChannel channel;

    public CategoryChannelViewModel(Context context, int layoutId, int variableId,
                                    CategoryChannel channel) {
        super(context, layoutId, variableId);
        this.channel = channel;
        categories = new ObservableArrayList<>();
        buildCategories();
    }

    private void buildCategories() {
        // A null channel, a null list or an empty list leaves categories empty.
        if (channel != null && channel.getCategoryList() != null && !channel.getCategoryList().isEmpty()) {
            for (Category category : channel.getCategoryList()) {
                CategoryItemViewModel itemViewModel = new CategoryItemViewModel(mContext,
                        R.layout.novel_category_item_cell, 182, category);
                // Every item receives the same value, the full list size.
                itemViewModel.setItemCount(channel.getCategoryList().size());
                categories.add(itemViewModel);
            }
        }
    }
}
