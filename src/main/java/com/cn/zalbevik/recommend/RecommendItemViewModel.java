package com.cn.zalbevik.recommend;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;

import base.BaseViewModel;

import binding.LayoutManagers;

import com.cn.daltelor.BookItemViewModel;
import com.cn.daltelor.RankListItemVM;
import com.cn.zalbevik.BR;
import com.cn.zalbevik.R;
import com.cn.zalbevik.databinding.NovelRankRecommendItemBinding;

import java.util.HashMap;
import java.util.List;

import model.Book;
import model.Recommend;

/**
 * Adapter bind calls come back to this instance through onBindingPosition, because the constructor
 * registers it as the listener.
 */
public class RecommendItemViewModel extends BaseViewModel implements BaseViewModel.OnBindingPositionListener {

    private BookItemViewModel bookItemViewModel;
    public Recommend recommend;
    public ObservableList<BaseViewModel> items;
    public ObservableBoolean selected;

    @Override
    public void onBindingPosition(ViewDataBinding binding, Object data, int position) {
        // The data object is cast to this type, but bindItem reads this instance's recommend and
        // not the argument.
        bindItem(binding, (RecommendItemViewModel) data, position);
    }

    public RecommendItemViewModel(Context context, int layoutId, int viewModelId, Recommend recommend) {
        super(context, layoutId, viewModelId);
        this.recommend = recommend;
        items = new ObservableArrayList<>();
        selected = new ObservableBoolean();
        setOnAdapterListener(this);
        initItems();
    }

    public void bindItem(ViewDataBinding binding, RecommendItemViewModel data, int position) {
        // Only the rank row layout is filled in here. Any other binding type is left to normal
        // data binding.
        if (binding instanceof NovelRankRecommendItemBinding) {
            RankListItemVM.bindRankList(mContext, recommend, RankListItemVM.RankListFrom.COMIC, ((NovelRankRecommendItemBinding) binding).container);
        }
    }

    public void initItems(){
        // This is the default for show modes not listed below, for example 2 or 8, so those render
        // children as linear items.
        int layoutId = R.layout.novel_linear_item;
        switch (recommend.getShowMode()) {
            case 5://排行
                // A value of -1 means no child items: the fill loop below skips every book of a
                // rank module.
                layoutId = -1;
                break;
            case 1:
                layoutId = R.layout.novel_linear_item;
                break;
            case 3:
                layoutId = R.layout.novel_grid3_item;
                break;
            case 4:
                layoutId = R.layout.novel_grid2_item;
                break;
            case 7:
                layoutId = R.layout.novel_double_item;
                break;
            case 6:
                layoutId = R.layout.novel_single_image;
                break;
        }

        //排行：记录名次，并把第一名移到第二位
        if (recommend.getShowMode() == 5) {
            List<Book> dataList = recommend.getDataList();
            for (int i = 0; dataList != null && i < dataList.size(); i++){
                // Priority records each book's original rank before the reorder. For example,
                // books A, B, C get 0, 1, 2.
                dataList.get(i).setPriority(i);
            }
            // With three or more books, the first moves to index 1. So A, B, C becomes B, A, C,
            // with priorities 1, 0, 2. With fewer than three books the order is kept.
            if (dataList != null && dataList.size() >= 3){
                Book first = dataList.remove(0);
                dataList.add(1, first);
            }
            if (dataList != null && dataList.size() >= 3) {
                // The list was modified in place. It is set back on the recommend only when the
                // reorder ran.
                recommend.setDataList(dataList);
            }
        }

        if (recommend.getDataList() != null && !recommend.getDataList().isEmpty()) {
            for (int i = 0; i < recommend.getDataList().size(); i++) {
                if (layoutId  == -1)continue;
                // Each book gets its own child view model carrying the module id. The field is
                // only a scratch reference and is nulled after the loop.
                bookItemViewModel = new BookItemViewModel(mContext, (Book) recommend.getDataList().get(i), layoutId, BR.item, recommend.getId());
                bookItemViewModel.setDisplayMode(recommend.getShowValue());
                // In linear layout the last book is marked selected. For example, with four books
                // only index 3 is selected.
                if (layoutId == R.layout.novel_linear_item && i == recommend.getDataList().size() -1) {
                    bookItemViewModel.setSelected(true);
                }
                items.add(bookItemViewModel);
            }
        }

        bookItemViewModel = null;

    }

    /**
     * Opens the module's click URL, tagging the navigation with div "module" and the module id.
     */
    public void openModule() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("div", "module");
        params.put("module_id", recommend.getId());
        openUrl(params, recommend.getClickUrl());
    }

    /**
     * Span counts follow initItems: three columns for mode 3, two for modes 4 and 7, three for
     * modes 2 and 8, and a 180-span grid for rank mode 5. Modes 1, 6 and any unlisted mode use a
     * vertical linear list.
     */
    public LayoutManagers.LayoutManagerFactory getLayoutManager(){
        LayoutManagers.LayoutManagerFactory linearLayoutManagr = LayoutManagers.linearVertical();
        switch (recommend.getShowMode()) {
            case 5://排行
                linearLayoutManagr = LayoutManagers.gridLayout(180);
                break;
            case 1:
                linearLayoutManagr = LayoutManagers.linearVertical();
                break;
            case 3:
                linearLayoutManagr = LayoutManagers.gridLayout(3);
                break;
            case 4:
                linearLayoutManagr = LayoutManagers.gridLayout(2);
                break;
            case 7:
                linearLayoutManagr = LayoutManagers.gridLayout(2);
                break;
            case 2:
                linearLayoutManagr = LayoutManagers.gridLayout(3);
                break;
            case 8:
                linearLayoutManagr = LayoutManagers.gridLayout(3);
                break;
            case 6:
                linearLayoutManagr = LayoutManagers.linearVertical();
                break;
        }
        return linearLayoutManagr;

    }

}
