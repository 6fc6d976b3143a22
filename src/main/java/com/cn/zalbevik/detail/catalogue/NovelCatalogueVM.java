/*
 * Backs the catalogue screen. It loads the book, then pages through its chapters fifty at a time,
 * wrapping each in a CatalogueItemVM and decorating the list with sticky volume-name headers.
 * Paging is driven by loadListener: each loaded page bumps page and requests the next, and the
 * first failed later page ends the chain by scrolling to the last-read chapter from BookCache.
 * Three bus subscriptions update rows when a chapter is cached, highlighted or bought elsewhere.
 * ascending records the shown order, and sorting reverses the list in place.
 */
package com.cn.zalbevik.detail.catalogue;

import com.cn.zalbevik.BR;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableList;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import base.BaseViewModel;
import base.DataException;

import com.cn.daltelor.core.AppManager;
import com.cn.zalbevik.R;
import com.cn.zalbevik.databinding.NovelCatalogueBinding;
import com.cn.zalbevik.databinding.NovelCatalogueHeaderItemBinding;

import db.cache.BookCache;

import io.reactivex.functions.Consumer;

import java.util.Collections;
import java.util.List;

import model.Book;
import model.Chapter;
import model.Injection;
import model.Result;
import model.User;

import rx.RxEvent;
import rx.RxSchedulers;

import source.ContentRepository2;
import source.api2.ResultObserver;
import source.api2.RetrofitManager;
import source.datasource.DataCallback;

import utils.DensityUtils;
import utils.EventReporter;
import utils.ResultCallback;

import widget.novelpage.NovelPageManager;
import widget.sticky.StickyHeaderDecoration;
import widget.sticky.header.HeaderProvider;

/**
 * <文件简述> 小说目录
 */

public class NovelCatalogueVM extends BaseViewModel {
    /**
     * page is 1-based and reload resets it. pageSize is the request size, and offset goes
     * unchanged into every request.
     */
    private int page = 1;
    private int pageSize = 50;
    private int offset = 0;
    /**
     * Starts true. While it is false, each newly loaded row is inserted at the front instead of
     * appended.
     */
    private boolean ascending = true;

    private Long bookId;

    public ObservableList<CatalogueItemVM> chapters;
    public ObservableField<Book> book;
    public ObservableField<String> bookName;
    public ObservableBoolean favorite;
    public ObservableBoolean unavailable;

    private NovelCatalogueBinding binding;

    private ContentRepository2 repository;
    private NovelPageManager novelPageManager;

    public NovelCatalogueVM(Context context, NovelCatalogueBinding binding) {
        super(context);
        this.binding = binding;

        chapters = new ObservableArrayList<>();
        book = new ObservableField<>();
        bookName = new ObservableField<>();
        favorite = new ObservableBoolean();
        unavailable = new ObservableBoolean();

        bookId = getLongExtra("bookId");

        // A key 24 event carries a chapter id as its first argument, and that row gets its cached
        // mark. The empty error consumer keeps a stream error from being rethrown as unhandled,
        // though the subscription still ends.
        addSubscribe(AppManager.getInstance()
                .getDisposables()
                .toObservable(24)
                .compose(RxSchedulers.<RxEvent>applySchedulers())
                .subscribe(new Consumer<RxEvent>() {
                    @Override
                    public void accept(RxEvent event) {
                        Long chapterId = (Long) event.getFirstArg();
                        markCached(chapterId);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                    }
                }));

        // A key 30 event highlights the chapter with the carried id and clears the highlight on
        // every other row.
        addSubscribe(AppManager.getInstance()
                .getDisposables()
                .toObservable(30)
                .compose(RxSchedulers.<RxEvent>applySchedulers())
                .subscribe(new Consumer<RxEvent>() {
                    @Override
                    public void accept(RxEvent event) {
                        Long chapterId = (Long) event.getFirstArg();
                        selectChapter(chapterId);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                    }
                }));

        // A key 31 event unlocks the carried chapter through onPurchased.
        addSubscribe(AppManager.getInstance()
                .getDisposables()
                .toObservable(31)
                .compose(RxSchedulers.<RxEvent>applySchedulers())
                .subscribe(new Consumer<RxEvent>() {
                    @Override
                    public void accept(RxEvent event) {
                        Long chapterId = (Long) event.getFirstArg();
                        onPurchased(chapterId);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                    }
                }));

        this.repository = Injection.provideNovelRepository();
        this.novelPageManager = AppManager.getInstance().getNovelPageManager();

        // This needs binding.recyclerView to exist, so the view model must be built after the
        // layout is inflated.
        setupAdapter();

        setLoadListener(loadListener);

        // The favorite state comes from the page manager only at construction. toggleFavorite
        // keeps the two in step afterwards.
        if (novelPageManager.isFavorite(bookId)) {
            favorite.set(true);
        }
    }

    @Override
    public String providerSimpleName() {
        return "NovelCatalogueVM";
    }

    /**
     * The list is cleared only after the book load leads to loadChapters(true). ascending is not
     * reset, so after a reversal the rebuild inserts each row at the front: chapters 1, 2, 3 come
     * out as 3, 2, 1.
     */
    public void reload() {
        page = 1;

        loadBook();
        loadUser();
    }

    private void setupAdapter() {
        // An empty volume name yields null rather than an empty string as the header text for that
        // position.
        StickyHeaderDecoration decoration = StickyHeaderDecoration.Builder.of(new HeaderProvider() {
            @Override
            public String getHeaderText(int position) {
                String titleName = chapters.get(position).chapter.getVolumeName();
                if (TextUtils.isEmpty(titleName)) {
                    return null;
                }
                return titleName;
            }

            @Override
            public View getHeaderView(int position) {
                // A fresh header view is inflated on each call. Its 35dp height matches the
                // decoration's header height set below.
                NovelCatalogueHeaderItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.novel_catalogue_header_item, null, false);

                ViewGroup.LayoutParams params = binding.titleView.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = DensityUtils.dp2px(mContext, 35f);
                binding.titleView.setLayoutParams(params);
                binding.titleView.setText(chapters.get(position).chapter.getVolumeName());

                binding.getRoot().setBackgroundColor(0xfff2f2f2);
                return binding.getRoot();
            }
        }).setHeaderHeight(DensityUtils.dp2px(mContext, 35f)).build();
        binding.recyclerView.addItemDecoration(decoration);
    }

    private void loadBook() {
        // Error code 300002 marks the book unavailable and loads no chapters. Any other error
        // still loads chapters but leaves book null, which keeps sorting and the download dialog
        // disabled.
        repository.loadBook(bookId, new DataCallback<Book>() {
            @Override
            public void onDataLoaded(Result<Book> result) {
                book.set(result.getData());
                bookName.set(book.get().getName());

                loadChapters(true);
            }

            @Override
            public void onDataNotAvailable(DataException error) {
                if (error.getCode() == 300002) {
                    unavailable.set(true);
                } else {
                    loadChapters(true);
                }
            }
        });
    }

    private void loadChapters(final boolean reset) {
        repository.loadChapters(bookId, 2, page, pageSize, offset, new DataCallback<List<Chapter>>() {
            @Override
            public void onDataLoaded(Result<List<Chapter>> result) {
                // The old rows stay visible until this page arrives, because the clear happens
                // only here.
                appendChapters(reset, result.getData());

                if (loadListener != null) {
                    loadListener.onResult(true);
                }
            }

            @Override
            public void onDataNotAvailable(DataException error) {
                // A failure on the first page goes to dealThrowable. On later pages any error ends
                // paging, which then scrolls to the last read chapter; an error other than
                // "data_list_empty" also goes to dealThrowable.
                if (reset) {
                    dealThrowable(error);
                } else {
                    if (!"data_list_empty".equals(error.getMessage())) {
                        dealThrowable(error);
                    }
                    if (loadListener != null) {
                        loadListener.onResult(false);
                    }
                }
            }
        });
    }

    // 分页加载，全部加载完后滚动到上次阅读位置
    ResultCallback loadListener = new ResultCallback() {
        @Override
        public void onResult(boolean previous) {
            if (previous) {
                page++;
                loadChapters(false);
            } else {
                scrollToLastRead();
            }
        }
    };

    /**
     * A row is highlighted when BookCache records this chapter for the book. In descending order,
     * each chapter of a page is put at index 0, so a page of 51 to 100 over rows 50 to 1 gives 100
     * to 51 followed by 50 to 1.
     */
    private void appendChapters(boolean reset, List<Chapter> list) {
        if (reset) {
            chapters.clear();
        }

        if (list != null && !list.isEmpty()) {
            for (Chapter chapter : list) {
                CatalogueItemVM vm = new CatalogueItemVM(mContext, R.layout.novel_catalogue_item, BR.item, chapter);

                if (BookCache.getInstance().hasBook(bookId, chapter.getId())) {
                    vm.setHighlighted(true);
                } else {
                    vm.setHighlighted(false);
                }

                if (ascending) {
                    chapters.add(vm);
                } else {
                    chapters.add(0, vm);
                }
            }
        }
    }

    /**
     * Nothing happens when the last-read chapter is not among the loaded rows.
     */
    private void scrollToLastRead() {
        if (getLastReadPosition() > -1) {
            int index = getLastReadPosition();
            if (index < 0) {
                index = 0;
            }

            binding.recyclerView.scrollToPosition(index);
        }
    }

    /**
     * The search stops at the first row with the id. An unknown id changes nothing.
     */
    private void markCached(Long chapterId) {
        if (chapters != null && !chapters.isEmpty()) {
            for (CatalogueItemVM item : chapters) {
                if (item.chapter.getId().equals(chapterId)) {
                    item.cached.set(true);
                    return;
                }
            }
        }
    }

    /**
     * Every row with the id is checked. Only rows with paid 1 are switched to 0, and their marks
     * are then recomputed by initData.
     */
    public void onPurchased(Long chapterId) {
        if (chapters != null && !chapters.isEmpty()) {
            for (CatalogueItemVM item : chapters) {
                if (chapterId.equals(item.chapter.getId())) {
                    if (item.chapter.getPaid() == 1) {
                        item.chapter.setPaid(0);
                        item.initData();
                    }
                }
            }
        }
    }

    /**
     * An id that matches no row clears the highlight on all rows.
     */
    public void selectChapter(Long chapterId) {
        if (chapters != null && !chapters.isEmpty()) {
            for (CatalogueItemVM item : chapters) {
                if (chapterId.equals(item.chapter.getId())) {
                    item.setHighlighted(true);
                } else {
                    item.setHighlighted(false);
                }
            }
        }
    }

    /**
     * Returns the index in the current order, so after a reversal it is the index in the reversed
     * list. Returns -1 when there is no cached book, no last-read id, or no matching loaded row.
     */
    public int getLastReadPosition() {
        Book book = BookCache.getInstance().getBook(bookId);
        int position = -1;

        if (book != null && book.getLastReadChapterId() != null) {
            if (chapters != null && !chapters.isEmpty()) {
                for (int i = 0; i < chapters.size(); i++) {
                    Long chapterId = chapters.get(i).chapter.getId();
                    if (chapterId.equals(book.getLastReadChapterId())) {
                        position = i;
                        break;
                    }
                }
            }
        }

        return position;
    }

    /**
     * Refreshes the global user only when one is already set. A failed request leaves the stored
     * user as it was.
     */
    private void loadUser() {
        if (AppManager.getInstance().getUser() != null) {
            RetrofitManager.getInstance().getDefaultService().getCurrentUserProfile()
                    .compose(RxSchedulers.applyApiSchedulers())
                    .subscribe(new ResultObserver(new DataCallback<User>() {
                        @Override
                        public void onDataLoaded(Result<User> result) {
                            if (result.getData() != null) {
                                AppManager.getInstance().setUser(result.getData());
                            }
                        }

                        @Override
                        public void onDataNotAvailable(DataException error) {
                        }
                    }));
        }
    }

    /**
     * Flips the observable flag and persists the new value through the page manager.
     */
    public void toggleFavorite() {
        if (favorite.get()) {
            favorite.set(false);
            novelPageManager.setFavorite(bookId, false);
        } else {
            favorite.set(true);
            novelPageManager.setFavorite(bookId, true);
        }
    }

    /**
     * Does nothing while the book has not loaded, is marked offline (isOnline 0) or is
     * unavailable. mContext must be a FragmentActivity for the cast below.
     */
    public void showCatalogueDialog() {
        if (book.get() == null || (book != null && book.get().getIsOnline() != null && book.get().getIsOnline() == 0) || unavailable.get()) {
            return;
        }

        EventReporter.reportDownloadReady();

        NovelCatalogueDialog.newInstance(bookId).show(((FragmentActivity) mContext).getSupportFragmentManager(), NovelCatalogueDialog.class.getSimpleName());
    }

    public void onSortClick(MenuItem item) {
        if (book.get() == null || (book != null && book.get().getIsOnline() != null && book.get().getIsOnline() == 0) || unavailable.get()) {
            return;
        }

        // The reversal happens in place, so the adapter has to be told the whole data set changed.
        Collections.reverse(chapters);

        if (binding.recyclerView.getAdapter() != null) {
            binding.recyclerView.getAdapter().notifyDataSetChanged();
        }

        // The title shows the order the next tap will switch to (a word, as an icon would hide it).
        // It is set before the flag flips.
        if (ascending) {
            item.setTitle(R.string.post_floor_sort_auto);
        } else {
            item.setTitle(R.string.post_floor_sort_new);
        }

        // The flip also decides where rows from later pages and from a reload are inserted.
        ascending = !ascending;
    }

    /**
     * Replaces the paging callback. A null listener stops paging after the first page and skips
     * the scroll to the last-read chapter.
     */
    public void setLoadListener(ResultCallback listener) {
        this.loadListener = listener;
    }

}
