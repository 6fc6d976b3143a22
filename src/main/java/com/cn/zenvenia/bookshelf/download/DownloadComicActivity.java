/*
 * Shows a comic download screen backed by a presenter: onCreate passes it the book id from the
 * launching intent, binds the layout to it, then asks it to load data, and onDestroy tells it to
 * unsubscribe.
 */
package com.cn.zenvenia.bookshelf.download;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.cn.zenvenia.R;
import com.cn.zenvenia.databinding.BookshelfDownloadComicActivityBinding;

import base.BaseActivity;

/*
 * 漫画下载
 */
public class DownloadComicActivity extends BaseActivity {

    private DownloadComicPresenter presenter;
    private BookshelfDownloadComicActivityBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new DownloadComicPresenter(this);
        // Without a "bookId" extra the id defaults to 0.
        presenter.setBookId(Long.valueOf(getIntent().getLongExtra("bookId", 0L)));
        binding = DataBindingUtil.setContentView(this, R.layout.bookshelf_download_comic_activity);
        binding.setPresenter(presenter);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Loading comes last, once the binding and list layout manager exist.
        presenter.loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.unSubscribe();
    }
}
