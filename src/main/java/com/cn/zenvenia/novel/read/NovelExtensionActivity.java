/*
 * Hosts the page that extends the novel reader. It binds the layout, attaches a header view and
 * the toolbar to one NovelExtensionPresenter, and sends toolbar and back key exits through that
 * presenter. The presenter is built after the content view and layout manager are set, because its
 * constructor reads both from the binding. Data reloads each time the page resumes, and the
 * presenter's subscriptions are released in onDestroy.
 */
package com.cn.zenvenia.novel.read;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;

import base.BaseActivity;

import com.cn.zenvenia.R;
import com.cn.zenvenia.binding.ActivityNovelExtensionBinding;
import com.cn.zenvenia.binding.NovelExtensionHeaderBinding;

import utils.ScreenUtils;

/**
 * activity_novel_read内容延展页
 */
public class NovelExtensionActivity extends BaseActivity {

    private ActivityNovelExtensionBinding binding;
    private NovelExtensionPresenter presenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.setStatusBarColor(this, -6696082);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_novel_extension);
        // This must be set before the presenter is built, since the presenter's constructor casts
        // the layout manager to LinearLayoutManager.
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setPullRefreshEnabled(false);
        binding.recyclerView.setLoadingMoreEnabled(false);
        presenter = new NovelExtensionPresenter(this, binding);
        binding.setNovel(presenter);
        // The header is inflated with no parent and bound to the same presenter as the page, so
        // header and list read one set of observable fields.
        NovelExtensionHeaderBinding headerBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.novel_extension_header, null, false);
        headerBinding.setViewModel(presenter);
        binding.recyclerView.n(headerBinding.getRoot());
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().a(true);
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onBack();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press is handled (repeat count 0), so holding the key does not call
        // onBack repeatedly. Returning true blocks the default finish, so the presenter chooses
        // the exit animation.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            presenter.onBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate means coming back to this page refreshes the books
        // and posts.
        presenter.refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the bus subscription made in the presenter's constructor.
        presenter.unSubscribe();
    }
}
