/*
 * Screen that shows one book's chapter catalogue. It is reached by a route whose bookId is parsed
 * as a long. The screen binds its layout to a NovelCatalogueVM, reloads on every resume and
 * forwards the sort and download menu actions to that view model. It closes on the back button or
 * on a bus event with key 73. The static instance points at the live screen between onCreate and
 * onDestroy.
 */
package com.cn.zalbevik.detail.catalogue;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import base.BaseActivity;

import com.cn.daltelor.core.AppManager;
import com.cn.zalbevik.R;
import com.cn.zalbevik.databinding.NovelCatalogueBinding;
import com.github.mzule.activityrouter.annotation.Router;

import io.reactivex.functions.Consumer;

import rx.RxEvent;
import rx.RxSchedulers;

import utils.StatusBarUtils;

@Router(value = "novel/book/:bookId/catalogue", longParams = {"bookId"})
public class NovelCatalogueActivity extends BaseActivity {
    // Set in onCreate and cleared in onDestroy, so it is null whenever no catalogue screen is
    // alive.
    public static NovelCatalogueActivity instance;

    private NovelCatalogueBinding binding;
    private NovelCatalogueVM viewModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        instance = this;

        StatusBarUtils.setStatusBarColor(this, R.color.novel_dark);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_novel_catalogue);

        // The view model reads the bookId extra itself through this activity, so the route must
        // have delivered it before this point.
        viewModel = new NovelCatalogueVM(this, binding);
        binding.setViewModel(viewModel);

        setSupportActionBar(binding.toolbar);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 收到关闭事件时结束目录页
        addSubscribe(AppManager.getInstance().getDisposables()
                .toObservable(73)
                .compose(RxSchedulers.<RxEvent>applySchedulers())
                .subscribe(new Consumer<RxEvent>() {
                    @Override
                    public void accept(RxEvent event) throws Exception {
                        finish();
                    }
                }));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This also runs on the first show, so loading starts here rather than in onCreate. Each
        // resume resets paging to page 1 and rebuilds the list.
        viewModel.reload();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        instance = null;

        // Both the view model's and the activity's subscriptions are disposed, so bus events stop
        // reaching a destroyed screen.
        viewModel.unSubscribe();
        unSubscribe();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_novel_catalogue, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.btn_sort) {
            viewModel.onSortClick(item);
        } else if (id == R.id.btn_download) {
            viewModel.showCatalogueDialog();
        }

        // Returns true for every item, handled or not.
        return true;
    }

}
