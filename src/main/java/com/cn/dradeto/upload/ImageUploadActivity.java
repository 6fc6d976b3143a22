/*
 * Router target for community/imageedit. It takes the imagePath extra from the intent and hands it
 * to a new ImageUploadViewModel built around the layout binding. It then binds that model to the
 * layout and closes the screen on the back button.
 */
package com.cn.dradeto.upload;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.cn.dradeto.R;
import com.cn.dradeto.binding.ActivityImageUploadBinding;
import com.github.mzule.activityrouter.annotation.Router;

import android.databinding.DataBindingUtil;
import base.BaseActivity;
import utils.ScreenUtils;

@Router("community/imageedit")
public class ImageUploadActivity extends BaseActivity {

    private ActivityImageUploadBinding binding;
    private ImageUploadViewModel viewModel;
    private String imagePath;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.setStatusBarColor(this, 0xff000000);
        imagePath = getIntent().getStringExtra("imagePath");
        binding = DataBindingUtil.setContentView(this, R.layout.activity_image_upload);
        viewModel = new ImageUploadViewModel(this, binding);
        // The path is set before the model is bound, so the first binding pass already sees it.
        viewModel.setImagePath(imagePath);
        binding.setViewModel(viewModel);
        binding.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageUploadActivity.this.finish();
            }
        });
    }

}
