/*
 * Builds the screen for choosing chapters of one book to download, buying any paid ones first, and
 * exposes the screen's state through observable fields bound to the layout. The constructor reads
 * the book id from the launching intent, subscribes to three event-bus types that update single
 * chapter rows, and then loads the book, the chapter pages and the user's balance. Chapter pages
 * are fetched one after another: each successful page asks for the next until a non-refresh load
 * reports "size0", and then the list scrolls to the last-read chapter. Selection changes feed
 * updatePrices, and a download runs through requestStoragePermission, startDownload, an optional
 * purchase, and downloadChapters, which writes the chapters and the book to the local caches and
 * then starts NovelDownloadService.
 */
package com.cn.zenvenia.novel.detail.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableList;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import base.BaseViewModel;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cn.zenvenia.R;
import com.cn.zenvenia.databinding.NovelCatalogueHeaderItemBinding;
import com.cn.zenvenia.databinding.NovelDownloadBinding;
import com.cn.zenvenia.application.MyApplication;
import com.cn.zenvenia.novel.detail.NovelDownloadService;
import com.cn.zenvenia.novel.detail.catalogue.ChapterViewModel;
import com.cn.zenvenia.profile.PayActivity;

import rx.RxEvent;

import rx.RxSchedulers;

import db.cache.BookCache;

import db.cache.ChapterCache;

import source.local.NovelRepository;

import source.datasource.LoadCallback;

import app.network.api.ApiClient;
import app.network.api.ApiSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import model.Book;
import model.Chapter;
import model.Injection;
import model.Result;
import model.User;

import theme.ThemeResources;

import utils.DensityUtils;
import utils.DownloadCallback;
import utils.FileUtils;
import utils.NetworkUtils;

import widget.decoration.SectionDecoration;
import widget.decoration.callback.SectionCallback;

/**
 * 下载界面使用
 */
public class NovelDownloadViewModel extends BaseViewModel {

    /**
     * One row model per loaded chapter, in list order; reverseOrder reverses it in place, and
     * refresh clears it before the first page is re-added.
     */
    public ObservableList<ChapterViewModel> chapterItems;
    /**
     * Filled by loadBook; downloadChapters needs it non-null before anything is written to the
     * cache.
     */
    public ObservableField<Book> book;
    public ObservableField<String> storageText;
    public ObservableField<String> bookName;
    public ObservableField<String> priceText;
    public ObservableField<String> balanceText;
    public ObservableField<String> downloadButtonText;
    public ObservableField<String> saleText;
    public ObservableField<String> totalPriceText;
    /**
     * Whether score points are taken off the price. It starts true, is flipped by
     * togglePointsDeduction, and is sent to the purchase call as 1 or 0.
     */
    public ObservableBoolean pointsDeductEnabled;
    public ObservableBoolean selectAllEnabled;
    /**
     * Set to true by addChapters as soon as one loaded chapter is not in the chapter cache;
     * nothing in this class sets it back to false.
     */
    public ObservableBoolean hasUndownloaded;

    private NovelDownloadBinding binding;
    private NovelRepository novelRepository;

    /**
     * Taken from the "bookId" intent extra, 0 when the extra is absent, and used for every
     * repository and cache lookup.
     */
    private Long bookId;
    /**
     * Written once by StorageInfoLoader on its own thread and read into the storage text by
     * updatePrices.
     */
    private String storageInfo;
    /**
     * One-based page number for loadChapters; the load-more listener increments it and a refresh
     * resets it to 1.
     */
    private int pageIndex = 1;
    private int pageSize = 50;
    /**
     * Always passed to the repository as 0; nothing here changes it.
     */
    private int pageOffset = 0;
    /**
     * Bumped on each pull-to-refresh. Every loadChapters call captures the value, and callbacks
     * whose captured value is stale return at once, so a page chain started before a refresh
     * cannot add rows to the refreshed list.
     */
    private int loadGeneration = 0;

    /**
     * Chapters that will be bought or downloaded. toggleSelectAll rebuilds it, and the price
     * methods, buildChapterIds and downloadChapters all read it.
     */
    public List<Chapter> selectedChapters;
    /**
     * Drives the page chain. true advances pageIndex and loads the next page without clearing;
     * false ends the chain and scrolls to the last-read chapter.
     */
    DownloadCallback loadMoreListener = new DownloadCallback() {
        @ Override
        public void onLoadFinished(boolean canLoadMore) {
            if (canLoadMore) {
                pageIndex++;
                loadChapters(false);
            } else {
                scrollToLastRead();
            }
        }
    };
    /**
     * Tracks the current list direction for reverseOrder; the list starts in the order the
     * repository returns.
     */
    private boolean ascending = true;

    /**
     * The context must be an Activity, since the constructor reads its intent and the permission
     * and finish calls cast it. The loads are started only after the repository, headers and
     * refresh layout exist, because their callbacks use all three.
     */
    public NovelDownloadViewModel(Context context, NovelDownloadBinding binding) {
        super(context);
        this.binding = binding;
        chapterItems = new ObservableArrayList<>();
        book = new ObservableField<>();
        bookName = new ObservableField<>();
        storageText = new ObservableField<>();
        priceText = new ObservableField<>();
        balanceText = new ObservableField<>();
        downloadButtonText = new ObservableField<>();
        saleText = new ObservableField<>();
        totalPriceText = new ObservableField<>();
        pointsDeductEnabled = new ObservableBoolean();
        selectAllEnabled = new ObservableBoolean();
        hasUndownloaded = new ObservableBoolean();
        selectedChapters = new ArrayList<>();
        bookId = ((Activity) context).getIntent().getLongExtra("bookId", 0L);
        // Events of type 24 carry a chapter id as a Long; the matching row is marked downloaded.
        // Errors from the stream are ignored.
        addSubscribe(MyApplication.getInstance().getEventBus().toObservable(24)
                .compose(RxSchedulers.<RxEvent>applyEventSchedulers())
                .subscribe(new Consumer<RxEvent>() {
                    @ Override
                    public void accept(RxEvent rxEvent) {
                        Long chapterId = (Long) rxEvent.getData();
                        markChapterDownloaded(chapterId);
                    }
                }, new Consumer<Throwable>() {
                    @ Override
                    public void accept(Throwable throwable) {
                    }
                }));
        // Events of type 30 carry a chapter id; that row goes into editing mode and every other
        // row leaves it.
        addSubscribe(MyApplication.getInstance().getEventBus().toObservable(30)
                .compose(RxSchedulers.<RxEvent>applyEventSchedulers())
                .subscribe(new Consumer<RxEvent>() {
                    @ Override
                    public void accept(RxEvent rxEvent) {
                        Long chapterId = (Long) rxEvent.getData();
                        selectChapter(chapterId);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {

                    }
                }));
        // 小说章节购买成功后刷新对应的因子
        addSubscribe(MyApplication.getInstance().getEventBus().toObservable(31)
                .compose(RxSchedulers.<RxEvent>applyEventSchedulers())
                .subscribe(new Consumer<RxEvent>() {
                    @ Override
                    public void accept(RxEvent rxEvent) {
                        Long chapterId = (Long) rxEvent.getData();
                        onChapterPurchased(chapterId);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {

                    }
                }));
        novelRepository = Injection.provideNovelRepository();
        setupHeaders();
        binding.refreshLayout.setColorSchemeColors(ThemeResources.themeColor);
        binding.refreshLayout.setOnRefreshListener(refreshListener);
        // The spinner is shown before the first load; the first page's callback or its error path
        // hides it.
        binding.refreshLayout.setRefreshing(true);
        setLoadMoreListener(loadMoreListener);
        // Starting texts show zero points and a zero price until updatePrices runs after a
        // selection change.
        saleText.set(context.getString(R.string.sale_with_point, 0, 0));
        pointsDeductEnabled.set(true);
        downloadButtonText.set(context.getString(R.string.title_download));
        priceText.set(context.getString(R.string.download_price, "0"));
        // 用户余额
        if (MyApplication.getInstance().getCurrentUser() != null) {
            // The balance is cast to int and then widened back to long before being formatted;
            // without a logged-in user a sign-up text is shown, and refreshBalance returns early.
            long pointBalance = (int) MyApplication.getInstance().getCurrentUser().getPointBalance();
            balanceText.set(context.getString(R.string.balance_of_currency, pointBalance + ""));
        } else {
            balanceText.set(context.getString(R.string.text_new_user_get_100));
        }
        // The storage query runs on a plain background thread so it does not block the
        // constructor.
        new Thread(new StorageInfoLoader()).start();
        loadBook();
        loadChapters(true);
        refreshBalance();
    }

    /**
     * 手动增加 downloaded 因子
     */
    private void markChapterDownloaded(Long chapterId) {
        if (chapterItems == null || chapterItems.isEmpty()) {
            return;
        }
        for (ChapterViewModel chapterViewModel : chapterItems) {
            if (chapterViewModel.chapter.getId().equals(chapterId)) {
                chapterViewModel.downloaded.set(true);
                break;
            }
        }
    }

    /**
     * 购买成功
     */
    public void onChapterPurchased(Long chapterId) {
        if (chapterItems == null || chapterItems.isEmpty()) {
            return;
        }
        for (ChapterViewModel chapterViewModel : chapterItems) {
            if (chapterId.equals(chapterViewModel.chapter.getId())) {
                if (chapterViewModel.chapter.getPaid() == 1) {
                    chapterViewModel.chapter.setPaid(0);
                    chapterViewModel.refreshState();
                }
            }
        }
    }

    /**
     * 选中某个即将下载的章节
     */
    public void selectChapter(Long chapterId) {
        if (chapterItems == null || chapterItems.isEmpty()) {
            return;
        }
        for (ChapterViewModel chapterViewModel : chapterItems) {
            if (chapterId.equals(chapterViewModel.chapter.getId())) {
                chapterViewModel.setEditing(true);
            } else {
                chapterViewModel.setEditing(false);
            }
        }
    }

    /**
     * Adds a section decoration that shows a sticky header for each volume. The header view height
     * and the decoration's header height are both 35 dp, so the space reserved matches the view
     * drawn.
     */
    private void setupHeaders() {
        SectionDecoration decoration = SectionDecoration.Builder.of(new SectionCallback() {
            @ Override
            public String getSectionName(int position) {
                // Returns null when the list is empty, the position is out of range, or the volume
                // name is empty; in each case no section name is given for that row.
                String headerName = null;
                if (chapterItems != null && !chapterItems.isEmpty() && position < chapterItems.size()) {
                    headerName = chapterItems.get(position).chapter.getVolumeName();
                }
                if (!TextUtils.isEmpty(headerName)) {
                    return headerName;
                }
                return null;
            }

            @ Override
            public View getSectionHeader(int position) {
                // setup header view
                NovelCatalogueHeaderItemBinding headerItemBinding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.novel_catalogue_header_item, null, false);
                ViewGroup.LayoutParams params = headerItemBinding.headerText.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = DensityUtils.dpToPx(mContext, 35);
                headerItemBinding.headerText.setLayoutParams(params);
                headerItemBinding.headerText.setText(chapterItems.get(position).chapter.getVolumeName());
                headerItemBinding.getRoot().setBackgroundColor(ThemeResources.headerBackgroundColor);
                return headerItemBinding.getRoot();
            }
        }).setHeaderHeight(DensityUtils.dpToPx(mContext, 35)).build();
        binding.catalogueList.a(decoration);
    }

    /**
     * On success both the book and its name field are set; errors go to the shared throwable
     * handler.
     */
    private void loadBook() {
        novelRepository.loadBook(bookId, new LoadCallback<Book>() {
            @ Override
            public void onDataLoaded(Result<Book> result) {
                book.set(result.getData());
                bookName.set(book.get().getName());
            }

            @ Override
            public void onDataNotAvailable(Throwable e) {
                dealThrowable(e);
            }
        });
    }

    /**
     * Requests a page of chapters with the current pageIndex and pageSize. The generation check
     * must come first in both callbacks so that results from a superseded load change nothing.
     */
    private void loadChapters(final boolean refresh) {
        final int generation = loadGeneration;
        // With pageSize 50 and 120 chapters, pages 1, 2 and 3 load in turn. The chain then goes on
        // to page 4, and it stops only if that load fails with the message "size0".
        novelRepository.loadChapters(bookId, 2, pageIndex, pageSize, pageOffset, new LoadCallback<List<Chapter>>() {
            @ Override
            public void onDataLoaded(Result<List<Chapter>> result) {
                if (generation != loadGeneration) {
                    return;
                }
                if (refresh) {
                    binding.refreshLayout.setRefreshing(false);
                }
                // Successful pages always report that more may follow, so the chain only ends
                // through the "size0" error path.
                addChapters(refresh, result.getData());
                if (loadMoreListener != null) {
                    loadMoreListener.onLoadFinished(true);
                }
            }

            @ Override
            public void onDataNotAvailable(Throwable e) {
                if (generation != loadGeneration) {
                    return;
                }
                if (refresh) {
                    // A failed refresh reports the error and hides the spinner. A failed load-more
                    // page is reported only when its message is "size0", which ends the chain; any
                    // other failure stops paging without scrolling.
                    dealThrowable(e);
                    binding.refreshLayout.setRefreshing(false);
                } else {
                    //暂无章节
                    if ("size0".equals(e.getMessage())) {
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadFinished(false);
                        }
                    }
                }
            }
        });
    }

    /**
     * On refresh the rows are cleared before the new page is added, so the list holds only the
     * newest data. Each new row is marked selected, linked back to this view model, and put in
     * editing mode if the book's download list already contains the chapter.
     */
    private void addChapters(boolean refresh, List<Chapter> data) {
        if (refresh) {
            chapterItems.clear();
        }
        if (data != null && !data.isEmpty()) {
            ChapterViewModel viewModel = null;
            for (Chapter chapter : data) {
                if (!ChapterCache.getInstance().isDownloaded(chapter.getId())) {
                    hasUndownloaded.set(true);
                }
                viewModel = new ChapterViewModel(mContext, R.layout.novel_catalogue_item, 33, chapter);
                viewModel.setBookId(bookId);
                viewModel.setSelected(true);
                viewModel.setDownloadSelector(this);
                // 如果章节在下载列表中，需要把编辑按钮显示
                if (BookCache.getInstance().isInDownloadList(bookId, chapter.getId())) {
                    viewModel.setEditing(true);
                }
                chapterItems.add(viewModel);
            }

        }
    }

    /**
     * Scrolls only when the last-read chapter is among the loaded rows, so a -1 result leaves the
     * scroll position as it is.
     */
    private void scrollToLastRead() {
        if (findLastReadIndex() > -1) {
            int index = findLastReadIndex();
            if (index < 0) {
                index = 0;
            }
            binding.catalogueList.a(index);
        }
    }

    /**
     * Returns the position of the cached book's last-read chapter within the current rows, or -1
     * when the book is not cached, has no last-read id, the list is empty, or the chapter is not
     * loaded. After reverseOrder the position follows the reversed order.
     */
    public int findLastReadIndex() {
        int index = -1;
        Book tmpBook = BookCache.getInstance().getBook(bookId);
        if (tmpBook == null || tmpBook.getLastReadChapterId() == null || chapterItems == null || chapterItems.isEmpty()) {
            return index;
        }
        Long lastReadChapterId = tmpBook.getLastReadChapterId();
        for (int i = 0; i < chapterItems.size(); i++) {
            if (chapterItems.get(i).chapter.getId().equals(lastReadChapterId)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * 请求存储权限
     */
    public void requestStoragePermission() {
        new com.tbruyelle.rxpermissions2.RxPermissions((Activity) mContext)
                .request("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                .subscribe(new Consumer<Boolean>() {
                    @ Override
                    public void accept(Boolean granted) {
                        if (granted) {
                            startDownload();
                        } else {
                            showToast(mContext.getString(R.string.text_has_no_permission));
                            ((Activity) mContext).finish();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @ Override
                    public void accept(Throwable throwable) {

                    }
                });
    }

    /**
     * Branches on whether the selection costs anything. A non-zero total needs a login, a balance
     * check and then a purchase; a zero total downloads at once. On mobile data both paths ask for
     * confirmation, and without a connection neither starts.
     */
    private void startDownload() {
        if (selectedChapters.isEmpty()) {
            showToast(mContext.getString(R.string.download_must_has_content));
        } else if (calcTotalPoints() > 0) {
            // 购买并下载
            if (checkIsLogined()) {
                long balance = MyApplication.getInstance().getCurrentUser().getPointBalance();
                int totalPoints = calcTotalPoints();
                if (pointsDeductEnabled.get()) {
                    // With deduction on, the amount due is the total minus calcScoreDeduction. For
                    // a total of 30, a deduction of 12 and a balance of 15, 18 is more than 15, so
                    // the pay screen opens with 18 as "difference" and nothing is bought.
                    totalPoints = calcTotalPoints() - calcScoreDeduction();
                }
                if (totalPoints > balance) {
                    Intent intent = new Intent(mContext, PayActivity.class);
                    intent.putExtra("difference", totalPoints);
                    intent.putExtra("tip", mContext.getString(R.string.balance_not_enough));
                    mContext.startActivity(intent);
                } else {
                    if (!NetworkUtils.isConnected()) {
                        showToast(mContext.getString(R.string.network_exception));
                    } else if (NetworkUtils.isWifi()) {
                        purchaseChapters();
                    } else {
                        // 数据流量连接时
                        new MaterialDialog.Builder(mContext)
                                .a(R.string.title_download)
                                .b(R.string.download_by_data_tip)
                                .d(R.string.title_download)
                                .e(R.string.cancle)
                                .a(new MaterialDialog.SingleButtonCallback() {
                                    @ Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                        purchaseChapters();
                                    }
                                })
                                .c();
                    }
                }
            }
        } else {
            // 直接下载，网络判断下，数据流量连接时候提示
            if (!NetworkUtils.isConnected()) {
                showToast(mContext.getString(R.string.network_exception));
            } else if (NetworkUtils.isWifi()) {
                downloadChapters();
            } else {
                new MaterialDialog.Builder(mContext)
                        .a(R.string.title_download)
                        .b(R.string.download_by_data_tip)
                        .d(R.string.title_download)
                        .e(R.string.cancle)
                        .a(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                downloadChapters();
                            }
                        })
                        .c();
            }
        }
    }

    /**
     * Sends the selected ids as a comma string with the deduction flag (1 or 0). On success it
     * shows the server's message, reloads the balance and only then starts the download; on
     * failure nothing is downloaded.
     */
    private void purchaseChapters() {
        novelRepository.loadBooksByTag(buildChapterIds(), pointsDeductEnabled.get() ? 1 : 0, new LoadCallback() {
            @ Override
            public void onDataLoaded(Result result) {
                showToast(result.getMessage());
                refreshBalance();
                downloadChapters();
            }

            @ Override
            public void onDataNotAvailable(Throwable e) {
                dealThrowable(e);
            }
        });
    }

    /**
     * Inserts the selected chapters into the chapter cache first, then saves the book with those
     * chapters and download status 1, and only when the book insert has emitted starts the service
     * with action "start" and the saved book's id.
     */
    private void downloadChapters() {
        // Requests the book again and does nothing else until loadBook has delivered it.
        if (book.get() == null) {
            // Without a loaded book this call only asks for it again, so the user has to start the
            // download a second time once it arrives.
            loadBook();
            return;
        }
        showToast(mContext.getString(R.string.download_start));
        // 把选中的章节插入到数据库中
        addSubscribe(ChapterCache.getInstance().insertChapters(selectedChapters)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Iterable<Chapter>>() {
                    @ Override
                    public void accept(Iterable<Chapter> chapters) {
                        final Book tmpBook = book.get();
                        tmpBook.setChapterList(selectedChapters);
                        // 插入小说表
                        tmpBook.setDownloadStatus(1);
                        addSubscribe(BookCache.getInstance().insertBook(tmpBook)
                                .compose(RxSchedulers.applyIoSchedulers())
                                .subscribe(new Consumer<Book>() {
                                    @ Override
                                    public void accept(Book book) {
                                        // 开启 service
                                        Intent intent = new Intent(mContext, NovelDownloadService.class);
                                        intent.setAction("start");
                                        intent.putExtra("bookId", book.getId());
                                        mContext.startService(intent);
                                    }
                                }, new Consumer<Throwable>() {
                                    @ Override
                                    public void accept(Throwable throwable) {

                                    }
                                }));
                    }
                }, new Consumer<Throwable>() {
                    @ Override
                    public void accept(Throwable throwable) {
                        dealThrowable(throwable);
                    }
                }));
    }

    /**
     * Does nothing for a guest. Otherwise it fetches the user again, replaces the application's
     * current user and updates the balance text; a missing user or a failed request leaves the old
     * text.
     */
    private void refreshBalance() {
        if (MyApplication.getInstance().getCurrentUser() == null) {
            return;
        }
        ApiClient.getInstance().getApiService().getUserInfo()
                .compose(RxSchedulers.applyIoSchedulers())
                .subscribe(new ApiSubscriber<Result<User>>(new LoadCallback<User>() {
                    @ Override
                    public void onDataLoaded(Result<User> result) {
                        if (result.getData() != null) {
                            MyApplication.getInstance().setCurrentUser(result.getData());
                            long currentBalance = (int) MyApplication.getInstance().getCurrentUser().getPointBalance();
                            balanceText.set(mContext.getString(R.string.balance_of_currency, currentBalance + ""));
                        }
                    }

                    @ Override
                    public void onDataNotAvailable(Throwable e) {

                    }
                }));
    }

    /**
     * Flips the deduction flag and recomputes every price text, so the total shown follows the new
     * setting at once.
     */
    public void togglePointsDeduction() {
        if (pointsDeductEnabled.get()) {
            pointsDeductEnabled.set(false);
        } else {
            pointsDeductEnabled.set(true);
        }
        updatePrices();
    }

    /**
     * 全选
     * 将所有未下载的章节选中
     */
    public void toggleSelectAll() {
        if (selectAllEnabled.get()) {
            selectAllEnabled.set(false);
            selectedChapters.clear();
            if (!chapterItems.isEmpty()) {
                for (ChapterViewModel chapterViewModel : chapterItems) {
                    chapterViewModel.setChecked(false);
                }
            }
        } else {
            selectAllEnabled.set(true);
            if (!chapterItems.isEmpty()) {
                selectedChapters.clear();
                for (ChapterViewModel chapterViewModel : chapterItems) {
                    if (!chapterViewModel.downloaded.get()) {
                        chapterViewModel.setChecked(true);
                        selectedChapters.add(chapterViewModel.chapter);
                    }
                }
            }
        }
        updatePrices();
    }

    /**
     * 更新价格状态
     */
    public void updatePrices() {
        User currentUser = MyApplication.getInstance().getCurrentUser();
        int points = 0;
        boolean allFreeSale = true;
        long storageSize = 0;
        int currentScoreDeduction = 0;
        boolean saleSectionHide = true;
        if (selectedChapters != null && !selectedChapters.isEmpty()) {
            for (Chapter chapter : selectedChapters) {
                storageSize += chapter.getSize();
                if (chapter.getPaid() == 1) {
                    if (allFreeSale) {
                        allFreeSale = false;
                    }
                    points += chapter.getPoint();
                    if (chapter.getSupportScorePay() == 1) {
                        if (saleSectionHide) {
                            saleSectionHide = false;
                        }
                        // With score 12 and score-payable paid chapters of 10 and 5 points, the
                        // first uses 10 and the second is skipped because 2 is less than 5. The
                        // deduction is 10, and with deduction on the total shows 15 − 10 = 5.
                        if (currentUser != null && currentUser.getScoreBalance() - currentScoreDeduction >= chapter.getPoint()) {
                            currentScoreDeduction += chapter.getPoint();
                        }
                    }
                }
            }
        }
        if (currentUser == null) {
            currentScoreDeduction = 0;
        } else {
            if (currentScoreDeduction > 0) {
                long score = currentUser.getScoreBalance();
                // Limits the deduction to the score balance; this has effect only if the
                // per-chapter checks above let the sum go over it.
                currentScoreDeduction = currentScoreDeduction > score ? (int) score : currentScoreDeduction;
            }
        }
        storageText.set(mContext.getString(R.string.price_storage_size, selectedChapters.size(), FileUtils.formatFileSize(storageSize), storageInfo));
        priceText.set(mContext.getString(R.string.download_price, points + ""));
        if (points == 0) {
            downloadButtonText.set(mContext.getString(R.string.title_download));
        } else {
            downloadButtonText.set(mContext.getString(R.string.download_pay));
        }
        // "No sale" is shown only when something paid is selected and none of it allows score
        // payment; otherwise the deduction text is shown, even when it is 0.
        if (saleSectionHide && !allFreeSale) {
            saleText.set(mContext.getString(R.string.no_sale));
        } else {
            saleText.set(mContext.getString(R.string.sale_with_point, currentScoreDeduction, currentScoreDeduction));
        }
        if (pointsDeductEnabled.get()) {
            totalPriceText.set(mContext.getString(R.string.download_price, (points - currentScoreDeduction) + ""));
        } else {
            totalPriceText.set(mContext.getString(R.string.download_price, points + ""));
        }
    }

    /**
     * Joins the selected chapter ids in selection order, e.g. ids 7, 9 and 12 give "7,9,12"; an
     * empty selection gives "".
     */
    private String buildChapterIds() {
        StringBuilder sectionIds = new StringBuilder();
        if (selectedChapters != null && !selectedChapters.isEmpty()) {
            for (int i = 0; i < selectedChapters.size(); i++) {
                sectionIds.append(selectedChapters.get(i).getId() + "");
                if (i < selectedChapters.size() - 1) {
                    sectionIds.append(",");
                }
            }
        }
        return sectionIds.toString();
    }

    /**
     * Adds the full price of every paid, score-payable selected chapter and then limits it to the
     * score balance, so chapters of 10 and 5 with score 12 give 12. For a guest no limit is
     * applied.
     */
    private int calcScoreDeduction() {
        int points = 0;
        if (selectedChapters != null && !selectedChapters.isEmpty()) {
            for (Chapter chapter : selectedChapters) {
                points += chapter.getPaid() == 1 && chapter.getSupportScorePay() == 1 ? chapter.getPoint() : 0;
            }
        }
        User currentUser = MyApplication.getInstance().getCurrentUser();
        if (points > 0 && currentUser != null) {
            long score = currentUser.getScoreBalance();
            points = points > score ? (int) score : points;
        }
        return points;
    }

    /**
     * Sums the points of every selected chapter without checking the paid flag; startDownload uses
     * a result greater than 0 to choose the purchase path.
     */
    private int calcTotalPoints() {
        int points = 0;
        if (selectedChapters != null && !selectedChapters.isEmpty()) {
            for (Chapter chapter : selectedChapters) {
                points += chapter.getPoint();
            }
        }
        return points;
    }

    /**
     * Reverses the rows in place, then sets the icon from the direction before the flip, and
     * finally toggles the flag.
     */
    public void reverseOrder() {
        Collections.reverse(chapterItems);
        if (ascending) {
            binding.selectAllIcon.setImageResource(R.drawable.btn_ascend);
        } else {
            binding.selectAllIcon.setImageResource(R.drawable.btn_descend);
        }
        ascending = !ascending;
    }

    /**
     * Reads the device storage description once (the loop ends after one pass) and shows it with
     * zero selected chapters and a zero size.
     */
    class StorageInfoLoader implements Runnable {
        boolean running = true;

        @Override
        public void run() {
            while (running) {
                storageInfo = FileUtils.getStorageInfo();
                storageText.set(mContext.getString(R.string.price_storage_size, 0, FileUtils.formatFileSize(0L), storageInfo));
                running = false;
            }
        }
    }

    /**
     * A refresh moves to a new generation before resetting the page, so callbacks from the old
     * chain are dropped and the list is rebuilt from page 1.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @ Override
        public void onRefresh() {
            loadGeneration++;
            pageIndex = 1;
            loadChapters(true);
        }
    };

    /**
     * Swaps the callback that loadChapters reports page results to; the constructor passes in the
     * field's own listener.
     */
    public void setLoadMoreListener(DownloadCallback loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

}
