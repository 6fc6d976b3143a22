/*
 * Supplies ViewPager pages from an observable list of ImagePageViewModel, inflating one image_item
 * per position. Each page's root view is added to the container and also returned as its key.
 * isViewFromObject compares that key by identity, and destroyItem removes the same view.
 */
package com.cn.dradeto.detail;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableList;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cn.dradeto.R;
import com.cn.dradeto.binding.ImageItemBinding;

/**
 * Pages of the image screen: one image_item view per ImagePageViewModel. The item's own bind
 * hook runs after its data is set, with the page index.
 */
public class ImageItemAdapter extends PagerAdapter {

    private Context context;
    private ObservableList<ImagePageViewModel> items;

    public ImageItemAdapter(Context context, ObservableList<ImagePageViewModel> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.image_item, container, false);
        ImagePageViewModel item = items.get(position);
        binding.setViewModel(item);
        // Bindings run at once, so the views are already filled when the listener below receives
        // them.
        binding.executePendingBindings();
        if (item.onAdapterListener != null)
            item.onAdapterListener.onBindingPosition(binding, item, position);
        container.addView(binding.getRoot());
        return binding.getRoot();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // The count reads the live list, so the pager has to be notified whenever the list changes
        // size.
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes every data-set change notification destroy and rebuild all pages
        // instead of keeping the existing ones.
        return POSITION_NONE;
    }
}
