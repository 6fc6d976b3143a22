/*
 * Wraps one Image in a post-detail image list. The constructor marks images whose width-to-height
 * ratio is under 0.3 as narrow. bindImage loads narrow images into imageView and all others into
 * thumbView, scaled to the content width. Both views are tagged with the adapter position, and
 * onItemClick reads that tag back and passes it to the registered ImageClickListener.
 */
package com.cn.dorvaria;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.view.View;

import base.BaseViewModel;

import com.cn.dorvaria.databinding.PostDetailImageItemBinding;

import image2.ImageBindingAdapters;

import model.Image;

import utils.DensityUtils;
import utils.ScreenUtils;

public class ImageItemViewModel extends BaseViewModel implements BaseViewModel.OnBindingPositionListener {
    public Image image;
    public ObservableBoolean isNarrow;
    private ImageClickListener clickListener;

    public ImageItemViewModel(Context context, int itemType, int layoutRes, Image image) {
        super(context, itemType, layoutRes);
        this.image = image;
        isNarrow = new ObservableBoolean();
        // Float division keeps the fraction: 200x1000 gives 0.2, which counts as narrow. A zero
        // height gives Infinity or NaN, and both fail the comparison, so the image is not narrow.
        if ((float) image.getWidth() / (float) image.getHeight() < 0.3) {
            isNarrow.set(true);
        }
        // Self-registration sends the adapter's bind callback to bindImage.
        setOnAdapterListener(this);
    }

    @Override
    public void onBindingPosition(ViewDataBinding holder, Object object, int position) {
        bindImage(holder, (ImageItemViewModel) object, position);
    }

    public void bindImage(ViewDataBinding holder, ImageItemViewModel object, int position) {
        if (holder instanceof PostDetailImageItemBinding) {
            PostDetailImageItemBinding binding = (PostDetailImageItemBinding) holder;
            // The position tags are what onItemClick later reports as the clicked image index.
            binding.thumbView.setTag(position);
            binding.imageView.setTag(position);

            if (object.isNarrow.get()) {
                ImageBindingAdapters.setLocalBigImage(binding.imageView, object.image.getImages());
            } else ImageBindingAdapters.setImageSized(binding.thumbView, object.image.getImages(), getItemWidth(), getImageHeight(object.image));
        }
    }

    public int getItemWidth() {
        // Content width is the screen width minus 32dp, converted to pixels.
        return ScreenUtils.getScreenWidth() - DensityUtils.dip2px(mContext, 32.0F);
    }

    /**
     * Keeps the aspect ratio with integer math. With a 1000px width, an 800x600 image gets
     * 1000*600/800 = 750. A width of 0 or less returns 0.
     */
    public int getImageHeight(Image image) {
        int width = ScreenUtils.getScreenWidth() - DensityUtils.dip2px(mContext, 32.0F);
        int height = 0;
        if (image.getWidth() > 0) {
            height = width * image.getHeight() / image.getWidth();
        }
        return height;
    }

    public int getHeight() {
        return getImageHeight(image);
    }

    /**
     * Relies on the tag set in bindImage; with no listener the click does nothing.
     */
    public void onItemClick(View view) {
        if (clickListener != null) {
            clickListener.onImageClick(view, (Integer) view.getTag());
        }
    }

    public void setOnImageClickListener(ImageClickListener listener) {
        clickListener = listener;
    }

    public interface ImageClickListener {
        void onImageClick(View view, int position);
    }
}
