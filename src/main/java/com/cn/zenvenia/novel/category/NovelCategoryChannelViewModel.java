/*
 * Turns one CategoryChannel into a bindable group holding a NovelCategoryItemViewModel for each of
 * its categories, built once in the constructor. Each item is given the channel's category count
 * so that its onBind can find the final positions.
 */
package com.cn.zenvenia.novel.category;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;

import base.BaseViewModel;

import com.cn.zenvenia.R;

import model.Category;
import model.CategoryChannel;

public class NovelCategoryChannelViewModel extends BaseViewModel {
  public ObservableList<NovelCategoryItemViewModel> items;
  public CategoryChannel channel;

  public NovelCategoryChannelViewModel(Context context, int layoutId, int variableId, CategoryChannel channel) {
    super(context, layoutId, variableId);
    this.channel = channel;
    items = new ObservableArrayList<>();

    buildCategoryItems();
  }

  private void buildCategoryItems() {
    // A null channel, a null category list or an empty category list leaves items empty.
    if (channel != null && channel.getCategoryList() != null && !channel.getCategoryList().isEmpty()) {
      for (Category category : channel.getCategoryList()) {
        NovelCategoryItemViewModel itemViewModel = new NovelCategoryItemViewModel(mContext, R.layout.novel_category_item_cell, 176, category);
        itemViewModel.setCategoryCount(channel.getCategoryList().size());
        items.add(itemViewModel);
      }
    }
  }
}
