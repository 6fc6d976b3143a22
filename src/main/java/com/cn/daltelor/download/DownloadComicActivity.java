/*
 * Screen opened through the router path with a numeric bookId. It builds a view model for that
 * book, binds it to the layout as controller, and gives the download list a vertical linear layout
 * before starting the view model. On destroy it unsubscribes the view model.
 */
package com.cn.daltelor.download;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import base.BaseActivity;
import com.cn.daltelor.R;
import com.cn.daltelor.binding.BookshelfDownloadComicActivityBinding;
import com.github.mzule.activityrouter.annotation.Router;

@Router(longParams = "bookId", value = "bookshelf/download/comic/:bookId")
public class DownloadComicActivity extends BaseActivity {

  private DownloadComicViewModel presenter;
  private BookshelfDownloadComicActivityBinding binding;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    presenter = new DownloadComicViewModel(this);
    // A missing bookId extra falls back to 0.
    presenter.setBookId(getIntent().getLongExtra("bookId", 0L));
    binding = DataBindingUtil.setContentView(this, R.layout.bookshelf_download_comic_activity);
    binding.setController(presenter);
    binding.downloadList.setLayoutManager(new LinearLayoutManager(this));
    presenter.start();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Runs after super.onDestroy, once the activity has begun tearing down.
    presenter.unSubscribe();
  }
}
