/*
 * Loads one topic's ranked comics page by page and exposes them as BookViewModel rows, plus the
 * topic's cover image and title from the first page's meta. start and the refresh listener load
 * page 1 and replace the rows, while load-more increments page and appends. Failures and pages
 * shorter than 20 items both go to dealThrowable.
 */
package com.cn.solvilio.topic;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableField;
import android.support.annotation.NonNull;
import android.view.View;

import base.BaseViewModel;
import base.DataException;

import com.cn.solvilio.R;
import com.cn.solvilio.databinding.ComicRankBinding;
import com.cn.solvilio.databinding.FragmentComicRankBinding;
import com.cn.daltelor.BR;
import com.cn.daltelor.BookViewModel;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

import model.Book;
import model.Result;

import source.ContentRepository;
import source.datasource.DataCallback;

public class ComicRankVM extends BaseViewModel {
    /**
     * 1-based page number of the last request, rolled back after a failed load-more.
     */
    private int page = 1;
    private String code = "";
    private BookViewModel comicItemVM;
    public ObservableArrayList<BookViewModel> comicItemVMs;
    private Long topicId;
    private ContentRepository mComicsRepository;
    private ComicRankBinding binding;
    public ObservableField<String> coverUrl;
    public ObservableField<String> title = new ObservableField<>();

    public ComicRankVM(ContentRepository repository, Context context, String code) {
        mComicsRepository = repository;
        mContext = context;
        comicItemVMs = new ObservableArrayList<>();
        coverUrl = new ObservableField<>();
        // topicId is read with getLongExtra, while code is the value the fragment passed in.
        topicId = getLongExtra("topicId");
        this.code = code;
    }

    @Override
    public String providerSimpleName() {
        return "ComicRankVM";
    }

    @Override
    public void start() {
        getTopicComics(false);
    }

    private void getTopicComics(final boolean isLoadMore) {
        mComicsRepository.getTopicBooks(topicId, code, page, new DataCallback<List<Book>>() {
            @Override
            public void onDataLoaded(Result<List<Book>> result) {
                // Cover and title are taken only from a first-page or refresh response that
                // carries meta; load-more pages never change them.
                if (!isLoadMore && result.getMeta() != null) {
                    coverUrl.set(result.getMeta().getImages());
                    title.set(result.getMeta().getTitle());
                }
                notifyData(isLoadMore, result.getData());
                // A page under 20 items, for example 12, is reported with the data_list_empty
                // marker after its rows are shown.
                if (result.getData().size() < 20) {
                    dealThrowable(new Throwable("data_list_empty"));
                }
            }

            @Override
            public void onDataNotAvailable(DataException dataException) {
                if (isLoadMore) {
                    // Undo the increment from onLoadMore so the next attempt asks for the same
                    // page. Example: page 3 fails, page returns to 2, and the next load-more
                    // requests 3 again.
                    page--;
                }
                dealThrowable(dataException);
            }
        });
    }


    /**
     * Replaces the rows for page 1 and appends them for later pages. First-page books get a
     * priority equal to their index (0, 1, 2, ...), and appended books all get -1.
     */
    private void notifyData(boolean isLoadMore, @NonNull List<Book> list) {
        if (!isLoadMore) {
            comicItemVMs.clear();
        }
        for (int i = 0; i < list.size(); i++) {
            if (!isLoadMore) {
                list.get(i).setPriority(i);
            } else {
                list.get(i).setPriority(-1);
            }
            comicItemVM = new BookViewModel(mContext, list.get(i), R.layout.comic_topic_rank_item, BR.viewModel);
            comicItemVMs.add(comicItemVM);
        }
        comicItemVM = null;
        refreshXRecyclerView();
    }

    public XRecyclerView.LoadingListener loadingListener() {
        return new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getTopicComics(false);
            }

            @Override
            public void onLoadMore() {
                // page is raised before the request, so getTopicComics sends the next page number.
                page++;
                getTopicComics(true);
            }
        };
    }

    public void setTopicId(Long topicId) {
        this.topicId = topicId;
    }

    public void setBinding(ComicRankBinding binding) {
        this.binding = binding;
    }

    public void setFragmentBinding(FragmentComicRankBinding binding) {

    }

    /**
     * mContext must be an AppCompatActivity, or the cast throws.
     */
    public void close(View view) {
        ((android.support.v7.app.AppCompatActivity) mContext).finish();
    }
}
