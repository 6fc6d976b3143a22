/*
 * Drives one page of a comic reader list together with the chapter purchase panel around it. A
 * constructor stores one or two Album pages. start() then derives cover URIs and screen-scaled
 * heights and decides whether the second page is shown, and the adapter calls bindItem through
 * onBindingPosition to size and fill each cell. Once setChapter supplies the Chapter, the getters
 * and click handlers compare its price with the logged-in user's balances from AppManager;
 * pointPayMode picks the balance, with true using the currency total and false the score balance.
 * onUnlockClick then starts purchaseChapter, opens the pay page, or sends a logged-out user to
 * login.
 */
package com.cn.daltelor;

import android.content.Context;
import android.databinding.Bindable;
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

import com.cn.daltelor.binding.ComicReadItemBinding;
import com.cn.daltelor.binding.ComicReadLastItemBinding;
import com.cn.daltelor.binding.PayItemBinding;
import com.cn.daltelor.core.AppManager;
import com.cn.zenvenia.log.PageCode;
import com.facebook.drawee.drawable.AutoRotateDrawable;
import com.qiniu.android.utils.UrlSafeBase64;

import config.ApiConfig;

import db.cache.BookCache;

import image2.ImageBindingAdapters;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;

import model.Album;
import model.Book;
import model.Chapter;
import model.Injection;
import model.Result;

import rx.RxEvent;
import rx.RxSchedulers;

import source.datasource.DataCallback;

import utils.NetworkUtils;
import utils.ScreenUtils;

import widget.SmoothCompoundButton;

public class AlbumViewModel extends BaseViewModel implements BaseViewModel.OnBindingPositionListener {

    /**
     * Filled by start() from album's image string; stays null until then, and also when album is
     * null or has no images.
     */
    public ObservableField<Uri> coverUri;
    public ObservableField<Uri> secondCoverUri;
    public Album album;
    public Album secondAlbum;
    public ObservableInt screenWidth;
    public ObservableInt screenHeight;
    /**
     * Height of album once scaled to the screen width, or 0 when the album is missing or has no
     * width; computed by calcAlbumHeight in start().
     */
    public ObservableInt albumHeight;
    public ObservableInt secondAlbumHeight;
    /**
     * Not set anywhere in this class, so it stays false unless a caller sets it before start(); it
     * gates the second page and the wrap-content height of the last item.
     */
    public ObservableBoolean autoBuyEnabled;
    public ObservableBoolean showAlbumInfo;
    public ObservableBoolean showAlbumTitle;
    /**
     * Starts true and is recomputed by setChapter. True makes onUnlockClick check the currency
     * total and purchaseChapter send pay type 0; false uses the score balance and pay type 1.
     */
    public ObservableBoolean pointPayMode;
    public ObservableBoolean autoBuy; //自动购买模式
    public ObservableBoolean showSecondAlbum; //展示二屏
    public ObservableBoolean insufficientBalance; //当前显示余额不足
    private OnAlbumClickListener clickListener;
    /**
     * Observable shared with the caller; the value 1 makes bindItem give every cell the full real
     * screen height.
     */
    public ObservableInt displayType; //展示类型
    public Chapter chapter;
    /**
     * Placeholder drawn on the cover while it loads; a null value makes bindItem clear the
     * placeholder instead of centring a spinner.
     */
    public ObservableField<AutoRotateDrawable> placeholder;
    private AutoRotateDrawable loadingDrawable;

    @Override
    public void onBindingPosition(ViewDataBinding binder, Object item, int position) {
        bindItem(binder, (AlbumViewModel) item, position);
    }

    public AlbumViewModel(Context context, List<Album> albums, int layoutId, ObservableInt displayType,
                          int variableId) {
        super(context, layoutId, variableId);
        coverUri = new ObservableField<>();
        secondCoverUri = new ObservableField<>();
        screenWidth = new ObservableInt();
        screenHeight = new ObservableInt();
        albumHeight = new ObservableInt();
        secondAlbumHeight = new ObservableInt();
        autoBuyEnabled = new ObservableBoolean();
        showAlbumInfo = new ObservableBoolean();
        showAlbumTitle = new ObservableBoolean();
        pointPayMode = new ObservableBoolean(true);
        autoBuy = new ObservableBoolean();
        showSecondAlbum = new ObservableBoolean();
        insufficientBalance = new ObservableBoolean();
        this.displayType = displayType;


        placeholder = new ObservableField<>();
        if (loadingDrawable == null) {
            // Spinner drawable rotating once every 5000 ms, shared by the placeholder and by later
            // setLoading(true) calls.
            loadingDrawable = new AutoRotateDrawable(context.getResources()
                    .getDrawable(R.drawable.icon_loading), 5000);
        }
        placeholder.set(loadingDrawable);
        setOnAdapterListener(this);


        // An empty list leaves both album fields null, and entries past the second are ignored.
        if (albums.size() > 0) {
            this.album = albums.get(0);
            if (albums.size() > 1) {
                this.secondAlbum = albums.get(1);
            }
        }
    }

    public AlbumViewModel(Context context, Album album, int layoutId, ObservableInt displayType,
                          int variableId) {
        super(context, layoutId, variableId);
        this.album = album;
        coverUri = new ObservableField<>();
        secondCoverUri = new ObservableField<>();
        screenWidth = new ObservableInt();
        screenHeight = new ObservableInt();
        albumHeight = new ObservableInt();
        secondAlbumHeight = new ObservableInt();
        autoBuyEnabled = new ObservableBoolean();
        showAlbumInfo = new ObservableBoolean();
        showAlbumTitle = new ObservableBoolean();
        pointPayMode = new ObservableBoolean(true);
        autoBuy = new ObservableBoolean();
        showSecondAlbum = new ObservableBoolean();
        insufficientBalance = new ObservableBoolean();
        this.displayType = displayType;


        placeholder = new ObservableField<>();
        if (loadingDrawable == null) {
            loadingDrawable = new AutoRotateDrawable(context.getResources()
                    .getDrawable(R.drawable.icon_loading), 5000);
        }
        placeholder.set(loadingDrawable);
        setOnAdapterListener(this);
    }


    /**
     * Marks the balance insufficient unless the user is logged in, a chapter is set and the
     * currency total covers the chapter's point price; for example, a total of 30 against a price
     * of 50 sets true.
     */
    private void updateBalanceState() {
        if (isUserLoggedIn()) {
            if (chapter != null) {
                if (AppManager.getInstance().getUser().getCurrencyTotal() >= chapter.getPoint()) {
                    insufficientBalance.set(false);
                } else {
                    insufficientBalance.set(true);
                }
            } else {
                insufficientBalance.set(true);
            }
        } else {
            insufficientBalance.set(true);
        }
    }

    /**
     * Showing the spinner reuses the drawable built in the constructor; hiding it sets the
     * placeholder to null, which bindItem turns into clearing the cover's placeholder.
     */
    public void setLoading(boolean display) {
        if (display) {
            if (loadingDrawable == null) {
                loadingDrawable = new AutoRotateDrawable(mContext.getResources()
                        .getDrawable(R.drawable.icon_loading), 5000);
            }
            placeholder.set(loadingDrawable);
        } else {
            placeholder.set(null);
        }
    }


    @Override
    public void start() {
        // The screen size has to be stored before calcAlbumHeight runs, because both heights are
        // scaled from screenWidth.
        screenWidth.set(ScreenUtils.getScreenWidth());
        screenHeight.set(ScreenUtils.getRealScreenHeight());
        coverUri.set(getCoverUri(album));
        secondCoverUri.set(getCoverUri(secondAlbum));

        albumHeight.set(calcAlbumHeight(album));
        secondAlbumHeight.set(calcAlbumHeight(secondAlbum));

        // The second page is shown only when it exists, auto-buy is enabled and the first page is
        // shorter than the real screen; for example, width 1080 and album 1000x1500 give 1620,
        // which fits under a 2340-pixel screen.
        if (secondAlbum != null && autoBuyEnabled.get() && albumHeight.get() < screenHeight.get()) {
            showSecondAlbum.set(true);
        } else {
            showSecondAlbum.set(false);
        }
        updateBalanceState();
    }

    @Bindable
    public String getAvailablePriceText() {
        // Empty for a logged-out user, otherwise the currency total formatted into a resource
        // string; getBalanceText does the same with the score balance.
        return isUserLoggedIn() ? mContext.getString(R.string.available_price,
                "" + AppManager.getInstance().getUser().getCurrencyTotal()) : "";
    }

    @Bindable
    public String getBalanceText() {
        return isUserLoggedIn() ? mContext.getString(R.string.balance_of_point, "" +
                AppManager.getInstance().getUser().getScoreBalance()) : "";
    }

    @Bindable
    public String getPriceOfCurrencyText() {
        return chapter != null ? mContext.getString(R.string.price_of_currency, chapter.getPoint()) : "";
    }

    @Bindable
    public String getPriceOfPointText() {
        return chapter != null ? mContext.getString(R.string.price_of_point, chapter.getPoint()) : "";
    }

    /**
     * Needs chapter to be set whenever the user is logged in, because chapter.getPoint() is read
     * only after the login check passes.
     */
    @Bindable
    public boolean canAffordWithPoints() {
        return isUserLoggedIn() && AppManager.getInstance().getUser().getScoreBalance() >= chapter.getPoint();
    }

    @Bindable
    public boolean isPaid() {
        return chapter != null ? chapter.getPaid() == 1 : false;
    }

    /**
     * True unless the chapter supports score pay and the score balance covers its price;
     * setChapter uses this as the starting pointPayMode.
     */
    public boolean isUnlockRequired() {
        return !supportsScorePay() || !canAffordWithPoints();
    }

    @Bindable
    public boolean supportsScorePay() {
        return chapter != null ? chapter.getSupportScorePay() == 1 : false;
    }

    @Bindable
    public boolean isUserLoggedIn() {
        return isLogined();
    }

    public void bindItem(ViewDataBinding binder, AlbumViewModel item, int position) {

        // Last item: in display type 1 it always fills the screen height; otherwise it wraps its
        // content only when auto-buy is enabled, so the pay panel can sit below the page.
        if (binder instanceof ComicReadLastItemBinding) {
            ComicReadLastItemBinding viewBinding = (ComicReadLastItemBinding) binder;
            ViewGroup.LayoutParams layoutParams = viewBinding.container.getLayoutParams();
            if (displayType.get() == 1) {
                layoutParams.height = screenHeight.get();
            } else {
                if (item.autoBuyEnabled.get()) {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    layoutParams.height = screenHeight.get();
                }
            }
            viewBinding.container.setLayoutParams(layoutParams);

            // Pages narrower than 0.4 of their height, such as 800x2400 (0.33), go to the
            // big-image view; wider ones are loaded at screenWidth x albumHeight with retry.
            if (((float) item.album.getWidth() / item.album.getHeight()) < 0.4) {
                viewBinding.coverImage.setVisibility(View.GONE);
                viewBinding.pageImage.setVisibility(View.VISIBLE);
                ImageBindingAdapters.setBigImage(viewBinding.pageImage, item.coverUri.get());
            } else {
                viewBinding.coverImage.setVisibility(View.VISIBLE);
                viewBinding.pageImage.setVisibility(View.GONE);
                ImageBindingAdapters.setUriImageWithRetry(viewBinding.coverImage, item.coverUri.get(), item.screenWidth.get(),
                        item.albumHeight.get(), true);
            }
        } else if (binder instanceof ComicReadItemBinding) {
            ComicReadItemBinding viewBinding = (ComicReadItemBinding) binder;

            ViewGroup.LayoutParams layoutParams = viewBinding.container.getLayoutParams();
            if (displayType.get() == 1) {
                layoutParams.height = screenHeight.get();
            } else {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            viewBinding.container.setLayoutParams(layoutParams);

            // A null placeholder is passed straight through, which removes any placeholder;
            // otherwise the spinner is centred inside the cover without scaling up.
            if (placeholder.get() == null) {
                if (viewBinding.cover != null) {
                    if (viewBinding.cover.getHierarchy() != null) {
                        viewBinding.cover.getHierarchy().setPlaceholderImage(placeholder.get());
                    }
                }
            } else {
                if (viewBinding.cover != null) {
                    if (viewBinding.cover.getHierarchy() != null) {
                        viewBinding.cover.getHierarchy().setPlaceholderImage(placeholder.get(),
                                com.facebook.drawee.drawable.ScalingUtils.ScaleType.CENTER_INSIDE);
                    }
                }
            }

            // An album with zero or negative height gets rate 0, so it always takes the big-image
            // path and never divides by zero.
            float rate = item.album.getHeight() > 0 ? ((float) item.album.getWidth() / item.album.getHeight()) : 0;
            if ((rate) < 0.4) {
                viewBinding.cover.setVisibility(View.GONE);
                viewBinding.imageView.setVisibility(View.VISIBLE);
                ImageBindingAdapters.setBigImage(viewBinding.imageView, item.coverUri.get());
            } else {
                viewBinding.cover.setVisibility(View.VISIBLE);
                viewBinding.imageView.setVisibility(View.GONE);

                // The cover's aspect ratio is set only when both sides are positive; otherwise the
                // view keeps whatever ratio it already had.
                if (item.album.getWidth() > 0 && item.album.getHeight() > 0) {
                    viewBinding.cover.setAspectRatio((float) item.album.getWidth() / item.album.getHeight());
                }
                ImageBindingAdapters.setFitImageUri(viewBinding.cover, item.coverUri.get());
            }

        } else if (binder instanceof PayItemBinding) {
            PayItemBinding viewBinding = (PayItemBinding) binder;

        }
    }

    /**
     * Returns null when album is null or has no images; otherwise ImageBindingAdapters resolves
     * the string into a Uri.
     */
    public Uri getCoverUri(Album album) {
        Uri uri = null;
        if (album != null && !TextUtils.isEmpty(album.getImages())) {
            String imageUrl = album.getImages();
            if (album.getImages().contains("file://")) {
                String[] parts = imageUrl.split("file://");
                imageUrl = parts[1];
            }
            uri = ImageBindingAdapters.resolveUri(mContext, imageUrl);
        }
        return uri;
    }

    /**
     * Integer scaling that multiplies before dividing; for example, screen width 1080 and an
     * 800x1200 album give 1080*1200/800 = 1620. It returns 0 for a null album or zero width.
     */
    public int calcAlbumHeight(Album album) {
        int height = 0;
        if (album != null && album.getWidth() > 0) {
            height = screenWidth.get() * album.getHeight() / album.getWidth();
        }
        return height;
    }

    /**
     * Closes the current screen, posts an RxEvent through AppManager, then opens the catalogue
     * page for album's book id; album must not be null.
     */
    public void onCatalogueClick(View view) {
        finish();
        AppManager.getInstance().getDisposables().post(new RxEvent(72));
        openUrl(PageCode.COMIC_CATALOGUE, album.getBookId() + "");
    }

    public void setOnAlbumClickListener(OnAlbumClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Each call returns a new listener. A toggle updates autoBuy at once, then loads the chapter's
     * Book on an IO thread and, back on the main thread, stores the new automatic-buy flag;
     * chapter must already be set.
     */
    public SmoothCompoundButton.OnCheckedChangeListener getAutoBuyListener() {
        return new SmoothCompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SmoothCompoundButton button, boolean checked) {
                autoBuy.set(checked);
                BookCache.getInstance().getBookRxDao().load(chapter.getBookId())
                        .compose(RxSchedulers.<Book>ioToMain())
                        .subscribe(new Consumer<Book>() {
                            @Override
                            public void accept(Book book) {
                                // A missing book is skipped, and the empty error consumer means a
                                // failed load leaves the stored flag unchanged.
                                if (book != null) {
                                    book.setAutomaticBuy(checked);
                                    BookCache.getInstance()
                                            .saveBook(book);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {

                            }
                        });
            }
        };
    }

    public View.OnTouchListener getTouchListener() {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean eventHandled = false;
                // Only touches in the middle 30% of the screen width count; at width 1080 that is
                // x from 378 to 702.
                if (event.getX() >= screenWidth.get() * 0.35f
                        && event.getX() <= screenWidth.get() * 0.65f) {
                    // The touch is consumed only when a listener is registered; otherwise it
                    // passes on to other handlers.
                    if (clickListener != null) {
                        clickListener.onAlbumClick(v, album);
                        eventHandled = true;
                    }
                }
                return eventHandled;
            }
        };
    }

    /**
     * Always switches back to currency mode, whatever the login state or balances.
     */
    public void onPointModeToggle(View view) {
        pointPayMode.set(true);
    }

    /**
     * Switches to score mode when score pay is supported and the user is logged out, or is logged
     * in and can afford the chapter with the score balance; in every other case the mode stays
     * unchanged.
     */
    public void onPayModeClick(View view) {
        if (!isUserLoggedIn() && supportsScorePay()) {
            pointPayMode.set(false);
        } else if (supportsScorePay() && canAffordWithPoints()) {
            pointPayMode.set(false);
        }
    }

    /**
     * Logged-in users are checked against the balance chosen by pointPayMode and either purchase
     * or go to the pay page. Logged-out users trigger an event and open login with div "unlock".
     */
    public void onUnlockClick(View view) {
        if (isUserLoggedIn()) {
            if (pointPayMode.get()) {
                if (AppManager.getInstance().getUser().getCurrencyTotal() >= chapter.getPoint()) {
                    purchaseChapter();
                } else {
                    showInsufficientBalance();
                }
            } else {
                if (AppManager.getInstance().getUser().getScoreBalance() >= chapter.getPoint()) {
                    purchaseChapter();
                } else {
                    showInsufficientBalance();
                }
            }
        } else {
            AppManager.getInstance().getDisposables().post(new RxEvent(71));
            HashMap<String, Object> params = new HashMap<>();
            params.put("div", "unlock");
            openUrl(params, PageCode.LOGIN);
        }
    }

    public void openNoticeWebView() {
        // The notice URL is URL-safe Base64 encoded so that it can travel as a single page
        // argument; openHelpWebView does the same with the help URL.
        openUrl(PageCode.WEBVIEW, UrlSafeBase64.encodeToString(ApiConfig.noticeUrl));
    }

    public void openHelpWebView(View view) {
        openUrl(PageCode.WEBVIEW, UrlSafeBase64.encodeToString(ApiConfig.helpUrl));
    }

    private void purchaseChapter() {
        // Pay type is 0 in currency mode and 1 in score mode; the callback reads pointPayMode
        // again, so that flag has to stay unchanged until the request returns.
        Injection.provideNovelRepository().loadBookChapters(chapter.getId(), pointPayMode.get() ? 0 : 1, new DataCallback() {
            @Override
            public void onDataLoaded(Result result) {
                // On success the local balance is reduced by the chapter price in the same mode,
                // then mContext, which must be an AppCompatActivity, is finished and the reader
                // reopens at this chapter.
                if (pointPayMode.get()) {
                    AppManager.getInstance().getUser().setPointBalance(AppManager.getInstance().getUser().getCurrencyTotal() - chapter.getPoint());
                } else {
                    AppManager.getInstance().getUser().setScoreBalance(AppManager.getInstance().getUser().getScoreBalance() - chapter.getPoint());
                }
                ((AppCompatActivity) mContext).finish();
                openUrl(PageCode.COMIC_READ, chapter.getBookId() + "", chapter.getChapterNo() + "");
            }

            @Override
            public void onDataNotAvailable(DataException exception) {
                // With no network a fixed reload message is shown; otherwise the repository's
                // exception message is shown.
                if (!NetworkUtils.isNetworkAvailable()) {
                    showToast(mContext.getString(R.string.exception_reload_net));
                } else {
                    showToast(exception.getMessage());
                }
            }
        });
    }

    /**
     * Opens the pay page with the chapter price and a "balance not enough" message.
     */
    private void showInsufficientBalance() {
        openUrl(PageCode.PAY, chapter.getPoint() + "",
                mContext.getString(R.string.balance_not_enough));
    }

    public void setChapter(Chapter chapter) {
        this.chapter = chapter;
        // Setting a chapter recomputes the pay mode, so the panel starts in score mode only when
        // score pay is supported and affordable.
        pointPayMode.set(isUnlockRequired());
    }

    public interface OnAlbumClickListener {
        void onAlbumClick(View view, Album album);
    }
}
