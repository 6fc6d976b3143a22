/*
 * Loads the user's collected comics into items, one BookshelfItemVM per book. It then asks the
 * repository to refresh those books and swaps the list when the refresh returns any. As in the
 * download list, selectedBooks holds the selection keyed by book id; item checkboxes and events 4,
 * 33 and 35 drive edit mode, select-all and removal. It also decides when to prompt the user to
 * enable notifications, keeping the last prompt time in preferences. When the user accepts, it
 * pushes the notification flags to AppManager and the profile repository. The event subscriptions
 * are made on the first start(), and every start() reloads the list.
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
import com.cn.pelvevel.BR;
import com.cn.pelvevel.BookshelfItemVM;
import com.cn.pelvevel.R;
import com.cn.pelvevel.databinding.ComicBookshelfFragmentBinding;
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

public class ComicShelfViewModel extends BaseViewModel {
    private BooksRepository repository;

    public ComicBookshelfFragmentBinding binding;
    public ObservableArrayList<BookshelfItemVM> items;
    private DataRepository profileRepository;
    public ObservableBoolean showEmptyView = new ObservableBoolean();
    /**
     * True after a "data_list_empty" failure, false after a successful load; the edit-mode handler
     * reads it.
     */
    private boolean isEmptyList;
    public ObservableArrayMap<Long, Object> selectedBooks = new ObservableArrayMap<>();
    public ObservableBoolean editMode = new ObservableBoolean();
    /**
     * Set when the user accepts the dialog and goes to settings; checkNotificationPrompt clears it
     * and reports once notifications are enabled.
     */
    private boolean notifyPending = false;
    public boolean started = false;
    /**
     * These three flags start as true; the positive dialog button copies them into AppManager and
     * saves two of them.
     */
    public ObservableBoolean notifyOnUpdate;
    public ObservableBoolean notifyOnDownload;
    public ObservableBoolean notifyOnNewChapter;
    public ObservableBoolean selectAll = new ObservableBoolean();

    /**
     * No super(context) call is made, so BaseViewModel's no-argument constructor runs and mContext
     * is assigned here instead.
     */
    public ComicShelfViewModel(BooksRepository repository, Context mContext, ComicBookshelfFragmentBinding binding) {
        this.repository = repository;
        this.mContext = mContext;
        items = new ObservableArrayList<>();
        profileRepository = Injection.provideProfileRepository();
        notifyOnUpdate = new ObservableBoolean();
        notifyOnDownload = new ObservableBoolean();
        notifyOnNewChapter = new ObservableBoolean();
        notifyOnUpdate.set(true);
        notifyOnDownload.set(true);
        notifyOnNewChapter.set(true);
        this.binding = binding;
        // The footer layout becomes the exception view that loadBooks shows for an empty shelf.
        setExceptionView(binding.footerLayout);
    }

    @Override
    public String providerSimpleName() {
        return "ComicBookShelfFragVM";
    }

    @Override
    public void start() {
        // The load runs on every start, but the subscriptions are made only on the first start,
        // guarded by started.
        loadBooks();
        if (!started) {
            started = true;
            subscribeEvents();
        }
    }

    private void subscribeEvents() {
        started = true;
        // toggles edit mode
        addSubscribe(AppManager.getInstance().getDisposables().observe(4)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<RxEvent>() {
                    @Override
                    public void accept(RxEvent rxEvent) throws Exception {
                        handleEvent(rxEvent);
                    }

                    public void handleEvent(RxEvent rxEvent) {
                        // The first argument of event 4 is the new mode; leaving edit mode clears
                        // the selection, and entering it keeps the current one.
                        Boolean val = (Boolean) rxEvent.getFirstArg();
                        if (!val) {
                            selectedBooks.clear();
                        }
                        editMode.set(val);
                        for (BookshelfItemVM itemVM : items) {
                            itemVM.refreshChecked(editMode.get());
                        }
                        // Hidden unless edit mode is being entered with no items or after an
                        // empty-list load.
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
        addSubscribe(AppManager.getInstance().getDisposables().observe(33)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<RxEvent>() {
                    @Override
                    public void accept(RxEvent rxEvent) throws Exception {
                        handleEvent(rxEvent);
                    }

                    public void handleEvent(RxEvent rxEvent) {
                        selectAll.set(((Boolean) rxEvent.getFirstArg()));
                        // The map is rebuilt, ending with every item when the flag is true and
                        // empty when it is false.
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

        // deletes the selected books
        addSubscribe(AppManager.getInstance().getDisposables().observe(35)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<RxEvent>() {
                    @Override
                    public void accept(RxEvent rxEvent) throws Exception {
                        handleEvent(rxEvent);
                    }

                    public void handleEvent(RxEvent rxEvent) {
                        // Nothing is removed when no book is selected; otherwise event 28 is
                        // posted with true before the repository call.
                        if (selectedBooks.size() > 0) {
                            AppManager.getInstance().getDisposables().post(new RxEvent(28, true));
                            long[] bookIds = new long[selectedBooks.size()];
                            ArrayList<Book> books = new ArrayList<>();
                            for (Map.Entry<Long, Object> entry : selectedBooks.entrySet()) {
                                // Every selected value is cast back to a Book for the removal
                                // request.
                                books.add((Book) entry.getValue());
                            }
                            // On success the shelf is reloaded, which also clears the selection.
                            // On failure only a toast is shown and the selection is kept.
                            repository.removeCollection(books, new DataCallback() {
                                @Override
                                public void onDataLoaded(Result result) {
                                    loadBooks();
                                }

                                @Override
                                public void onDataNotAvailable(DataException throwable) {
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

    public void refresh() {
        // When the list view exists, it is scrolled to the top and shows the refresh indicator
        // before start() reloads.
        if (mXRecyclerView != null) {
            mXRecyclerView.scrollToPosition(0);
            mXRecyclerView.setRefreshing(true);
        }
        start();
    }

    private void loadBooks() {
        repository.loadCollectedBooks(1, new DataCallback<List<Book>>() {
            @Override
            public void onDataLoaded(Result<List<Book>> result) {
                isEmptyList = false;
                selectedBooks.clear();
                items.clear();
                // The stored list is shown first, and the refreshed data replaces it only if the
                // second request returns at least one book.
                addBooks(result.getData());
                repository.refreshBooks(result.getData(), new DataCallback<List<Book>>() {
                    @Override
                    public void onDataLoaded(Result<List<Book>> result) {
                        if (result != null && result.getData() != null && result.getData().size() > 0) {
                            // The selection is not cleared here, and addBooks re-applies it by id.
                            // A book selected in edit mode, for example, stays checked after the
                            // refresh if its id comes back.
                            items.clear();
                            addBooks(result.getData());
                        }
                    }

                    @Override
                    public void onDataNotAvailable(DataException throwable) {
                        if (throwable.getMessage().equals("data_list_empty")) {

                        }
                    }
                });
            }

            @Override
            public void onDataNotAvailable(DataException throwable) {
                // Only "data_list_empty" switches to the empty state; other failures keep the
                // current items.
                if ("data_list_empty".equals(throwable.getMessage())) {
                    isEmptyList = true;
                    selectedBooks.clear();
                    items.clear();
                    mXRecyclerView.setVisibility(View.GONE);
                    if (exceptionView != null) {
                        // The empty-state message and view are applied only when an exception view
                        // is set.
                        dealThrowable(new Throwable("data_list_empty"));
                        exceptionView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    private void addBooks(List<Book> books) {
        for (int i = 0; i < books.size(); i++) {
            BookshelfItemVM vm = new BookshelfItemVM(mContext, books.get(i), R.layout.bookshelf_item, BR.item);
            // Items are marked as history entries rather than downloads.
            vm.isHistory.set(true);
            vm.setOnCheckedChangedListener(new BookshelfItemVM.OnCheckedChangedListener() {
                @Override
                public void onOnCheckedChanged(Book book, boolean isChecked) {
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
        // Checkbox state is re-applied before the list view is refreshed, so rebuilt items show
        // the right selection.
        refreshSelection();
        refreshXRecyclerView();
    }

    /**
     * refresh book selection state
     */
    public void refreshSelection() {
        if (items.isEmpty() || !editMode.get()) {
            return;
        }
        for (BookshelfItemVM vm : items) {
            vm.refreshChecked(editMode.get());
            if (selectedBooks.isEmpty() || !selectedBooks.containsKey(vm.book.getId())) {
                vm.isSelect.set(false);
            } else {
                vm.isSelect.set(true);
            }
        }
    }

    public void checkNotificationPrompt() {
        // A pending settings visit is reported only once notifications have actually been turned
        // on; then the dialog check always follows.
        if (notifyPending && NotificationHelper.areNotificationsEnabled()) {
            notifyPending = false;
            EventReporter.reportEvent(
                    "notify",
                    "action");
        }
        maybeShowNotificationDialog();
    }

    private void maybeShowNotificationDialog() {
        // No prompt appears while notifications are already enabled.
        if (NotificationHelper.areNotificationsEnabled()) {
            return;
        }
        long lastSearchFocusPromptTime =
                (long) PrefsUtils.getValue(mContext, "sharefs_bookshelf_notification_time", 0L);
        // With no stored time (default 0), the first check prompts right away.
        if (lastSearchFocusPromptTime <= 0) {
            showNotificationDialog();
        } else {
            long timeBetweenLastPrompt = DateUtils.daysBetween(
                    lastSearchFocusPromptTime, System.currentTimeMillis());
            // Prompts again after 2*7 = 14 days. A prompt 10 days ago shows nothing; one 14 days
            // ago shows the dialog.
            if (timeBetweenLastPrompt >= 2 * 7) {
                showNotificationDialog();
            }
        }
    }

    private void showNotificationDialog() {
        // The time is stored before the dialog is shown, so the 14-day wait starts whether the
        // user accepts or declines.
        PrefsUtils.putValue(mContext, "sharefs_bookshelf_notification_time", System.currentTimeMillis());
        EventReporter.reportEvent(
                "switch",
                "ready");
        new MaterialDialog.Builder(mContext)
                .title(R.string.title_push_tip)
                .content(R.string.content_push_book_tip)
                .positiveText(R.string.btn_ok)
                .negativeText(R.string.btn_not_allowd)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Opens the app settings and marks the prompt pending, so a later
                        // checkNotificationPrompt can report it.
                        NotificationHelper.openAppSettings(mContext);
                        notifyPending = true;
                        EventReporter.reportEvent(
                                "switch",
                                "action");
                        // The current flag values go to AppManager first; the flags are then reset
                        // to true before saving.
                        AppManager.getInstance().setPushNotification(notifyOnUpdate.get());
                        AppManager.getInstance().setPushBookUpdate(notifyOnDownload.get());
                        AppManager.getInstance().setPushCommunity(notifyOnNewChapter.get());
                        notifyOnUpdate.set(true);
                        notifyOnDownload.set(true);
                        notifyOnNewChapter.set(true);
                        saveNotificationSettings();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    }
                })
                .show();
    }

    private void saveNotificationSettings() {
        // Only the download and new-chapter flags are sent, as 1 or 0; notifyOnUpdate is not
        // included, and both outcomes are ignored.
        profileRepository.updateUserSetting(notifyOnDownload.get() ? 1 : 0, notifyOnNewChapter.get() ? 1 : 0, new DataCallback<UserSetting>() {
            @Override
            public void onDataLoaded(Result<UserSetting> data) {

            }

            @Override
            public void onDataNotAvailable(DataException throwable) {

            }
        });
    }
}
