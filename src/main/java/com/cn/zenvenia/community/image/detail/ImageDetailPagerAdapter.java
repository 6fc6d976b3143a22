/*
 * Supplies the detail pager with one view per ImagePageViewModel, reusing views handed back by
 * RecyclingPagerAdapter and binding each view to its item.
 */
package com.cn.zenvenia.community.image.detail;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import base.RecyclingPagerAdapter;

import com.cn.zenvenia.R;
import com.cn.dradeto.binding.ImageDetailItemBinding;
import com.cn.dradeto.detail.ImagePageViewModel;

public class ImageDetailPagerAdapter extends RecyclingPagerAdapter {

    private Context context;
    private ObservableList<ImagePageViewModel> items;
    private ImageDetailItemBinding binding;

    public ImageDetailPagerAdapter(Context context, ObservableList<ImagePageViewModel> items) {
        this.context = context;
        this.items = items;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        // A new view stores its binding as its tag, so a recycled view gets the binding back
        // without inflating again.
        if (convertView == null) {
            binding = (ImageDetailItemBinding) DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.image_detail_item, container, false);
            convertView = binding.getRoot();
            convertView.setTag(binding);
        } else {
            binding = (ImageDetailItemBinding) convertView.getTag();
        }

        ImagePageViewModel itemViewModel = items.get(position);
        binding.setViewModel(itemViewModel);
        // Bindings run right away so the listener below sees the bound view.
        binding.executePendingBindings();

        if (itemViewModel.onAdapterListener != null) {
            itemViewModel.onAdapterListener.onBindingPosition(binding, itemViewModel, position);
        }

        return convertView;
    }

    @Override
    public int getCount() {
        // Reads the live list, so the owner must call notifyDataSetChanged after changing it, as
        // ImageDetailViewModel.setImages does.
        return items.size();
    }
}
