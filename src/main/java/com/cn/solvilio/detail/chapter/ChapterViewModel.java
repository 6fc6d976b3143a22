/*
 * Backs a book's chapter-list screen. It loads the book detail and then pages of 100 chapters,
 * wrapping each chapter in a ChapterItemViewModel for display. In edit mode it tracks the selected
 * chapters with running size, price and score-discount totals. A download pays for any paid
 * selections first, then saves the book and chapters through the DAOs and starts DownloadService.
 * Most methods share the selection maps, the price observables, page and remoteLoaded. setBookId
 * must run before start, because every repository call, cache lookup and service intent reads
 * bookId.
 */
package com.cn.solvilio.detail.chapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.Bindable;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableLong;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.CompoundButton;

import base.BaseViewModel;
import base.DataException;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cn.solvilio.BR;
import com.cn.solvilio.R;
import com.cn.solvilio.databinding.ComicChapterActivityBinding;
import com.cn.daltelor.core.AppManager;
import com.cn.daltelor.download.ChapterItemViewModel;
import com.cn.daltelor.download.DownloadService;
import com.cn.zenvenia.log.PageCode;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import db.cache.BookCache;
import db.cache.ChapterCache;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import model.Book;
import model.Chapter;
import model.Result;
import model.User;

import org.greenrobot.greendao.rx.RxDao;

import rx.RxEvent;
import rx.RxSchedulers;

import source.ContentRepository;
import source.datasource.DataCallback;
import source.datasource.LoadCallback;
import source.api2.ResultObserver;
import source.api2.RetrofitManager;

import utils.EventReporter;
import utils.FileUtils2;
import utils.AnimationHelper;
import utils.NetworkUtils;

import widget.SmoothCompoundButton;

public class ChapterViewModel extends BaseViewModel {

    /**
     * Used only as the anchor for the download snackbar (buyLayout) and as the view that slides
     * with it (downloadLayout).
     */
    private ComicChapterActivityBinding binding;

    public ObservableBoolean editMode; //是否为编辑模式，默认false
    public ObservableBoolean scorePayEnabled; //是否可使用积分抵扣
    public ObservableBoolean autoBuy; //是否为操作自动购买
    public ObservableBoolean useBalance; //是否为使用余额
    public ObservableBoolean bookUnavailable; //作品是否不可用
    public ObservableLong paidPoints; //收费章节总价
    public ObservableLong discountPoints; //打折金额
    public ObservableField<String> chapterCountText; //章节总数
    public ObservableField<String> balanceText; //余额
    public ObservableField<String> saleText; //积分优惠提示
    public ObservableField<String> downloadTipText; //下载提示
    /**
     * Selected chapters keyed by chapter id; because it is a TreeMap, iteration runs in ascending
     * id order, which fixes the order of the download list.
     */
    public TreeMap<Long, Chapter> selectedChapters;
    /**
     * Subset of selectedChapters whose paid flag was 1 when selected; if it is non-empty, a
     * download goes through payment first, and its keys, in ascending order, form the purchase id
     * string.
     */
    public TreeMap<Long, Chapter> selectedPaidChapters;
    /**
     * Snapshot of chapterItems taken before a load-more page's local rows are appended, so the
     * remote result can restore the list and append fresh rows instead of the cached ones.
     */
    public List chapterBuffer;
    public ObservableArrayList<ChapterItemViewModel> chapterItems; //章节列表
    /**
     * Must be set through setBookId before start; it is read by every repository call, cache
     * lookup and the download service intent.
     */
    private Long bookId;
    /**
     * Free storage in bytes, written by CacheSizeTask; it stays 0 until that task finishes, and
     * the download tip shows it minus selectedSize.
     */
    private long cacheSize;
    /**
     * Sum of getSize() over selectedChapters, kept in step only by updateSelection.
     */
    private long selectedSize;
    // 当前页
    private int page = 1;
    public Book book;
    private ContentRepository dataSource;
    /**
     * Set to true before leaving to read a chapter and before a payment falls back to login; this
     * class never clears it.
     */
    public boolean pendingRead = false;
    private RxDao<Book, Long> bookDao;
    private RxDao<Chapter, Long> chapterDao;
    /**
     * Gate for paging: onLoadMore proceeds only while it is true and sets it false, and a remote
     * result or a failure sets it true again, so only one page request is in flight at a time.
     */
    private boolean remoteLoaded = false;
    /**
     * Fallback slide distance in pixels, used until a shown snackbar reports its measured height.
     */
    private int snackbarHeight = 150;
    /**
     * Boolean.parseBoolean yields true only for "true" in any letter case, so a missing extra
     * gives false.
     */
    private boolean selectChapterMode;

    public ChapterViewModel(ContentRepository dataSource, Context context, ComicChapterActivityBinding binding) {
        this.dataSource = dataSource;
        mContext = context;
        this.editMode = new ObservableBoolean();
        this.scorePayEnabled = new ObservableBoolean();
        this.autoBuy = new ObservableBoolean();
        // Balance payment is on by default; payAndDownload sends this as 1 or 0.
        this.useBalance = new ObservableBoolean(true);
        this.bookUnavailable = new ObservableBoolean();
        this.paidPoints = new ObservableLong();
        this.discountPoints = new ObservableLong();
        this.chapterCountText = new ObservableField<>();
        this.balanceText = new ObservableField<>();
        this.saleText = new ObservableField<>();
        this.downloadTipText = new ObservableField<>();
        selectedChapters = new TreeMap<Long, Chapter>();
        selectedPaidChapters = new TreeMap<Long, Chapter>();
        this.chapterBuffer = new ArrayList();
        chapterItems = new ObservableArrayList<>();
        this.binding = binding;
        // The subscription is registered through addSubscribe so the base class owns its disposal.
        // Events are delivered through RxSchedulers.mainThread(), and errors are ignored.
        addSubscribe(AppManager.getInstance().getDisposables().toObservable(3)
                .compose(RxSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onRxEvent((RxEvent) o);
                    }

                    public void onRxEvent(RxEvent event) {
                        Chapter chapter = (Chapter) event.getFirstArg();
                        // There is no break, so every item whose chapter id matches gets the
                        // event's chapter.
                        for (int i = 0; i < chapterItems.size(); i++) {
                            ChapterItemViewModel itemViewModel = chapterItems.get(i);
                            if (chapter.getId().equals(itemViewModel.chapter.getId())) {
                                itemViewModel.setChapter(chapter);
                            }
                        }

        }
    }, new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onError((Throwable) o);
                    }

                    public void onError(Throwable throwable) {
                    }
                }));
        bookDao = BookCache.getInstance().getBookRxDao();
        chapterDao = ChapterCache.getInstance().getChapterRxDao();
        this.selectChapterMode = Boolean.parseBoolean(getStringExtra("isSelectChapter"));
    }

    @Override
    public void start() {
        new CacheSizeTask().execute();
        loadBook();
    }

    /**
     * On success it stores the book, which notifies BR.book, and loads chapters only for an online
     * book. A failure with code 300002 marks the book unavailable and loads nothing; any other
     * failure still tries to load the chapters.
     */
    private void loadBook() {
        dataSource.loadBookDetail(bookId, new DataCallback<Book>() {
            @Override
            public void onDataLoaded(Result<Book> result) {
                setBook(result.getData());
                if (book != null) {
                    // This formats the number of selected chapters, which is 0 right after a fresh
                    // load, not the book's chapter count.
                    chapterCountText.set(mContext.getString(R.string.chapter_count, selectedChapters.size()));
                    autoBuy.set(book.isAutomaticBuy());
                    chapterItems.clear();
                    // A null online flag counts as online, so only a non-null value other than 1
                    // skips the chapter load.
                    if (book.getIsOnline() == null || book.getIsOnline() == 1) {
                        loadChapters(false);
                    }
                }
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                if (e.getCode() == 300002) {
                    bookUnavailable.set(true);
                } else {
                    loadChapters(false);
                }
            }
        });
    }

    /**
     * Requests the chapter page at the current page number with 100 rows, and the callback may
     * report a local copy and then a remote copy. Example with loadMore and 100 items already
     * shown: local page 2 returns 40 rows, so the buffer keeps the 100, the list grows to 140 and
     * no-more is set. When remote page 2 arrives, the list is reset to the buffered 100 and the 40
     * remote rows are appended.
     */
    public void loadChapters(final boolean loadMore) {
        dataSource.loadChapterList(bookId, page, 100, new LoadCallback<List<Chapter>>() {
            @Override
            public void onLocalDataLoaded(Result<List<Chapter>> result) {

                if (loadMore) {
                    chapterBuffer.clear();
                    chapterBuffer.addAll(chapterItems);
                    // A page shorter than the 100-row page size is taken as the last page, which
                    // stops further load-more calls.
                    if (result.getData().size() < 100) {
                        mXRecyclerView.setNoMore(true);
                    }
                } else {
                    // On a first load, the local rows replace the whole list.
                    chapterItems.clear();
                    refreshXRecyclerView();
                }
                addChapters(result.getData());
                if (!loadMore) {
                    scrollToLastRead();
                }
            }

            @Override
            public void onRemoteDataLoaded(Result<List<Chapter>> result) {
                if (loadMore) {
                    // Reopens the load-more gate that onLoadMore closed.
                    if (!remoteLoaded) {
                        remoteLoaded = true;
                    }
                    // Restoring the snapshot drops the local rows that onLocalDataLoaded appended
                    // for this same page.
                    chapterItems.clear();

                    chapterItems.addAll(chapterBuffer);
                    if (result.getData().size() < 100) {
                        mXRecyclerView.setNoMore(true);
                    }
                } else {
                    // On a first load, the remote rows replace whatever the local callback showed.
                    if (!remoteLoaded) {
                        remoteLoaded = true;
                    }
                    chapterItems.clear();
                    refreshXRecyclerView();
                }
                addChapters(result.getData());
                if (!loadMore) {
                    scrollToLastRead();
                }
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                dealThrowable(e);
                if (!remoteLoaded) {
                    remoteLoaded = true;
                    page--;
                }
            }
        });
    }

    /**
     * Wraps each chapter in an item view model with the current edit mode. The item for the book's
     * last-read chapter always shows its checkbox, and it is pre-checked only outside edit mode,
     * as a last-read marker. Items are appended to chapterItems, and the list view is refreshed
     * once after the loop.
     */
    private void addChapters(List<Chapter> result) {
        for (final Chapter chapter : result) {
            ChapterItemViewModel itemViewModel = new ChapterItemViewModel(mContext, chapter, R.layout.comic_chapter_item, BR.item);
            itemViewModel.editMode.set(this.editMode.get());
            if (this.book != null && chapter.getId().equals(book.getLastReadChapterId())) {
                if (!editMode.get()) {
                    itemViewModel.checked.set(true);
                }
                itemViewModel.showCheckBox.set(true);
            }
            itemViewModel.setClickListener(new ChapterItemViewModel.OnItemClickListener() {
                @Override
                public void onItemClick(final ChapterItemViewModel item) {
                    // A chapter with a non-null online flag other than 1 ignores taps in both
                    // modes.
                    if (item.chapter.getIsOnline() != null && item.chapter.getIsOnline() != 1) {
                        return;
                    }
                    if (item.editMode.get()) {
                        // In edit mode, a tap feeds the item's current checked state into the
                        // selection totals.
                        updateSelection(item.checked.get(), item.chapter);
                    } else {
                        pendingRead = true;
                        if (NetworkUtils.isConnected()) {
                            if (NetworkUtils.isWifi()) {
                                // Book id and chapter number are passed as strings, and the screen
                                // is closed after opening the reader.
                                openUrl(PageCode.COMIC_READ, item.chapter.getBookId() + "", item.chapter.getChapterNo() + "");
                                onBackClick(null);
                            } else {
                                // On mobile data the user must confirm. The "do not tip" box
                                // starts from the saved preference, and a positive answer stores
                                // it only when the box is checked, so this dialog never switches
                                // the preference off. Cancelling leaves pendingRead set.
                                new MaterialDialog.Builder(mContext)
                                        .title(R.string.tip)
                                        .content(R.string.read_by_data_tip)
                                        .positiveText(R.string.continue_read)
                                        .negativeText(R.string.cancle)
                                        .checkBoxPromptRes(R.string.do_not_tip, AppManager.getInstance().isFlowRead(), null)
                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                if (dialog.isPromptCheckBoxChecked()) {
                                                    AppManager.getInstance().setFlowRead(dialog.isPromptCheckBoxChecked());
                                                }
                                                // setFlowReady(true) runs on every confirm, whether
                                                // or not the box is checked.
                                                AppManager.getInstance().setFlowReady(true);
                                                openUrl(PageCode.COMIC_READ, item.chapter.getBookId() + "", item.chapter.getChapterNo() + "");
                                                onBackClick(null);
                                            }
                                        })
                                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            }
                                        }).cancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                    }
                                }).show();
                            }
                        } else {
                            showToast(mContext.getString(R.string.exception_reload_net));
                        }
                    }
                }
            });
            chapterItems.add(itemViewModel);
        }
        refreshXRecyclerView();
    }

    private void scrollToLastRead() {
        // getLastReadPosition reads the book from BookCache, not this.book, so reading progress
        // saved after this screen loaded the book is used. -1 means no scroll.
        if (getLastReadPosition() > -1) {
            int position = getLastReadPosition();
            if (position < 0) {
                position = 0;
            }
            mXRecyclerView.scrollToPosition(position);
        }
    }

    /**
     * Returns the index in chapterItems of the first item matching the cached book's last-read
     * chapter id. It returns -1 if there is no cached book, no last-read id, an empty list, or if
     * that chapter is on a page that has not been loaded yet.
     */
    public int getLastReadPosition() {
        Book book = BookCache.getInstance().getBook(bookId);
        if (book == null || book.getLastReadChapterId() == null || chapterItems == null || chapterItems.isEmpty()) {
            return -1;
        }
        for (int i = 0; i < chapterItems.size(); i++) {
            if (chapterItems.get(i).chapter.getId().equals(book.getLastReadChapterId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Despite the name, this closes the progress dialog and, outside edit mode, reloads the book
     * through the DAO to reset the markers. Only the last-read chapter's item stays checked with
     * its checkbox shown, and all other items are cleared. DAO errors are ignored.
     */
    public void loadPurchasedStatus() {
        closeProgress();
        if (!editMode.get()) {
            bookDao.load(bookId).compose(RxSchedulers.ioThread()).subscribe(new Consumer() {
                @Override
                public void accept(Object o) throws Exception {
                    onBookLoaded((Book) o);
                }

                public void onBookLoaded(Book book) {
                    if (book != null && chapterItems.size() > 0) {
                        for (ChapterItemViewModel itemViewModel : chapterItems) {
                            if (itemViewModel.chapter.getId().equals(book.getLastReadChapterId())) {
                                itemViewModel.checked.set(true);
                                itemViewModel.showCheckBox.set(true);
                            } else {
                                itemViewModel.checked.set(false);
                                itemViewModel.showCheckBox.set(false);
                            }
                        }
                    }
                }
            }, new Consumer() {
                @Override
                public void accept(Object o) throws Exception {
                    onError((Throwable) o);
                }

                public void onError(Throwable throwable) {
                }
            });
        }
    }

    /**
     * Zeroes both price totals, then re-requests every page from 0 up to and including the current
     * page; for example, page 2 means three requests. Only remote results count. Each selected
     * chapter is replaced by its fresh copy, and its price is re-added if it is still paid.
     * selectedPaidChapters only gets fresh objects for ids it already holds, so this never adds or
     * removes members. The first response closes the progress dialog.
     */
    public void calculatePrice() {
        showProgress(mContext.getString(R.string.title_loading), "");
        paidPoints.set(0);
        discountPoints.set(0);

        for (int i = 0; i <= page; i++) {
            dataSource.loadChapterList(bookId, i, 100, new LoadCallback<List<Chapter>>() {
                @Override
                public void onLocalDataLoaded(Result<List<Chapter>> result) {

                }

                @Override
                public void onRemoteDataLoaded(Result<List<Chapter>> result) {
                    closeProgress();
                    for (Chapter chapter : result.getData()) {
                        for (ChapterItemViewModel itemViewModel : chapterItems) {
                            if (chapter.getId().equals(itemViewModel.chapter.getId())) {
                                // The loop runs over chapterItems, so a selected chapter whose
                                // item is not loaded is not re-added to paidPoints.
                                if (selectedChapters.containsKey(chapter.getId())) {
                                    selectedChapters.remove(chapter.getId());
                                    selectedChapters.put(chapter.getId(), chapter);
                                    if (chapter.getPaid() == 1) {
                                        paidPoints.set(paidPoints.get() + chapter.getPoint());
                                    }
                                    if (selectedPaidChapters.containsKey(chapter.getId())) {
                                        selectedPaidChapters.remove(chapter.getId());
                                        selectedPaidChapters.put(chapter.getId(), chapter);
                                    }
                                }
                                itemViewModel.setChapter(chapter);
                                break;
                            }
                        }
                    }
                    // Same greedy discount as in updateSelection; see the worked example there.
                    if (scorePayEnabled.get()) {
                        long disCount = 0;
                        for (Map.Entry<Long, Chapter> longChapterEntry : selectedPaidChapters.entrySet()) {
                            Chapter chapter = longChapterEntry.getValue();
                            disCount = chapter.getPaid() == 1 && chapter.getSupportScorePay() == 1 && AppManager.getInstance().getUser().getScoreBalance() - disCount - chapter.getPoint() > 0 ? disCount + chapter.getPoint() : disCount + 0;
                        }
                        discountPoints.set(disCount);
                        discountPoints.set(AppManager.getInstance().getUser().getScoreBalance() > discountPoints.get() ? discountPoints.get() : (AppManager.getInstance().getUser().getScoreBalance() > 0 ? AppManager.getInstance().getUser().getScoreBalance() : 0));
                        saleText.set(mContext.getString(R.string.sale_with_point, discountPoints.get(), discountPoints.get()));
                    }
                    closeProgress();
                }

                @Override
                public void onDataNotAvailable(DataException e) {
                    closeProgress();
                }
            });
        }
    }


    /**
     * 加载更多
     */
    public XRecyclerView.LoadingListener createLoadMoreListener() {
        return new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                if (remoteLoaded) {
                    remoteLoaded = false;
                    page++;
                    loadChapters(true);
                }
            }
        };
    }

    /**
     * 全选
     */
    public CompoundButton.OnCheckedChangeListener createCheckAllListener() {
        return new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                for (ChapterItemViewModel item : chapterItems) {
                    item.checked.set(isChecked);
                    updateSelection(isChecked, item.chapter);
                }
            }
        };
    }

    /**
     * Adding an id that is already selected, or removing one that is not, changes nothing, so
     * repeated calls keep the totals right. Price counts only when the chapter's paid flag is 1 at
     * that moment. A null chapter skips the map update, but the discount and the tip are still
     * recomputed.
     */
    private void updateSelection(boolean check, Chapter chapter) {
        if (chapter != null) {
            if (check) {
                if (!selectedChapters.containsKey(chapter.getId())) {
                    selectedChapters.put(chapter.getId(), chapter);
                    selectedSize += chapter.getSize();
                    if (chapter.getPaid() == 1) {
                        paidPoints.set(paidPoints.get() + chapter.getPoint());
                        selectedPaidChapters.put(chapter.getId(), chapter);
                    }
                }
            } else {
                if (selectedChapters.containsKey(chapter.getId())) {
                    selectedChapters.remove(chapter.getId());
                    selectedSize -= chapter.getSize();
                    if (chapter.getPaid() == 1) {
                        paidPoints.set(paidPoints.get() - chapter.getPoint());
                        selectedPaidChapters.remove(chapter.getId());
                    }
                }
            }
        }
        // Walks the paid selections in ascending id order, adding the price of each score-payable
        // chapter while the score balance left would stay above zero. Example with a balance of
        // 100 and prices 30, 50 and 40: 70>0 adds 30, 20>0 adds 50, and -20 skips 40, giving 80. A
        // chapter that would leave exactly 0 is skipped too: a balance of 80 with prices 30 and 50
        // gives 30.
        if (scorePayEnabled.get()) {
            long disCount = 0;
            for (Map.Entry<Long, Chapter> longChapterEntry : selectedPaidChapters.entrySet()) {
                Chapter chapterItem = longChapterEntry.getValue();
                disCount = chapterItem.getPaid() == 1 && chapterItem.getSupportScorePay() == 1 && AppManager.getInstance().getUser().getScoreBalance() - disCount - chapterItem.getPoint() > 0 ? disCount + chapterItem.getPoint() : disCount + 0;
            }
            discountPoints.set(disCount);
            // The discount is capped at the score balance, and a balance of zero or less gives 0.
            discountPoints.set(AppManager.getInstance().getUser().getScoreBalance() > discountPoints.get() ? discountPoints.get() : (AppManager.getInstance().getUser().getScoreBalance() > 0 ? AppManager.getInstance().getUser().getScoreBalance() : 0));
            saleText.set(mContext.getString(R.string.sale_with_point, discountPoints.get(), discountPoints.get()));
        }
        // Example: chapters of 2 MB and 3 MB selected with 100 MB free show 2 chapters, 5 MB and
        // 95 MB left, formatted by FileUtils2.
        downloadTipText.set(mContext.getString(R.string.download_tip, selectedChapters.size(), FileUtils2.formatSize(selectedSize), FileUtils2.formatSize(cacheSize - selectedSize)));
    }

    /**
     * 使用账户金额，默认开启
     */
    public SmoothCompoundButton.OnCheckedChangeListener createUseBalanceListener() {
        return new SmoothCompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SmoothCompoundButton compoundButton, boolean checked) {
                useBalance.set(checked);
            }
        };
    }

    /**
     * 自动购买操作，默认关闭
     */
    public SmoothCompoundButton.OnCheckedChangeListener createAutoBuyListener() {
        return new SmoothCompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SmoothCompoundButton compoundButton, boolean checked) {
                autoBuy.set(checked);
                if (book != null) {
                    book.setAutomaticBuy(checked);
                    BookCache.getInstance().saveBook(book);
                }
            }
        };
    }

    /**
     * 返回
     */
    public void onBackClick(View view) {
        finish();
    }

    /**
     * Works only once the book is loaded and its online flag is null or any value other than 0.
     * Entering edit mode checks the items already in selectedChapters. Leaving it turns the
     * checkboxes back into the last-read marker taken from this.book. The selection maps are kept
     * across toggles.
     */
    public void onEditClick(View view) {
        if(book != null && (book.getIsOnline() == null || book.getIsOnline() != 0)){//如果在线
            editMode.set(!editMode.get());
            for (ChapterItemViewModel itemViewModel : chapterItems) {
                itemViewModel.editMode.set(editMode.get());
                if (editMode.get()) {
                    itemViewModel.checked.set(selectedChapters.containsKey(itemViewModel.chapter.getId()));
                } else {
                    itemViewModel.checked.set(itemViewModel.chapter.getId().equals(book.getLastReadChapterId()));
                }
            }
        }

    }

    /**
     * Does nothing without a loaded book or at least one selection. The download event is reported
     * before the payment or network checks run.
     */
    public void onDownloadClick(View view) {
        if (book == null || selectedChapters.size() <= 0) {
            return;
        }
        EventReporter.reportDownloadAction();
        if (selectedPaidChapters.size() > 0) {
            payAndDownload();
        } else {
            confirmDownload();
        }
    }

    /**
     * The amount due is paidPoints minus discountPoints. Example: paid 120 with a discount of 80
     * gives 40; if the currency total is 30, the pay page opens with "40" and nothing is bought.
     * The ids are joined in ascending order, each followed by a comma, as in "12,15,". The request
     * is sent through searchBooks together with the balance flag as 1 or 0. A user who is not
     * logged in is sent to login with pendingRead set.
     */
    private void payAndDownload() {
        if (isLogined()) {
            if (AppManager.getInstance().getUser().getCurrencyTotal() < paidPoints.get() - discountPoints.get()) {
                openUrl(PageCode.PAY, (paidPoints.get() - discountPoints.get()) + "", mContext.getString(R.string.balance_not_enough));
                return;
            }
            String chapterIds = "";
            for (Long chapterId : selectedPaidChapters.keySet()) {
                chapterIds = chapterIds + chapterId + ",";
            }
            dataSource.searchBooks(chapterIds, useBalance.get() ? 1 : 0, new DataCallback() {
                @Override
                public void onDataLoaded(Result result) {
                    // Each purchased chapter is set to paid 0 and pushed into its matching item.
                    // The selection maps are left unchanged, so paidPoints still holds the
                    // pre-purchase total.
                    Iterator iterator = selectedPaidChapters.keySet().iterator();
                    while (iterator.hasNext()) {
                        // The raw iterator yields the Long keys, which are unboxed here.
                        long chapterId = (long) iterator.next();
                        Chapter chapter = selectedPaidChapters.get(chapterId);
                        for (ChapterItemViewModel viewModel : chapterItems) {
                            if (viewModel.chapter.getId().equals(chapter.getId())) {
                                chapter.setPaid(0);
                                viewModel.setChapter(chapter);
                                break;
                            }
                        }
                    }
                    // The score and point balances from the response meta are stored only while
                    // score payment is enabled.
                    if (result.getMeta() != null && scorePayEnabled.get()) {
                        AppManager.getInstance().getUser().setScoreBalance(result.getMeta().getScoreBalance());
                        AppManager.getInstance().getUser().setPointBalance(result.getMeta().getPointBalance());
                        balanceText.set(mContext.getString(R.string.balance_of_currency, AppManager.getInstance().getUser().getCurrencyTotal() + ""));
                    }
                    // Download confirmation follows only a successful purchase; on failure the
                    // user gets a toast and the progress dialog is closed.
                    confirmDownload();
                }

                @Override
                public void onDataNotAvailable(DataException e) {
                    if (!NetworkUtils.isConnected()) {
                        showToast(mContext.getString(R.string.exception_reload_net));
                    } else {
                        showToast(e.getMessage());
                    }
                    closeProgress();
                }
            });
        } else {
            pendingRead = true;
            checkIsLogined();
        }
    }

    /**
     * Does nothing without a user. Score payment is enabled before the request and never disabled
     * here. On success, the fetched profile replaces the stored user and the balance text is
     * refreshed. Request failures are ignored.
     */
    public void refreshUserBalance() {
        if(AppManager.getInstance().getUser() == null){
            return;
        }
        if (isLogined()) {
            scorePayEnabled.set(true);
        }
        RetrofitManager.getInstance().getDefaultService().getCurrentUserProfile()
                .compose(RxSchedulers.ioThread())
                .subscribe(new ResultObserver<>(new DataCallback<User>() {
                    @Override
                    public void onDataLoaded(Result<User> result) {
                        if (result.getData() != null) {
                            AppManager.getInstance().setUser(result.getData());
                            if (isLogined()) {
                                balanceText.set(mContext.getString(R.string.balance_of_currency, AppManager.getInstance().getUser().getCurrencyTotal() + ""));
                            }
                        }
                    }

                    @Override
                    public void onDataNotAvailable(DataException e) {

                    }
                }));
    }

    /**
     * Starts the download at once on Wi-Fi, or when mobile-data download was allowed earlier.
     * Otherwise it asks first, and the "do not tip" choice is stored only when checked. With no
     * network it shows a toast and nothing is started.
     */
    private void confirmDownload() {
        if (NetworkUtils.isConnected()) {
            if (NetworkUtils.isWifi() || AppManager.getInstance().isFlowDownload()) {
                startDownload();
            } else {
                new MaterialDialog.Builder(mContext)
                        .title(R.string.tip)
                        .content(R.string.dowanload_by_data)
                        .positiveText(R.string.continue_read)
                        .negativeText(R.string.cancle)
                        .checkBoxPromptRes(R.string.do_not_tip, AppManager.getInstance().isFlowDownload(), null)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                if (dialog.isPromptCheckBoxChecked()) {
                                    AppManager.getInstance().setFlowDownload(dialog.isPromptCheckBoxChecked());
                                }
                                startDownload();
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            }
                        })
                        .show();
            }
        } else {
            showToast(mContext.getString(R.string.exception_reload_net));
        }
    }

    /**
     * Relies on book being non-null, which onDownloadClick ensures. Each selected chapter is
     * marked with download status 1. The book's downloadSize grows by the chapter count, not by
     * bytes: 5 plus 3 chapters gives 8. The book is saved first, then the chapters in one
     * transaction, and only after both saves does DownloadService start with action
     * "ACTION_START", type 0 and the book id.
     */
    private void startDownload() {
        showProgress(mContext.getString(R.string.title_loading), "");
        final List<Chapter> chapters = new ArrayList<>();
        // Iterating the TreeMap keys queues the chapters in ascending id order. The selection is
        // not cleared after queuing.
        for (long id : selectedChapters.keySet()) {
            Chapter chapter = selectedChapters.get(id);
            chapter.setDownloadStatus(1);
            chapters.add(chapter);
        }
        book.setDownloadStatus(1);
        book.setDownloadSize(book.getDownloadSize() + chapters.size());
        bookDao.insertOrReplace(book).compose(RxSchedulers.ioThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                onBookSaved((Book) o);
            }

            public void onBookSaved(Book book) {
                chapterDao.insertOrReplaceInTx(chapters).compose(RxSchedulers.ioThread()).subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onChaptersSaved((Iterable<Chapter>) o);
                    }

                    public void onChaptersSaved(Iterable<Chapter> chapters) {
                        // The progress dialog opened at the start of this method is closed only on
                        // this path; both DAO error handlers ignore their errors.
                        closeProgress();
                        Intent intent = new Intent(mContext, DownloadService.class);
                        intent.setAction("ACTION_START");
                        intent.putExtra("type", 0);
                        intent.putExtra("bookId", bookId);
                        mContext.startService(intent);
                        showDownloadSnackbar();
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onError((Throwable) o);
                    }

                    public void onError(Throwable throwable) {
                    }
                });
            }
        }, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                onError((Throwable) o);
            }

            public void onError(Throwable throwable) {
            }
        });
    }

    /**
     * The 3000 ms duration replaces LENGTH_LONG. While the snackbar is shown, downloadLayout is
     * slid up by the snackbar's measured height, and on dismissal it slides back by that same
     * stored height.
     */
    private void showDownloadSnackbar() {
        Snackbar snackbar = Snackbar
                .make(binding.buyLayout, R.string.download_go_bookshelf, Snackbar.LENGTH_LONG)
                .setAction(mContext.getResources().getString(R.string.go_bookshelf), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openUrl(PageCode.DOWNLOAD, "comic");
                    }
                }).setActionTextColor(mContext.getResources().getColor(R.color.colorAccent))
                .setDuration(3000);

        snackbar.addCallback(new Snackbar.Callback() {
            @Override
            public void onShown(Snackbar snackbar) {
                super.onShown(snackbar);
                // Measured height replaces the 150 default, so the slide-down later uses the same
                // distance as the slide-up.
                snackbarHeight = snackbar.getView().getMeasuredHeight();
                showEnterAnimation(snackbarHeight);
            }

            @Override
            public void onDismissed(Snackbar transientBottomBar, int event) {
                super.onDismissed(transientBottomBar, event);
                hideEnterAnimation(snackbarHeight);
            }
        });
        snackbar.show();
    }

    private void showEnterAnimation(int snackbarHeight) {
        final AnimationSet animationSet = AnimationHelper.slideUpAnimation(
                250,
                snackbarHeight,
                new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
        // fillAfter keeps the layout in its raised position after the 250 ms slide, until the
        // slide-down clears it.
        animationSet.setFillAfter(true);
        binding.downloadLayout.startAnimation(animationSet);
    }

    private void hideEnterAnimation(int snackbarHeight) {
        final AnimationSet animationSet = AnimationHelper.slideDownAnimation(
                250,
                snackbarHeight,
                new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Clearing the animation drops the filled transform, so the layout returns
                        // to its laid-out position.
                        binding.downloadLayout.clearAnimation();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
        animationSet.setFillAfter(true);
        binding.downloadLayout.startAnimation(animationSet);
    }

    /**
     * Built from the book's total chapter count, unlike the chapterCountText field, which loadBook
     * fills with the selected count.
     */
    @Bindable
    public String getChapterCountText() {
        return book != null ? mContext.getString(R.string.chapter_count, book.getChapterCount()) : "";
    }

    @Bindable
    public String getBookName() {
        return book != null ? book.getName() : "";
    }

    /**
     * Notifies BR.book so that bindings reading the book or these getters refresh.
     */
    public void setBook(Book book) {
        this.book = book;
        notifyPropertyChanged(BR.book);
    }

    public void setBookId(Long bookId) {
        this.bookId = bookId;
    }

    /**
     * Measures free storage off the main thread; onPostExecute then stores it in cacheSize on the
     * main thread.
     */
    class CacheSizeTask extends AsyncTask<String, Integer, Long> {

        @Override
        protected Long doInBackground(String... params) {
            return FileUtils2.getAvailableSpaceBytes();
        }

        @Override
        protected void onPostExecute(Long aLong) {
            super.onPostExecute(aLong);
            cacheSize = aLong;
        }
    }

}
