/*
 * Backs one thumbnail cell of the picker grid and reacts to taps on it. In multi-select mode a tap
 * adds or removes the image path in the picker view model's shared selectedPaths list, up to
 * maxCount. It then asks the picker to re-sync every cell's selected flag. In single-image mode a
 * tap opens the image edit page instead. Each bind goes through the OnBindingPositionListener
 * hook, which sets the column margins and wires the click handler.
 */
package com.cn.dradeto.upload;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.cn.zenvenia.log.PageCode;
import com.cn.zenvenia.log.PageUtils;
import com.cn.dradeto.R;
import com.cn.dradeto.binding.ImagePickerItemBinding;

import base.BaseViewModel;
import model.ImagePickerLocal;

import utils.DensityUtils;
import image2.ImageBindingAdapters;

public class ImageItemViewModel extends BaseViewModel
        implements BaseViewModel.OnBindingPositionListener {

    public ImagePickerLocal image;
    public ObservableBoolean selectMode;
    public ObservableBoolean selected;
    private ImagePickerViewModel pickerViewModel;
    /**
     * Upper limit on how many paths selectedPaths may hold before further taps only show the limit
     * toast; setSelectMode overwrites it.
     */
    private int maxCount = 9;

    public ImageItemViewModel(Context context, ImagePickerLocal image,
            ImagePickerViewModel pickerViewModel, int layoutId, int brAdapter) {
        super(context, layoutId, brAdapter);
        this.image = image;
        this.pickerViewModel = pickerViewModel;
        selectMode = new ObservableBoolean();
        selected = new ObservableBoolean();

        setOnAdapterListener(this);
    }


    public Uri getThumbnailUri() {
        return ImageBindingAdapters.resolveUri(mContext, image.getPath());
    }

    public int getThumbnailSize() {
        return DensityUtils.dp2px(mContext, 110.0F);
    }

    /**
     * Single-image mode lowers the cap to 1 and turns selectMode off, so onItemClick takes the
     * edit-page branch; otherwise up to 9 images can be toggled.
     */
    public void setSelectMode(boolean singleImage) {
        if (singleImage) {
            maxCount = 1;
            selectMode.set(false);
        } else {
            maxCount = 9;
            selectMode.set(true);
        }
    }

    /**
     * Selection state and path come from the item passed in, while selectMode and maxCount come
     * from this instance.
     */
    public void onItemClick(ImageItemViewModel viewModel) {
        if (selectMode.get()) {
            if (viewModel.selected.get()) {
                pickerViewModel.selectedPaths.remove(viewModel.image.getPath());
                pickerViewModel.refreshSelection();
            } else {
                // The size is checked before adding, so with maxCount 9 and 9 paths already
                // chosen, a tenth tap only shows the toast and leaves the list unchanged.
                if (pickerViewModel.selectedPaths.size() < maxCount) {
                    pickerViewModel.selectedPaths.add(viewModel.image.getPath());
                    pickerViewModel.refreshSelection();
                } else {
                    showToast(mContext.getString(R.string.image_pikcer_count, maxCount));
                }
            }
        } else {
            // The path is URL-encoded and appended to the IMAGE_EDIT URL. The picker then closes, so
            // mContext must be an AppCompatActivity.
            openUrl(PageUtils.getInstance().getFormatUrl(PageCode.IMAGE_EDIT) +
                    "?imagePath=" + Uri.encode(viewModel.image.getPath()));
            ((AppCompatActivity) mContext).finish();
        }
    }

    @Override
    public void onBindingPosition(ViewDataBinding holder, Object item, int position) {
        bindItem(holder, (ImageItemViewModel) item, position);
    }

    /**
     * Only ImagePickerItemBinding holders are handled. For those it sets the margins for a
     * three-column grid and routes clicks on the container to onItemClick with the bound item.
     */
    public void bindItem(ViewDataBinding holder, final ImageItemViewModel item, int position) {
        if (holder instanceof ImagePickerItemBinding) {
            applyMargins(holder,position,3);
            ((ImagePickerItemBinding) holder).container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(item);
                }
            });
        }
    }

    /**
     * @param spanCount 每行item数量
     */
    private void applyMargins(ViewDataBinding holder, int position, int spanCount) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.getRoot()
                .getLayoutParams();
        // With spanCount 3, positions 0, 3, 6 get 16dp left and 4dp right, and 2, 5, 8 get 4dp
        // left and 16dp right. Middle cells get 4dp on both sides, which gives 16dp outer edges
        // and 8dp gaps between cells.
        if (position % spanCount == 0) {// 第一列
            lp.leftMargin = DensityUtils.dp2px(mContext, 16.0F);
            lp.rightMargin = DensityUtils.dp2px(mContext, 4.0F);
        } else if (position % spanCount == spanCount - 1) {// 最后一列
            lp.leftMargin = DensityUtils.dp2px(mContext, 4.0F);
            lp.rightMargin = DensityUtils.dp2px(mContext, 16.0F);
        } else {
            lp.leftMargin = DensityUtils.dp2px(mContext, 4.0F);
            lp.rightMargin = DensityUtils.dp2px(mContext, 4.0F);
        }

        // Setting the params again requests a layout pass, so the changed margins are applied.
        holder.getRoot().setLayoutParams(lp);
    }
}
