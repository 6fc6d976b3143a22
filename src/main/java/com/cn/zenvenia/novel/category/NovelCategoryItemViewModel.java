/*
 * Represents one category cell. It shows the category's localized book count, opens the category's
 * click URL with its name on tap, and adjusts margins and dividers in onBind according to the
 * cell's position among categoryCount cells.
 */
package com.cn.zenvenia.novel.category;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.LinearLayout;

import base.BaseViewModel;

import com.cn.zenvenia.R;
import com.cn.zenvenia.binding.CategoryItemCellBinding;

import model.Category;

import utils.DensityUtils;

public class NovelCategoryItemViewModel extends BaseViewModel implements BaseViewModel.AdapterListener<NovelCategoryItemViewModel> {
  public Category category;
  /**
   * Set by NovelCategoryChannelViewModel to the size of the channel's category list; stays 0 if
   * never set.
   */
  private int categoryCount;

  public NovelCategoryItemViewModel(Context context, int layoutId, int variableId, Category category) {
    super(context, layoutId, variableId);
    this.category = category;

    setOnAdapterListener(this);
  }

  public String getBookCountText() {
    return mContext.getString(R.string.category_novel_count, category.getBookCount());
  }

  public void setCategoryCount(int categoryCount) {
    this.categoryCount = categoryCount;
  }

  public void openCategory() {
    openUrl(category.getClickUrl(), category.getCname());
  }

  @Override
  public void onBind(ViewDataBinding binding, NovelCategoryItemViewModel item, int position) {

    if (binding instanceof CategoryItemCellBinding) {
      CategoryItemCellBinding cellBinding = ((CategoryItemCellBinding)binding);
      LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cellBinding.contentLayout.getLayoutParams();
      // Odd positions get a 16dp left margin and hide bottomDivider; even positions get no margin
      // and show it. Every value is set on each bind, so a reused view carries nothing over.
      layoutParams.leftMargin = position % 2 == 1 ? DensityUtils.dp2px(mContext, 16.0F) : 0;
      cellBinding.contentLayout.setLayoutParams(layoutParams);
      cellBinding.bottomDivider.setVisibility(position % 2 == 1 ? View.GONE : View.VISIBLE);
      cellBinding.divider.setVisibility(View.VISIBLE);

      // With an even count the last two positions hide the divider: count 6 hides it at 4 and 5.
      // With an odd count only the last does: count 5 hides it at 4.
      if (this.categoryCount % 2 == 0) {
        if (position == this.categoryCount - 1) {
          cellBinding.divider.setVisibility(View.GONE);
        }

        if (position == this.categoryCount - 2) {
          cellBinding.divider.setVisibility(View.GONE);
        }
      } else {
        if (position == this.categoryCount - 1) {
          cellBinding.divider.setVisibility(View.GONE);
        }
      }

    }
  }
}
