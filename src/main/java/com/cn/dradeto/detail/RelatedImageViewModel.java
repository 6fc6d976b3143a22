package com.cn.dradeto.detail;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.view.ViewGroup;

import base.BaseViewModel;

import com.cn.dradeto.binding.ImageRelativeItemBinding;

import model.Image;

import utils.DensityUtils;

/**
 * One tile in the related-images grid. Its bind position is stored as a view tag and reported back
 * on click.
 */
public class RelatedImageViewModel extends BaseViewModel implements BaseViewModel.OnBindingPositionListener {

    /**
     * The Image.
     */
    public Image image;
    private ItemClickListener clickListener;

    /**
     * Instantiates a new Related image view model.
     *
     * @param context    the context
     * @param layoutRsId the layout rs id
     * @param brId       the br id
     * @param image      the image
     */
    public RelatedImageViewModel(Context context, int layoutRsId, int brId, Image image) {
        super(context, layoutRsId, brId);
        this.image = image;
        setOnAdapterListener(this);
    }

    @Override
    public void onBindingPosition(ViewDataBinding holder, Object item, int position) {
        bindItem(holder, (RelatedImageViewModel) item, position);
    }

    /**
     * Bind item.
     *
     * @param holder    the holder
     * @param viewModel the view model
     * @param position  the position
     */
    public void bindItem(ViewDataBinding holder, RelatedImageViewModel viewModel, int position) {
        if (holder instanceof ImageRelativeItemBinding) {
            ImageRelativeItemBinding binding = (ImageRelativeItemBinding) holder;
            // Four columns, matching the row rules in setMargins.
            setMargins(binding, position, 4);
            binding.image.setTag(position);
        }
    }

    /**
     * On click.
     *
     * @param view the view
     */
    public void onClick(View view) {
        if (clickListener != null) {
            // The tag must hold the Integer set in bindItem. It is the tile's index within the
            // related list.
            clickListener.onItemClick(view, (int) view.getTag());
        }
    }

    /**
     * Tiles in the first and last columns get 16dp (18 - 2) on the screen side and 4dp inside;
     * middle tiles get 4dp on both sides. With 4 columns, positions 0 and 4 start rows and 3 and 7
     * end them.
     */
    private void setMargins(ViewDataBinding holder, int position, int columns) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.getRoot().getLayoutParams();
        // columns must be positive, because position % 0 throws.
        if ((position % columns) == 0) {
            lp.leftMargin = DensityUtils.dpToPx(mContext, 18 - 2);
            lp.rightMargin = DensityUtils.dpToPx(mContext, 4);
        } else if ((position % columns) == columns - 1) {
            lp.leftMargin = DensityUtils.dpToPx(mContext, 4);
            lp.rightMargin = DensityUtils.dpToPx(mContext, 18 - 2);
        } else {
            lp.leftMargin = DensityUtils.dpToPx(mContext, 4);
            lp.rightMargin = DensityUtils.dpToPx(mContext, 4);
        }
        holder.getRoot().setLayoutParams(lp);
    }

    /**
     * Sets on item click listener.
     *
     * @param listener the listener
     */
    public void setOnItemClickListener(ItemClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * The interface Item click listener.
     */
    public interface ItemClickListener {
        /**
         * On item click.
         *
         * @param view     the view
         * @param position the position
         */
        void onItemClick(View view, int position);
    }
}
