/*
 * Shows a book's chapter catalogue in a four-column grid, optionally in edit mode taken from the
 * "isDownload" string extra. While alive it is reachable through the static currentInstance, and
 * it finishes itself when event 72 is posted on the AppManager bus. Each resume closes any
 * progress dialog and refreshes the user's balance; when the view model has set pendingRead, it
 * also recalculates the price and reloads purchase status, once per flag.
 */
package com.cn.solvilio.detail.chapter;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;

import base.BaseActivity;

import com.cn.solvilio.R;
import com.cn.solvilio.databinding.ComicChapterActivityBinding;
import com.cn.daltelor.core.AppManager;
import com.github.mzule.activityrouter.annotation.Router;

import io.reactivex.functions.Consumer;

import model.Injection;

import rx.RxEvent;
import rx.RxSchedulers;

@Router(value = "comic/book/:bookId/catalogue", longParams = "bookId")
public class ComicChapterActivity extends BaseActivity {

    private ChapterViewModel presenter;
    private ComicChapterActivityBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentInstance = this;
        binding = DataBindingUtil.setContentView(this, R.layout.comic_chapter_activity);
        presenter = new ChapterViewModel(Injection.provideTasksRepository(), this, binding);
        // Defaults to 0 when the launch carries no "bookId".
        Long currentBookId = getIntent().getLongExtra("bookId", 0l);
        presenter.setBookId(currentBookId);
        // parseBoolean yields false for a missing extra or any text other than "true", ignoring
        // case.
        boolean editMode = Boolean.parseBoolean(getIntent().getStringExtra("isDownload"));
        presenter.editMode.set(editMode);
        // The list is handed over before start so the view model can fill it when it starts
        // loading.
        presenter.setXRecyclerView(binding.chapterList);
        binding.setChapter(presenter);
        binding.chapterList.setPullRefreshEnabled(false);
        binding.chapterList.setLayoutManager(new GridLayoutManager(this, 4));
        presenter.start();
        // close this page when event 72 is posted
        addSubscribe(AppManager.getInstance().getDisposables().toObservable(72)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<RxEvent>() {
                    @Override
                    public void accept(RxEvent rxEvent) {
                        ComicChapterActivity.this.finish();
                    }
                }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.closeProgress();
        presenter.refreshUserBalance();
        if (presenter.pendingRead) {
            // Cleared before reloading so one flag triggers only one price and purchase refresh.
            presenter.pendingRead = false;
            presenter.calculatePrice();
            presenter.loadPurchasedStatus();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so the static field does not keep a destroyed activity alive.
        currentInstance = null;
        presenter.unSubscribe();
        unSubscribe();
    }

    public static ComicChapterActivity currentInstance = null;
}
