/*
 * Supplies the label chips shown in a FlowLayout, inflating the label item layout through data
 * binding for each ImageLabelItemViewModel and binding it as the label.
 */
package com.cn.dradeto.detail;

import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;

import com.cn.dradeto.ImageLabelItemViewModel;
import com.cn.dradeto.R;
import com.cn.dradeto.binding.ImageDetailLabelItemBinding;

import java.util.List;

import widget.flowlayout.FlowAdapter;
import widget.flowlayout.FlowLayout;

public class LabelFlowAdapter extends FlowAdapter<ImageLabelItemViewModel> {

    private LayoutInflater inflater;

    public LabelFlowAdapter(List<ImageLabelItemViewModel> datas) {
        super(datas);
    }

    @Override
    public View getView(FlowLayout parent, int position, ImageLabelItemViewModel item) {
        // The inflater is created from the first parent's context and reused; each call still
        // inflates a new view.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        ImageDetailLabelItemBinding binding = DataBindingUtil.inflate(inflater, R.layout.image_detail_label_item, parent, false);
        binding.setLabel(item);
        return binding.getRoot();
    }
}
