/*
 * View model for one recommendation block. From a Recommend's show mode it picks an item layout
 * and a layout manager factory, builds one NovelBookViewModel per book, and adjusts the inner
 * list's side margins when it is bound. The constructor registers the instance as its own adapter
 * listener and builds the items at once, so the list is filled when construction ends. openModule
 * opens the block's own URL tagged with the module id.
 */
package com.cn.zenvenia.novel.recommend;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.widget.RelativeLayout;

import base.BaseViewModel;

import com.cn.zenvenia.R;
import com.cn.zenvenia.binding.NovelRecommendItemBinding;
import com.cn.zenvenia.novel.NovelBookViewModel;

import databinding.LayoutManagers;

import java.util.HashMap;

import model.Book;
import model.Recommend;

import utils.DensityUtils;

/**
 * 推荐模块viewmodel
 */
public class NovelRecommendModule extends BaseViewModel implements BaseViewModel.AdapterListener<NovelRecommendModule> {

    public Recommend recommend;
    public ObservableList<BaseViewModel> items;
    public ObservableBoolean rankMode;

    public NovelRecommendModule(Context context, int layoutResId, int itemBindingVariable, Recommend recommend) {
        super(context, layoutResId ,itemBindingVariable);
        this.recommend = recommend;
        this.items = new ObservableArrayList<>();
        this.rankMode = new ObservableBoolean();
        setOnAdapterListener(this);
        buildItems();
    }

    @Override
    public void onBind(ViewDataBinding itemBinding, NovelRecommendModule item, int position) {
        // Only bindings of the recommend item layout are adjusted; other bindings pass through
        // unchanged.
        if(itemBinding instanceof NovelRecommendItemBinding){
            NovelRecommendItemBinding binding = (NovelRecommendItemBinding) itemBinding;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.recyclerView.getLayoutParams();
            // Modes 3, 4 and 7 get 16dp side margins and every other mode resets them to 0. The
            // reset matters because a bound view can be reused for a module with a different mode.
            if (item.recommend.getShowMode() == 3 || item.recommend.getShowMode() == 4 || item.recommend.getShowMode() == 7) {
                params.leftMargin = DensityUtils.dpToPx(mContext, 16.0F);
                params.rightMargin = DensityUtils.dpToPx(mContext, 16.0F);
            } else {
                params.leftMargin = 0;
                params.rightMargin = 0;
            }
            binding.recyclerView.setLayoutParams(params);
        }
    }

    public void buildItems() {
        //显示模式:3->3个一排，4->2个一排，5->榜单模式，6->单图，7->2个大图模式
        int itemBindingLayout;
        // Modes 1, 2, 8 and any unknown mode use the linear item layout, and only mode 5 also sets
        // rankMode.
        switch (recommend.getShowMode()) {
            case 1:
                itemBindingLayout = R.layout.novel_linear_item;
                break;
            case 2:
                itemBindingLayout = R.layout.novel_linear_item;
                break;
            case 3:
                itemBindingLayout = R.layout.novel_grid3_item;
                break;
            case 4:
                itemBindingLayout = R.layout.novel_grid2_item;
                break;
            case 5:
                rankMode.set(true);
                itemBindingLayout = R.layout.novel_linear_rank_item;
                break;
            case 6:
                itemBindingLayout = R.layout.novel_single_image;
                break;
            case 7:
                itemBindingLayout = R.layout.novel_double_item;
                break;
            case 8:
                itemBindingLayout = R.layout.novel_linear_item;
                break;
            default:
                itemBindingLayout = R.layout.novel_linear_item;
        }
        // A null or empty data list leaves items empty.
        if (recommend.getDataList() != null && !recommend.getDataList().isEmpty()) {
            for (int i = 0; i < recommend.getDataList().size(); i++) {
                // Every entry is cast to Book, so any other type in the data list throws
                // ClassCastException.
                Book e = (Book) recommend.getDataList().get(i);
                NovelBookViewModel viewModel = new NovelBookViewModel(mContext, e, itemBindingLayout, 226, recommend.getId());
                viewModel.setKeyword(recommend.getShowValue());
                // Only the last item of a linear layout is marked selected. For example, mode 1
                // with 4 books selects index 3, while grid modes select none.
                if (itemBindingLayout == R.layout.novel_linear_item && i == recommend.getDataList().size() - 1) {
                    viewModel.setSelected(true);
                }
                items.add(viewModel);
            }
        }
    }

    public void openModule() {
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("div", "module");
        extra.put("module_id", recommend.getId());
        openUrl(extra, recommend.getClickUrl());
    }

    /**
     * Starts as vertical linear so unknown modes fall back to it. Modes 2 and 8 use the linear
     * item layout inside a 3-column grid.
     */
    public LayoutManagers.LayoutManagerFactory getItemDecoration() {
        LayoutManagers.LayoutManagerFactory factory = LayoutManagers.verticalLinear();
        switch (recommend.getShowMode()) {
            case 1:
                factory = LayoutManagers.verticalLinear();
                break;
            case 2:
                factory = LayoutManagers.grid(3);
                break;
            case 3:
                factory = LayoutManagers.grid(3);
                break;
            case 4:
                factory = LayoutManagers.grid(2);
                break;
            case 5:
                factory = LayoutManagers.verticalLinear();
                break;
            case 6:
                factory = LayoutManagers.verticalLinear();
                break;
            case 7:
                factory = LayoutManagers.grid(2);
                break;
            case 8:
                factory = LayoutManagers.grid(3);
                break;
        }
        return factory;
    }

}
