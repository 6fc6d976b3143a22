package com.cn.solvilio.detail;

import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;

import base.BaseActivity;

import com.cn.solvilio.R;
import com.cn.solvilio.databinding.LayoutComicDialogBinding;
import com.github.mzule.activityrouter.annotation.Router;

import model.Album;

import utils.ScreenUtils;

@Router(value = "comic/preview")
public class ComicPreviewActivity extends BaseActivity {

    private LayoutComicDialogBinding binding;
    private ComicPreviewViewModel presenter;
    private Album album;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.setStatusBarColor(this, Color.BLACK);
        ScreenUtils.setImmersiveFlags(getWindow().getDecorView());
        binding = DataBindingUtil.setContentView(this, R.layout.layout_comic_dialog);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            album = (Album) extras.getSerializable("album");
        }
        if (album == null)
            finish();
        presenter = new ComicPreviewViewModel(this, album);
        binding.setDetail(presenter);
        // Must precede start, which reads binding.photoImage.
        presenter.setBinding(binding);
        presenter.start();
    }
}
