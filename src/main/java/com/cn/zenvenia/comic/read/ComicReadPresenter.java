/*
 * Item view model for one page of a reader chapter: it holds that page's album, optionally the
 * next album, and the chapter's purchase state. refresh turns the album sizes into cover URIs and
 * screen-scaled heights. onBind, registered as its own adapter listener, picks a normal or long
 * image view for each row by aspect ratio, so refresh must run before binding. The payment part
 * chooses between currency and points and buys through the tasks repository. After a purchase it
 * lowers the cached user balance and reopens the reader, or it sends the user to the login or pay
 * page. setChapter must be called before the methods that read chapter without a null check.
 */
package com.cn.zenvenia.comic.read;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import base.BaseViewModel;
import base.DataException;

import source.datasource.LoadCallback;

import com.cn.zenvenia.R;
import com.cn.zenvenia.application.MyApplication;
import com.cn.zenvenia.binding.ComicReadItemBinding;
import com.cn.zenvenia.binding.ComicReadLastItemBinding;
import com.cn.zenvenia.comic.detail.chapter.ComicChapterActivity;
import com.cn.zenvenia.log.PageCode;
import com.qiniu.android.utils.UrlSafeBase64;

import adapter.ImageBindingAdapter;
import rx.RxSchedulers;
import db.dao.BookDao;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;

import model.Album;
import model.Book;
import model.Chapter;
import model.Injection;
import model.Result;

import utils.NetworkUtils;

public class ComicReadPresenter extends BaseViewModel implements BaseViewModel.AdapterListener<ComicReadPresenter> {

    /**
     * The album shown by this row; nextAlbum is set only when the list constructor gets two or
     * more albums.
     */
    public Album album;

    public Album nextAlbum;

    public ObservableField<Uri> coverUri;

    public ObservableField<Uri> subCoverUri;

    /**
     * Copied from MyApplication in refresh; computeScaledHeight reads screenWidth.
     */
    public ObservableInt screenWidth;

    public ObservableInt screenHeight;

    /**
     * Album heights scaled to the screen width; 0 when the album is missing or its width is not
     * positive.
     */
    public ObservableInt coverHeight;

    public ObservableInt subCoverHeight;

    /**
     * Expanded rows wrap their content and collapsed rows fill the parent; expansion is also
     * required for showNextAlbum.
     */
    public ObservableBoolean expanded;

    public ObservableBoolean showPriceInfo;

    public ObservableBoolean showCoverInfo;

    /**
     * True means paying with currency and false with points; it starts true and is reset by
     * setChapter.
     */
    public ObservableBoolean payWithCurrency;

    public ObservableBoolean autoBuy;

    /**
     * True only when a next album exists, the row is expanded and the scaled cover is shorter than
     * the screen.
     */
    public ObservableBoolean showNextAlbum;

    public Chapter chapter;

    public interface ChapterClickListener {
        void onChapterClick(View view, Album album);
    }

    private ChapterClickListener chapterClickListener;

    /**
     * Only the first two albums are used; an empty list leaves both album fields null.
     */
    public ComicReadPresenter(Context context, List<Album> albums, int layoutId, int bindingVariable) {

        super(context, layoutId, bindingVariable);
        coverUri = new ObservableField<>();
        subCoverUri = new ObservableField<>();
        screenWidth = new ObservableInt();
        screenHeight = new ObservableInt();
        coverHeight = new ObservableInt();
        subCoverHeight = new ObservableInt();
        expanded = new ObservableBoolean();
        showPriceInfo = new ObservableBoolean();
        showCoverInfo = new ObservableBoolean();
        payWithCurrency = new ObservableBoolean(true);
        autoBuy = new ObservableBoolean();
        showNextAlbum = new ObservableBoolean();
        // The presenter is its own adapter listener, so onBind below handles the binding of its
        // own row.
        setOnAdapterListener(this);

        if (albums.size() > 0) {
            album = albums.get(0);
            if (albums.size() > 1) {
                nextAlbum = albums.get(1);
            }
        }
    }

    public ComicReadPresenter(Context context, Album album, int layoutId, int bindingVariable) {
        super(context, layoutId, bindingVariable);
        this.album = album;
        coverUri = new ObservableField<>();
        subCoverUri = new ObservableField<>();
        screenWidth = new ObservableInt();
        screenHeight = new ObservableInt();
        coverHeight = new ObservableInt();
        subCoverHeight = new ObservableInt();
        expanded = new ObservableBoolean();
        showPriceInfo = new ObservableBoolean();
        showCoverInfo = new ObservableBoolean();
        payWithCurrency = new ObservableBoolean(true);
        autoBuy = new ObservableBoolean();
        showNextAlbum = new ObservableBoolean();
        setOnAdapterListener(this);
    }


    /**
     * The order matters: the screen size is stored before computeScaledHeight reads screenWidth,
     * and coverHeight is set before the showNextAlbum test. For example, on a 1080x1920 screen an
     * 800x1600 album gives coverHeight 1080*1600/800 = 2160, which is not below 1920, so
     * showNextAlbum is false.
     */
    public void refresh() {
        screenWidth.set(MyApplication.screenWidth);
        screenHeight.set(MyApplication.screenHeight);
        coverUri.set(loadCoverUri(album));
        subCoverUri.set(loadCoverUri(nextAlbum));
        coverHeight.set(computeScaledHeight(album));
        subCoverHeight.set(computeScaledHeight(nextAlbum));
        if (nextAlbum != null && expanded.get() && coverHeight.get() < screenHeight.get()) {
            showNextAlbum.set(true);
        } else {
            showNextAlbum.set(false);
        }
    }

    @Override
    public void onBind(ViewDataBinding binding, ComicReadPresenter item, final int position) {
        // Two row layouts share this presenter; the binding class decides which views are sized
        // and filled.
        if (binding instanceof ComicReadLastItemBinding) {
            final ComicReadLastItemBinding b = (ComicReadLastItemBinding) binding;
            ViewGroup.LayoutParams layoutParams = b.container.getLayoutParams();
            if (item.expanded.get()) {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            b.container.setLayoutParams(layoutParams);

            // very tall images are shown in the long image view
            float scale = ((float) item.album.getWidth()) / item.album.getHeight();
            // A width/height ratio below 0.4 uses the long image view at full size; for example,
            // 400x1200 gives 0.33. A ratio of 0.4 or more, such as 0.67 for 800x1200, is resized
            // to the screen width and coverHeight.
            if (scale < 0.4) {
                b.image.setVisibility(View.GONE);
                b.longImage.setVisibility(View.VISIBLE);
                ImageBindingAdapter.loadImage(b.longImage, item.coverUri.get());
            } else {
                b.image.setVisibility(View.VISIBLE);
                b.longImage.setVisibility(View.GONE);
                ImageBindingAdapter.loadResizedImage(b.image, item.coverUri.get(), item.screenWidth.get(), item.coverHeight.get(), true);
            }
        } else if (binding instanceof ComicReadItemBinding) {
            ComicReadItemBinding b = (ComicReadItemBinding) binding;

            float scale = ((float) item.album.getWidth()) / item.album.getHeight();
            if (scale < 0.4) {
                b.thumbnail.setVisibility(View.GONE);
                b.largeImage.setVisibility(View.VISIBLE);
                ImageBindingAdapter.loadImage(b.largeImage, item.coverUri.get());
            } else {
                b.thumbnail.setVisibility(View.VISIBLE);
                b.largeImage.setVisibility(View.GONE);
                ImageBindingAdapter.loadResizedImage(b.thumbnail, item.coverUri.get(), item.screenWidth.get(), item.coverHeight.get(), true);
            }
        }

    }

    /**
     * Both balance texts return an empty string for logged-out users.
     */
    public String getAvailablePriceText() {
        if (isUserLoggedIn()) {
            return mContext.getString(R.string.available_price,
                    "" + MyApplication.getInstance().getCurrentUser().getCurrencyTotal());
        }

        return "";
    }

    public String getBalanceText() {
        if (isUserLoggedIn()) {
            return mContext.getString(R.string.balance_of_point,
                    "" + MyApplication.getInstance()
                            .getCurrentUser().getScoreBalance());
        }

        return "";
    }

    /**
     * The currency and point price texts format the same chapter.getPoint() value; only the string
     * resource differs.
     */
    public String getPriceOfCurrencyText() {
        if (chapter != null) {
            return mContext.getString(R.string.price_of_currency,
                    chapter.getPoint());
        }
        return "";
    }

    public String getPriceOfPointText() {
        if (chapter != null) {
            return mContext.getString(R.string.price_of_point,
                    chapter.getPoint());
        }
        return "";
    }

    /**
     * A logged-out user short-circuits before chapter is read; otherwise chapter must already be
     * set.
     */
    public boolean canAffordWithPoints() {
        return isUserLoggedIn()
                && MyApplication.getInstance().getCurrentUser()
                .getScoreBalance() >= chapter.getPoint();
    }

    public boolean isPaid() {
        // A missing chapter counts as unpaid; only a paid flag of 1 counts as paid.
        return chapter != null ? chapter.getPaid() == 1 : false;
    }

    /**
     * True when points can't be used, either because the chapter lacks score pay or because the
     * user is logged out or can't afford it. For example, price 50 with a score balance of 80 on a
     * score-pay chapter gives false, so setChapter preselects points.
     */
    public boolean needsPurchase() {
        return !supportsScorePay() || !canAffordWithPoints();
    }

    public boolean supportsScorePay() {
        return chapter != null ? chapter.getSupportScorePay() == 1 : false;
    }

    public boolean isUserLoggedIn() {
        return isLogined();
    }

    public Uri loadCoverUri(Album album) {
        Uri uri;
        if (album == null || TextUtils.isEmpty(album.getImages())) {
            return null;
        }

        String originUri = album.getImages();

        if (album.getImages().contains("file://")) {
            originUri = album.getImages().split("file://")[1];
        }

        uri = ImageBindingAdapter.buildUri(mContext, originUri);
        return uri;
    }

    /**
     * Integer math multiplies before dividing and drops fractions, for example 1080*1600/800 =
     * 2160.
     */
    public int computeScaledHeight(Album album) {
        int height = 0;
        if (album != null && album.getWidth() > 0) {
            height = screenWidth.get() * album.getHeight() / album.getWidth();
        }
        return height;
    }

    /**
     * Closes this reader and any open chapter list before opening the catalogue for the album's
     * book.
     */
    public void onCatalogueClick(View view) {
        finish();
        if (ComicChapterActivity.instance != null) {
            ComicChapterActivity.instance.finish();
        }
        openUrl(PageCode.COMIC_CATALOGUE, "" + album.getBookId());
    }

    public void setChapterClickListener(ChapterClickListener chapterClickListener) {
        this.chapterClickListener = chapterClickListener;
    }

    public void onPayWithCurrencyClick(View view) {
        payWithCurrency.set(true);
    }

    /**
     * Points become selected only for score-pay chapters when the user is logged out or can afford
     * the price; otherwise the current choice stays.
     */
    public void onPayWithPointsClick(View view) {
        if (!isUserLoggedIn() && supportsScorePay()) {
            payWithCurrency.set(false);
        } else if (supportsScorePay() && canAffordWithPoints()) {
            payWithCurrency.set(false);
        }
    }

    /**
     * A logged-in user buys when the chosen balance covers chapter.getPoint() and is sent to the
     * pay page otherwise; for example, price 30 with currency 20 opens the pay page. A logged-out
     * user goes to login with "div" set to "unlock", and the reader is flagged to reopen on
     * resume.
     */
    public void onUnlockClick(View view) {
        if (isUserLoggedIn()) {
            if (payWithCurrency.get()) {
                //货币支付
                if (MyApplication.getInstance().getCurrentUser()
                        .getCurrencyTotal() >= chapter.getPoint()) {
                    purchaseChapter();
                } else {
                    openPayPage();
                }
            } else {
                //麦粒支付
                if (MyApplication.getInstance().getCurrentUser()
                        .getScoreBalance() >= chapter.getPoint()) {
                    purchaseChapter();
                } else {
                    openPayPage();
                }
            }
        } else {
            if (ComicReadActivity.instance != null) {
                ComicReadActivity.instance.pendingReopen = true;
            }
            HashMap<String, Object> map = new HashMap<>();
            map.put("div", "unlock");
            openUrl(map, PageCode.LOGIN);
        }
    }

    public void onHelpClick(View view) {
        openUrl(PageCode.WEBVIEW, UrlSafeBase64.encodeToString("https://app.example/web/help.html"));
    }

    private void purchaseChapter() {
        // The second argument is 0 for currency and 1 for points.
        Injection.provideTasksRepository().buyChapter(chapter.getId() + "",
                payWithCurrency.get() ? 0 : 1,
                new LoadCallback() {
                    @Override
                    public void onDataLoaded(Result data) {
                        // On success the cached user balance is lowered locally by the price, then
                        // the reader is finished and reopened at the same book and chapter number.
                        if (payWithCurrency.get()) {
                            MyApplication.getInstance().getCurrentUser()
                                    .setPointBalance(MyApplication.getInstance()
                                            .getCurrentUser().getCurrencyTotal() - chapter.getPoint());
                        } else {
                            MyApplication.getInstance().getCurrentUser()
                                    .setScoreBalance(MyApplication.getInstance()
                                            .getCurrentUser().getScoreBalance() - chapter.getPoint());
                        }
                        ((AppCompatActivity) mContext).finish();
                        openUrl(PageCode.COMIC_READ, chapter.getBookId() + "",
                                "" + chapter.getChapterNo());
                    }

                    @Override
                    public void onDataNotAvailable(DataException e) {
                        // Offline failures show the generic network message; other failures show
                        // the exception's message.
                        if (!NetworkUtils.isConnected()) {
                            showToast(mContext
                                    .getString(R.string.exception_reload_net));
                        } else {
                            showToast(e.getMessage());
                        }
                    }
                });
    }

    private void openPayPage() {
        // The pay page receives the chapter price and the balance-not-enough message.
        openUrl(PageCode.PAY, "" + chapter.getPoint(), mContext.getString(R.string.balance_not_enough));
    }

    public void setChapter(Chapter chapter) {
        this.chapter = chapter;
        // The pay method falls back to currency whenever points can't be used for this chapter.
        payWithCurrency.set(needsPurchase());
    }

    public widget.SmoothCompoundButton.CheckedChangeListener getAutoBuySwitchListener() {
        return new widget.SmoothCompoundButton.CheckedChangeListener() {

            @Override
            public void onCheckedChanged(widget.SmoothCompoundButton view, final boolean isChecked) {
                // The switch state is stored at once; the book record is then loaded from the
                // local database, given the new flag and saved, while a null record is skipped.
                autoBuy.set(isChecked);
                BookDao.getInstance().getBookRxDao().load(chapter.getBookId()).compose(RxSchedulers.applySchedulers()).subscribe(new Consumer() {

                    @Override
                    public void accept(Object book) throws Exception {
                        saveBook((Book) book);
                    }

                    private void saveBook(Book book) {
                        if (book != null) {
                            book.setAutomaticBuy(isChecked);
                            BookDao.getInstance().save(book);
                        }
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object t) throws Exception {
                        handleError((Throwable) t);
                    }

                    private void handleError(Throwable throwable) {

                    }
                });
            }
        };
    }

    public View.OnTouchListener getTouchListener() {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean screenTouched = false;
                // Only touches in the middle 30% of the width count as a chapter click and consume
                // the event; on a 1080 px screen that is 378 to 702 px. Touches on either side
                // return false and pass through.
                if (event.getX() >= screenWidth.get() * 0.35f
                        && event.getX() <= screenWidth.get() * 0.65f
                        && chapterClickListener != null) {
                    chapterClickListener.onChapterClick(v, album);
                    screenTouched = true;
                }
                return screenTouched;
            }
        };
    }
}
