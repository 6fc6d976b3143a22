/*
 * Screen reached by a route carrying a long bookId, where the user picks chapters of that book to
 * download. It binds the layout to a NovelDownloadViewModel, reloads that model each time the
 * screen resumes, and releases the model's subscriptions when destroyed.
 */
package com.cn.zalbevik.detail.download;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.cn.zalbevik.R;
import com.cn.zalbevik.databinding.ActivityNovelDownloadBinding;
import com.github.mzule.activityrouter.annotation.Router;

import base.BaseActivity;
import utils.StatusBarUtils;

@Router(value = "novel/book/:bookId/download", longParams = {"bookId"})
public class NovelDownloadActivity extends BaseActivity {

	private ActivityNovelDownloadBinding binding;
	private NovelDownloadViewModel viewModel;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		StatusBarUtils.setStatusBarColor(this, R.color.novel_dark);

		binding = DataBindingUtil.setContentView(this, R.layout.activity_novel_download);
		viewModel = new NovelDownloadViewModel(this, binding);
		binding.setViewModel(viewModel);

		binding.btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NovelDownloadActivity.this.finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on first show too, so the initial book and chapter load happens here rather than in
		// onCreate.
		viewModel.refresh();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		viewModel.unSubscribe();
	}
}
