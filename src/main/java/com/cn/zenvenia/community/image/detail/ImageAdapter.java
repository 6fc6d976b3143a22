/*
 * Turns an observable list of ImageItemViewModel into list rows inflated from image_item. A
 * recycled row gets its binding back from the view tag, so inflation happens only for new rows.
 * Each row is bound to its item. The item's adapter listener then runs, which is the item itself,
 * since ImageItemViewModel registers itself in its constructor.
 */
package com.cn.zenvenia.community.image.detail;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cn.zenvenia.R;
import com.cn.zenvenia.databinding.ImageItemBinding;

import base.ItemAdapter;

public class ImageAdapter extends ItemAdapter {

    private ImageItemBinding binding;
    private Context context;
    private ObservableList<ImageItemViewModel> items;

    public ImageAdapter(Context context, ObservableList<ImageItemViewModel> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A null view means no recycled row is available, so a binding is inflated and stored as
        // the tag for later reuse.
        if (view == null) {
            binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.image_item, viewGroup, false);
            view = binding.e();
            view.setTag(binding);
        } else {
            binding = (ImageItemBinding) view.getTag();
        }

        ImageItemViewModel item = items.get(i);
        binding.setVariable(154, item);
        binding.a();

        // The item-specific hook runs after the model is bound, so it sees a binding that already
        // holds this item.
        if (item.onAdapterListener != null)
            item.onAdapterListener.bind(binding, item, i);
        return view;
    }

    @Override
    public int getCount() {
        // The live list size is read, so rows added to the observable list are counted on the next
        // layout pass.
        return items.size();
    }
}
