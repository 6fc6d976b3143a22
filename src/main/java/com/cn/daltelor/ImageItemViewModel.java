/*
 * Sizes and loads one image of a post inside a grid. On each bind, onBindingPosition passes the
 * binding to bindImage. bindImage sets side margins from the column position, then either picks a
 * fixed box from the image's aspect ratio when spanCount is 1, or waits for the container's first
 * layout and makes the image a square of the container width. setSpanCount must be called before
 * binding, since applyMargins takes the position modulo spanCount. openPost opens the post page
 * once setPostId has supplied an id.
 */
package com.cn.daltelor;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import base.BaseViewModel;

import com.cn.daltelor.binding.PostImageItemBinding;
import com.cn.zenvenia.log.PageCode;

import image2.ImageBindingAdapters;

import model.Image;

import utils.DensityUtils;

public class ImageItemViewModel extends BaseViewModel implements BaseViewModel.OnBindingPositionListener {

    /**
     * Holds the most recently bound view; the pre-draw listener reads this field when it fires,
     * not the binding captured at registration.
     */
    PostImageItemBinding binding;
    public Image image;
    private int spanCount;
    private Long postId;

    @Override
    public void onBindingPosition(ViewDataBinding holder, Object viewModel, int position) {
        bindImage(holder, (ImageItemViewModel) viewModel, position);
    }

    public ImageItemViewModel(Context context, int viewType, int resourceId, Image image) {
        super(context, viewType, resourceId);
        this.image = image;
        setOnAdapterListener(this);
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public void setPostId(Long postId){
        this.postId = postId;
    }

    public void bindImage(ViewDataBinding holder, ImageItemViewModel viewModel, int position) {
        if (holder instanceof PostImageItemBinding) {
            binding = (PostImageItemBinding) holder;
            // The label is hidden first because recycled rows may still show it from a previous
            // image.
            binding.text.setVisibility(View.GONE);
            applyMargins(binding,position,spanCount);
            if(spanCount == 1){
                // Width over height as a float; a 300x1200 image gives 0.25, a very tall one.
                float ratio = (float) viewModel.image.getWidth() / viewModel.image.getHeight();
                ViewGroup.LayoutParams layoutParams = binding.image.getLayoutParams();
                // Ratios below 0.3 and above 2.8 reuse the neighbouring boxes (162x231 dp and
                // 260x162 dp) but also show the text label. Ratios 0.7 to 1.4 inclusive get a 162
                // dp square.
                if(ratio < 0.3){
                    layoutParams.width = DensityUtils.dp2px(mContext,162);
                    layoutParams.height = DensityUtils.dp2px(mContext,231);
                    binding.text.setVisibility(View.VISIBLE);
                }else if(ratio >=0.3 && ratio < 0.7){
                    layoutParams.width = DensityUtils.dp2px(mContext,162);
                    layoutParams.height = DensityUtils.dp2px(mContext,231);
                }else if(ratio >=0.7 && ratio <=1.4){
                    layoutParams.width = DensityUtils.dp2px(mContext,162);
                    layoutParams.height = DensityUtils.dp2px(mContext,162);
                }else if(ratio >1.4 && ratio <=2.8){
                    layoutParams.width = DensityUtils.dp2px(mContext,260);
                    layoutParams.height = DensityUtils.dp2px(mContext,162);
                }else{
                    layoutParams.width = DensityUtils.dp2px(mContext,260);
                    layoutParams.height = DensityUtils.dp2px(mContext,162);
                    binding.text.setVisibility(View.VISIBLE);
                }
                binding.image.setLayoutParams(layoutParams);
                ImageBindingAdapters.setImageSized(binding.image,
                        image.getImages(),layoutParams.width,layoutParams.height);
            }else{
                // A multi-column cell's width is unknown until layout, so sizing waits for the
                // first pre-draw pass.
                binding.container.getViewTreeObserver().addOnPreDrawListener(
                        new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Removing the listener first makes it run once per bind instead of on
                        // every frame.
                        binding.container.getViewTreeObserver().removeOnPreDrawListener(this);
                        int width = binding.container.getWidth();
                        ViewGroup.LayoutParams layoutParams = binding.image.getLayoutParams();
                        layoutParams.width = width;
                        layoutParams.height = width;
                        binding.image.setLayoutParams(layoutParams);
                        ImageBindingAdapters.setImageSized(binding.image,
                                image.getImages(),layoutParams.width,layoutParams.height);
                        // Returning true lets the current frame draw with the new size.
                        return true;
                    }
                });
            }
        }
    }

    /**
     * The column is position modulo spanCount. The first column gets only a right gap, the last
     * only a left gap, and middle columns both, each 2 dp. With spanCount 3, positions 0, 1 and 2
     * map to first, middle and last; with spanCount 1 every position takes the first-column
     * branch.
     */
    private void applyMargins(ViewDataBinding holder,int position,int spanCount){
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.getRoot().getLayoutParams();
        if (position % spanCount == 0) {
            //first item
            layoutParams.leftMargin = DensityUtils.dp2px(mContext, 0.0F);
            layoutParams.rightMargin = DensityUtils.dp2px(mContext, 2.0F);
        } else if (position % spanCount == spanCount - 1) {
            //last item
            layoutParams.leftMargin = DensityUtils.dp2px(mContext, 2.0F);
            layoutParams.rightMargin = DensityUtils.dp2px(mContext, 0.0F);
        } else {
            //other item
            layoutParams.leftMargin = DensityUtils.dp2px(mContext, 2.0F);
            layoutParams.rightMargin = DensityUtils.dp2px(mContext, 2.0F);
        }
        holder.getRoot().setLayoutParams(layoutParams);
    }

    public void openPost() {
        // Does nothing until setPostId has supplied an id.
        if(postId != null){
            openUrl(PageCode.POST, postId + "");
        }
    }
}
