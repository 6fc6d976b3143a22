/*
 * Shows the chapters of one book in a four-column grid and leaves loading and state to a
 * ChapterListViewModel. onCreate reads the book id, which defaults to 0, and the edit mode from
 * the intent. It then binds the layout, hands the list view to the view model and starts loading.
 * On each resume it closes progress and refreshes the user. It also refreshes prices and read
 * status once after the reader was opened.
 */
package com.cn.zenvenia.comic.detail.chapter;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;

import com.cn.zenvenia.R;
import com.cn.zenvenia.binding.ComicChapterActivityBinding;

import base.BaseActivity;
import model.Injection;

public class ComicChapterActivity extends BaseActivity {

    public static ComicChapterActivity instance = null;
    private ComicChapterActivityBinding binding;
    private ChapterListViewModel presenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static reference lets other code reach the live screen; onDestroy clears it.
        instance = this;
        presenter = new ChapterListViewModel(Injection.provideTasksRepository(), this);
        Long bookId = getIntent().getLongExtra("bookId", 0);
        presenter.setBookId(bookId);
        // parseBoolean is true only for "true" in any case; a missing extra is null and gives
        // false.
        boolean isDownload = Boolean.parseBoolean(getIntent().getStringExtra("isDownload"));
        presenter.editMode.set(isDownload);
        //关联控件
        binding = DataBindingUtil.setContentView(this, R.layout.comic_chapter_activity);
        // The list view exists only after setContentView, so this must follow it.
        presenter.setXRecyclerView(binding.chapterList);
        binding.setChapter(presenter);
        binding.chapterList.setPullRefreshEnabled(false);
        binding.chapterList.setLayoutManager(new GridLayoutManager(this, 4));
        presenter.loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.closeProgress();
        presenter.refreshUser();
        if (presenter.openingReader) {
            // Clearing the flag first means later resumes do not repeat these refreshes.
            presenter.openingReader = false;
            presenter.refreshChapterPrices();
            presenter.refreshReadStatus();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
        // Releases the view model's subscriptions so they do not outlive the screen.
        presenter.unSubscribe();
    }
}
