/*
 * Loads the user's downloaded comics into items, one BookshelfItemVM per book, and reacts to
 * app-wide RxEvents (keys 2, 56, 57 and 58) that update a book, switch edit mode, select or clear
 * every item, and delete the selection. selectedBooks holds the selection as shared state, keyed
 * by book id. The per-item checkbox listeners and the select-all handler fill it, and the delete
 * handler reads it. Each successful load clears both items and selectedBooks before rebuilding, so
 * a reload always drops the selection. The constructor subscribes to events once, and each start()
 * only reloads the list.
 */
package com.cn.pelvevel.myshelf;

import android.content.Context;
import android.content.Intent;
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
import com.cn.pelvevel.databinding.ComicDownloadFragmentBinding;
import com.cn.daltelor.core.AppManager;
import com.cn.daltelor.download.DownloadService;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import model.Book;
import model.Result;

import rx.RxEvent;
import rx.RxSchedulers;

import source.BooksRepository;
import source.datasource.DataCallback;

public class ComicDownloadViewModel extends BaseViewModel {
    private BooksRepository repository;

    public ComicDownloadFragmentBinding binding;
    public ObservableArrayList<BookshelfItemVM> items;
    /**
     * Becomes true only when edit mode is switched on while the list has no items or the last load
     * reported an empty list.
     */
    public ObservableBoolean showEmptyView = new ObservableBoolean();
    /**
     * Set to true when the repository fails with "data_list_empty" and to false after a successful
     * load; the edit-mode handler reads it.
     */
    private boolean isEmptyList;
    /**
     * Maps each book id to its Book; the delete handler casts every value back to Book, so only
     * Book objects may be stored as values.
     */
    public ObservableArrayMap<Long, Object> selectedBooks = new ObservableArrayMap<>();
    public ObservableBoolean editMode = new ObservableBoolean();
    private int pageNumber = 1;
    public boolean started = false;
    public ObservableBoolean selectAll = new ObservableBoolean();

    public ComicDownloadViewModel(BooksRepository repository, Context context, ComicDownloadFragmentBinding binding) {
        super(context);
        this.repository = repository;
        items = new ObservableArrayList<>();
        // On a fresh instance started is false, so subscribeEvents runs exactly once per view
        // model; a second call would register duplicate handlers.
        if (!started) {
            started = true;
            subscribeEvents();
        }
        this.binding = binding;
    }

    @Override
    public String providerSimpleName() {
        return "ComicDownloadFragVM";
    }

    @Override
    public void start() {
        // Every start reloads from page 1; nothing is kept between loads.
        loadDownloads();
    }

    private void subscribeEvents() {
        // updates the item whose book changed
        addSubscribe(AppManager.getInstance().getDisposables().observe(2)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<RxEvent>() {
                    @Override
                    public void accept(RxEvent rxEvent) throws Exception {
                        handleEvent(rxEvent);
                    }

                    public void handleEvent(RxEvent rxEvent) {
                        // The first argument of event 2 is the changed Book; every item with the
                        // same id gets it, so duplicates in the list are all updated.
                        Book book = (Book) rxEvent.getFirstArg();
                        for (int i = 0; i < items.size(); i++) {
                            BookshelfItemVM itemVM = items.get(i);
                            // Ids are compared with equals because they are boxed objects; ==
                            // would compare references.
                            if (book.getId().equals(itemVM.book.getId())) {
                                itemVM.setBook(book);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }

                    // Errors are ignored; under RxJava's contract the stream ends after onError,
                    // so this subscriber receives no later events.
                    public void handleError(Throwable e) {
                    }
                }));

        // toggles edit mode
        addSubscribe(AppManager.getInstance().getDisposables().observe(56)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<RxEvent>() {
                    @Override
                    public void accept(RxEvent rxEvent) throws Exception {
                        handleEvent(rxEvent);
                    }

                    public void handleEvent(RxEvent rxEvent) {
                        Boolean val = (Boolean) rxEvent.getFirstArg();
                        // Leaving edit mode drops the selection, while entering it keeps whatever
                        // was already selected.
                        if (!val) {
                            selectedBooks.clear();
                        }
                        editMode.set(val);
                        for (BookshelfItemVM itemVM : items) {
                            itemVM.refreshChecked(editMode.get());
                        }
                        // Reset first, so the empty view stays visible only when entering edit
                        // mode with nothing to show; val=false always hides it.
                        showEmptyView.set(false);
                        if (val && (items.isEmpty() || isEmptyList)) {
                            showEmptyView.set(true);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }

                    public void handleError(Throwable e) {
                    }
                }));

        // selects or clears all items
        addSubscribe(AppManager.getInstance().getDisposables().observe(57)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<RxEvent>() {
                    @Override
                    public void accept(RxEvent rxEvent) throws Exception {
                        handleEvent(rxEvent);
                    }

                    public void handleEvent(RxEvent rxEvent) {
                        selectAll.set(((Boolean) rxEvent.getFirstArg()));
                        // The map is rebuilt from scratch, so afterwards it holds every item when
                        // the flag is true and nothing when it is false.
                        selectedBooks.clear();
                        for (BookshelfItemVM itemVM : items) {
                            itemVM.isSelect.set(selectAll.get());
                            if (selectAll.get()) {
                                selectedBooks.put(itemVM.book.getId(), itemVM.book);
                            } else {
                                selectedBooks.remove(itemVM.book.getId());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }

                    public void handleError(Throwable e) {
                    }
                }));

        // deletes the selected books and asks the download service to remove them
        addSubscribe(AppManager.getInstance().getDisposables().observe(58)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<RxEvent>() {
                    @Override
                    public void accept(RxEvent rxEvent) throws Exception {
                        handleEvent(rxEvent);
                    }

                    public void handleEvent(RxEvent rxEvent) {
                        // An empty selection makes the delete event do nothing.
                        if (selectedBooks.size() > 0) {
                            // Event 50 is posted with true before the repository call, so its
                            // listeners are notified even if the call later fails.
                            AppManager.getInstance().getDisposables().post(new RxEvent(50, true));
                            long[] bookIds = new long[selectedBooks.size()];
                            ArrayList<Book> books = new ArrayList<>();
                            int index = 0;
                            for (Map.Entry<Long, Object> entry : selectedBooks.entrySet()) {
                                // Ids and books are filled in the same iteration, so bookIds[i]
                                // always belongs to books.get(i).
                                bookIds[index++] = entry.getKey();
                                books.add((Book) entry.getValue());
                            }
                            repository.downloadBooks(books, new DataCallback() {
                                @Override
                                public void onDataLoaded(Result data) {
                                    // On success the list is reloaded, which clears the selection.
                                    // The service is then started with ACTION_DELETE, type 0 and
                                    // the ids. Event 56 with false is posted last; this view model
                                    // receives it itself and leaves edit mode.
                                    loadDownloads();
                                    Intent intent = new Intent(mContext, DownloadService.class);
                                    intent.setAction("ACTION_DELETE");
                                    intent.putExtra("type", 0);
                                    intent.putExtra("bookIds", bookIds);
                                    mContext.startService(intent);
                                    AppManager.getInstance().getDisposables().post(new RxEvent(56, false));
                                }

                                @Override
                                public void onDataNotAvailable(DataException throwable) {
                                    // On failure only a toast is shown; edit mode and the
                                    // selection stay as they were.
                                    showToast(throwable.getMessage());
                                }
                            });
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }

                    public void handleError(Throwable e) {
                    }
                }));
    }

    private void loadDownloads() {
        repository.loadDownloadedBooks(1, new DataCallback<List<Book>>() {
            @Override
            public void onDataLoaded(Result<List<Book>> result) {
                // The list is replaced, not appended to, and the selection is dropped, because
                // addBooks only adds.
                isEmptyList = false;
                selectedBooks.clear();
                items.clear();
                addBooks(result.getData());
            }

            @Override
            public void onDataNotAvailable(DataException throwable) {
                // Only the "data_list_empty" failure changes the screen; any other failure leaves
                // the current items in place.
                if ("data_list_empty".equals(throwable.getMessage())) {
                    isEmptyList = true;
                    selectedBooks.clear();
                    items.clear();
                    dealThrowable(new Throwable("data_list_empty"));
                    // The list is hidden and the exception view is shown when one has been set; a
                    // null exceptionView simply leaves the screen blank.
                    binding.recyclerView.setVisibility(View.GONE);
                    if (exceptionView != null) {
                        exceptionView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    private void addBooks(List<Book> books) {
        for (int i = 0; i < books.size(); i++) {
            BookshelfItemVM vm = new BookshelfItemVM(mContext, books.get(i), R.layout.bookshelf_item, BR.item);
            // Items are marked as downloads, and any new-chapter badge is turned off.
            vm.isDownload.set(true);
            vm.setIsNewChapter(false);
            vm.setOnCheckedChangedListener(new BookshelfItemVM.OnCheckedChangedListener() {
                @Override
                public void onOnCheckedChanged(Book book, boolean isChecked) {
                    // The containsKey checks make repeated check or uncheck calls harmless, so the
                    // map never holds stale or duplicate entries for an id.
                    if (isChecked) {
                        if (!selectedBooks.containsKey(book.getId())) {
                            selectedBooks.put(book.getId(), book);
                        }
                    } else {
                        if (selectedBooks.containsKey(book.getId())) {
                            selectedBooks.remove(book.getId());
                        }
                    }
                    vm.isSelect.set(isChecked);
                }
            });
            this.items.add(vm);
        }
        // Re-applies edit-mode checkboxes to the new items; the caller cleared selectedBooks
        // first, so all of them start unselected.
        refreshSelection();
        updateEmptyView(binding.recyclerView);
    }

    private void updateEmptyView(RecyclerView recyclerView) {
        // Only a present adapter with more than zero items switches the list back on; a count of
        // zero changes nothing here, and loadDownloads handles the empty case.
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            int size = recyclerView.getAdapter().getItemCount();
            if (size > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                if (exceptionView != null) {
                    exceptionView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * refresh book download selection state
     */
    public void refreshSelection() {
        // Outside edit mode, or with no items, item state is left untouched.
        if (items.isEmpty() || !editMode.get()) {
            return;
        }
        for (BookshelfItemVM vm : items) {
            vm.refreshChecked(editMode.get());
            // An item is selected exactly when its id is a key in selectedBooks.
            if (selectedBooks.isEmpty() || !selectedBooks.containsKey(vm.book.getId())) {
                vm.isSelect.set(false);
            } else {
                vm.isSelect.set(true);
            }
        }
    }
}
