/*
 * A selectable label chip shown in the gallery's top, suggestion and history lists. bindParent
 * links it to the owning ImageFragmentViewModel and sets its selected flag. A tap routes back to
 * that parent to select the label, rebuild chips, hide the search bar and reload images, then
 * reports the tap. The adapter calls onBindingPosition for each bound row, which sets margins for
 * a three-column grid.
 */
package com.cn.dradeto;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.text.TextUtils;
import android.view.ViewGroup;

import base.BaseViewModel;

import com.cn.zenvenia.log.PageCode;
import com.cn.dradeto.binding.ImageLabelBorderItemBinding;

import java.util.HashMap;

import model.Detail;

import utils.DensityUtils;
import utils.EventReporter;

public class ImageLabelItemViewModel extends BaseViewModel implements BaseViewModel.OnBindingPositionListener {

	public String label;

	private ImageFragmentViewModel parentViewModel;

	public ObservableBoolean selected;

	private boolean fromSearch;

	@Override
	public void onBindingPosition(ViewDataBinding holder, Object model, int position) {
		bindItem(holder, (ImageLabelItemViewModel) model, position);
	}

	public ImageLabelItemViewModel(Context context,int layoutId, int mVariableId, String label) {
		super(context, layoutId, mVariableId);
		this.label = label;
		selected = new ObservableBoolean();
		setOnAdapterListener(this);
	}

	public void bindParent(ImageFragmentViewModel parentViewModel, String selectedLabel) {
		this.parentViewModel = parentViewModel;
		// Selected only when selectedLabel is non-empty and equals this label exactly.
		if (!TextUtils.isEmpty(selectedLabel) && selectedLabel.equals(label)) {
			selected.set(true);
		} else {
			selected.set(false);
		}
	}

	/**
	 * 列表项样式处理
	 */
	public void bindItem(ViewDataBinding holder, ImageLabelItemViewModel parentViewModel, int position) {
		int spanCount = 3;
		// Only bordered chips get grid margins; top-label chips keep the margins from their
		// layout.
		if (holder instanceof ImageLabelBorderItemBinding) {
			applyMargins(holder, position, spanCount);
		}
	}

	private void applyMargins(ViewDataBinding holder, int position, int spanCount) {

		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.getRoot()
				.getLayoutParams();

		// Outer columns get 16 dp on the screen side and 4 dp inside: position 5 gives 5 % 3 = 2,
		// the right column, so 4 dp left and 16 dp right.
		if (position % spanCount == 0) {
			layoutParams.leftMargin = DensityUtils.dp2px(mContext,16f);
			layoutParams.rightMargin = DensityUtils.dp2px(mContext,4f);
		} else if (position % spanCount == spanCount - 1) {
			layoutParams.leftMargin = DensityUtils.dp2px(mContext,4f);
			layoutParams.rightMargin = DensityUtils.dp2px(mContext,16f);
		} else {
			layoutParams.leftMargin = DensityUtils.dp2px(mContext,4f);
			layoutParams.rightMargin = DensityUtils.dp2px(mContext,4f);
		}

		holder.getRoot().setLayoutParams(layoutParams);
	}

	/**
	 * 根据标签打开图片列表
	 */
	public void openImageList() {
		HashMap<String, Object> extras = new HashMap<>();

		Detail detail = new Detail();
		detail.setTag(label);

		extras.put("detail", detail);
		openUrl(extras, PageCode.IMAGE_LIST, label
		);
	}

	/**
	 * 标签点击事件
	 */
	public void onItemClick() {
		// Order matters: selectLabel sets the new label before updateLabelItems rebuilds the chips
		// and before reloadImages reads it as the tag. bindParent must have run first.
		parentViewModel.selectLabel(label);
		parentViewModel.updateLabelItems(false);
		parentViewModel.hideSearchBar();
		parentViewModel.reloadImages();
		// Reported as "search" when the chip came from a keyword search, otherwise as "click".
		EventReporter.reportTag(fromSearch
				? "search"
				: "click"
				, label);

	}

	public void setFromSearch(boolean fromSearch) {
		this.fromSearch = fromSearch;
	}
}
