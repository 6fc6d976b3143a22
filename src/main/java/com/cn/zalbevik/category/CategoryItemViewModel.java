/*
 * Represents one category tile in a two-column grid: it supplies the book count text, opens the
 * category's click url with its name, and adjusts margin and dividers when bound. The constructor
 * registers the instance as its own adapter listener, so onBindingPosition forwards each bind to
 * bindItem. setTotalCount must be called before binding, because the divider rules for the last
 * row depend on it.
 */
package com.cn.zalbevik.category;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.LinearLayout;

import base.BaseViewModel;
import base.BaseViewModel.OnBindingPositionListener;

import com.cn.zalbevik.R;
import com.cn.zalbevik.databinding.NovelCategoryItemCellBinding;

import model.Category;

import utils.DensityUtils;

public class CategoryItemViewModel extends BaseViewModel implements OnBindingPositionListener {
    public Category category;

    @Override
    public void onBindingPosition(ViewDataBinding holder, Object item, int position) {
        bindItem(holder, (CategoryItemViewModel) item, position);
    }

    public CategoryItemViewModel(Context context, int layoutId, int variableId, Category category) {
        super(context, layoutId, variableId);
        this.category = category;

        setOnAdapterListener(this);
    }

    public String getCountText() {
        return mContext.getString(R.string.category_novel_count, category.getBookCount());
    }

    /**
     * Stays 0 until set; with 0 no position matches the last-row checks in bindItem.
     */
    private int totalCount;

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void openCategory() {
        openUrl(category.getClickUrl(), category.getCname());
    }

    public void bindItem(ViewDataBinding holder, CategoryItemViewModel item, int position) {
        if (holder instanceof NovelCategoryItemCellBinding) {
            NovelCategoryItemCellBinding binding = (NovelCategoryItemCellBinding) holder;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.contentLayout.getLayoutParams();
            // Odd positions form the right column: they get a 16 dp left margin and hide the
            // bottom divider, while even positions keep no margin and show it.
            layoutParams.leftMargin = position % 2 == 1 ? DensityUtils.dp2px(mContext, 16.0f) : 0;
            binding.contentLayout.setLayoutParams(layoutParams);
            binding.bottomDivider.setVisibility(position % 2 == 1 ? View.GONE : View.VISIBLE);
            // Reset to visible on each bind so that a reused view does not keep a divider hidden
            // for an earlier position.
            binding.topDivider.setVisibility(View.VISIBLE);

            // The top divider is hidden on the last row: with an even total both final cells are
            // affected, e.g. total 6 hides positions 4 and 5; with an odd total only the lone last
            // cell, e.g. total 5 hides position 4.
            if (totalCount % 2 == 0) {
                if (position == totalCount - 1) {
                    binding.topDivider.setVisibility(View.GONE);
                }

                if (position == totalCount - 2) {
                    binding.topDivider.setVisibility(View.GONE);
                }
            } else {
                if (position == totalCount - 1) {
                    binding.topDivider.setVisibility(View.GONE);
                }
            }
        }
    }
}
