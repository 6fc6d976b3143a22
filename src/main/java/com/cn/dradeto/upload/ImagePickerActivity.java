/*
 * Router target for image/picker. It reads the single-image flag and any preselected paths from
 * the intent, then builds the picker view model, whose setup requests storage permission and loads
 * the folders. It binds that model to the layout. The title is hidden in single-image mode, and
 * the folder panel layoutAction is hidden once just before its first draw. The back button closes
 * the screen.
 */
package com.cn.dradeto.upload;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewTreeObserver;

import com.cn.dradeto.R;
import com.cn.dradeto.binding.ActivityImagePickerBinding;
import com.github.mzule.activityrouter.annotation.Router;

import java.util.ArrayList;

import android.databinding.DataBindingUtil;
import base.BaseActivity;
import utils.ScreenUtils;

@Router("image/picker")
public class ImagePickerActivity extends BaseActivity {

    private ActivityImagePickerBinding binding;
    private ImagePickerViewModel viewModel;
    private boolean singleImage;
    private ArrayList<String> selectedImages;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.setStatusBarColor(this, 0xff000000);
        singleImage = getIntent().getBooleanExtra("isSingleImage", false);
        selectedImages = getIntent().getStringArrayListExtra("selectedImages");
        binding = DataBindingUtil.setContentView(this, R.layout.activity_image_picker);
        viewModel = new ImagePickerViewModel(this, binding);
        // setup runs before the binding gets the model; the model already holds the binding, which
        // it uses for the panel and title.
        viewModel.setup(singleImage, selectedImages);
        binding.setViewModel(viewModel);
        if (singleImage) {
            binding.tvTitle.setVisibility(View.GONE);
        } else {

            binding.tvTitle.setVisibility(View.VISIBLE);
        }
        // 初始化时隐藏
        binding.layoutAction.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override public boolean onPreDraw() {
                // The listener removes itself first, so the panel is hidden only on the first
                // pre-draw, after it has been measured and laid out; returning true lets that
                // frame draw.
                binding.layoutAction.getViewTreeObserver().removeOnPreDrawListener(this);
                binding.layoutAction.setVisibility(View.GONE);
                return true;
            }
        });
        binding.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePickerActivity.this.finish();
            }
        });
    }

}
