/*
 * Backs the downloaded-books tab. It loads downloaded books from BooksRepository, wraps them in
 * BookshelfItemVM items, and keeps a map of checked books by id. The constructor subscribes to bus
 * codes 2, 53, 54 and 55. Code 2 swaps an updated Book into the matching item, code 53 switches
 * edit mode, code 54 selects or clears all, and code 55 downloads the checked books. Here
 * allChecked holds the edit mode, and noBooksVisible marks edit mode with nothing to show. After a
 * successful download, the list reloads and code 53 is posted with false, which this class's own
 * handler receives to leave edit mode and clear the selection.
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

import com.cn.pelvevel.BookshelfItemVM;
import com.cn.pelvevel.R;
import com.cn.pelvevel.databinding.NovelDownloadFragmentBinding;
import com.cn.daltelor.core.AppManager;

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

public class NovelDownloadVM extends BaseViewModel {

    /**
     * Stored after subscribeEvents runs in the constructor. Only loadBooks and addBooks read it.
     */
    public NovelDownloadFragmentBinding binding;
    
    private BooksRepository bookRepository;
    public ObservableArrayList<BookshelfItemVM> books;
    
    /**
     * Maps book id to Book. It is cleared on every load, on leaving edit mode, and at the start of
     * select-all handling.
     */
    public ObservableArrayMap<Long, Object> selectedBooks = new ObservableArrayMap<>();

    /**
     * Serves as the edit-mode flag. It is set from the code-53 argument and read by
     * refreshCheckedState.
     */
    public ObservableBoolean allChecked = new ObservableBoolean();

    private int page = 1;
    public boolean initialized = false;

    /**
     * True after a load fails with data_list_empty and cleared by the next successful load. The
     * code-53 handler reads it.
     */
    private boolean hasEmptyError;

    public ObservableBoolean allSelected = new ObservableBoolean();
    /**
     * True only while entering edit mode with an empty list or after the empty-list error.
     */
    public ObservableBoolean noBooksVisible = new ObservableBoolean();

    /**
     * Passes the context to the base constructor and subscribes before storing the binding. Books
     * load only when start runs.
     */
    public NovelDownloadVM(BooksRepository bookRepository , Context context, NovelDownloadFragmentBinding binding) {
        super(context);
        this.bookRepository = bookRepository;
        books = new ObservableArrayList<>();
        if(!initialized) {
            initialized = true;
            subscribeEvents();
        }

        this.binding = binding;
    }

    @Override
    public String providerSimpleName() {
        return "NovelDownloadFragVM";
    }

    @Override
    public void start() {
        // Reloads on every call; the subscriptions were already made once in the constructor.
        loadBooks();
    }


    private void subscribeEvents() {
        addSubscribe(AppManager.getInstance().getDisposables().toObservable(2)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer() {

                    @Override
                    public void accept(Object t) {
                        onEvent((RxEvent) t);
                    }

                    public void onEvent(RxEvent rxEvent) {
                        // Code 2 carries a Book. Every item whose book id equals it gets the new
                        // Book, and an id not in the list changes nothing.
                        Book book = (Book) rxEvent.getFirstArg();
                        for (int i = 0; i < books.size(); i++) {
                            BookshelfItemVM item = books.get(i);
                            if(book.getId().equals(item.book.getId())){
                                item.setBook(book);
                            }
                        }
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) {
                        onError(t);
                    }

                    public void onError(Throwable throwable) {

                    }
                }));

        //编辑状态
        addSubscribe(AppManager.getInstance().getDisposables().toObservable(53)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer() {

                    @Override
                    public void accept(Object t) {
                        onEvent((RxEvent) t);
                    }

                    public void onEvent(RxEvent event) {
                        // Leaving edit mode clears the selection, and every item's check-box state
                        // then follows the new mode.
                        boolean isEditing = (boolean) event.getFirstArg();
                        if(!isEditing){
                            selectedBooks.clear();// 清除已勾选的
                        }
                        allChecked.set(isEditing);
                        for (int i = 0; i < books.size(); i++) {
                            BookshelfItemVM item = books.get(i);
                            item.refreshChecked(allChecked.get());
                        }
                        noBooksVisible.set(false);
                        if(isEditing && (books.isEmpty() || hasEmptyError)){
                            noBooksVisible.set(true);// 无数据
                        }
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) {
                        onError(t);
                    }

                    public void onError(Throwable throwable) {

                    }
                }));

        addSubscribe(AppManager.getInstance().getDisposables().toObservable(54)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer() {

                    @Override
                    public void accept(Object t) {
                        onEvent((RxEvent) t);
                    }
                    public void onEvent(RxEvent rxEvent) {
                        // Clearing the map first means that selecting all leaves exactly the
                        // loaded books in it, and clearing all leaves none.
                        allSelected.set((boolean) rxEvent.getFirstArg());
                        selectedBooks.clear();// 清除已勾选的
                        for (int i = 0; i < books.size(); i++) {
                            BookshelfItemVM item = books.get(i);
                            item.isSelect.set(allSelected.get());
                            if(allSelected.get()){
                                selectedBooks.put(item.book.getId(), item.book);
                            }else{
                                selectedBooks.remove(item.book.getId());
                            }
                        }
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) {
                        onError(t);
                    }

                    public void onError(Throwable throwable) {

                    }
                }));

        addSubscribe(AppManager.getInstance().getDisposables().toObservable(55)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer() {

                    @Override
                    public void accept(Object t) {
                        onEvent((RxEvent) t);
                    }

                    public void onEvent(RxEvent rxEvent) {

                        // With nothing checked, the event is ignored. Otherwise, code 50 with true
                        // is posted before the download request.
                        if(selectedBooks.size() > 0){
                            AppManager.getInstance().getDisposables().post(new RxEvent(50, true));

                            List<Book> books = new ArrayList<>();
                            final long[] ids = new long[selectedBooks.size()];
                            for (Map.Entry<Long, Object> o : selectedBooks.entrySet()) {
                                books.add((Book)o.getValue());
                            }
                            bookRepository.downloadBooks(books, new DataCallback() {
                                @Override
                                public void onDataLoaded(Result result) {
                                    // The reload clears the list and the selection. Posting code
                                    // 53 with false then ends edit mode here and in any other
                                    // code-53 subscriber.
                                    loadBooks();

                                    AppManager.getInstance().getDisposables().post(new RxEvent(53, false));
                                }

                                @Override
                                public void onDataNotAvailable(DataException e) {
                                    // Failure only shows a toast; the selection and edit mode stay
                                    // as they were.
                                    showToast(e.getMessage());
                                }
                            });
                        }
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) {
                        onError(t);
                    }

                    public void onError(Throwable throwable) {

                    }
                }));

    }

    private void loadBooks() {
        // Each success clears the empty-error flag, the selection and the list before adding
        // again, so items are never doubled.
        bookRepository.loadDownloadedBooks(2, new DataCallback<List<Book>>() {
            @Override
            public void onDataLoaded(Result<List<Book>> data) {
                hasEmptyError = false;
                selectedBooks.clear();
                books.clear();
                NovelDownloadVM.this.addBooks(data.getData());
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                // Only data_list_empty is handled: the state is emptied, the error is handed to
                // dealThrowable, and the list is hidden behind the exception view. Other errors
                // change nothing.
                if ("data_list_empty".equals(e.getMessage())) {
                    hasEmptyError = true;
                    selectedBooks.clear();
                    books.clear();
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
     * 添加小说数据项到集合
     */
    private void addBooks(List<Book> data) {
        // Appends items marked as downloads with the new-chapter flag off. Each item's listener
        // adds an id only if it is absent and removes it only if it is present.
        for(int i=0; i<data.size(); i++){
            BookshelfItemVM mBookshelfItemVM = new BookshelfItemVM(mContext, data.get(i), R.layout.bookshelf_item,
                    com.cn.pelvevel.BR.item);
            final BookshelfItemVM item = mBookshelfItemVM;
            item.isDownload.set(true);
            item.setIsNewChapter(false);
            item.setOnCheckedChangedListener(new BookshelfItemVM.OnCheckedChangedListener() {
                @Override
                public void onOnCheckedChanged(Book book, boolean checked) {
                    if(checked){//选中时添加到集合，反之移除
                        if(!selectedBooks.containsKey(book.getId())){
                            selectedBooks.put(book.getId(), book);
                        }
                    }else{
                        if(selectedBooks.containsKey(book.getId())){
                            selectedBooks.remove(book.getId());
                        }
                    }
                    item.isSelect.set(checked);
                }
            });
            this.books.add(item);
        }
        refreshCheckedState();
        // Makes the list visible again after an earlier empty-list error, once the adapter has
        // items.
        updateEmptyView(binding.recyclerView);
    }

    /**
     * Only ever shows the list. With no view, no adapter or zero items it changes nothing, so
     * hiding is done in loadBooks.
     */
    private void updateEmptyView(RecyclerView rv) {
        if (rv != null && rv.getAdapter() != null &&
                rv.getAdapter().getItemCount() > 0) {
            rv.setVisibility(View.VISIBLE);
            if (exceptionView != null) {
                exceptionView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 刷新选中状态
     */
    public void refreshCheckedState() {
        // Does nothing unless edit mode is on and items exist. Then each item is marked exactly
        // when its book id is in selectedBooks.
        if(!books.isEmpty() && allChecked.get()){
            for (int i = 0; i < books.size(); i++) {
                BookshelfItemVM item = books.get(i);
                item.refreshChecked(allChecked.get());
                if(!selectedBooks.isEmpty() && selectedBooks.containsKey(item.book.getId())){// 根据选中集合状态同步列表项
                    item.isSelect.set(true);
                }else{
                    item.isSelect.set(false);
                }
            }
        }
    }

}
