/*
 * Hosts the comic reader: builds the ComicReadViewModel on the binding, shows the loading layout,
 * and starts the view model. It keeps itself in the static currentInstance and as AppManager's
 * current activity, finishing whichever activity was tracked before, and closes when event 71 is
 * posted. Each resume re-arms the page extension flags and reloads the book; when reopenPending is
 * set, it finishes and reopens the reader at the current chapter through the COMIC_READ route
 * instead. Reading progress is saved on every pause, the back key and activity results are handed
 * to the view model, and getCurrentUrl reports the current chapter's url.
 */
package com.cn.solvilio.read;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;

import base.BaseActivity;

import com.cn.solvilio.R;
import com.cn.daltelor.ComicReadViewModel;
import com.cn.daltelor.binding.ComicReadActivityBinding;
import com.cn.daltelor.core.AppManager;
import com.cn.zenvenia.log.PageCode;
import com.github.mzule.activityrouter.annotation.Router;

import io.reactivex.functions.Consumer;

import rx.RxEvent;
import rx.RxSchedulers;

import utils.ScreenUtils;

@Router(value = "comic/book/:bookId/:chapterNo", longParams = "bookId", intParams = "chapterNo")
public class ComicReadActivity extends BaseActivity {

    private ComicReadViewModel presenter;
    private ComicReadActivityBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reopenPending = false;
        currentInstance = this;
        ScreenUtils.setStatusBarColor(this, Color.BLACK);
        binding = DataBindingUtil.setContentView(this, R.layout.comic_read_activity);
        presenter = new ComicReadViewModel(this, binding);
        binding.setViewModel(presenter);
        binding.loadingLayout.handleState(1);
        presenter.start();
        /**
         * 订阅关闭page的广播
         */
        addSubscribe(AppManager.getInstance().getDisposables().toObservable(71)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<RxEvent>() {
                    @Override
                    public void accept(RxEvent rxEvent) {
                        ComicReadActivity.this.finish();
                    }
                }));
        // The false set here is overwritten at once by the true below, so the splash flag always
        // ends true.
        if (AppManager.getInstance().getCurrentActivity() != null) {
            AppManager.getInstance().getCurrentActivity().finish();
            AppManager.getInstance().setSplashShown(false);
        }
        AppManager.getInstance().setSplashShown(true);
        AppManager.getInstance().setCurrentActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.extensionArmed = true;
        presenter.allowPageExtension = true;
        presenter.reloadBook();
        // Cleared before finishing so the reopen happens only once.
        if (reopenPending) {
            reopenPending = false;
            finish();
            if (presenter.book != null) {
                // Reopens the reader at the same book and chapter that this instance was showing.
                presenter.openUrl(PageCode.COMIC_READ, presenter.book.get().getId() + "", presenter.getCurrentChapter().getChapterNo() + "");
            }
        } else if (binding.recyclerView.getAdapter() != null) {
            binding.recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saved on every pause so progress is kept even if the activity never resumes.
        presenter.saveReadingProgress();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unSubscribe();
        presenter.checkNotification();
        // Only cleared when it still points here, because a newer reader sets currentInstance in
        // its onCreate and may do so before this one is destroyed.
        if (currentInstance == this) {
            currentInstance = null;
        }
        binding.loadingLayout.stopExecutor();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            presenter.onBackClick(null);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public String getCurrentUrl() {
        // Null when asked before the view model exists.
        return presenter == null ? null : presenter.getCurrentChapterUrl();
    }

    public boolean reopenPending = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded so the view model can react to screens it launched.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    public static ComicReadActivity currentInstance;

}
