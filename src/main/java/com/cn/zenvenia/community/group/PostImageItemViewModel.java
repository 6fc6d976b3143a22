/*
 * Binds one preview image of a post in a grid. The owner sets the column count and the post id,
 * and onBind sets the item's margins from its column and sizes the image. A single image gets a
 * fixed box chosen from its aspect ratio, with a badge for very tall or very wide images. In a
 * multi-column grid each image is made square to its cell's measured width. Tapping opens the post
 * once its id is known.
 */
package com.cn.zenvenia.community.group;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import base.BaseViewModel;

import com.cn.zenvenia.binding.PostImageItemBinding;
import com.cn.zenvenia.log.PageCode;

import model.Image;

import utils.DensityUtils;

public class PostImageItemViewModel extends BaseViewModel implements BaseViewModel.AdapterListener<PostImageItemViewModel> {

    public Image image;
    private Long postId;
    /**
     * Starts at 0 and must be set to at least 1 before binding, because setItemMargins takes the
     * position modulo this value.
     */
    private int columnCount;

    public PostImageItemViewModel(Context context, int layoutId, int variableId, Image image) {
        super(context, layoutId, variableId);
        this.image = image;
        setOnAdapterListener(this);
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public void setPostId(Long postId) {
        this.postId = postId;
    }

    @Override
    public void onBind(ViewDataBinding viewDataBinding, PostImageItemViewModel viewModel, int position) {
        if (viewDataBinding instanceof PostImageItemBinding) {
            final PostImageItemBinding binding = (PostImageItemBinding) viewDataBinding;
            // The badge is reset to hidden on every bind and shown only for the extreme ratios
            // below, so a reused binding does not keep a badge from before.
            binding.badge.setVisibility(View.GONE);
            setItemMargins(binding, position, columnCount);
            if (columnCount == 1) {
                // Examples: 1000x4000 gives 0.25, a 162x231 dp box with a badge. 1000x1000 gives
                // 1.0, a 162x162 dp box. 2000x1000 gives 2.0, a 260x162 dp box. 3000x1000 gives
                // 3.0, the same box with a badge. A zero height yields Infinity or NaN, which fail
                // every test and fall to the last branch.
                float ratio = (float) viewModel.image.getWidth() / (float) viewModel.image.getHeight();
                ViewGroup.LayoutParams layoutParams = binding.image.getLayoutParams();
                if (ratio < 0.3) {
                    layoutParams.width = DensityUtils.dp2px(mContext, 162);
                    layoutParams.height = DensityUtils.dp2px(mContext, 231);
                    binding.badge.setVisibility(View.VISIBLE);
                } else if (ratio >= 0.3 && ratio < 0.7) {
                    layoutParams.width = DensityUtils.dp2px(mContext, 162);
                    layoutParams.height = DensityUtils.dp2px(mContext, 231);
                } else if (ratio >= 0.7 && ratio <= 1.4) {
                    layoutParams.width = DensityUtils.dp2px(mContext, 162);
                    layoutParams.height = DensityUtils.dp2px(mContext, 162);
                } else if (ratio > 1.4 && ratio <= 2.8) {
                    layoutParams.width = DensityUtils.dp2px(mContext, 260);
                    layoutParams.height = DensityUtils.dp2px(mContext, 162);
                } else {
                    layoutParams.width = DensityUtils.dp2px(mContext, 260);
                    layoutParams.height = DensityUtils.dp2px(mContext, 162);
                    binding.badge.setVisibility(View.VISIBLE);
                }
                binding.image.setLayoutParams(layoutParams);
            } else {
                // The container's width is only known after layout, so sizing waits for the next
                // pre-draw and makes the image square at that width. The listener removes itself
                // first so it runs once, and returning true lets the draw proceed.
                binding.container.getViewTreeObserver().addOnPreDrawListener(
                        new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                binding.container.getViewTreeObserver().removeOnPreDrawListener(this);
                                int width = binding.container.getWidth();
                                ViewGroup.LayoutParams layoutParams = binding.image.getLayoutParams();
                                layoutParams.width = width;
                                layoutParams.height = width;
                                binding.image.setLayoutParams(layoutParams);
                                return true;
                            }
                        });
            }
        }
    }

    private void setItemMargins(ViewDataBinding binding, int position, int columnCount) {
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) binding.getRoot().getLayoutParams();
        // With 3 columns, positions 0, 1 and 2 get left/right margins of 0/2, 2/2 and 2/0 dp; with
        // 1 column every position takes the first branch.
        if (position % columnCount == 0) {
            marginLayoutParams.leftMargin = DensityUtils.dp2px(mContext, 0);
            marginLayoutParams.rightMargin = DensityUtils.dp2px(mContext, 2);
        } else if (position % columnCount == (columnCount - 1)) {
            marginLayoutParams.leftMargin = DensityUtils.dp2px(mContext, 2);
            marginLayoutParams.rightMargin = DensityUtils.dp2px(mContext, 0);
        } else {
            marginLayoutParams.leftMargin = DensityUtils.dp2px(mContext, 2);
            marginLayoutParams.rightMargin = DensityUtils.dp2px(mContext, 2);
        }
        binding.getRoot().setLayoutParams(marginLayoutParams);
    }

    /**
     * open post by id
     */
    public void openPost() {
        // Without a post id set, tapping does nothing.
        if (postId != null) {
            openUrl(PageCode.POST, postId + "");
        }
    }

}
