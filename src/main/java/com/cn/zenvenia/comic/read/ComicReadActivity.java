/*
 * Hosts the chapter reader. It keeps a static reference to the live instance so other screens can
 * flag it, and wires a ComicReadViewModel to the layout before the first load. onResume re-arms
 * the view model and then does one of two things. If pendingReopen was set, it reopens the current
 * chapter. Otherwise it refreshes the list and, when an extension was requested, calls the
 * recycler view's c with the item count. Progress is saved on every pause, and the back key goes
 * to the view model's onFavoriteClick.
 */
package com.cn.zenvenia.comic.read;

import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;

import base.BaseActivity;

import com.cn.zenvenia.R;
import com.cn.zenvenia.binding.ComicReadActivityBinding;
import com.cn.zenvenia.log.PageCode;

import utils.ScreenUtils;

public class ComicReadActivity extends BaseActivity {

    private ComicReadActivityBinding binding;

    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this activity, so
     * destroying an older instance does not wipe out a newer one.
     */
    public static ComicReadActivity instance;

    /**
     * Set by ComicReadPresenter.onUnlockClick before the login page opens, and used once in the
     * next onResume.
     */
    public boolean pendingReopen = false;

    private ComicReadViewModel presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pendingReopen = false;
        instance = this;
        ScreenUtils.setStatusBarColor(this, Color.BLACK);
        binding = DataBindingUtil.setContentView(this, R.layout.comic_read_activity);
        binding.readRecycler.setPullRefreshEnabled(true);
        binding.readRecycler.setLoadingMoreEnabled(true);
        presenter = new ComicReadViewModel(this, binding);
        binding.setPresenter(presenter);
        binding.loadingView.setState(1);
        presenter.load();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.extensionArmed = true;
        presenter.canLoadMore = true;
        presenter.refreshBook();
        // Cleared first so a later resume does not repeat it. The reader then finishes and opens
        // the same book id and chapter number again through openUrl.
        if (pendingReopen) {
            pendingReopen = false;
            finish();
            if (presenter.book != null) {
                presenter.openUrl(PageCode.COMIC_READ, "" + presenter.book.get().getId(), "" + presenter.getChapter().getChapterNo());
            }
        } else if (binding.readRecycler.getAdapter() != null) {
            binding.readRecycler.getAdapter().notifyDataSetChanged();

            // The flag is cleared after use, so the call runs once per request.
            if (presenter.extensionRequested) {
                binding.readRecycler.c(binding.readRecycler.getAdapter().getItemCount());
                presenter.extensionRequested = false;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.saveReadProgress();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
        // Cancels the loading view's timer so it does not keep running after the activity is gone.
        if (binding.loadingView.getTimer() != null) {
            binding.loadingView.getTimer().cancel();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            // Back is handled by onFavoriteClick with a null view; held-key repeats fall through
            // to the default handling.
            presenter.onFavoriteClick(null);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns null until onCreate has built the view model, and the view model's read URL after
     * that.
     */
    public String getChapterTitle() {
        if (presenter == null) {
            return null;
        } else {
            return presenter.getReadUrl();
        }
    }
}
