/*
 * Loads a topic's comic list page by page for ComicTopicActivity and exposes it as BookViewModel
 * rows, plus the topic title from the first page's meta. The topic code and topicId come from the
 * activity's extras. start and refresh reset to page 1 and replace the rows, while load-more
 * increments page and appends. showMode, set by the activity before start, decides which item
 * layout each row uses.
 */
package com.cn.solvilio.topic;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableField;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import base.BaseViewModel;
import base.DataException;

import binding.LayoutManagers;

import com.cn.solvilio.R;
import com.cn.solvilio.databinding.ComicTopicBinding;
import com.cn.daltelor.BR;
import com.cn.daltelor.BookViewModel;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

import model.Book;
import model.Result;

import source.ContentRepository;
import source.datasource.DataCallback;

public class ComicTopicVM extends BaseViewModel {
    private int page = 1;
    /**
     * 0 selects the three-per-line grid layout and any other value the one-per-line layout. It
     * stays 0 until setShowMode is called.
     */
    private int showMode;
    private String code = "";
    private BookViewModel comicItemVM;
    public ObservableArrayList<BookViewModel> comicItemVMs;

    private Long topicId;
    private ContentRepository mComicsRepository;
    private ComicTopicBinding binding;
    public ObservableField<String> coverUrl;
    public ObservableField<String> mTitle;

    public ComicTopicVM(ContentRepository repository, Context context) {
        mComicsRepository = repository;
        mContext = context;
        comicItemVMs = new ObservableArrayList<>();
        coverUrl = new ObservableField<>();
        mTitle = new ObservableField<>();
        topicId = getLongExtra("topicId");
        code = getStringExtra("code");
    }

    @Override
    public String providerSimpleName() {
        return "ComicTopicVM";
    }

    @Override
    public void start() {
        // Resets page so a second start() reloads from the beginning instead of from the last
        // loaded page.
        page = 1;
        getTopicComics(false);
    }

    private void getTopicComics(final boolean isLoadMore) {
        mComicsRepository.getTopicBooks(topicId, code, page, new DataCallback<List<Book>>() {
            @Override
            public void onDataLoaded(Result<List<Book>> result) {
                // Only the title is updated from meta, and only for non-append loads.
                if (!isLoadMore && result.getMeta() != null) {
                    mTitle.set(result.getMeta().getTitle());
                }
                // Unlike ComicRankVM, a short page is not reported here; dealThrowable is reached
                // only through onDataNotAvailable.
                notifyData(isLoadMore, result.getData());
            }

            @Override
            public void onDataNotAvailable(DataException dataException) {
                if (isLoadMore) {
                    // Roll back the load-more increment so the failed page is requested again next
                    // time.
                    page--;
                }
                dealThrowable(dataException);
            }
        });
    }


    /**
     * Priority restarts at 0 for every page, so appended books repeat the first page's indices:
     * two pages of 20 both carry 0 to 19.
     */
    private void notifyData(boolean isLoadMore, @NonNull List<Book> list) {
        if (!isLoadMore) {
            comicItemVMs.clear();
        }
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setPriority(i);
            if (showMode == 0) {
                comicItemVM = new BookViewModel(mContext, list.get(i), R.layout.comic_base_three_per_line_item, BR.item);
                comicItemVMs.add(comicItemVM);
            } else {
                comicItemVM = new BookViewModel(mContext, list.get(i), R.layout.comic_base_one_per_line_item, BR.item);
                comicItemVMs.add(comicItemVM);
            }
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
                // Incremented before the request, so the request carries the new page number.
                page++;
                getTopicComics(true);
            }
        };
    }

    /**
     * Factory for a two-column grid. It only returns the manager and does not attach it to the
     * recycler view.
     */
    public LayoutManagers.LayoutManagerFactory getLayoutManager() {
        return new LayoutManagers.LayoutManagerFactory() {
            @Override
            public RecyclerView.LayoutManager create(RecyclerView recyclerView) {
                GridLayoutManager layoutManager1 = new GridLayoutManager(recyclerView.getContext(), 2);
                layoutManager1.setSmoothScrollbarEnabled(true);
                layoutManager1.setAutoMeasureEnabled(true);
                recyclerView.setHasFixedSize(true);
                recyclerView.setNestedScrollingEnabled(true);
                return layoutManager1;
            }
        };
    }

    public void setShowMode(int showMode) {
        this.showMode = showMode;
    }

    public void setBinding(ComicTopicBinding binding) {
        this.binding = binding;
    }
}
