/*
 * Drives the chapter download panel for one book. load fetches the book, pages through its
 * chapters until a page comes back with nothing, then builds the download options. Choosing an
 * option fills selectedChapters from the last-read chapter onward, and updatePrices recomputes the
 * size, price and point-discount texts. A download checks storage permission, balance and network,
 * buys paid chapters through the repository when points are due, then saves the chapters and the
 * book locally and starts NovelDownloadService. The chapters list, selectedChapters and the
 * ascending flag are shared state read by setupOptions, selectOption and the price and download
 * steps.
 */
package com.cn.zenvenia.novel.detail.catalogue;

import android.Manifest;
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
import android.util.Log;
import android.view.View;

import base.BaseViewModel;
import base.DataException;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cn.zenvenia.R;
import com.cn.zenvenia.application.MyApplication;
import com.cn.zenvenia.log.PageCode;
import com.cn.zenvenia.novel.detail.NovelDownloadService;
import com.tbruyelle.rxpermissions2.RxPermissions;

import db.dao.BookDao;
import db.dao.ChapterDao;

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

import source.local.NovelRepository;
import source.datasource.LoadCallback;
import app.api.ApiManager;
import source.api2.ResultObserver;

import rx.RxSchedulers;

import utils.EventLogHelper;
import utils.FileUtils;
import utils.NetworkUtils;
import utils.SpanBuilder;
import utils.StateListener;

public class NovelCatalogueViewModel extends BaseViewModel{

    private NovelRepository novelRepository;

    public ObservableField<Book> book;

    public ObservableList<CatalogueTextItemViewModel> options;

    public ObservableField<SpannableStringBuilder> startText;

    public ObservableField<String> storageSizeText;

    public ObservableField<String> downloadPriceText;

    public ObservableField<String> balanceText;

    public ObservableField<String> actionText;

    public ObservableField<String> saleText;

    public ObservableField<String> discountedPriceText;

    public ObservableBoolean payWithPoints;

    public ObservableBoolean loaded;

    /**
     * The chapters picked by the current option. The price, purchase and download steps all read
     * it, so selectOption must have rebuilt it before they run.
     */
    public List<Chapter> selectedChapters;

    /**
     * Every chapter loaded so far, in the order the pages arrived; only a refreshing load clears
     * it.
     */
    private List<Chapter> chapters;

    /**
     * Written by TokenLoader on a background thread and read by updatePrices for the storage text;
     * it stays null until that thread has run.
     */
    private String token;

    private Long bookId;

    /**
     * Paging state for loadChapters: pageNumber grows by one after each successful page, and
     * offset stays 0 throughout this class.
     */
    private int pageNumber = 1;
    private int pageSize = 50;
    private int offset = 0;

    /**
     * Direction used to slice chapters around the last-read one; nothing in this class changes it
     * from true.
     */
    private boolean ascending = true;

    public NovelCatalogueViewModel(Context context, Long bookId) {
        super(context);
        this.novelRepository = Injection.provideNovelRepository();
        this.bookId = bookId;
        chapters = new ArrayList<>();
        selectedChapters = new ArrayList<>();
        book = new ObservableField<>();
        options = new ObservableArrayList<>();
        startText = new ObservableField<>();
        storageSizeText = new ObservableField<>();
        downloadPriceText = new ObservableField<>();
        balanceText = new ObservableField<>();
        actionText = new ObservableField<>();
        saleText = new ObservableField<>();
        discountedPriceText = new ObservableField<>();
        payWithPoints = new ObservableBoolean();
        loaded = new ObservableBoolean();

        // Paying with points starts switched on, and the action text starts as plain download
        // until prices are computed.
        payWithPoints.set(true);
        actionText.set(mContext.getString(R.string.title_download));
        // A logged-in user sees their point balance; anyone else sees the new-user message.
        if(isLogined()){
            long balance = (int)MyApplication.getInstance().getCurrentUser().getPointBalance();
            balanceText.set(mContext.getString(R.string.balance_of_currency, balance + ""));
        }else{
            balanceText.set(mContext.getString(R.string.text_new_user_get_100));
        }
        // Built before any chapter has loaded, so the title part is empty until loadListener
        // rebuilds the text.
        startText.set(buildStartText());
    }

    /**
     * The token is fetched on its own thread while the book, chapters and user info load through
     * callbacks. Call this once after construction, as the dialog does.
     */
    public void load(){
        new Thread(new TokenLoader()).start();
        loadBook();
        loadChapters(true);
        refreshUser();
    }

    private void loadBook(){
        novelRepository.loadBook(bookId, new LoadCallback<Book>() {
            @Override
            public void onDataLoaded(Result<Book> data) {
                // If this load fails, book stays null, and downloadChapters then does nothing.
                book.set(data.getData());
            }

            @Override
            public void onDataNotAvailable(DataException e) {}
        });
    }

    private void loadChapters(final boolean refresh){
        showProgress(mContext.getString(R.string.title_loading), mContext.getString(R.string.content_loading));
        // Each page shows the progress dialog again. A successful page chains to the next one
        // through loadListener.
        novelRepository.loadChapters(bookId, 2, pageNumber, pageSize, offset, new LoadCallback<List<Chapter>>() {
            @Override
            public void onDataLoaded(Result<List<Chapter>> data) {
                // On a refreshing load the earlier chapters are cleared first; later pages append.
                fillChapters(refresh, data.getData());
                loadListener.onStateChanged(true);
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                // A failure on the first page only reports the error, so options are never built.
                // On a later page it ends paging: the "data_list_empty" message ends it quietly,
                // and any other message also reports the error.
                if(refresh){
                    dealThrowable(e);
                }else{
                    if("data_list_empty".equals(e.getMessage())){
                        loadListener.onStateChanged(false);
                    }else{
                        loadListener.onStateChanged(false);
                        dealThrowable(e);
                    }
                }
            }
        });
    }

    private void fillChapters(boolean refresh, List<Chapter> data){
        if(refresh){
            chapters.clear();
        }
        // A null or empty page adds nothing; on a refreshing load the list is still cleared first.
        if(data != null && !data.isEmpty()){
            for(Chapter chapter : data){
                chapters.add(chapter);
            }
        }
    }

    private void refreshUser(){
        // Runs only for a signed-in user. On success it stores the fresh user in MyApplication and
        // redraws the balance text; errors are ignored.
        if(MyApplication.getInstance().getCurrentUser() != null){
            ApiManager.getInstance().getApiService().getUserInfo()
                    .compose(RxSchedulers.<Result<User>>ioToMain())
                    .subscribe(new ResultObserver<User>(new LoadCallback<User>() {
                        @Override
                        public void onDataLoaded(Result<User> data) {
                            if(data.getData() != null){
                                MyApplication.getInstance().setCurrentUser(data.getData());
                                if(isLogined()) {
                                    long balance = (int) MyApplication.getInstance().getCurrentUser().getPointBalance();
                                    balanceText.set(mContext.getString(R.string.balance_of_currency, balance + ""));
                                }
                            }
                        }

                        @Override
                        public void onDataNotAvailable(DataException e) {}
                    }));
        }
    }

    // Keeps loading the next page until no more chapters come back, then builds the download options
    StateListener loadListener = new StateListener() {
        @Override
        public void onStateChanged(boolean load) {
            // Example: pages 1 and 2 succeed and page 3 reports "data_list_empty". pageNumber ends
            // at 3, chapters hold both pages, and the else branch closes the progress dialog and
            // builds the options once.
            if(load){
                pageNumber ++;
                loadChapters(false);
            }else{
                closeProgress();
                // loaded turns true only here, after paging has ended with a later-page failure.
                loaded.set(true);
                setupOptions();
                startText.set(buildStartText());
            }
        }
    };

    /**
     * 购买章节
     */
    private void buyChapters(){
        // Chapter ids are sent as one comma-joined string, with flag 1 when paying with points and
        // 0 otherwise. On success the balance is refreshed, and the chosen chapters are then saved
        // and queued.
        novelRepository.purchaseChapters(getChapterIds(), payWithPoints.get() ? 1 : 0, new LoadCallback() {
            @Override
            public void onDataLoaded(Result data) {
                showToast(data.getMessage());
                refreshUser();
                downloadChapters();
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                dealThrowable(e);
            }
        });
    }

    /**
     * 切换使用积分购买
     */
    public void togglePayWithPoints(View view){
        if(payWithPoints.get()){
            payWithPoints.set(false);
        }else{
            payWithPoints.set(true);
        }
        // Only the displayed prices change; selectedChapters stays as it is.
        updatePrices();
    }

    /**
     * 打开下载页面
     */
    public void openDownloadPage(){
        openUrl(PageCode.NOVEL_DOWNLOAD, bookId + "");
    }

    /**
     * 请求存储权限
     */
    public void requestStoragePermission(View view){
        // mContext must be an Activity here, because both RxPermissions and finish need one.
        // Errors in the permission stream are ignored.
        RxPermissions rxPermission = new RxPermissions((Activity) mContext);
        rxPermission.request(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(@NonNull Boolean granted) throws Exception {
                // granted is true only when both storage permissions are granted; a refusal closes
                // the host activity.
                if (granted) {
                    startDownload();
                } else {
                    showToast(mContext.getString(R.string.text_has_no_permission));
                    ((Activity) mContext).finish();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {

            }
        });
    }

    private void startDownload(){
        // The choice is logged before any check, so the event is sent even when the download stops
        // later.
        EventLogHelper.sendDownloadChoice(getOptionValue());
        // A selection whose total points are zero skips the login and balance checks and goes
        // straight to the network checks and the download.
        if(getTotalPoints() > 0){
            if(checkIsLogined()){
                long balance = MyApplication.getInstance().getCurrentUser().getPointBalance();
                int need = getTotalPoints();
                if(payWithPoints.get()){
                    // Example: selected chapters total 30 points and the score pay amount is 25,
                    // so need is 5, which is compared with the point balance.
                    need = getTotalPoints() - getScorePayAmount();
                }
                if(need > balance){
                    // The pay page receives the missing amount as text, together with the balance
                    // message.
                    openUrl(PageCode.PAY, need + "", mContext.getString(R.string.balance_not_enough));
                }else{
                    if(!NetworkUtils.isConnected()){
                        showToast(mContext.getString(R.string.network_exception));
                    }else{
                        // On Wi-Fi the purchase starts at once. On any other connection a confirm
                        // dialog asks first, and only its positive button goes on.
                        if(NetworkUtils.isWifi()){
                            buyChapters();
                        }else{
                            new MaterialDialog.Builder(mContext)
                                    .title(R.string.title_download)
                                    .content(R.string.download_by_data_tip)
                                    .positiveText(R.string.title_download)
                                    .negativeText(R.string.cancle)
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            buyChapters();
                                        }
                                    })
                                    .show();
                        }
                    }
                }
            }
        }else{
            // Free selections still need a connection and follow the same Wi-Fi prompt, but they
            // download without a purchase call.
            if(!NetworkUtils.isConnected()){
                showToast(mContext.getString(R.string.network_exception));
            }else{
                if(NetworkUtils.isWifi()){
                    downloadChapters();
                }else{
                    new MaterialDialog.Builder(mContext)
                            .title(R.string.title_download)
                            .content(R.string.download_by_data_tip)
                            .positiveText(R.string.title_download)
                            .negativeText(R.string.cancle)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    downloadChapters();
                                }
                            })
                            .show();
                }
            }
        }
    }

    /**
     * Maps the first selected option, by its position in the string array, to an event value. It
     * returns null when nothing is selected or when the title matches none of the first five
     * entries.
     */
    private String getOptionValue(){
        String option = null;
        for(int index = 0; index < options.size(); index ++){
            if(options.get(index).selected.get()){
                option = options.get(index).title;
                break;
            }
        }
        String value = null;
        String[] array = mContext.getResources().getStringArray(R.array.novel_download_option);
        if(!TextUtils.isEmpty(option)){
            if(option.equals(array[0])){
                value = "20";
            }else if(option.equals(array[1])){
                value = "50";
            }else if(option.equals(array[2])){
                value = "100";
            }else if(option.equals(array[3])){
                value = "free";
            }else if(option.equals(array[4])){
                value = "reset";
            }
        }
        return value;
    }

    /**
     * Sums getPoint over every selected chapter, paid or not; an empty selection gives 0.
     */
    private int getTotalPoints(){
        int point = 0;
        if(selectedChapters != null && !selectedChapters.isEmpty()){
            for(Chapter chapter : selectedChapters){
                point += chapter.getPoint();
            }
        }
        return point;
    }

    /**
     * Sums the points of selected chapters that are paid and accept score payment, then caps the
     * sum at a logged-in user's score balance. Example: three such chapters at 10 points each with
     * a score balance of 25 give 30, capped to 25.
     */
    private int getScorePayAmount(){
        int amount = 0;
        if(selectedChapters != null && !selectedChapters.isEmpty()){
            for(Chapter chapter : selectedChapters){
                if(chapter.getPaid() == 1 && chapter.getSupportScorePay() == 1){
                    amount += chapter.getPoint();
                }
            }
        }
        if(isLogined() && amount > 0){
            long scoreBalance = MyApplication.getInstance().getCurrentUser().getScoreBalance();
            if(amount > scoreBalance){
               amount = (int)scoreBalance;
            }
        }
        return amount;
    }

    /**
     * Joins the begin string, the last-read title in the highlight colour, and the start-download
     * string.
     */
    public SpannableStringBuilder buildStartText(){
        return SpanBuilder.create(mContext.getString(R.string.begin))
                .append(getLastReadTitle()).color(0xfffd5567)
                .append(mContext.getString(R.string.text_start_download)).build();
    }

    /**
     * With no last-read chapter the first chapter's volume and name are used; with no chapters
     * loaded the title is empty.
     */
    public String getLastReadTitle(){
        String title = "";
        int index = findLastReadIndex();
        if(index < 0){
            index = 0;
        }
        if(!chapters.isEmpty()){
            Chapter chapter = chapters.get(index);
            title = chapter.getVolumeName() + " " + chapter.getName();
        }
        return title;
    }

    /**
     * Looks the book up in BookDao and matches its last-read chapter id against the loaded
     * chapters with equals. It returns -1 when the book isn't stored, has no last-read id, or that
     * chapter hasn't loaded.
     */
    public int findLastReadIndex() {
        Book _book = BookDao.getInstance().findById(bookId);
        if (_book != null && _book.getLastReadChapterId() != null && chapters != null && !chapters.isEmpty()) {
            for (int index = 0; index < chapters.size(); index++) {
                if (chapters.get(index).getId().equals(_book.getLastReadChapterId())) {
                    return index;
                }
            }
        }
        return -1;
    }

    /**
     * The number of chapters left from the last-read one, counted in the current direction,
     * decides which fixed-size options appear. Example: 120 chapters with the last read at index
     * 30 give left = 90 ascending, so the 20 and 50 options appear but not the 100 one; descending
     * gives left = 31, so only the 20 option appears.
     */
    public void setupOptions(){
        options.clear();
        if(chapters != null && !chapters.isEmpty()){
            final String[] array = mContext.getResources().getStringArray(R.array.novel_download_option);
            CatalogueTextItemViewModel item;
            int left = chapters.size();
            if(findLastReadIndex() > -1){
                if(ascending){
                    left = chapters.size() - findLastReadIndex();
                }else{
                    left = findLastReadIndex() + 1;
                }
            }
            if(left >= 20){
                // The inline listener here repeats the handling that bindOptionClick gives every
                // other item.
                item = new CatalogueTextItemViewModel(mContext, R.layout.novel_download_option, 236, array[0]);
                item.setClickListener(new CatalogueTextItemViewModel.ItemClickListener() {
                    @Override
                    public void onItemClick(View view, CatalogueTextItemViewModel viewModel) {
                        String[] array = mContext.getResources().getStringArray(R.array.novel_download_option);
                        // The last array entry opens the download page instead of changing the
                        // selection.
                        if(viewModel.title.equals(array[array.length - 1])){
                            openDownloadPage();
                        }else{
                            // clearOptionSelection has just unset every item, so the selected
                            // check reads false. The click therefore always ends with this item
                            // selected and selectedChapters rebuilt.
                            clearOptionSelection();
                            if(viewModel.selected.get()){
                                viewModel.selected.set(false);
                            }else{
                                viewModel.selected.set(true);
                                selectOption(viewModel.title);
                            }
                        }
                    }
                });
                options.add(item);
                if(left >= 50){
                    item = new CatalogueTextItemViewModel(mContext, R.layout.novel_download_option, 236, array[1]);
                    bindOptionClick(item);
                    options.add(item);
                }
                if(left >= 100){
                    item = new CatalogueTextItemViewModel(mContext, R.layout.novel_download_option, 236, array[2]);
                    bindOptionClick(item);
                    options.add(item);
                }
            }

            // Entries from index 3 onward are added for any non-empty chapter list, whatever its
            // length.
            for(int index = 3; index < array.length; index ++){
                item = new CatalogueTextItemViewModel(mContext, R.layout.novel_download_option, 236, array[index]);
                bindOptionClick(item);
                options.add(item);
            }
            // The first option starts out selected and applied, so selectedChapters and the prices
            // are filled as soon as options exist.
            if(!options.isEmpty()){
                options.get(0).selected.set(true);
                selectOption(options.get(0).title);
            }
        }
    }

    /**
     * Same handling as the first option's listener: the last entry opens the download page, and
     * any other entry becomes the only selected one and rebuilds selectedChapters.
     */
    private void bindOptionClick(CatalogueTextItemViewModel item){
        item.setClickListener(new CatalogueTextItemViewModel.ItemClickListener() {
            @Override
            public void onItemClick(View view, CatalogueTextItemViewModel viewModel) {
                String[] array = mContext.getResources().getStringArray(R.array.novel_download_option);
                if(viewModel.title.equals(array[array.length - 1])){
                    openDownloadPage();
                }else{
                    clearOptionSelection();
                    if(viewModel.selected.get()){
                        viewModel.selected.set(false);
                    }else{
                        viewModel.selected.set(true);
                        selectOption(viewModel.title);
                    }
                }
            }
        });
    }

    public void clearOptionSelection(){
        if(options != null && !options.isEmpty()){
            for(CatalogueTextItemViewModel viewModel : options){
                viewModel.selected.set(false);
            }
        }
    }

    /**
     * Rebuilds selectedChapters from the last-read position; without one, ascending starts at 0
     * and descending at the end of the list. Example: ascending with index 30, the first option
     * takes subList(30, 50); descending takes subList(10, 30).
     */
    public void selectOption(String option){
        if(chapters != null && !chapters.isEmpty()){
            String[] array = mContext.getResources().getStringArray(R.array.novel_download_option);
            selectedChapters.clear();
            int index = findLastReadIndex();
            if(index < 0){
                if(ascending){
                    index = 0;
                }else{
                    index = chapters.size();
                }
            }
            // The first three entries take 20, 50 or 100 chapters in the current direction.
            // setupOptions offers them only when that many chapters are left from the last-read
            // one.
            if(option.equals(array[0])){
                List<Chapter> list;
                if(ascending){
                    list = chapters.subList(index, index + 20);
                }else{
                    list = chapters.subList(index - 20, index);
                }
                selectedChapters.addAll(list);
            }else if(option.equals(array[1])){
                List<Chapter> list;
                if(ascending){
                    list = chapters.subList(index, index + 50);
                }else{
                    list = chapters.subList(index - 50, index);
                }
                selectedChapters.addAll(list);
            }else if(option.equals(array[2])){
                List<Chapter> list;
                if(ascending){
                    list = chapters.subList(index, index + 100);
                }else{
                    list = chapters.subList(index - 100, index);
                }
                selectedChapters.addAll(list);
            }else if(option.equals(array[3])){
                List<Chapter> list;
                List<Chapter> _list = new ArrayList<>();
                if(ascending){
                    list = chapters.subList(index, chapters.size());
                    for(Chapter chapter : list){
                        if(chapter.getPaid() == 0){
                            _list.add(chapter);
                        }
                    }
                }else{
                    list = chapters.subList(0, index + 1);
                    for(Chapter chapter : list){
                        if(chapter.getPaid() == 0){
                            _list.add(chapter);
                        }
                    }
                }
                selectedChapters.addAll(_list);
            }else if(option.equals(array[4])){
                List<Chapter> list;
                if(ascending){
                    list = chapters.subList(index, chapters.size());
                }else{
                    list = chapters.subList(0, index + 1);
                }
                selectedChapters.addAll(list);
            }
            // Prices are recomputed for every option. An option matching none of the entries
            // leaves selectedChapters empty and the totals at zero.
            updatePrices();
        }
    }

    /**
     * Walks the selection summing size and the points of paid chapters. A paid, score-payable
     * chapter adds to the discount only while the logged-in user's remaining score balance covers
     * its points in full. Example: with a score balance of 25 and three such chapters at 10
     * points, score goes 10, then 20, and the third is skipped; point is 30, and the discounted
     * price is 10 when paying with points.
     */
    private void updatePrices(){
        int score = 0;
        int point = 0;
        long totalSize = 0;
        boolean free = true;
        boolean scoreSupport = false;
        if(selectedChapters != null && !selectedChapters.isEmpty()){
            for(Chapter chapter : selectedChapters){
                totalSize += chapter.getSize();
                if(chapter.getPaid() == 1){
                    if(free){
                        free = false;
                    }
                    point += chapter.getPoint();
                    if(chapter.getSupportScorePay() == 1){
                        if(!scoreSupport){
                            scoreSupport = true;
                        }
                        if(isLogined()){
                            long remain = MyApplication.getInstance().getCurrentUser().getScoreBalance() - score;
                            if(remain >= chapter.getPoint()){
                                score += chapter.getPoint();
                            }
                        }
                    }
                }
            }
        }
        // Without login the discount is dropped, so both prices show the full points.
        if(isLogined() && score > 0){

        }else{
            score = 0;
        }
        if(score > 0){
            long scoreBalance = MyApplication.getInstance().getCurrentUser().getScoreBalance();
            if(score > scoreBalance){
                score = (int)scoreBalance;
            }
        }
        // The storage text shows the chapter count, the formatted total size and the token, which
        // may still be null.
        storageSizeText.set(mContext.getString(R.string.price_storage_size, selectedChapters.size(), FileUtils.formatSize(totalSize), token));
        downloadPriceText.set(mContext.getString(R.string.download_price, point + ""));
        // The action label switches to the pay wording only when some selected chapter costs
        // points.
        if(point == 0){
            actionText.set(mContext.getString(R.string.title_download));
        }else{
            actionText.set(mContext.getString(R.string.download_pay));
        }
        // The discount line appears when some chapter accepts score payment or no chapter is paid;
        // otherwise the no-sale text is shown.
        if(scoreSupport || free){
            saleText.set(mContext.getString(R.string.sale_with_point, score, score));
        }else{
            saleText.set(mContext.getString(R.string.no_sale));
        }

        if(payWithPoints.get()){
            discountedPriceText.set(mContext.getString(R.string.download_price, (point - score) + ""));
        }else{
            discountedPriceText.set(mContext.getString(R.string.download_price, point + ""));
        }
    }

    /**
     * Does nothing until the book has loaded. Each selected chapter gets download status 1 and a
     * cleared paid flag, and the chapters are saved on a new thread. The book is then saved with
     * those chapters and status 1. NovelDownloadService starts with the book id only after both
     * saves succeed; a failure at either save is shown as a toast.
     */
    private void downloadChapters(){
        if(book.get() != null){
            showToast(mContext.getString(R.string.download_start));
            for(Chapter chapter : selectedChapters){
                chapter.setDownloadStatus(1);
                if(chapter.getPaid() == 1){
                    chapter.setPaid(0);
                }
            }
            addSubscribe(ChapterDao.getInstance().saveChapters(selectedChapters)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Iterable<Chapter>>() {
                        @Override
                        public void accept(@NonNull Iterable<Chapter> chapters) throws Exception {
                            Log.i("save", "save chapters");
                            Book book1 = book.get();
                            book1.setChapterList(selectedChapters);
                            book1.setDownloadStatus(1);
                            addSubscribe(BookDao.getInstance().saveBook(book1)
                                    .compose(RxSchedulers.<Book>ioToMain())
                                    .subscribe(new Consumer<Book>() {
                                        @Override
                                        public void accept(@NonNull Book book) throws Exception {
                                            Intent intent = new Intent(mContext, NovelDownloadService.class);
                                            intent.setAction("start");
                                            intent.putExtra("bookId", book.getId());
                                            mContext.startService(intent);
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(@NonNull Throwable throwable) throws Exception {
                                            showToast(throwable.toString());
                                        }
                                    }));
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            showToast(throwable.toString());
                        }
                    }));
        }
    }

    /**
     * Example: ids 5, 9 and 12 give "5,9,12"; an empty selection gives "".
     */
    private String getChapterIds(){
        StringBuilder sb = new StringBuilder();
        if(selectedChapters != null && !selectedChapters.isEmpty()){
            for(int index = 0; index < selectedChapters.size(); index ++){
                sb.append(selectedChapters.get(index).getId() + "");
                if(index < selectedChapters.size() - 1){
                    sb.append(",");
                }
            }
        }
        return sb.toString();
    }

    /**
     * Runs once per load call: the loop sets running to false after its first pass, so
     * FileUtils.getToken is called one time.
     */
    class TokenLoader implements Runnable {

        boolean running = true;

        @Override
        public void run() {
            while (running){
                token = FileUtils.getToken();
                running = false;
            }
        }
    }
}
