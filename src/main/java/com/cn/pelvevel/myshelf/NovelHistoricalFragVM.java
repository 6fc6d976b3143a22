/*
 * Backs a reading-history list. loadBooks fills bookItems with one BookshelfItemVM per history
 * book, then replaces them with the refreshed copies from refreshBooks. Each item's checkbox
 * callback keeps selectedBooks, a map from book id to Book, in step with what the user ticks.
 * start() reloads the list and, on its first call only, subscribes to bus events that toggle edit
 * mode, select or clear all, remove history, or add the selected books to the shelf. These
 * handlers all read and rewrite the same shared state, and setBinding must run before any load
 * result arrives because results touch binding.recyclerView.
 */
package com.cn.pelvevel.myshelf;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableArrayMap;
import android.databinding.ObservableBoolean;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import base.BaseViewModel;
import base.DataException;

import com.cn.pelvevel.BR;
import com.cn.pelvevel.BookshelfItemVM;
import com.cn.pelvevel.R;
import com.cn.pelvevel.databinding.NovelHistoryFragmentBinding;
import com.cn.daltelor.core.AppManager;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import model.Book;
import model.Injection;
import model.Result;

import rx.RxEvent;
import rx.RxSchedulers;

import source.BooksRepository;
import source.DataRepository;
import source.datasource.DataCallback;

/**
 * 历史阅读ViewModel
 */
public class NovelHistoricalFragVM extends BaseViewModel {

    private static final String TAG = "NovelHistoricalFragVM";
    private NovelHistoryFragmentBinding binding;
    /**
     * Checked books keyed by Book id, with the Book objects as values. The remove and add-to-shelf
     * handlers cast every value back to Book, so only Book instances may be stored here.
     */
    public ObservableArrayMap<Long, Object> selectedBooks;
    public ObservableBoolean editMode;
    public ObservableBoolean allSelected;
    public ObservableBoolean emptyViewVisible;
    /**
     * Items whose book has isCollected == 1, gathered by the code-51 handler so they can be hidden
     * or dropped from bookItems. Both edit-mode handlers that rebuild it clear it first.
     */
    public ObservableArrayList<BookshelfItemVM> collectedItems;
    /**
     * Items shown in the list. Each successful load stage clears it before adding, so it never
     * holds two copies of the data.
     */
    public ObservableArrayList<BookshelfItemVM> bookItems;
    private BooksRepository bookRepository;
    private DataRepository profileRepository;
    /**
     * True only after loadHistoryBooks reports data_list_empty, and reset to false by any
     * successful load. The edit-mode handlers check it to show the empty view.
     */
    private boolean isEmptyList;
    /**
     * Makes start() register the event subscriptions only once, however often start() runs,
     * including when the code-52 handler calls it.
     */
    public boolean initialized = false;
    public ObservableBoolean showProgress = new ObservableBoolean();

    /**
     * profileRepository comes from Injection rather than from a parameter. It is used only to sync
     * after books are added to the shelf.
     */
    public NovelHistoricalFragVM(BooksRepository bookRepos, Context context) {
        super(context);
        selectedBooks = new ObservableArrayMap<>();
        editMode = new ObservableBoolean();
        allSelected = new ObservableBoolean();
        emptyViewVisible = new ObservableBoolean();
        bookRepository = bookRepos;
        bookItems = new ObservableArrayList<>();
        collectedItems = new ObservableArrayList<>();
        profileRepository = Injection.provideProfileRepository();
    }

    @Override
    public String providerSimpleName() {
        return TAG;
    }

    public void setBinding(NovelHistoryFragmentBinding binding) {
        this.binding = binding;
    }

    @Override
    public void start() {
        // Reloads on every call, but subscribes only on the first, so repeated starts never stack
        // duplicate handlers on the same event codes.
        loadBooks();
        if (!initialized) {
            initialized = true;
            subscribeEvents();
        }
        showProgress.set(false);
    }

    /**
     * Registers six bus handlers. Each is moved onto the schedulers given by
     * RxSchedulers.applySchedulers and tracked through addSubscribe. All six share and mutate
     * editMode, selectedBooks, bookItems and collectedItems.
     */
    private void subscribeEvents() {
        initialized = true;
        addSubscribe(AppManager.getInstance().getDisposables()
                .toObservable(52)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<RxEvent>() {
                    @Override
                    public void accept(RxEvent rxEvent) throws Exception {
                        // The first argument must be a Boolean. Leaving edit mode drops every
                        // selection, while entering it keeps the current selections.
                        boolean isEditMode = (boolean) rxEvent.getFirstArg();
                        if (!isEditMode) {
                            selectedBooks.clear();
                        }
                        editMode.set(isEditMode);
                        collectedItems.clear();
                        emptyViewVisible.set(false);
                        // Reloads through start(). Because initialized is already true, no
                        // handlers are added again, and any items the code-51 handler removed come
                        // back from the repository.
                        start();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }));

        addSubscribe(AppManager.getInstance().getDisposables()
                .toObservable(51)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<RxEvent>() {
                    @Override
                    public void accept(RxEvent rxEvent) throws Exception {
                        // Like the code-43 handler, but it also hides books that are already on
                        // the shelf. Every item is first made visible and re-checked, then those
                        // with isCollected == 1 are recorded in collectedItems and hidden.
                        boolean isEditMode = (boolean) rxEvent.getFirstArg();
                        if (!isEditMode) {
                            selectedBooks.clear();
                        }
                        editMode.set(isEditMode);
                        collectedItems.clear();
                        for (BookshelfItemVM itemVM : bookItems) {
                            itemVM.refreshChecked(editMode.get());
                            itemVM.setIsVisible(true);
                            showProgress.set(false);
                            // 已收藏的书籍在编辑模式下隐藏
                            if (itemVM.getBook().getIsCollected() == 1) {
                                collectedItems.add(itemVM);
                                itemVM.setIsVisible(false);
                            }
                        }
                        emptyViewVisible.set(false);

                        if (isEditMode) {
                            // Example: with 5 items all collected, collectedItems.size() equals
                            // bookItems.size(), so the empty view shows and nothing is removed.
                            // With 5 items of which 2 are collected, those 2 are removed, leaving
                            // 3, and the adapter is told to redraw.
                            if (bookItems.isEmpty() || isEmptyList || collectedItems.size() == bookItems.size()) {
                                emptyViewVisible.set(true);
                                showProgress.set(false);
                            } else {
                                showProgress.set(true);
                                emptyViewVisible.set(false);
                                // 列表不为空且并非全部已收藏时, 才移除已收藏的条目
                                for (BookshelfItemVM itemVM : collectedItems) {
                                    if (itemVM.getBook().getIsCollected() == 1) {
                                        bookItems.remove(itemVM);
                                    }
                                }
                                // The adapter is read from the binding, so setBinding must have
                                // run and the recycler view must already have an adapter.
                                binding.recyclerView.getAdapter().notifyDataSetChanged();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }));

        addSubscribe(AppManager.getInstance().getDisposables()
                .toObservable(43)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<RxEvent>() {
                    @Override
                    public void accept(RxEvent rxEvent) throws Exception {
                        // Toggles edit mode without hiding collected books. Every item is made
                        // visible and its checkbox state refreshed, and in edit mode an empty list
                        // shows the empty view.
                        boolean isEditMode = (boolean) rxEvent.getFirstArg();
                        if (!isEditMode) {
                            selectedBooks.clear();
                        }
                        editMode.set(isEditMode);
                        for (BookshelfItemVM itemVM : bookItems) {
                            itemVM.refreshChecked(editMode.get());
                            itemVM.setIsVisible(true);
                        }
                        emptyViewVisible.set(false);

                        if (isEditMode) {
                            if (bookItems.isEmpty() || isEmptyList) {
                                emptyViewVisible.set(true);
                            }
                        }
                        showProgress.set(false);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }));

        addSubscribe(AppManager.getInstance().getDisposables()
                .toObservable(47)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<RxEvent>() {
                    @Override
                    public void accept(RxEvent rxEvent) throws Exception {
                        // The map is cleared first and then rebuilt from bookItems. After
                        // selecting, it holds exactly one entry per item id. After deselecting, it
                        // ends empty and every item's isSelect is false.
                        allSelected.set((Boolean) rxEvent.getFirstArg());
                        selectedBooks.clear();
                        for (BookshelfItemVM itemVM : bookItems) {
                            itemVM.isSelect.set(allSelected.get());
                            if (allSelected.get()) {
                                selectedBooks.put(itemVM.book.getId(), itemVM.book);
                            } else {
                                selectedBooks.remove(itemVM.book.getId());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }));

        addSubscribe(AppManager.getInstance().getDisposables().toObservable(48)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<RxEvent>() {
                    @Override
                    public void accept(RxEvent rxEvent) throws Exception {
                        // Does nothing when no book is selected.
                        if (selectedBooks.size() >  0) {
                            long[] bookIds = new long[selectedBooks.size()];
                            ArrayList<Book> selectedBookList = new ArrayList<>();
                            for (Map.Entry<Long, Object> entry : selectedBooks.entrySet()) {
                                selectedBookList.add((Book)entry.getValue());
                            }
                            // The reload happens only in the success callback. A failure just
                            // shows a toast and keeps the current list and selection.
                            bookRepository.removeHistory(selectedBookList, new DataCallback() {
                                @Override
                                public void onDataLoaded(Result result) {
                                    loadBooks();
                                }

                                @Override
                                public void onDataNotAvailable(DataException e) {
                                    showToast(e.getMessage());
                                }
                            });
                            // Code 50 is posted with the current editMode right away, without
                            // waiting for the repository's answer.
                            AppManager.getInstance().getDisposables().post(new RxEvent(50, editMode.get()));
                            showProgress.set(false);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }));

        // 加入书架
        addSubscribe(AppManager.getInstance().getDisposables().toObservable(49)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<RxEvent>() {
                    @Override
                    public void accept(RxEvent rxEvent) throws Exception {
                        // Only books with isCollected != 1 are sent to collectBooks. If every
                        // selected book is already collected, the handler returns before posting
                        // code 50 or touching showProgress.
                        if (selectedBooks.size() > 0) {
                            long[] bookIds = new long[selectedBooks.size()];
                            ArrayList<Book> collectedIds = new ArrayList<>();
                            for (Map.Entry<Long, Object> entry : selectedBooks.entrySet()) {
                                Book book2 = (Book) entry.getValue();
                                if (book2.getIsCollected() != 1) {
                                    collectedIds.add(book2);
                                }
                            }
                            // 全部都是已收藏的书籍时直接返回
                            if (collectedIds.size() == 0) {
                                return;
                            }
                            bookRepository.collectBooks(collectedIds, new DataCallback() {
                                @Override
                                public void onDataLoaded(Result result) {
                                    // 收藏成功后同步数据
                                    profileRepository.syncCollectedBooks("", new DataCallback() {
                                        @Override
                                        public void onDataLoaded(Result result) {
                                            selectedBooks.clear();
                                            loadBooks();
                                        }

                                        @Override
                                        public void onDataNotAvailable(DataException e) {
                                            showToast(e.getMessage());
                                        }
                                    });
                                }

                                @Override
                                public void onDataNotAvailable(DataException e) {
                                    showToast(e.getMessage());
                                }
                            });
                            // Posted before collectBooks reports back, so listeners see code 50
                            // whether or not the collect succeeds.
                            AppManager.getInstance().getDisposables().post(new RxEvent(50, editMode.get()));
                            showProgress.set(false);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }));
    }

    /**
     * Two-stage load. The history books are shown immediately and then passed to refreshBooks,
     * whose result replaces the list. Every successful first stage clears selectedBooks, so after
     * a reload nothing stays checked.
     */
    private void loadBooks() {
        bookRepository.loadHistoryBooks(2, new DataCallback<List<Book>>() {
            @Override
            public void onDataLoaded(Result<List<Book>> result) {
                isEmptyList = false;
                selectedBooks.clear();
                bookItems.clear();
                addBookItems(result.getData());
                bookRepository.refreshBooks(result.getData(), new DataCallback<List<Book>>() {
                    @Override
                    public void onDataLoaded(Result<List<Book>> result) {
                        bookItems.clear();
                        addBookItems(result.getData());
                    }

                    @Override
                    public void onDataNotAvailable(DataException e) {
                        // If the refresh fails with data_list_empty, the list is emptied. Any
                        // other refresh failure keeps the first-stage items on screen.
                        if (e.getMessage().equals("data_list_empty")) {
                            bookItems.clear();
                        }
                    }
                });
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                // Only the data_list_empty failure is handled. The list is cleared, dealThrowable
                // gets a Throwable with that same message, and the recycler view is hidden in
                // favour of exceptionView when one exists. Other failures leave the screen
                // unchanged.
                if ("data_list_empty".equals(e.getMessage())) {
                    isEmptyList = true;
                    selectedBooks.clear();
                    bookItems.clear();
                    dealThrowable(new Throwable("data_list_empty"));
                    binding.recyclerView.setVisibility(View.GONE);
                    if (exceptionView != null) {
                        exceptionView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Wraps each Book using the bookshelf_item layout and the item binding variable. Each item is
     * marked as a history record with its new-chapter flag off and has its checkbox wired to
     * selectedBooks. Check states and list visibility are re-synced once, after all items are
     * added.
     */
    private void addBookItems(List<Book> data) {
        for (int i = 0; i < data.size(); i++) {
            final BookshelfItemVM itemVM = new BookshelfItemVM(mContext, data.get(i), R.layout.bookshelf_item, BR.item);
            itemVM.isHisRecord.set(true);
            itemVM.setIsNewChapter(false);
            itemVM.setOnCheckedChangedListener(new BookshelfItemVM.OnCheckedChangedListener() {
                @Override
                public void onOnCheckedChanged(Book book, boolean check) {
                    try {
                        if (check) {
                            // The containsKey guards keep each id in the map at most once, so
                            // repeated check or uncheck callbacks for the same book have no
                            // further effect.
                            if (!selectedBooks.containsKey(book.getId())) {
                                selectedBooks.put(book.getId(), book);
                            }
                        } else {
                            if (selectedBooks.containsKey(book.getId())) {
                                selectedBooks.remove(book.getId());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // isSelect follows the checkbox even if the map update above threw.
                    itemVM.isSelect.set(check);
                }
            });
            bookItems.add(itemVM);
        }
        refreshCheckStates();
        // Requires the binding to be set, because binding.recyclerView is read here.
        updateEmptyState(binding.recyclerView);
    }

    /**
     * Only ever reveals the list: with at least one adapter item, the recycler view is shown and
     * exceptionView hidden. With zero items, a null view or a null adapter nothing changes, and
     * hiding is left to loadBooks' empty path.
     */
    private void updateEmptyState(RecyclerView recyclerView) {
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            if (recyclerView.getAdapter().getItemCount() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                if (exceptionView != null) {
                    exceptionView.setVisibility(View.GONE);
                }
            }
        }
    }

    public void refreshCheckStates() {
        // Does nothing outside edit mode or when the list is empty. Otherwise each item's isSelect
        // is set from membership in selectedBooks, and since loads clear that map first, every
        // item ends unchecked after a reload.
        if (!bookItems.isEmpty() && editMode.get()) {
            for (BookshelfItemVM itemVM : bookItems) {
                itemVM.refreshChecked(editMode.get());
                if (!selectedBooks.isEmpty() && selectedBooks.containsKey(itemVM.book.getId())) {
                    itemVM.isSelect.set(true);
                } else {
                    itemVM.isSelect.set(false);
                }
            }
        }
    }
}
