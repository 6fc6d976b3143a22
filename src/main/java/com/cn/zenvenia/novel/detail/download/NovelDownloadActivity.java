/*
 * Shows the batch download screen. onCreate tints the status bar, inflates the layout through data
 * binding, and hands the activity and binding to a NovelDownloadViewModel, which is then bound to
 * the layout. The back button closes the activity, and onDestroy releases the view model's
 * subscriptions.
 */
package com.cn.zenvenia.novel.detail.download;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import base.BaseActivity;

import com.cn.zenvenia.R;
import com.cn.zenvenia.binding.NovelDownloadActivityBinding;

import utils.ScreenUtils;

/**
 * Description: 批量下载
 */
public class NovelDownloadActivity extends BaseActivity {

    private NovelDownloadActivityBinding binding;
    private NovelDownloadViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.setStatusBarColor(this, 0xFF99D36E);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_novel_download);
        // The binding must exist before the view model, because its constructor receives it.
        viewModel = new NovelDownloadViewModel(this, binding);
        binding.setViewModel(viewModel);
        binding.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the view model's subscriptions together with the activity.
        viewModel.unSubscribe();
    }

}
