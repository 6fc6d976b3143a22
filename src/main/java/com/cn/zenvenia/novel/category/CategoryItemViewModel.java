/*
 * Wraps one Category for a grid cell and sets its margin and dividers by position in bind.
 * Position parity decides the treatment: odd positions get a left margin and no divider, even
 * positions get neither change. setItemCount must run before binding, because bottom-divider
 * hiding compares positions against that count.
 */
package com.cn.zenvenia.novel.category;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.LinearLayout;

import com.cn.zenvenia.databinding.NovelCategoryItemCellBinding;

import base.BaseViewModel;
import model.Category;

import utils.DensityUtils;

public class CategoryItemViewModel extends BaseViewModel implements BaseViewModel.ItemBinder<CategoryItemViewModel> {
    public Category category;
    /**
     * Defaults to 0; with 0 no position matches itemCount - 1 or itemCount - 2, so no bottom
     * divider is hidden.
     */
    private int itemCount;

    public CategoryItemViewModel(Context context, int layoutId, int variableId,
                                 Category category) {
        super(context, layoutId, variableId);
        this.category = category;
        setOnAdapterListener(this);
    }

    @Override
    public void bind(ViewDataBinding binding, CategoryItemViewModel item, int position) {
        if (binding instanceof NovelCategoryItemCellBinding) {
            // Odd positions get a 16 dp left margin and a hidden divider; the even branch sets
            // both back explicitly, so a reused cell does not keep the odd-position state.
            if (position % 2 == 1) {
                LinearLayout.LayoutParams layoutParams =
                        (LinearLayout.LayoutParams) ((NovelCategoryItemCellBinding) binding).contentLayout.getLayoutParams();
                layoutParams.leftMargin = DensityUtils.dpToPx(mContext, 16.0F);
                ((NovelCategoryItemCellBinding) binding).contentLayout.setLayoutParams(layoutParams);
                ((NovelCategoryItemCellBinding) binding).divider.setVisibility(View.GONE);
            } else {
                LinearLayout.LayoutParams layoutParams =
                        (LinearLayout.LayoutParams) ((NovelCategoryItemCellBinding) binding).contentLayout.getLayoutParams();
                layoutParams.leftMargin = 0;
                ((NovelCategoryItemCellBinding) binding).contentLayout.setLayoutParams(layoutParams);
                ((NovelCategoryItemCellBinding) binding).divider.setVisibility(View.VISIBLE);
            }

            ((NovelCategoryItemCellBinding) binding).bottomDivider.setVisibility(View.VISIBLE);
            // With an even count the last two positions form the final row, so count 6 hides the
            // divider at 4 and 5; with an odd count only the last one is hidden, so count 5 hides
            // it at 4.
            if (itemCount % 2 == 0) {
                if (position == itemCount - 1) {
                    ((NovelCategoryItemCellBinding) binding).bottomDivider.setVisibility(View.GONE);
                }
                if (position == itemCount - 2) {
                    ((NovelCategoryItemCellBinding) binding).bottomDivider.setVisibility(View.GONE);
                }
            } else {
                if (position == itemCount - 1) {
                    ((NovelCategoryItemCellBinding) binding).bottomDivider.setVisibility(View.GONE);
                }
            }
        }
    }

    public String getCountText() {
        // For example a book count of 12 gives "共12册".
        return "共" + category.getBookCount() + "册";
    }

    public void openCategory() {
        // Passes the click URL and cname to the base class's openUrl.
        openUrl(category.getClickUrl(), category.getCname());
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }
}
