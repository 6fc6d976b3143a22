/*
 * Flow-layout adapter that inflates one label chip per ImageLabelViewModel and binds that model to
 * the layout's labelItem variable.
 */
package com.cn.dradeto.upload;

import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;

import com.cn.dradeto.BR;
import com.cn.dradeto.R;
import com.cn.dradeto.binding.ImageUploadLabelItemBinding;

import java.util.List;

import widget.flowlayout.FlowLayout;
import widget.flowlayout.FlowAdapter;

/**
 * 图片标签adapter
 */
public class ImageLabelAdapter extends FlowAdapter<ImageLabelViewModel> {

    private LayoutInflater inflater;

    public ImageLabelAdapter(List<ImageLabelViewModel> datas) {
        super(datas);
    }

    @Override
    public View getView(FlowLayout parent, int position, ImageLabelViewModel model) {
        // The inflater is created once from the first parent's context and reused for every later
        // chip.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        // Inflated with attachToRoot false, so the root view is returned without being added to
        // parent.
        ImageUploadLabelItemBinding binding = DataBindingUtil
                .inflate(inflater, R.layout.image_upload_label_item, parent, false);
        binding.setVariable(BR.labelItem, model);
        return binding.getRoot();
    }
}
