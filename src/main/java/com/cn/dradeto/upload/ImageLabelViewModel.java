/*
 * Holds one label's text and forwards its remove tap to the owning ImageUploadViewModel, passing
 * itself so that model can drop it.
 */
package com.cn.dradeto.upload;

import android.content.Context;

import base.BaseViewModel;

public class ImageLabelViewModel extends BaseViewModel {

    public String text;
    private ImageUploadViewModel viewModel;

    public ImageLabelViewModel(Context context, ImageUploadViewModel viewModel, String label) {
        super(context);
        this.viewModel = viewModel;
        text = label;
    }

    public void onRemoveClick() {
        viewModel.removeLabel(this);
    }
}
