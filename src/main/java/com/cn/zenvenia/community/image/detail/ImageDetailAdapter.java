/*
 * Works like ImageAdapter, but inflates image_detail_item rows and binds each ImageItemViewModel
 * through setItem. A recycled row's binding is taken from its view tag. After binding, the item's
 * adapter listener is called. For an ImageDetailItemBinding, ImageItemViewModel.bind makes a tap
 * on the image return the row position to the calling activity and close it.
 */
package com.cn.zenvenia.community.image.detail;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cn.zenvenia.R;
import com.cn.zenvenia.databinding.ImageDetailItemBinding;

import base.ItemAdapter;

public class ImageDetailAdapter extends ItemAdapter {

    private ImageDetailItemBinding binding;
    private Context context;
    private ObservableList<ImageItemViewModel> items;
    public ImageDetailAdapter(Context context, ObservableList<ImageItemViewModel> items) {
        this.context = context;
        this.items = items;
    }



    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Only new rows are inflated. A reused view must carry the ImageDetailItemBinding that was
        // set as its tag here.
        if (view == null) {
            binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.image_detail_item, viewGroup, false);
            view = binding.e();
            view.setTag(binding);
        } else {
            binding = (ImageDetailItemBinding) view.getTag();
        }

        ImageItemViewModel item = items.get(i);
        binding.setItem(item);
        binding.a();

        // The listener receives the position, which ImageItemViewModel.bind puts in the result
        // intent as "backPosition".
        if (item.onAdapterListener != null)
            item.onAdapterListener.bind(binding, item, i);
        return view;
    }

    @Override
    public int getCount() {
        return items.size();
    }
}
