/*
 * Backs one image cell whose height keeps the image's aspect ratio within the screen width minus a
 * 72dp margin. bindItem stores the adapter position as the view's tag and sizes the view, and
 * onImageClick later reads that tag to report which image was tapped.
 */
package com.cn.daltelor;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.view.ViewGroup;

import base.BaseViewModel;

import com.cn.daltelor.binding.FloorImageItemBinding;

import model.Image;

import utils.DensityUtils;
import utils.ScreenUtils;

public class ImageViewModel extends BaseViewModel implements BaseViewModel.OnBindingPositionListener {

    public Image image;

    private OnImageClickListener clickListener;

    @Override
    public void onBindingPosition(ViewDataBinding binder, Object item, int position) {
        bindItem(binder, (ImageViewModel) item, position);
    }

    public ImageViewModel(Context context, int layoutId, int variableId, Image item) {
        super(context, layoutId, variableId);
        this.image = item;
        setOnAdapterListener(this);
    }

    public void bindItem(ViewDataBinding binder, ImageViewModel item, int position) {
        if (binder instanceof FloorImageItemBinding) {
            FloorImageItemBinding viewBinding = (FloorImageItemBinding) binder;
            // The position tag is read back by onImageClick, so a click before binding would find
            // no tag.
            viewBinding.imageView.setTag(position);
            ViewGroup.LayoutParams layoutParams = viewBinding.imageView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = calcImageHeight(item.image);
            viewBinding.imageView.setLayoutParams(layoutParams);
        }
    }

    public void onImageClick(View view) {
        if (clickListener != null) {
            clickListener.onImageClick(view, (int) view.getTag());
        }
    }

    /**
     * 通过图片的宽高计算缩放比例，计算出图片展示所需高度
     */
    public int calcImageHeight(Image image) {
        // For example, a 1080-pixel screen at density 3 loses 216 pixels, leaving 864; a 600x900
        // image then gets 864*900/600 = 1296. An image with zero width gives height 0.
        int availableWidth = ScreenUtils.getScreenWidth() - DensityUtils.dpToPx(mContext, 72);
        int height = 0;
        if (image.getWidth() > 0) {
            height = availableWidth * image.getHeight() / image.getWidth();
        }
        return height;
    }

    /**
     * 获取图片高度
     */
    public int getImageHeight() {
        return calcImageHeight(image);
    }

    public void setOnImageClickListener(OnImageClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnImageClickListener {
        void onImageClick(View view, int position);
    }
}
