/*
 * Shows the list of uploaded images. It creates an ImageListViewModel, which starts loading page 1
 * at once, binds it, gives it the recycler view and sets up the toolbar with an up arrow that
 * closes the screen.
 */
package com.cn.dradeto.upload;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.cn.dradeto.R;
import com.cn.dradeto.binding.ActivityImageUploadListBinding;

import android.databinding.DataBindingUtil;
import base.BaseActivity;

public class ImageUploadListActivity extends BaseActivity {

    private ActivityImageUploadListBinding binding;
    private ImageListViewModel viewModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_image_upload_list);
        viewModel = new ImageListViewModel(this);
        binding.setViewModel(viewModel);
        // The recycler view is handed over after construction, but the load callback started in
        // the constructor reports to it, so this call must happen before that response arrives.
        viewModel.setXRecyclerView(binding.recyclerView);
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageUploadListActivity.this.finish();
            }
        });
    }
}
