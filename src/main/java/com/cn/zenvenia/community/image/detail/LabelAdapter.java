/*
 * Supplies the FlowLayout with one view per LabelItemViewModel, inflated from
 * image_detail_label_item and bound through setItem. ImageHeadViewModel builds a new instance on
 * every bind of the head row. Views are not recycled: each getView call inflates a new binding.
 * The inflater is created once from the parent's context and then reused.
 */
package com.cn.zenvenia.community.image.detail;

import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;

import com.cn.zenvenia.R;
import com.cn.zenvenia.databinding.ImageDetailLabelItemBinding;
import com.cn.zenvenia.community.image.LabelItemViewModel;

import java.util.List;

import widget.flowlayout.FlowLayout;
import widget.flowlayout.TagAdapter;

public  class LabelAdapter extends TagAdapter<LabelItemViewModel> {
    private LayoutInflater inflater;

    public LabelAdapter(List<LabelItemViewModel> datas) {
        super(datas);
    }

    @Override
    public View getView(FlowLayout parent, int position, LabelItemViewModel s) {
        // Created on first use, because the constructor receives no context.
        if (inflater == null)
            inflater = LayoutInflater.from(parent.getContext());
        ImageDetailLabelItemBinding binding = DataBindingUtil.inflate(inflater, R.layout.image_detail_label_item, parent, false);
        binding.setItem(s);
        return binding.e();

    }
}
