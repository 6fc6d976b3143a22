/*
 * Builds, on construction, an observable list of CategoryItemViewModel cells, one for each
 * category in the channel. Each cell is given the channel's category count so that its binding can
 * place dividers by position. A null channel or a null or empty category list leaves the list
 * empty, and nothing refills it later.
 */
package com.cn.zalbevik.category;

import com.cn.zalbevik.BR;
import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;

import base.BaseViewModel;

import com.cn.zalbevik.R;

import model.Category;
import model.CategoryChannel;

public class CategoryChannelViewModel extends BaseViewModel {
    public CategoryChannel channel;
    public ObservableList<CategoryItemViewModel> categories;

    public CategoryChannelViewModel(Context context, int layoutId, int variableId, CategoryChannel channel) {
        super(context, layoutId, variableId);
        this.channel = channel;

        categories = new ObservableArrayList<>();
        loadCategories();
    }

    private void loadCategories() {
        if (channel != null && channel.getCategoryList() != null && !channel.getCategoryList().isEmpty()) {
            for (Category category : channel.getCategoryList()) {
                CategoryItemViewModel item;
                item = new CategoryItemViewModel(mContext, R.layout.novel_category_item_cell, BR.category, category);
                // Every cell in this channel gets the same total, which bindItem uses to find the
                // last row of the two-column grid.
                item.setTotalCount(channel.getCategoryList().size());
                categories.add(item);
            }
        }
    }
}
