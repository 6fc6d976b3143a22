/*
 * Shows a book's extension screen, reached by the route "novel/book/:bookId/extension" with bookId
 * read as a long. A list with pull refresh and load-more disabled carries a header, and the header
 * and main layout are bound to the same NovelReadViewModel. Data is reloaded through initData on
 * every onResume, and the presenter's subscriptions are released on destroy. The toolbar's up
 * arrow and the back key both go through presenter.onBack.
 */
package com.cn.zalbevik.read;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;

import base.BaseActivity;

import com.cn.zalbevik.R;
import com.cn.zalbevik.databinding.ActivityNovelExtensionBinding;
import com.cn.zalbevik.databinding.NovelExtensionHeaderBinding;
import com.github.mzule.activityrouter.annotation.Router;

import utils.ScreenUtils;

@Router(value = {"novel/book/:bookId/extension"}, longParams = {"bookId"})
public class NovelExtensionActivity extends BaseActivity {

    private ActivityNovelExtensionBinding binding;
    private NovelReadViewModel presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.setStatusBarColor(this, R.color.novel_dark);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_novel_extension);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setPullRefreshEnabled(false);
        binding.recyclerView.setLoadingMoreEnabled(false);
        // Created only after setContentView, so the presenter receives a binding whose views
        // already exist.
        presenter = new NovelReadViewModel(this, binding);
        binding.setReadModel(presenter);

        // Inflated with no parent because the list, not a view group, owns the header once it is
        // added.
        NovelExtensionHeaderBinding headerBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.novel_extension_header, null, false);
        headerBinding.setViewModel(presenter);
        binding.recyclerView.addHeaderView(headerBinding.getRoot());

        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Called after the header is inflated and bound, so the presenter holds both the activity
        // binding and the header binding.
        presenter.setBinding(headerBinding);

        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onBack();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled, so holding the key does not call onBack again;
        // returning true keeps the default finish from running.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            presenter.onBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Placed in onResume rather than onCreate, so data is fetched again each time the screen
        // returns to the foreground.
        presenter.initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.unSubscribe();
    }
}
