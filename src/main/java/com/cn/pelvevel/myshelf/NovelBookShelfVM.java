/*
 * Backs the collected-books tab. It loads the collection from BooksRepository, wraps each Book in
 * a BookshelfItemVM, and tracks checked books in selectedBooks keyed by book id. start loads the
 * list and, on its first call only, subscribes to bus codes 4, 34 and 36. Code 4 switches edit
 * mode, code 34 selects or clears all, and code 36 removes the checked books; this keeps the
 * items, the selection map and the edit flags in step. After a load, the repository's refreshBooks
 * result may replace the list a second time. resume handles the return from app settings and then
 * runs a 14-day notification reminder. The reminder's dialog writes the push flags to AppManager
 * and the profile repository.
 */
package com.cn.pelvevel.myshelf;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableArrayMap;
import android.databinding.ObservableBoolean;
import android.support.annotation.NonNull;
import android.view.View;

import base.BaseViewModel;
import base.DataException;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cn.pelvevel.BookshelfItemVM;
import com.cn.pelvevel.R;
import com.cn.pelvevel.databinding.NovelBookshelfFragmentBinding;
import com.cn.daltelor.core.AppManager;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import model.Book;
import model.Injection;
import model.Result;
import model.UserSetting;

import rx.RxEvent;
import rx.RxSchedulers;

import source.BooksRepository;
import source.DataRepository;
import source.datasource.DataCallback;

import utils.DateUtils;
import utils.EventReporter;
import utils.NotificationHelper;
import utils.PrefsUtils;

public class NovelBookShelfVM extends BaseViewModel {

    /**
     * Supplied to the constructor; its footerLayout becomes the exception view.
     */
    public NovelBookshelfFragmentBinding binding;

    private BooksRepository bookRepository;
    /**
     * Item view models in display order. addBooks appends to this list, so every load clears it
     * first.
     */
    public ObservableArrayList<BookshelfItemVM> books;
    /**
     * Set only by the code-4 handler. It ends true only when entering edit mode with an empty list
     * or with needsReload set.
     */
    public ObservableBoolean allChecked = new ObservableBoolean();

    /**
     * Maps book id to Book. Callers cast the values back to Book, and the map is cleared on every
     * successful load and when editing ends.
     */
    public ObservableArrayMap<Long, Object> selectedBooks = new ObservableArrayMap<>();

    /**
     * The edit-mode state from the latest code-4 event. refreshCheckedState reads it to decide
     * whether items show check boxes.
     */
    public ObservableBoolean editing = new ObservableBoolean();
    private boolean notifyRequested = false;

    /**
     * Lets start subscribe only on its first call, because refresh calls start again.
     */
    public boolean initialized = false;

    /**
     * Cleared after each successful collection load. While it is true, entering edit mode sets
     * allChecked.
     */
    private boolean needsReload;

    public ObservableBoolean allSelected = new ObservableBoolean();

    private DataRepository profileRepository;

    public ObservableBoolean pushBookFlag;
    public ObservableBoolean pushUpdateFlag;
    public ObservableBoolean pushNoticeFlag;

    /**
     * Keeps the repository, context and binding, and sets footerLayout as the exception view.
     * Nothing loads or subscribes until start runs.
     */
    public NovelBookShelfVM(BooksRepository bookRepository , Context context, NovelBookshelfFragmentBinding binding) {
        this.bookRepository = bookRepository;
        mContext = context;
        books = new ObservableArrayList<>();

        //关联模型
        profileRepository = Injection.provideProfileRepository();

        pushBookFlag = new ObservableBoolean();
        pushUpdateFlag = new ObservableBoolean();
        pushNoticeFlag = new ObservableBoolean();

        pushBookFlag.set(true);
        pushUpdateFlag.set(true);
        pushNoticeFlag.set(true);

        this.binding = binding;

        setExceptionView(binding.footerLayout);
    }

    @Override
    public String providerSimpleName() {
        return "NovelBookShelfFragVM";
    }

    @Override
    public void start() {
        // Reloads on every call, but the subscription block below runs only the first time.
        loadBooks();

        if(!initialized) {
            initialized = true;
            subscribeEvents();
        }
    }

    private void subscribeEvents() {
        initialized = true;
        //编辑状态
        addSubscribe(AppManager.getInstance().getDisposables().toObservable(4)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer() {

                    @Override
                    public void accept(Object t) {
                        onEvent((RxEvent) t);
                    }

                    // Code 4 switches edit mode. Leaving it clears the selection, and every item's
                    // check-box state then follows the new mode.
                    public void onEvent(RxEvent event) {
                        boolean isEditing = (boolean) event.getFirstArg();
                        if(!isEditing){
                            selectedBooks.clear();// 清除已勾选的
                        }
                        editing.set(isEditing);
                        for (int i = 0; i < books.size(); i++) {
                            BookshelfItemVM item = books.get(i);
                            item.refreshChecked(editing.get());
                        }
                        allChecked.set(false);
                        if(isEditing && (books.isEmpty() || needsReload)){
                            allChecked.set(true);// 无数据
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

        addSubscribe(AppManager.getInstance().getDisposables().toObservable(34)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer() {

                    @Override
                    public void accept(Object t) {
                        onEvent((RxEvent) t);
                    }
                    public void onEvent(RxEvent event) {
                        // Code 34 carries a Boolean. Clearing the map first means that selecting
                        // all leaves exactly the loaded books in it, and clearing all leaves none.
                        allSelected.set((boolean) event.getFirstArg());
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

        addSubscribe(AppManager.getInstance().getDisposables().toObservable(36)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer() {

                    @Override
                    public void accept(Object t) {
                        onEvent((RxEvent) t);
                    }

                    // Code 36 removes the checked books from the collection. With nothing checked,
                    // it does nothing.
                    public void onEvent(RxEvent event) {

                        if(selectedBooks.size() > 0){
                            // Code 28 with true is posted before the removal request is sent.
                            AppManager.getInstance().getDisposables().post(new RxEvent(28, true));

                            List<Book> books = new ArrayList<>();
                            final long[] ids = new long[selectedBooks.size()];
                            // Only the map's values are collected. Each one is a Book stored by an
                            // item listener or by the code-34 handler.
                            for (Map.Entry<Long, Object> o : selectedBooks.entrySet()) {
                                books.add((Book) o.getValue());
                            }
                            bookRepository.removeCollection(books, new DataCallback() {
                                @Override
                                public void onDataLoaded(Result result) {
                                    // A successful removal reloads the list, which also clears
                                    // selectedBooks.
                                    loadBooks();
                                }

                                @Override
                                public void onDataNotAvailable(DataException e) {
                                    // On failure, the repository message is shown as a toast and
                                    // the selection stays as it was.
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

    /**
     * 加载小说
     */
    private void loadBooks() {
        // Requests the collected books with argument 2. The first result clears the selection and
        // the list before adding, so a reload never duplicates items.
        bookRepository.loadCollectedBooks(2, new DataCallback<List<Book>>() {
            @Override
            public void onDataLoaded(Result<List<Book>> data) {
                needsReload = false;
                selectedBooks.clear();
                books.clear();
                addBooks(data.getData());
                // Asks for updated copies of the loaded books. The shown list is replaced only by
                // a non-null, non-empty result, so an empty or failed refresh keeps the first
                // list.
                bookRepository.refreshBooks(data.getData(), new DataCallback<List<Book>>() {
                    @Override
                    public void onDataLoaded(Result<List<Book>> data) {
                        if(data != null && data.getData() != null && data.getData().size() > 0) {
                            books.clear();
                            addBooks(data.getData());
                        }
                    }

                    @Override
                    public void onDataNotAvailable(DataException e) {
                        if (e.getMessage().equals("data_list_empty")) {

                        }
                    }
                });
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                // Only the data_list_empty error is handled. The list is emptied, the recycler
                // view is hidden, and the exception view shows that error; any other error leaves
                // the list as it was.
                if ("data_list_empty".equals(e.getMessage())) {
                    selectedBooks.clear();
                    books.clear();
                    mXRecyclerView.setVisibility(View.GONE);
                    if (exceptionView != null) {
                        dealThrowable(new Throwable("data_list_empty"));
                        exceptionView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * If a recycler view is set, it scrolls to the top and shows the refresh indicator first.
     * start then reloads without subscribing again.
     */
    public void refresh() {//下拉刷新
        if (mXRecyclerView != null) {
            mXRecyclerView.scrollToPosition(0);
            mXRecyclerView.setRefreshing(true);
        }
        start();
    }

    /**
     * 添加小说数据项到集合
     */
    private void addBooks(List<Book> data) {
        // Appends items and does not replace them. Each item is marked as a history entry and gets
        // a listener that keeps selectedBooks in step with its check box.
        for(int i=0; i<data.size(); i++){
            BookshelfItemVM mBookshelfItemVM = new BookshelfItemVM(mContext, data.get(i), R.layout.bookshelf_item,
                    com.cn.pelvevel.BR.item);
            final BookshelfItemVM item = mBookshelfItemVM;
            item.isHistory.set(true);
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
                    // The item's own flag is set after the map is updated, so the two agree.
                    item.isSelect.set(checked);
                }
            });
            this.books.add(item);
        }
        // Applies the edit mode and the selection to the new items. A list replaced while editing
        // therefore shows check boxes and keeps the marks on books still in selectedBooks.
        refreshCheckedState();
        refreshXRecyclerView();
    }

    /**
     * 刷新选中状态
     */
    public void refreshCheckedState() {
        // Acts only when items exist and editing is on. Each item is marked exactly when its id is
        // in selectedBooks; for example, a selection of {7} over books 5 and 7 marks only 7.
        if(!books.isEmpty() && editing.get()){
            for (int i = 0; i < books.size(); i++) {
                BookshelfItemVM item = books.get(i);
                item.refreshChecked(editing.get());
                if(!selectedBooks.isEmpty() && selectedBooks.containsKey(item.book.getId())){// 根据选中集合状态同步列表项
                    item.isSelect.set(true);
                }else{
                    item.isSelect.set(false);
                }
            }
        }
    }

    /**
     * Call on every return to the screen. It reports the settings result once if notifications
     * came on after the dialog, and then it may show the reminder again.
     */
    public void resume() {
        if (notifyRequested && NotificationHelper.areNotificationsEnabled()) {
            notifyRequested = false;
            EventReporter.reportEvent("notify", "action");
        }
        checkNotifyReminder();
    }

    /**
     * Shows the dialog only while notifications are off, and only if no time has been stored yet
     * (0) or daysBetween has reached 14 since the last showing.
     */
    private void checkNotifyReminder() {
        if (!NotificationHelper.areNotificationsEnabled()) {
            long lastNotifyTime = (long) PrefsUtils.getValue(mContext, "sharefs_bookshelf_notification_time", 0L);
            if (lastNotifyTime <= 0) {
                showNotifyDialog();
            } else {
                long time = System.currentTimeMillis();
                long interval = DateUtils.daysBetween(lastNotifyTime, time);
                if (interval >= 14) {
                    showNotifyDialog();
                }
            }
        }
    }

    private void showNotifyDialog() {
        // The time is saved before the dialog opens, so every outcome restarts the 14-day wait.
        PrefsUtils.putValue(mContext, "sharefs_bookshelf_notification_time", System.currentTimeMillis());

        // Both the shown and the accepted tracking events here use the name notify.
        EventReporter.reportEvent("notify", "ready");

        new MaterialDialog.Builder(mContext)
                .title(R.string.title_push_tip)
                .content(R.string.content_push_book_tip)
                .positiveText(R.string.btn_ok)
                .negativeText(R.string.btn_not_allowd)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                           @Override
                           public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                               NotificationHelper.openAppSettings(mContext);
                               notifyRequested = true;
                               EventReporter.reportEvent("notify", "action");
                               // AppManager receives the flag values from before the reset below,
                               // and saveProfileSettings then sends the reset values, which are
                               // all true.
                               AppManager.getInstance().setPushNotification(pushBookFlag.get());
                               AppManager.getInstance().setPushBookUpdate(pushUpdateFlag.get());
                               AppManager.getInstance().setPushCommunity(pushNoticeFlag.get());

                               //notification open by default
                               pushBookFlag.set(true);
                               pushUpdateFlag.set(true);
                               pushNoticeFlag.set(true);

                               saveProfileSettings();
                           }
                       }
                )
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                           @Override
                           public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                           }
                       }
                )
                .show();
    }

    /**
     * Sends the update and notice flags as 1 or 0; pushBookFlag is not included. Both callbacks
     * ignore the outcome.
     */
    private void saveProfileSettings() {
        int novelUpdate = 0;
        int novelEssay = 0;

        novelUpdate = pushUpdateFlag.get() ? 1 : 0;
        novelEssay = !pushNoticeFlag.get() ? 0 : 1;
        profileRepository.updateUserSetting(novelUpdate, novelEssay, new DataCallback<UserSetting>() {
            @Override
            public void onDataLoaded(Result<UserSetting> data) {

            }

            @Override
            public void onDataNotAvailable(DataException e) {

            }
        });
    }
}
