/*
 * Turns one Recommend section into a nested list of BookItemViewModel rows whose item layout and
 * list arrangement both depend on recommend.getShowMode(). The constructor stores the section,
 * passes itself to setOnAdapterListener and builds items once. bind sets the inner RecyclerView's
 * side margins for the grid modes, and gridSpanConfig supplies the matching layout manager.
 * onItemClick opens the section's click URL.
 */
package com.cn.zenvenia.novel.recommend;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.widget.RelativeLayout;

import app.binding.LayoutManagers;

import base.BaseViewModel;

import com.cn.zenvenia.R;
import com.cn.zenvenia.databinding.NovelRecommendItemBinding;
import com.cn.zenvenia.novel.BookItemViewModel;

import model.Book;
import model.Recommend;

import utils.DensityUtils;

public class NovelRecommendItemViewModel extends BaseViewModel implements BaseViewModel.ItemBinder<NovelRecommendItemViewModel> {
    public Recommend recommend;
    public ObservableList<BaseViewModel> items;
    /**
     * Set to true only for show mode 5 and never set back to false.
     */
    public ObservableBoolean rankMode;

    public NovelRecommendItemViewModel(Context context, int layoutId, int bindingVariable, Recommend item) {
        super(context, layoutId, bindingVariable);
        recommend = item;
        items = new ObservableArrayList<>();
        rankMode = new ObservableBoolean();
        setOnAdapterListener(this);

        // items is never cleared, so calling buildItems again appends a second copy of every book.
        buildItems();
    }

    @Override
    public void bind(ViewDataBinding binding, NovelRecommendItemViewModel item, int position) {
        if (binding instanceof NovelRecommendItemBinding) {
            NovelRecommendItemBinding recommendItemBinding = (NovelRecommendItemBinding) binding;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) recommendItemBinding.recyclerView.getLayoutParams();
            // Modes 3, 4 and 7 get 16 dp side margins converted to pixels; every other mode sets
            // them to 0 explicitly, so a reused row view does not keep grid margins.
            if (item.recommend.getShowMode() == 3 || item.recommend.getShowMode() == 4 || item.recommend.getShowMode() == 7) {
                params.leftMargin = DensityUtils.dip2px(mContext, 16);
                params.rightMargin = DensityUtils.dip2px(mContext, 16);
            } else {
                params.leftMargin = 0;
                params.rightMargin = 0;
            }
            recommendItemBinding.recyclerView.setLayoutParams(params);
        }
    }

    public void buildItems() {
        int layoutId = R.layout.novel_linear_item;
        // Modes 1, 2, 8 and any unknown value use the linear layout; 3 and 4 use the three- and
        // two-column grid layouts, 5 the rank layout, 6 the single image and 7 the double layout.
        // Mode 2 still gets three grid columns from gridSpanConfig.
        switch (recommend.getShowMode()) {
            case 1:
                layoutId = R.layout.novel_linear_item;
                break;
            case 2:
                layoutId = R.layout.novel_linear_item;
                break;
            case 3:
                layoutId = R.layout.novel_grid3_item;
                break;
            case 4:
                layoutId = R.layout.novel_grid2_item;
                break;
            case 5:
                rankMode.set(true);
                layoutId = R.layout.novel_linear_rank_item;
                break;
            case 6:
                layoutId = R.layout.novel_single_image;
                break;
            case 7:
                layoutId = R.layout.novel_double_item;
                break;
            case 8:
                layoutId = R.layout.novel_linear_item;
                break;
            default:
                layoutId = R.layout.novel_linear_item;
                break;
        }
        // Each entry of the data list must be a Book, or the cast throws; a null or empty list
        // leaves items empty.
        if (recommend.getDataList() != null && !recommend.getDataList().isEmpty()) {
            for (int i = 0; i < recommend.getDataList().size(); i++) {
                Book book = (Book) recommend.getDataList().get(i);
                BookItemViewModel itemViewModel = new BookItemViewModel(mContext, book, layoutId, 228);
                itemViewModel.setHighlight(recommend.getShowValue());
                // Only in the linear layout is the last book selected: for four books in mode 1,
                // index 3 is selected, while mode 5 selects none.
                if (layoutId == R.layout.novel_linear_item && i == recommend.getDataList().size() - 1) {
                    itemViewModel.setSelected(true);
                }
                items.add(itemViewModel);
            }
        }
    }

    public void onItemClick() {
        openUrl(recommend.getClickUrl());
    }

    /**
     * Modes without a case here, such as 0 or 9, fall back to linearVertical; for example mode 4
     * gives a two-column grid.
     */
    public LayoutManagers.LayoutManagerFactory gridSpanConfig() {
        LayoutManagers.LayoutManagerFactory spanConfig = LayoutManagers.linearVertical();
        switch (recommend.getShowMode()) {
            case 1:
                spanConfig = LayoutManagers.linearVertical();
                break;
            case 2:
                spanConfig = LayoutManagers.gridColumns(3);
                break;
            case 3:
                spanConfig = LayoutManagers.gridColumns(3);
                break;
            case 4:
                spanConfig = LayoutManagers.gridColumns(2);
                break;
            case 5:
                spanConfig = LayoutManagers.linearVertical();
                break;
            case 6:
                spanConfig = LayoutManagers.linearVertical();
                break;
            case 7:
                spanConfig = LayoutManagers.gridColumns(2);
                break;
            case 8:
                spanConfig = LayoutManagers.gridColumns(3);
                break;
        }
        return spanConfig;
    }

}
