/*
 * Backs one image in a post's detail list. Images whose width-to-height ratio is below 0.3 load
 * through the large-image path. Others load into a photo view at the screen width minus 32 dp,
 * with a height that keeps their ratio. Clicks go to an optional listener with the item position,
 * which is read back from the view tag set in onBind.
 */
package com.cn.zenvenia.community.group;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.view.View;

import adapter.ImageBindingAdapter;

import base.BaseViewModel;

import com.cn.zenvenia.binding.PostDetailImageItemBinding;

import model.Image;

import utils.DensityUtils;
import utils.ScreenUtils;

public class PostImagesViewModel extends BaseViewModel implements BaseViewModel.AdapterListener<PostImagesViewModel> {

    public Image image;
    public ObservableBoolean isNarrow; //是否长宽比小于0.3
    private OnItemClickListener clickListener;

    public PostImagesViewModel(Context context, int layoutId, int variableId, Image image) {
        super(context, layoutId, variableId);
        this.image = image;
        isNarrow = new ObservableBoolean();
        // Computed once here. A zero height gives Infinity or NaN, and neither is below 0.3, so
        // such images are never treated as narrow.
        float ratio = (float) image.getWidth() / (float) image.getHeight();
        if (ratio < 0.3) {
            isNarrow.set(true);
        }
        setOnAdapterListener(this);
    }

    @Override
    public void onBind(ViewDataBinding viewDataBinding, PostImagesViewModel viewModel, int position) {
        if (viewDataBinding instanceof PostDetailImageItemBinding) {
            PostDetailImageItemBinding binding = (PostDetailImageItemBinding) viewDataBinding;
            // Both views carry the position, so onClick can report it whichever of the two the
            // click comes from.
            binding.photo.setTag(position);
            binding.largeImage.setTag(position);
            if (viewModel.isNarrow.get()) {
                ImageBindingAdapter.loadLargeImage(binding.largeImage, viewModel.image.getImages());
            } else {
                ImageBindingAdapter.loadImage(binding.photo, viewModel.image.getImages(), getGridWidth(), calcImageHeight(viewModel.image));
            }
        }
    }

    public int getGridWidth() {
        int windowWidth = ScreenUtils.getScreenWidth();
        return windowWidth - DensityUtils.dp2px(mContext, 32);
    }

    /**
     * calculate image height
     */
    public int calcImageHeight(Image image) {
        int windowWidth = ScreenUtils.getScreenWidth();
        int gridWidth = windowWidth - DensityUtils.dp2px(mContext, 32);
        int height = 0;
        if (image.getWidth() > 0) {
            // Keeps the aspect ratio at the grid width using integer division: a 984 px grid and
            // an 800x600 image give 984 * 600 / 800 = 738. A zero or negative width gives 0.
            height = gridWidth * image.getHeight() / image.getWidth();
        }
        return height;
    }

    /**
     * get image height
     */
    public int getImageHeight() {
        return calcImageHeight(image);
    }

    public void onClick(View view) {
        if (clickListener != null) {
            // The tag must be the Integer set in onBind, or the cast fails.
            clickListener.onItemClick(view, (int) view.getTag());
        }
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
