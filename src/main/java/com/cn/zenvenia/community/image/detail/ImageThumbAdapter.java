/*
 * Gives a pager one view per ImageDetailItemViewModel from the image_item layout. Recycled views
 * are reused through the binding stored as each view's tag, and each bound view is passed to the
 * item's adapter listener.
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
import com.cn.zenvenia.binding.ImageItemBinding;

public class ImageThumbAdapter extends RecyclingPagerAdapter {

    private Context context;
    private ObservableList<ImageDetailItemViewModel> items;
    private ImageItemBinding binding;

    public ImageThumbAdapter(Context context, ObservableList<ImageDetailItemViewModel> items) {
        this.context = context;
        this.items = items;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        if (convertView == null) {
            binding = (ImageItemBinding) DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.image_item, container, false);
            convertView = binding.getRoot();
            convertView.setTag(binding);
        } else {
            binding = (ImageItemBinding) convertView.getTag();
        }

        ImageDetailItemViewModel itemViewModel = items.get(position);
        // The item is set by variable id rather than a typed setter, then bound at once so the
        // listener sees current values.
        binding.setVariable(148, itemViewModel);
        binding.executePendingBindings();

        if (itemViewModel.onAdapterListener != null) {
            // Items without a listener are only bound.
            itemViewModel.onAdapterListener.onBind(binding, itemViewModel, position);
        }

        return convertView;
    }

    @Override
    public int getCount() {
        // Counts the live list, so callers must notify the adapter after changing it.
        return items.size();
    }
}
