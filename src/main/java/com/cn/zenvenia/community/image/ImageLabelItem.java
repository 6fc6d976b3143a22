/*
 * View model for one tag chip, used in the top label row, the suggestion grid and the search
 * history. bindPresenter records the owning ImageListPresenter and marks the chip selected when
 * its text equals that presenter's current label. search drives the presenter to filter the feed
 * by this tag, while openDetail routes to a separate tag list page. Bordered chips get margins
 * laid out for a three-column grid.
 */
package com.cn.zenvenia.community.image;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.text.TextUtils;
import android.view.ViewGroup;

import base.BaseViewModel;

import com.cn.zenvenia.binding.ImageLabelBorderItemBinding;
import com.cn.zenvenia.log.PageCode;

import java.util.HashMap;

import model.Detail;

import utils.DensityUtils;
import utils.EventLogHelper;

/**
 * Desc 单个图片标签
 */

public class ImageLabelItem extends BaseViewModel implements BaseViewModel.AdapterListener<ImageLabelItem> {

    public String label;
    /**
     * Observable so the layout can reflect selection; it is set only in bindPresenter.
     */
    public ObservableBoolean selected;
    /**
     * Only changes which event name is logged: "search" for chips built from keyword results,
     * "click" otherwise.
     */
    private boolean searching;
    private ImageListPresenter presenter;

    public ImageLabelItem(Context context, int layoutResId, int variableId, String label) {
        super(context, layoutResId, variableId);
        this.label = label;
        this.selected = new ObservableBoolean();
        this.setOnAdapterListener(this);
    }

    public void bindPresenter(ImageListPresenter presenter, String currentLabel) {
        this.presenter = presenter;
        // A null or empty current label leaves every chip unselected.
        if (!TextUtils.isEmpty(currentLabel) && currentLabel.equals(this.label)) {
            this.selected.set(true);
        } else {
            this.selected.set(false);
        }
    }

    @Override
    public void onBind(ViewDataBinding binding, ImageLabelItem viewModel, int position) {

        if (binding instanceof ImageLabelBorderItemBinding) {
            applyMargins(binding, position, 3);
        }
    }

    /**
     * Outer columns get 16dp on the screen-edge side and 4dp inward, and the middle column gets
     * 4dp on both sides. With three columns, position 3 falls in column 0 (16/4), position 4 in
     * column 1 (4/4) and position 5 in column 2 (4/16).
     */
    private void applyMargins(ViewDataBinding binding, int position, int columns) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) binding.getRoot().getLayoutParams();

        // apply margins
        if (position % columns == 0) {
            layoutParams.leftMargin = DensityUtils.dp2px(mContext, 16F);
            layoutParams.rightMargin = DensityUtils.dp2px(mContext, 4F);
        } else if (position % columns == columns - 1) {
            layoutParams.leftMargin = DensityUtils.dp2px(mContext, 4F);
            layoutParams.rightMargin = DensityUtils.dp2px(mContext, 16F);
        } else {
            layoutParams.leftMargin = DensityUtils.dp2px(mContext, 4F);
            layoutParams.rightMargin = DensityUtils.dp2px(mContext, 4F);
        }

        binding.getRoot().setLayoutParams(layoutParams);
    }

    public void openDetail() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        Detail detail = new Detail();
        detail.setTag(label);
        params.put("detail", detail);
        openUrl(params, PageCode.IMAGE_LIST, label);

    }

    public void search() {
        // Order matters, and bindPresenter must have run first. search sets the current label and
        // history, updateLabels(false) then rebuilds the label row and suggestions against that
        // label, and resetPaging reloads the first page filtered by it.
        presenter.search(label);
        presenter.updateLabels(false);
        presenter.hideSuggestions();
        presenter.resetPaging();
        EventLogHelper.sendTag(searching ? "search" : "click", label);
    }

    public void setSearching(boolean searching) {
        this.searching = searching;
    }
}
