/*
 * Drives a book's chapter download screen. start() loads the book, pages through all chapters into
 * allChapters, and reads the balance and free storage. When paging ends, buildOptions offers
 * batches (20/50/100, free, all) counted from the last-read chapter. The chosen batch fills
 * selectedChapters and updatePrices refreshes the price texts. A download click checks storage
 * permission, login, point balance and network. Paid selections are bought through requestDownload
 * before saveAndDownload writes the chapters and book to the cache and starts
 * NovelDownloadService.
 */
package com.cn.daltelor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableList;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import base.BaseViewModel;
import base.DataException;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.permissions.rx.PermissionRequester;
import com.cn.daltelor.core.AppManager;
import com.cn.zenvenia.log.PageCode;

import db.cache.BookCache;
import db.cache.ChapterCache;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import model.Book;
import model.Chapter;
import model.Injection;
import model.Result;
import model.User;

import rx.RxSchedulers;

import source.ContentRepository2;
import source.api2.ResultObserver;
import source.api2.RetrofitManager;
import source.datasource.DataCallback;

import utils.EventReporter;
import utils.FileUtils2;
import utils.NetworkUtils;
import utils.ResultCallback;
import utils.SpannableUtils;
import utils.log.Logger;

public class NovelDownloadPresenter extends BaseViewModel {

    private Long bookId;
    public ObservableField<Book> book;
    /**
     * Items are created in buildOptions. Their titles come from the R.array.novel_download_option
     * entries, whose position decides their meaning.
     */
    public ObservableList<ClickableItemViewModel> downloadOptions;
    public ObservableField<SpannableStringBuilder> downloadSummary;
    public ObservableField<String> storageSizeText;
    public ObservableField<String> priceText;
    public ObservableField<String> balanceText;
    public ObservableField<String> downloadButtonText;
    public ObservableField<String> saleText;
    public ObservableField<String> discountedPriceText;
    public ObservableBoolean useScorePoints;
    public ObservableBoolean loading;


    private ContentRepository2 novelRepository;
    /**
     * Filled page by page by appendChapters. It is cleared only when the first page arrives.
     */
    private List<Chapter> allChapters;
    /**
     * Replaced on each selectChapters call and read by the price, id and save steps.
     */
    public List<Chapter> selectedChapters;
    /**
     * The next page to request. It starts at 1 and is raised by pagingCallback after each
     * successful page.
     */
    private int pageIndex = 1;
    private int pageSize = 50;
    private int pageOffset = 0;
    /**
     * Written by CachePathLoader on a background thread. It stays null until that thread runs, and
     * updatePrices reads it as is.
     */
    private String cachePath;
    /**
     * This field is private and never reassigned, so the descending branches below do not run
     * here.
     */
    private boolean ascending = true;

    public NovelDownloadPresenter(Context context, Long bookId) {
        super(context);
        novelRepository = Injection.provideNovelRepository();
        allChapters = new ArrayList<>();
        selectedChapters = new ArrayList<>();
        this.bookId = bookId;
        book = new ObservableField<>();
        downloadOptions = new ObservableArrayList<>();
        downloadSummary = new ObservableField<>();
        storageSizeText = new ObservableField<>();
        priceText = new ObservableField<>();
        balanceText = new ObservableField<>();
        downloadButtonText = new ObservableField<>();
        saleText = new ObservableField<>();
        discountedPriceText = new ObservableField<>();
        useScorePoints = new ObservableBoolean();
        loading = new ObservableBoolean();
        useScorePoints.set(true);
        downloadButtonText.set(mContext.getString(R.string.title_download));
        if (isLogined()) {
            // The point balance is narrowed to int before it is shown.
            long balance = (int)AppManager.getInstance().getUser().getPointBalance();
            balanceText.set(mContext.getString(R.string.balance_of_currency, balance + ""));
        } else {
            balanceText.set(mContext.getString(R.string.text_new_user_get_100));
        }
        // Chapters are not loaded yet, so the start chapter name is empty at this point. It is
        // rebuilt once paging ends.
        downloadSummary.set(buildDownloadSummary());
    }

    /**
     * 开始
     */
    @Override
    public void start() {
        // The free-space text is read off the main thread because it is only a file system query.
        new Thread(new CachePathLoader()).start();
        loadBook();
        // Starts the paging chain. The options are built only after the last page, in
        // pagingCallback.
        loadChapters(true);
        refreshBalance();
    }

    private void loadBook() {
        novelRepository.loadBook(bookId, new DataCallback<Book>() {
            @Override
            public void onDataLoaded(Result<Book> data) {
                book.set(data.getData());
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                dealThrowable(e);
            }
        });
    }

    /**
     * Pages chain: each successful page requests pageIndex+1 through pagingCallback. Any failure
     * on a later page ends paging and builds the options; one other than "data_list_empty" also
     * goes to dealThrowable. A failure on the first page goes to dealThrowable.
     */
    private void loadChapters(final boolean first) {
        // Shown again for every page. It is closed only when paging stops in pagingCallback.
        showProgress(mContext.getString(R.string.title_loading), mContext.getString(R.string.content_loading));
        novelRepository.loadChapters(bookId, 2, pageIndex, pageSize, pageOffset, new DataCallback<List<Chapter>>() {
            @Override
            public void onDataLoaded(Result<List<Chapter>> data) {
                appendChapters(first, data.getData());
                pagingCallback.onResult(true);
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                if (first) {
                    dealThrowable(e);
                } else {
                    if (!"data_list_empty".equals(e.getMessage())) {
                        dealThrowable(e);
                    }
                    // A failed page is treated as the end of the list. For 120 chapters at 50 per
                    // page, pages 1 to 3 succeed and page 4 fails, so 120 chapters are kept.
                    pagingCallback.onResult(false);
                }
            }
        });
    }

    private void appendChapters(boolean first, List<Chapter> chapters) {
        if (first) {
            allChapters.clear();
        }
        if (chapters != null && !chapters.isEmpty()) {
            for (Chapter chapter : chapters) {
                allChapters.add(chapter);
            }
        }
    }

    private void refreshBalance() {
        // Skipped for guests. The balance text stays as the constructor set it.
        if (AppManager.getInstance().getUser() != null) {
            RetrofitManager.getInstance().getDefaultService().getCurrentUserProfile()
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ResultObserver(new DataCallback<User>() {
                        @Override
                        public void onDataLoaded(Result<User> data) {
                            if (data.getData() != null) {
                                // Stores the fresh profile so later balance checks in
                                // startDownload and getPayablePoint use current values.
                                AppManager.getInstance().setUser(data.getData());
                                if (isLogined()) {
                                    long balance = (int)AppManager.getInstance().getUser().getPointBalance();
                                    balanceText.set(mContext.getString(R.string.balance_of_currency, balance + ""));
                                }
                            }
                        }

                        @Override
                        public void onDataNotAvailable(DataException e) {
                        }
                    }));
        }
    }

    /**
     * Carries paging forward: success asks for the next page, and failure closes the progress,
     * builds the options and refreshes the summary. Because success always requests another page,
     * only a failure ends the chain.
     */
    ResultCallback pagingCallback = new ResultCallback() {
        @Override
        public void onResult(boolean success) {
            if (success) {
                pageIndex += 1;
                loadChapters(false);
            } else {
                closeProgress();
                loading.set(true);
                buildOptions();
                downloadSummary.set(buildDownloadSummary());
            }
        }
    };

    private void requestDownload() {
        // The second argument is 1 when score points apply and 0 otherwise. On success the balance
        // is refreshed and the chapters are saved and downloaded; a failure goes to dealThrowable.
        novelRepository.searchBooks(getChapterIds(), useScorePoints.get() ? 1 : 0, new DataCallback() {
            @Override
            public void onDataLoaded(Result data) {
                showToast(data.getMessage());
                refreshBalance();
                saveAndDownload();
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                dealThrowable(e);
            }
        });
    }

    public void onToggleScorePay(View view) {
        // Flips the toggle. The discounted price shown depends on it.
        if (useScorePoints.get()) {
            useScorePoints.set(false);
        } else {
            useScorePoints.set(true);
        }
        updatePrices();
    }

    public void openDownloadPage() {
        openUrl(PageCode.NOVEL_DOWNLOAD, bookId + "");
    }

    public void onDownloadClick(View view) {

        // mContext must be an Activity for both the permission request and finish(). Errors from
        // the request are ignored.
        new PermissionRequester((Activity) mContext).request("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE").subscribe(new Consumer<Boolean>() {

            @Override
            public void accept(Boolean granted) {
                if (granted) {
                    startDownload();
                } else {
                    // Closes the screen when either storage permission is refused.
                    showToast(mContext.getString(R.string.text_has_no_permission));
                    ((Activity) mContext).finish();
                }
            }
        }, new Consumer<Throwable>() {

            @Override
            public void accept(Throwable throwable) {
            }
        });
    }

    private void startDownload() {
        // The book is needed for the save step. If it is missing it is reloaded, and the user has
        // to tap again.
        if (book.get() == null) {
            loadBook();
            return;
        }
        EventReporter.reportDownloadChoice(getDownloadOption());
        // Only selections with a point cost go through login, balance and purchase. Free ones are
        // saved directly.
        if (getTotalPoint() > 0) {
            if (checkIsLogined()) {
                long balance = AppManager.getInstance().getUser().getPointBalance();
                int diff = getTotalPoint();
                if (useScorePoints.get()) {
                    // When score points apply, the part they cover is subtracted. For example, a
                    // total of 300 and 120 payable by score leaves 180 to pay from the point
                    // balance.
                    diff = getTotalPoint() - getPayablePoint();
                }
                if (diff > balance) { //积分不足
                    // The pay page gets the points needed, such as 180 when the balance is 150.
                    openUrl(PageCode.PAY, diff + "", mContext.getString(R.string.balance_not_enough));
                } else {
                    if (!NetworkUtils.isNetworkAvailable()) {
                        showToast(mContext.getString(R.string.network_exception));
                    } else if (NetworkUtils.isWifi()) {
                        requestDownload();
                    } else {
                        // On mobile data the user must confirm before the purchase starts.
                        new MaterialDialog.Builder(mContext)
                                .title(R.string.title_download)
                                .content(R.string.download_by_data_tip)
                                .positiveText(R.string.title_download)
                                .negativeText(R.string.cancle)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        requestDownload();
                                    }
                                })
                                .show();
                    }
                }
            }
        } else {
            // The same network checks as the paid path apply, but saveAndDownload is called
            // without a purchase.
            if (!NetworkUtils.isNetworkAvailable()) {
                showToast(mContext.getString(R.string.network_exception));
            } else if (NetworkUtils.isWifi()) {
                saveAndDownload();
            } else {
                new MaterialDialog.Builder(mContext)
                        .title(R.string.title_download)
                        .content(R.string.download_by_data_tip)
                        .positiveText(R.string.title_download)
                        .negativeText(R.string.cancle)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                saveAndDownload();
                            }
                        })
                        .show();
            }
        }
    }

    /**
     * Turns the selected option into an event label by its position in the string array. It
     * returns null when nothing is selected or when the title is past the fifth entry.
     */
    private String getDownloadOption() {
        String downloadOption = null;
        String selectedOption = null;
        for (int i = 0; i < downloadOptions.size(); i++) {
            if (downloadOptions.get(i).selected.get()) {
                selectedOption = downloadOptions.get(i).title;
                break;
            }
        }
        String[] options = mContext.getResources().getStringArray(R.array.novel_download_option);
        if (!TextUtils.isEmpty(selectedOption)) {
            if (selectedOption.equals(options[0])) {
                downloadOption = "20";
            } else if (selectedOption.equals(options[1])) {
                downloadOption = "50";
            } else if (selectedOption.equals(options[2])) {
                downloadOption = "100";
            } else if (selectedOption.equals(options[3])) {
                downloadOption = "free";
            } else if (selectedOption.equals(options[4])) {
                downloadOption = "reset";
            }
        }
        return downloadOption;
    }

    /**
     * Sums the points of every selected chapter, whatever its paid flag. The result is 0 when
     * nothing is selected.
     */
    private int getTotalPoint() {
        int totalScorePay = 0;
        if (selectedChapters != null && !selectedChapters.isEmpty()) {
            totalScorePay = 0;
            for (Chapter chapter : selectedChapters) {
                totalScorePay = totalScorePay + chapter.getPoint();
            }
        }

        return totalScorePay;
    }

    /**
     * Sums the points of paid chapters that allow score pay, then caps the sum at the user's score
     * balance. For example, chapters of 80 and 40 points with a score balance of 100 give 100.
     */
    private int getPayablePoint() {
        int maxScorePay = 0;
        if (selectedChapters != null && !selectedChapters.isEmpty()) {
            maxScorePay = 0;
            for (Chapter chapter : selectedChapters) {
                if (chapter.getPaid() == 1 && chapter.getSupportScorePay() == 1) {
                    maxScorePay += chapter.getPoint();
                }
            }
        }

        if (isLogined() && maxScorePay > 0) {
            long balance = AppManager.getInstance().getUser().getScoreBalance();
            if (maxScorePay > balance) {
                maxScorePay = (int) balance;
            }
        }

        return maxScorePay;
    }


    public SpannableStringBuilder buildDownloadSummary() {
        // The start chapter's name is set in a highlight colour between two fixed texts.
        return SpannableUtils.newBuilder(mContext.getString(R.string.begin))
                .append(getStartChapterName()).setForegroundColor(0xFFFD5567)
                .append(mContext.getString(R.string.text_start_download)).build();
    }

    public String getStartChapterName() {
        String startChapterName = "";
        // With no reading record, the name comes from the first chapter.
        int startIndex = getLastReadIndex();
        if (startIndex < 0) {
            startIndex = 0;
        }
        if (!allChapters.isEmpty()) {
            // The index comes from allChapters itself, so it is always inside the list when the
            // list is not empty.
            Chapter chapter = allChapters.get(startIndex);
            startChapterName = chapter.getVolumeName() + " " + chapter.getName();
        }
        return startChapterName;
    }

    /**
     * Finds the cached book's last-read chapter id in allChapters. It returns -1 when the book is
     * not cached, has no record, or the chapter is not among those loaded.
     */
    public int getLastReadIndex() {
        int startIndex = -1;

        Book book = BookCache.getInstance().getBook(bookId);
        if (book != null && book.getLastReadChapterId() != null) {
            if (allChapters != null && !allChapters.isEmpty()) {
                for (int i = 0; i < allChapters.size(); i++) {
                    if (allChapters.get(i).getId().equals(book.getLastReadChapterId())) {
                        startIndex = i;
                        break;
                    }
                }
            }
        }

        return startIndex;
    }

    public void buildOptions() {
        downloadOptions.clear();
        if (allChapters == null || allChapters.isEmpty()) {
            return;
        }
        String[] options = mContext.getResources().getStringArray(R.array.novel_download_option);

        // The number of chapters from the last-read one to the end. For example, with 130 chapters
        // and last-read index 40 the value is 90, so the 20 and 50 options are offered but not
        // 100.
        int endIndex = 0;
        if (getLastReadIndex() > -1) {
            endIndex = ascending ? (allChapters.size() - getLastReadIndex()) : (getLastReadIndex() + 1);
        } else {
            endIndex = allChapters.size();
        }

        ClickableItemViewModel option;

        // Fixed-size batches are offered only when at least that many chapters remain. This keeps
        // the subList ranges in selectChapters inside the list.
        if (endIndex >= 20) {
            option = new ClickableItemViewModel(mContext, R.layout.novel_download_option, BR.option, options[0]);
            // Behaves the same as the listener set in bindOption.
            option.setClickListener(new ClickableItemViewModel.OnItemClickListener() {

                @Override
                public void onItemClick(View view, ClickableItemViewModel item) {
                    String[] options = mContext.getResources().getStringArray(R.array.novel_download_option);

                    // The last array entry opens the separate download page and does not select
                    // anything.
                    if (item.title.equals(options[options.length - 1])) {

                        openDownloadPage();
                    } else {
                        // Cleared first so that at most one option stays selected.
                        clearOptionSelection();
                        if (item.selected.get()) {
                            item.selected.set(false);
                        } else {
                            item.selected.set(true);
                            selectChapters(item.title);
                        }
                    }
                }
            });
            downloadOptions.add(option);

            if (endIndex >= 50) {
                option = new ClickableItemViewModel(mContext, R.layout.novel_download_option, BR.option, options[1]);
                bindOption(option);
                downloadOptions.add(option);
            }

            if (endIndex >= 100) {
                option = new ClickableItemViewModel(mContext, R.layout.novel_download_option, BR.option, options[2]);
                bindOption(option);
                downloadOptions.add(option);
            }
        }


        // The entries from index 3 onward are always offered, whatever the chapter count.
        for (int i = 3; i < options.length; i++) {
            option = new ClickableItemViewModel(mContext, R.layout.novel_download_option, BR.option, options[i]);
            bindOption(option);
            downloadOptions.add(option);
        }

        if (!downloadOptions.isEmpty()) {
            // The first option is selected by default, which also fills selectedChapters and the
            // prices.
            downloadOptions.get(0).selected.set(true);
            selectChapters(downloadOptions.get(0).title);
        }
    }

    private void bindOption(ClickableItemViewModel option) {
        option.setClickListener(new ClickableItemViewModel.OnItemClickListener() {

            @Override
            public void onItemClick(View view, ClickableItemViewModel item) {
                String[] options = mContext.getResources().getStringArray(R.array.novel_download_option);

                if (item.title.equals(options[options.length - 1])) {
                    openDownloadPage();
                } else {
                    clearOptionSelection();
                    if (item.selected.get()) {
                        item.selected.set(false);
                    } else {
                        item.selected.set(true);
                        selectChapters(item.title);
                    }
                }
            }
        });
    }

    public void clearOptionSelection() {
        if (downloadOptions != null && !downloadOptions.isEmpty()) {

            for (ClickableItemViewModel option : downloadOptions) {
                option.selected.set(false);
            }
        }
    }

    public void selectChapters(String optionTitle) {
        if (allChapters == null || allChapters.isEmpty()) {
            return;
        }
        String[] options = mContext.getResources().getStringArray(R.array.novel_download_option);

        selectedChapters.clear();
        List<Chapter> downChapters = null;
        int startIndex = getLastReadIndex();
        if (startIndex < 0) {
            // Without a reading record, the batch starts at the first chapter.
            startIndex = ascending ? 0 : allChapters.size();
        }
        if (optionTitle.equals(options[0])) { //20章
            // Takes the next 20 chapters from the start index. For example, last-read index 40
            // selects chapters 40 to 59. subList is a view, and addAll copies the chapters into
            // selectedChapters.
            downChapters = ascending ? allChapters.subList(startIndex, startIndex + 20) : allChapters.subList(startIndex - 20, startIndex);
            selectedChapters.addAll(downChapters);
        } else if (optionTitle.equals(options[1])) { //50章
            downChapters = ascending ? allChapters.subList(startIndex, startIndex + 50) : allChapters.subList(startIndex - 50, startIndex);
            selectedChapters.addAll(downChapters);
        } else if (optionTitle.equals(options[2])) { //100章
            downChapters = ascending ? allChapters.subList(startIndex, startIndex + 100) : allChapters.subList(startIndex - 100, startIndex);
            selectedChapters.addAll(downChapters);
        } else if (optionTitle.equals(options[3])) { //免费下载
            List<Chapter> chapters = new ArrayList<>();
            if (ascending) {
                // The free option keeps only the chapters from the start point on whose paid flag
                // is 0.
                downChapters = allChapters.subList(startIndex, allChapters.size());
                for (Chapter chapter : downChapters) {
                    if (chapter.getPaid() == 0) {
                        chapters.add(chapter);
                    }
                }
            } else {
                downChapters = allChapters.subList(0, startIndex + 1);
                for (Chapter chapter : downChapters) {
                    if (chapter.getPaid() == 0) {
                        chapters.add(chapter);
                    }
                }
            }

            selectedChapters.addAll(chapters);
        } else if (optionTitle.equals(options[4])) { //全部下载
            downChapters = ascending ? allChapters.subList(startIndex, allChapters.size()) : allChapters.subList(0, startIndex + 1);
            selectedChapters.addAll(downChapters);
        }

        // Every selection change, including an empty one, refreshes the texts.
        updatePrices();
    }

    private void updatePrices() {
        int totalPoint = 0;
        int maxScorePay = 0;
        long totalSize = 0;
        boolean supportScorePay = false;
        boolean free = true;
        if (selectedChapters != null && !selectedChapters.isEmpty()) {
            for (Chapter chapter : selectedChapters) {
                totalSize += chapter.getSize();
                // Unlike getTotalPoint, only chapters whose paid flag is 1 add to the total here.
                if (chapter.getPaid() == 1) { //付费
                    if (free) {
                        free = false;
                    }
                    totalPoint += chapter.getPoint();
                    if (chapter.getSupportScorePay() == 1) {//支持积分支付
                        if (supportScorePay == false) {
                            supportScorePay = true;
                        }
                        if (isLogined()) {//用户已登录
                            long balance = AppManager.getInstance().getUser().getScoreBalance();
                            long maxBalance = balance - maxScorePay;
                            // Adds a chapter's points to the score-covered amount only while the
                            // remaining score balance covers the whole chapter. With a balance of
                            // 100 and chapters of 60, 50 and 30 points, 60 is taken, 50 is
                            // skipped, and 30 is taken, giving 90.
                            if (maxBalance >= chapter.getPoint()) {
                                maxScorePay += chapter.getPoint();
                            }
                        }
                    }
                }

            }
        }
        if (isLogined() && maxScorePay > 0) {
            if (maxScorePay > 0) {
                long balance = AppManager.getInstance().getUser().getScoreBalance();
                if (maxScorePay > balance) {
                    maxScorePay = (int) balance;
                }
            }
        } else {
            // Guests, and selections with nothing payable by score, get no score discount.
            maxScorePay = 0;
        }

        storageSizeText.set(mContext.getString(R.string.price_storage_size, selectedChapters.size(), FileUtils2.formatSizeMb(totalSize), cachePath));
        priceText.set(mContext.getString(R.string.download_price, totalPoint + ""));
        if (totalPoint == 0) {
            downloadButtonText.set(mContext.getString(R.string.title_download));
        } else {
            downloadButtonText.set(mContext.getString(R.string.download_pay));
        }
        // "No sale" is shown only when some chapters are paid and none of them allow score pay.
        if (supportScorePay == false && free == false) {
            saleText.set(mContext.getString(R.string.no_sale));
        } else {
            saleText.set(mContext.getString(R.string.sale_with_point, maxScorePay, maxScorePay));
        }

        if (useScorePoints.get()) {
            // With the toggle on, the score-covered amount is taken off. For example, 300 points
            // with 90 covered shows 210.
            this.discountedPriceText.set(mContext.getString(R.string.download_price, (totalPoint - maxScorePay) + ""));
        } else {
            this.discountedPriceText.set(mContext.getString(R.string.download_price, totalPoint + ""));
        }
    }

    private void saveAndDownload() {
        if (book.get() == null) {
            return;
        }
        showToast(mContext.getString(R.string.download_start));
        for (Chapter chapter : selectedChapters) {
            // Marks each chapter as queued for download. Chapters just bought are marked unpaid so
            // they are treated as owned.
            chapter.setDownloadStatus(1);
            if (chapter.getPaid() == 1) {
                chapter.setPaid(0);
            }
        }
        // Chapters are saved first, then the book with its chapter list, and the service starts
        // only after the book is saved. An error at either step is shown as a toast.
        addSubscribe(ChapterCache.getInstance().getChapterRxDao().insertOrReplaceInTx(selectedChapters)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Iterable<Chapter>>() {
                    @Override
                    public void accept(Iterable<Chapter> chapters) {
                        Logger.info("save", "save chapters");
                        Book bookw = book.get();
                        // The book is saved with only the selected chapters attached.
                        bookw.setChapterList(selectedChapters);
                        bookw.setDownloadStatus(1);
                        addSubscribe(BookCache.getInstance().getBookRxDao().insertOrReplace(bookw)
                                .compose(RxSchedulers.<Book>applySchedulers())
                                .subscribe(new Consumer<Book>() {
                                    @Override
                                    public void accept(Book book) {

                                        Intent service = new Intent(mContext, NovelDownloadService.class);
                                        // The service is told which book to download by its id. It
                                        // reads the rest from the cache written above.
                                        service.setAction("start");
                                        service.putExtra("bookId", book.getId());
                                        mContext.startService(service);
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) {
                                        showToast(throwable.toString());
                                    }
                                }));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        showToast(throwable.toString());
                    }
                }));
    }

    private String getChapterIds() {
        // Joins the selected ids with commas, such as "11,12,13". It gives an empty string when
        // nothing is selected.
        StringBuilder ids = new StringBuilder();

        if (selectedChapters != null && !selectedChapters.isEmpty()) {
            for (int i = 0; i < selectedChapters.size(); i++) {
                ids.append(selectedChapters.get(i).getId() + "");
                if (i < selectedChapters.size() - 1) {
                    ids.append(",");
                }
            }
        }
        return ids.toString();
    }

    /**
     * Runs only once, because running is set to false inside the first pass of the loop.
     */
    class CachePathLoader implements Runnable {
        boolean running = true;

        @Override
        public void run() {

            while (running) {
                cachePath = FileUtils2.getAvailableSpaceFormatted();
                running = false;
            }
        }
    }
}
