/*
 * Drives the novel reading screen: it loads a book and its chapters from the content repository,
 * hands formatted chapter text to the shared page renderer, and keeps the reading menu, settings
 * panels and first-run guide in step with the stored reading settings. The constructor reads the
 * book id and starting chapter from the intent extras, subscribes to auto-buy events and then
 * calls initViews. initViews wires the view listeners, restores theme, page mode and brightness,
 * and starts the book load, whose success callback requests the first chapter. The renderer
 * reports page progress back through a listener into observable fields. Page taps arrive through a
 * click listener that either toggles the menu or asks the renderer to turn a page. Reading
 * progress is saved and announced on the app event bus when the host pauses.
 */
package com.cn.daltelor;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import base.BaseViewModel;
import base.DataException;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cn.daltelor.binding.ActivityNovelReadBinding;
import com.cn.daltelor.binding.NovelReadMenuBinding;
import com.cn.daltelor.core.AppManager;
import com.cn.zalbevik.detail.catalogue.NovelCatalogueDialog;
import com.cn.zenvenia.log.PageCode;
import com.cn.zenvenia.log.PageUtils;
import com.qiniu.android.utils.UrlSafeBase64;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import model.Book;
import model.Chapter;
import model.Detail;
import model.Injection;
import model.NovelPage;
import model.Result;
import model.User;

import rx.RxEvent;
import rx.RxSchedulers;

import source.BooksRepository;
import source.ContentRepository2;
import source.datasource.DataCallback;
import source.api2.ResultObserver;
import source.api2.RetrofitManager;

import utils.DensityUtils;
import utils.BrightnessUtils;
import utils.EventReporter;
import utils.LogHelper;
import utils.NotificationHelper;
import utils.NovelPageRenderer;
import utils.PrefsUtils;
import utils.ScreenUtils;
import utils.ShareUtils;
import utils.Thanos;

import widget.novelpage.NovelPageManager;
import widget.novelpage.NovelPageView;
import widget.novelpage.PageItemViewModel;

import config.ApiConfig;

/**
 * 阅读页面
 */

public class NovelReadViewModel extends BaseViewModel {

    /**
     * Binding of the whole reading screen; source of the page view, the exception layout and the
     * menu binding.
     */
    private ActivityNovelReadBinding host;
    /**
     * Menu binding taken from host.novelReadMenu in the constructor before initViews runs; every
     * menu panel, guide layer and settings control is reached through it.
     */
    private NovelReadMenuBinding binding;
    /**
     * Shared page manager from AppManager holding the persisted reading settings (font size, theme
     * index, page mode, auto read, brightness, guide flag); writes made here outlive this screen.
     */
    private NovelPageManager readConfig;
    /**
     * Renderer singleton; initViews attaches it to this model and to the page view, so chapters go
     * in and page progress comes back through it.
     */
    public NovelPageRenderer reader;
    private ContentRepository2 novelRepository;
    private BooksRepository booksRepository;

    /**
     * Guard that lets only the first extension-opening call start a page; this class sets it but
     * never clears it.
     */
    public boolean isExtensionOpening;
    /**
     * Working copy of the font size, loaded from readConfig in initViews and stepped by one on
     * each size change before being written back.
     */
    private float fontSize = 0;
    /**
     * True until the first chapter load succeeds; while it is set, a successful load also
     * prefetches the neighbouring chapters.
     */
    private boolean isFirstLoad = true;
    /**
     * Book id from the intent extra "bookId", used for every repository call and page URL built
     * here.
     */
    public Long bookId;
    /**
     * Starting chapter from the intent; also the fallback whenever the renderer has no current
     * chapter yet.
     */
    private int chapterNo;
    public ObservableField<Book> book;
    public ObservableBoolean nightMode;
    public ObservableBoolean autoRead;
    public ObservableBoolean isMaxFontSize;
    public ObservableBoolean isMinFontSize;
    public ObservableBoolean isUnavailable;
    public ObservableBoolean isChapterLocked;
    public ObservableInt brightness;
    public ObservableInt currentPage;
    public ObservableInt totalPages;
    /**
     * Set from outside this class; resumeReading reloads the current chapter once and clears it.
     */
    public boolean needReload;
    /**
     * Maps a theme index to its checkbox, filled by initThemeBoxes; index 5 is the auto-read box.
     */
    private Map<Integer, CheckBox> themeBoxes;
    /**
     * Created on the first showLoadingDialog call and reused afterwards.
     */
    private MaterialDialog progressDialog;
    /**
     * Both animators are assigned only by showGuideAnimation, so they stay null on runs where the
     * guide was not needed.
     */
    private ValueAnimator guideAnim;
    private ValueAnimator menuGuideAnim;

    public NovelReadViewModel(Context context, ActivityNovelReadBinding host) {
        // Fields, the event subscription and both repositories must all be set before initViews,
        // because initViews loads the book through novelRepository and binds listeners that write
        // the observable fields.
        super(context);
        this.host = host;

        book = new ObservableField<>();
        nightMode = new ObservableBoolean();
        autoRead = new ObservableBoolean();
        isMaxFontSize = new ObservableBoolean();
        isMinFontSize = new ObservableBoolean();
        isUnavailable = new ObservableBoolean();
        isChapterLocked = new ObservableBoolean();
        brightness = new ObservableInt();
        currentPage = new ObservableInt();
        totalPages = new ObservableInt();
        themeBoxes = new HashMap<>();
        bookId = getLongExtra("bookId");
        chapterNo = getIntExtra("chapterNo");

        // Listens for bus event 26 on the main thread; its first argument is cast to boolean and
        // pushed to every page item. Errors are swallowed, which ends the subscription without any
        // notice.
        addSubscribe(AppManager.getInstance().getDisposables()
                .observe(26)
                .compose(RxSchedulers.<RxEvent>ioToMain())
                .subscribe(new Consumer<RxEvent>() {
                    @Override
                    public void accept(RxEvent rxEvent) throws Exception {
                        boolean autoBuy = (boolean) rxEvent.getFirstArg();
                        setAutoBuy(autoBuy);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }));

        this.novelRepository = Injection.provideNovelRepository();
        this.booksRepository = Injection.provideBooksRepository();
        this.binding = host.novelReadMenu;
        initViews();

        Thanos.getInstance().addScore(Thanos.ThanosType.FIND_BOOK_READ, bookId);
    }

    /**
     * Applies the auto-buy flag to each page item the page view currently holds; with no items yet
     * there is nothing to update.
     */
    private void setAutoBuy(boolean autoBuy) {
        if (host.novelPageView.pageItems == null || host.novelPageView.pageItems.isEmpty()) {
            return;
        }
        for (PageItemViewModel pageItemViewModel : host.novelPageView.pageItems) {
            pageItemViewModel.setAutoBuy(autoBuy);
        }
    }

    public void openHelpPage() {
        openUrl(PageCode.WEBVIEW, UrlSafeBase64.encodeToString(ApiConfig.helpPageUrl));
    }

    public void resumeReading() {
        // Reloads once per needReload flag, preferring the renderer's current chapter and falling
        // back to the intent chapter, with load type 1 so the read is logged again.
        if (needReload) {
            needReload = false;
            Chapter chapter = reader.getCurrentChapter();
            loadChapter(chapter != null ? chapter.getChapterNo() : chapterNo, 1);
        }
        // Immersive flags are reapplied only while the menu is closed, since showMenu applies the
        // sticky variant and this call would replace it while the menu is open.
        if (!isMenuShown()) {
            ScreenUtils.setImmersiveFlags(((Activity) mContext).getWindow().getDecorView());
        }
    }

    public void pauseReading() {
        // Progress is saved every time the screen pauses.
        reportReadingProgress();
    }

    /**
     * Every branch closes the reader; if a top activity is registered, it is cleared along with
     * the privacy-agreed flag.
     */
    public void exitReader() {
        // When the book has not loaded, the reader closes without the favourite prompt.
        if (book.get() != null) {
            // 引导用户收藏
            if (book.get().getIsCollected() == 0) {
                // Offered only for books not yet collected (value 0); confirming calls
                // toggleFavorite, which flips the value to 1 and saves it before the screen
                // finishes.
                new MaterialDialog.Builder(mContext)
                        .title(R.string.title_favorite)
                        .content(R.string.dialog_is_add_favorite)
                        .positiveText(R.string.text_confirm)
                        .negativeText(R.string.cancle)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                toggleFavorite();
                                finish();
                                if (AppManager.getInstance().getTopActivity() != null) {
                                    AppManager.getInstance().setTopActivity(null);
                                    AppManager.getInstance().setPrivacyAgreed(false);
                                }
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            // Declining closes the activity without touching the favourite state.
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                ((Activity) mContext).finish();
                                if (AppManager.getInstance().getTopActivity() != null) {
                                    AppManager.getInstance().setTopActivity(null);
                                    AppManager.getInstance().setPrivacyAgreed(false);
                                }
                            }
                        })
                        .show();

            } else {
                finish();
                if (AppManager.getInstance().getTopActivity() != null) {
                    AppManager.getInstance().setTopActivity(null);
                    AppManager.getInstance().setPrivacyAgreed(false);
                }
            }
        } else {
            finish();
            if (AppManager.getInstance().getTopActivity() != null) {
                AppManager.getInstance().setTopActivity(null);
                AppManager.getInstance().setPrivacyAgreed(false);
            }
        }
    }

    /**
     * Decides whether to post bus event 59 (argument true) when system notifications are disabled
     * and the preference still allows it.
     */
    public void checkBookshelfNotification() {
        boolean isShow = (boolean) PrefsUtils.getValue(mContext,
                "sharefs_bookshelf_notification", true);
        long timestamp = (long) PrefsUtils.getValue(mContext,
                "sharefs_bookshelf_notification_time", 0L);
        if (isShow && !NotificationHelper.areNotificationsEnabled()) {
            // A stored time of 0 is the default; in that case the event is posted on each call and
            // the preference stays set.
            if (timestamp > 0) {
                // 1209600000 ms is 14 days; for example, a time stored 15 days ago posts the event
                // and clears the preference, so it is not posted again.
                if (System.currentTimeMillis() - timestamp >= 1209600000L) {
                    AppManager.getInstance().getDisposables().post(new RxEvent(59, true));
                    PrefsUtils.putValue(mContext, "sharefs_bookshelf_notification", false);
                }
            } else {
                // 首次显示
                AppManager.getInstance().getDisposables().post(new RxEvent(59, true));
            }
        }
    }

    /**
     * Stores the current page's chapter id, chapter number and begin offset against the book, then
     * posts bus event 30 with the chapter id. Without a current page or a loaded book, nothing is
     * saved.
     */
    private void reportReadingProgress() {
        NovelPage page = reader.getCurrentPage();
        if (page != null && book.get() != null) {
            novelRepository.saveReadProgress(book.get(), page.getChapterId(), page.getChapterNo(), page.getBegin());
            AppManager.getInstance().getDisposables().post(new RxEvent(30, page.getChapterId()));
        }
    }

    /**
     * Order matters: listeners are attached before theme and page mode are restored, and the
     * renderer is bound to the page view before the book load starts.
     */
    public void initViews() {
        // 初始隐藏异常布局、菜单和引导层
        host.exceptionLayout.setVisibility(View.GONE);
        binding.lightLayout.setVisibility(View.GONE);
        binding.moreMenuLayout.setVisibility(View.GONE);
        binding.readGuideBinding.getRoot().setVisibility(View.GONE);
        binding.readMenuGuideBinding.getRoot().setVisibility(View.GONE);
        // The four panels are hidden in one-shot pre-draw callbacks rather than at once, so each
        // is laid out first and keeps a measured height. slideInView uses that height as its
        // offset, and a view gone from the start would report 0. Each callback removes itself so
        // it runs once, and returning true lets the frame draw.
        binding.toolbar.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                binding.toolbar.getViewTreeObserver().removeOnPreDrawListener(this);
                binding.toolbar.setVisibility(View.GONE);
                return true;
            }
        });
        binding.bottomMenuLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                binding.bottomMenuLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                binding.bottomMenuLayout.setVisibility(View.GONE);
                return true;
            }
        });
        binding.fontSizeLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                binding.fontSizeLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                binding.fontSizeLayout.setVisibility(View.GONE);
                return true;
            }
        });
        binding.lightMenuLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                binding.lightMenuLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                binding.lightMenuLayout.setVisibility(View.GONE);
                return true;
            }
        });
        binding.lightSeekBar.setOnSeekBarChangeListener(brightnessListener);
        binding.nightModeCheck.setOnCheckedChangeListener(nightModeListener);
        binding.pageCheck1.setOnClickListener(themeClickListener);
        binding.pageCheck2.setOnClickListener(themeClickListener);
        binding.pageCheck3.setOnClickListener(themeClickListener);
        binding.pageCheck4.setOnClickListener(themeClickListener);
        binding.pageCheck5.setOnClickListener(themeClickListener);
        binding.pageCheck6.setOnClickListener(themeClickListener);
        // Attached before selectTheme below, so the initial radio selection also runs
        // pageModeListener with the saved mode.
        binding.pageRadioGroup.setOnCheckedChangeListener(pageModeListener);
        binding.fontSeekBar.setOnSeekBarChangeListener(fontSizeListener);
        readConfig = AppManager.getInstance().getNovelPageManager();

        reader = NovelPageRenderer.getInstance();
        initThemeBoxes();
        reader.setPageView(host.novelPageView);
        reader.setHost(this);
        reader.setChapterId(bookId);
        reader.setProgressListener(progressListener);
        // The working font size starts from the stored value, so the size buttons step from where
        // the last session ended.
        fontSize = readConfig.getFontSize();
        autoRead.set(readConfig.isAutoRead());
        brightness.set(BrightnessUtils.getBrightness(mContext));
        host.novelPageView.setPageMode(readConfig.getPageMode());
        // selectTheme checks the page-mode radio button, not a colour theme.
        selectTheme(readConfig.getPageMode());
        // Auto read overrides the saved theme: theme 5 and its box (pageCheck6) are shown instead
        // of the stored theme index, which is left unchanged.
        if (autoRead.get()) {
            binding.pageCheck6.setChecked(true);
            reader.applyTheme(5);
        } else {
            themeBoxes.get(readConfig.getThemeIndex()).setChecked(true);
            reader.applyTheme(readConfig.getThemeIndex());
        }
        host.novelPageView.setOnPageClickListener(pageClickListener);

        reader.bindPageView();
        // The stored version defaults to -1, so a first run always counts as a new version and
        // schedules the guide; later runs show it only after the version code rises. For example,
        // stored 40 and app 41 shows the guide and stores 41.
        int appVersionCode = Integer.parseInt(AppManager.getInstance().getVersionCode());
        int versionCode = (int) PrefsUtils.getValue(mContext, "sharefs_read_version_code", -1);
        if (appVersionCode > versionCode) {
            // 新版本安装，重新引导
            PrefsUtils.putValue(mContext, "sharefs_read_version_code", appVersionCode);
            readConfig.setGuideNeeded(true);
        }
        // The flag is cleared before the animation starts, so the guide shows once per scheduling.
        if (readConfig.isGuideNeeded()) {
            readConfig.setGuideNeeded(false);
            showGuideAnimation();
        }
        loadBook();
        refreshUser();
        ScreenUtils.setImmersiveFlags(((Activity) mContext).getWindow().getDecorView());
    }

    /**
     * Pairs the six theme checkboxes with their theme index: boxes 1 to 4 map to 1 to 4, box 5 to
     * 0, and box 6 to 5, the index used for auto read.
     */
    private void initThemeBoxes() {
        CheckBox[] boxes = new CheckBox[]{binding.pageCheck1, binding.pageCheck2, binding.pageCheck3,
                binding.pageCheck4, binding.pageCheck5, binding.pageCheck6};
        int[] indexs = new int[]{1, 2, 3, 4, 0, 5};
        for (int i = 0; i < indexs.length; i++) {
            themeBoxes.put(indexs[i], boxes[i]);
        }
    }

    private void loadBook() {
        // The first chapter is requested only from the success callback, so book is already set
        // when that chapter arrives.
        novelRepository.loadBook(bookId, new DataCallback<Book>() {
            @Override
            public void onDataLoaded(Result<Book> result) {
                book.set(result.getData());
                loadChapter(chapterNo, 1);
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                // Code 300002 marks the book unavailable; any other failure shows the exception
                // layout.
                if (e.getCode() == 300002) {
                    isUnavailable.set(true);
                } else {
                    host.exceptionLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * loadType 1 is the chapter being opened (it is logged and refreshes the user), 2 the previous
     * one and 3 the next one, as the prefetch below uses them; the renderer receives the same
     * type.
     */
    public void loadChapter(final int chapterNo, final int loadType) {
        // Paid books send auto-buy flag 1 to the server; all others send 0.
        boolean isPaidBook = readConfig.isPaidBook(bookId);
        int autoBuy = isPaidBook ? 1 : 0;
        novelRepository.loadChapter(null, bookId, chapterNo, autoBuy, new DataCallback<Chapter>() {
            @Override
            public void onDataLoaded(Result<Chapter> result) {
                // Progress is closed and the error layout hidden on every success, even when the
                // result holds no data.
                closeProgress();
                host.exceptionLayout.setVisibility(View.GONE);
                if (result == null || result.getData() == null) {
                    return;
                }
                Chapter chapter = result.getData();
                if (loadType == 1) {
                    shareChapter(chapter);
                }
                //刷新用户数据
                refreshUser();
                // Content is normalised by Chapter.formatContent before the renderer paginates it.
                chapter.setContent(Chapter.formatContent(chapter.getContent()));
                reader.loadChapter(chapter, loadType);
                // isFirstLoad is cleared before the prefetch calls, so their own callbacks do not
                // prefetch further. For example, opening chapter 5 with last 4 and next 6 requests
                // 4 as type 2 and 6 as type 3 and stops there; on chapter 1 with last 0, only the
                // next chapter is fetched.
                if (isFirstLoad) {
                    isFirstLoad = false;
                    if (chapter.getLastChapterNo() != null && chapter.getLastChapterNo() > 0) {
                        loadChapter(chapter.getLastChapterNo(), 2);
                    }
                    if (chapter.getNextChapterNo() != null && chapter.getNextChapterNo() > 0) {
                        loadChapter(chapter.getNextChapterNo(), 3);
                    }
                }
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                closeProgress();
                // Code 300001 marks the chapter locked and 300002 the book unavailable.
                if (e.getCode() == 300001) {
                    isChapterLocked.set(true);
                } else if (e.getCode() == 300002) {
                    isUnavailable.set(true);
                } else {
                    // For other errors the layout appears only when nothing is shown yet or the
                    // failed chapter is the one on screen, so a failed neighbour prefetch leaves
                    // the current page visible. chapterNo here is the parameter, not the field.
                    Chapter chapter = reader.getCurrentChapter();
                    if (chapter == null || chapter.getChapterNo() == chapterNo) {
                        // 加载首章错误时显示错误布局
                        host.exceptionLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * 记录章节阅读日志
     */
    public void shareChapter(Chapter chapter) {
        // Builds the page URL from book id and chapter number, logs it with the chapter's paid
        // status, and stores the same URL as the download path; a null chapter does nothing.
        if (chapter != null) {
            HashMap<String, Object> argus = new HashMap<>();
            String url = PageUtils.getInstance().getFormatUrl(PageCode.NOVEL_READ, bookId + "", chapter.getChapterNo() + "");
            argus.put("turl", url);
            Detail detail = new Detail();
            detail.setPaidStatus(chapter.getPaid());
            argus.put("detail", detail);
            LogHelper.logEvent(argus);
            AppManager.getInstance().setDownloadPath(url);
        }
    }

    public String getChapterUrl() {
        // Same URL format as shareChapter, for the chapter on screen; null when there is no
        // renderer or no current chapter.
        if (reader == null || reader.getCurrentChapter() == null) {
            return null;
        }
        return PageUtils.getInstance().getFormatUrl(PageCode.NOVEL_READ, bookId + "", reader.getCurrentChapter().getChapterNo()+ "");
    }

    public void voteChapter(final Chapter chapter, int voteFlag) {
        // Sends the vote through loadBookChapters with the chapter id and flag. On success it
        // posts bus event 31, shows the server message, reloads the chapter as type 1 and
        // refreshes the user; failures are ignored.
        novelRepository.loadBookChapters(chapter.getId(), voteFlag, new DataCallback() {
            @Override
            public void onDataLoaded(Result result) {
                AppManager.getInstance().getDisposables().post(new RxEvent(31, chapter.getId()));
                showToast(result.getMessage());
                loadChapter(chapter.getChapterNo(), 1);
                refreshUser();
            }

            @Override
            public void onDataNotAvailable(DataException e) {

            }
        });
    }

    private void refreshUser() {
        // Runs only for a logged-in user; the fetched profile replaces the stored one when the
        // response carries data, and errors are ignored.
        if (AppManager.getInstance().getUser() != null) {
            RetrofitManager.getInstance().getDefaultService()
                    .getCurrentUserProfile().compose(RxSchedulers.<Result<User>>ioToMainSafe())
                    .subscribe(new ResultObserver<>(new DataCallback<User>() {
                        @Override
                        public void onDataLoaded(Result<User> result) {
                            if (result.getData() != null) {
                                AppManager.getInstance().setUser(result.getData());
                            }
                        }

                        @Override
                        public void onDataNotAvailable(DataException e) {

                        }
                    }));
        }
    }

    public void openCatalogueAndClose(View view) {
        // Unlike openChapterList, this closes the reader first and clears the top-activity state,
        // then posts event 73 and opens the catalogue page.
        finish();
        if (AppManager.getInstance().getTopActivity() != null) {
            AppManager.getInstance().setTopActivity(null);
            AppManager.getInstance().setPrivacyAgreed(false);
        }
        AppManager.getInstance().getDisposables().post(new RxEvent(73));
        openUrl(PageCode.NOVEL_CATALOGUE, bookId + "");
    }

    public void reloadChapter() {
        // The dialog opened here is closed by loadChapter in either callback.
        showProgress(mContext.getString(R.string.title_loading),
                mContext.getString(R.string.content_loading));
        Chapter chapter = reader.getCurrentChapter();
        loadChapter(chapter != null ? chapter.getChapterNo() : chapterNo, 1);
    }

    public void openClubPosts() {
        if (book.get() != null) {
            openUrl(PageCode.POST_EDIT, book.get().getClubId() + "");
        }
    }

    public void openNovelDetail() {
        AppManager.getInstance().getDisposables().post(new RxEvent(74));
        openUrl(PageCode.NOVEL, bookId + "");
    }

    public void showBottomMenu() {
        // Brings back the tap guide layer after closing the menu; guideAnim restarts only if
        // showGuideAnimation has created it.
        hideMenu();
        fadeInView(binding.readGuideBinding.getRoot());
        if (guideAnim != null) {
            guideAnim.start();
        }
    }

    public void showCatalogDialog() {
        // The catalogue opens only for a loaded book whose online flag is null or non-zero and
        // that is not marked unavailable.
        if (book.get() != null && (book.get().getIsOnline() == null || book.get().getIsOnline() != 0)) {
            if (!isUnavailable.get()) {
                EventReporter.reportDownloadReady();
                NovelCatalogueDialog.newInstance(bookId)
                        .show(((FragmentActivity) mContext).getSupportFragmentManager(),
                                NovelCatalogueDialog.class.getSimpleName());
            }
        }
    }

    public void shareBook() {
        if (book.get() != null) {
            showBookShare();
        }
    }

    public void openFeedback() {
        openUrl(PageCode.FEEDBACK);
    }

    public void turnPrevPage() {
        // Both turn buttons move by chapter through the renderer, not by page.
        reader.goPrevChapter();
    }

    public void turnNextPage() {
        reader.goNextChapter();
    }

    public void decreaseFontSize() {
        // fontSize moves by 1 within NovelPageManager's bounds. The matching limit flag is raised
        // only when a step is refused, and both flags clear on any successful step. For example,
        // at MIN plus one, one decrease reaches MIN with both flags false, and the next decrease
        // sets isMinFontSize.
        if (fontSize > NovelPageManager.MIN_FONT_SIZE) {
            isMinFontSize.set(false);
            isMaxFontSize.set(false);
            fontSize--;
            readConfig.setFontSize(fontSize);
            // The renderer takes the text size readConfig derives from the stored font size, not
            // fontSize itself.
            reader.setTextSize(readConfig.getTextSize());
        } else {
            isMinFontSize.set(true);
        }
    }

    public void increaseFontSize() {
        if (fontSize < NovelPageManager.MAX_FONT_SIZE) {
            isMinFontSize.set(false);
            isMaxFontSize.set(false);
            fontSize++;
            readConfig.setFontSize(fontSize);
            reader.setTextSize(readConfig.getTextSize());
        } else {
            isMaxFontSize.set(true);
        }
    }

    public void toggleAutoRead() {
        // Every box is unchecked first, so only one stays checked. Turning auto read off restores
        // the saved theme index and its box; turning it on selects theme 5 and pageCheck6 without
        // changing the saved index.
        if (autoRead.get()) {
            autoRead.set(false);
            readConfig.setAutoRead(false);
            reader.setTheme(readConfig.getThemeIndex());
            for (CheckBox box : themeBoxes.values()) {
                box.setChecked(false);
            }
            themeBoxes.get(readConfig.getThemeIndex()).setChecked(true);
        } else {
            autoRead.set(true);
            readConfig.setAutoRead(true);
            reader.setTheme(5);
            for (CheckBox box : themeBoxes.values()) {
                box.setChecked(false);
            }
            binding.pageCheck6.setChecked(true);
        }
    }

    public void openChapterList() {
        AppManager.getInstance().getDisposables().post(new RxEvent(73));
        openUrl(PageCode.NOVEL_CATALOGUE, bookId + "");
    }

    public void showSettingsPanel() {
        // Swaps the bottom menu for the font panel; hideMenu later slides either panel out.
        slideInView(binding.fontSizeLayout, false);
        slideOutView(binding.bottomMenuLayout, false);
    }

    public void showBrightnessPanel() {
        slideInView(binding.lightMenuLayout, false);
        slideOutView(binding.bottomMenuLayout, false);
    }

    public void openPrevExtension() {
        // direction=1 opens the previous side and direction=2 the next side, each with its own
        // transition; the guard blocks any second start. overridePendingTransition applies to the
        // page just started.
        if (!isExtensionOpening) {
            isExtensionOpening = true;
            openUrl(PageUtils.getInstance().getFormatUrl(PageCode.NOVEL_EXTENSION, bookId + "") + "?direction=1");
            ((Activity) mContext).overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    }

    public void openNextExtension() {
        if (!isExtensionOpening) {
            isExtensionOpening = true;
            openUrl(PageUtils.getInstance().getFormatUrl(PageCode.NOVEL_EXTENSION, bookId + "") + "?direction=2");
            ((Activity) mContext).overridePendingTransition(R.anim.in_from_bottom, R.anim.slide_out_to_top);
        }
    }

    public void openWebHelpPage() {
        openUrl(PageCode.WEBVIEW,
                UrlSafeBase64.encodeToString(ApiConfig.webHelpUrl));
    }

    public void openPayPage(int resId) {
        // Opens the pay page with the resource id and the insufficient-balance message.
        openUrl(PageCode.PAY, resId + "", mContext.getString(R.string.balance_not_enough));
    }

    /**
     * 选中对应翻页模式的按钮
     */
    private void selectTheme(int theme) {
        // Mode 0 is simulation, 1 cover, 2 slide, 3 none and 4 vertical, matching
        // pageModeListener; any other value leaves the radios unchanged.
        switch (theme) {
            case 0:
                binding.pageSimulationRadio.setChecked(true);
                break;
            case 1:
                binding.pageCoverRadio.setChecked(true);
                break;
            case 2:
                binding.pageSlideRadio.setChecked(true);
                break;
            case 3:
                binding.pageNoneRadio.setChecked(true);
                break;
            case 4:
                binding.pageVerticalRadio.setChecked(true);
                break;
        }
    }

    public void toggleFavorite() {
        if (book.get() != null) {
            // Any non-zero state becomes 0, and 0 becomes 1. The collect time is stored in
            // seconds, the book is marked changed and saved through booksRepository with the
            // result ignored, and the new state is reported.
            if (book.get().getIsCollected() == 0) {
                book.get().setIsCollected(1);
            } else {
                book.get().setIsCollected(0);
            }
            book.get().setCollectTime(System.currentTimeMillis() / 1000);
            book.get().setCollectChanged(true);
            booksRepository.collectBook(book.get(), new DataCallback() {
                @Override
                public void onDataLoaded(Result result) {

                }

                @Override
                public void onDataNotAvailable(DataException e) {

                }
            });
            EventReporter.reportFavor(book.get().getIsCollected());
        }
    }

    private void showGuideAnimation() {
        // Two stages: the tap guide with pulsing arrows runs first. Tapping its area opens the
        // menu and switches to the menu guide with its pulsing ring, and the close button ends
        // both.
        fadeInView(binding.readGuideBinding.getRoot());

        // Stroke of 4 dp in pixels; the ring's first background uses it without any shadow.
        final int strokeWidth = DensityUtils.dpToPx(mContext, 4);
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.OVAL);
        gd.setStroke(strokeWidth, 0xFFFFBD17);
        binding.readMenuGuideBinding.highlightCircle.setBackground(gd);
        // Closing hides the menu guide and the menu and stops the ring animation.
        binding.readMenuGuideBinding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fadeOutView(binding.readMenuGuideBinding.getRoot());
                hideMenu();
                menuGuideAnim.cancel();
            }
        });

        // This runs from 1 to 0.1 and back each second until closed, but starts only after the
        // first guide is tapped. shadowWidth = strokeWidth × (1 − progress). At density 2, the
        // stroke is 8 px and progress 0.1 gives a shadow of (int) 7.2 = 7. The ring is then 288 +
        // 14 px wide with alpha (int)(25.5 + 0.5) = 26.
        final ValueAnimator menuAnim = ValueAnimator.ofFloat(1, 0.1f).setDuration(1000);
        menuGuideAnim = menuAnim;
        menuAnim.setRepeatMode(ValueAnimator.REVERSE);
        menuAnim.setRepeatCount(ValueAnimator.INFINITE);
        menuAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                int shadowWidth = (int) (strokeWidth * (1 - progress));
                // Each frame widens the ring by shadowWidth on every side, thickens the stroke to
                // match, and sets a fresh drawable whose alpha follows progress.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.readMenuGuideBinding.highlightCircle.getLayoutParams();
                layoutParams.width = DensityUtils.dpToPx(mContext, 144) + 2 * shadowWidth;
                layoutParams.height = DensityUtils.dpToPx(mContext, 90) + 2 * shadowWidth;
                binding.readMenuGuideBinding.highlightCircle.setLayoutParams(layoutParams);
                GradientDrawable gd = new GradientDrawable();
                gd.setShape(GradientDrawable.OVAL);
                gd.setStroke(strokeWidth + shadowWidth, 0xFFFFBD17);
                binding.readMenuGuideBinding.highlightCircle.setBackground(gd);
                binding.readMenuGuideBinding.highlightCircle.getBackground().setAlpha((int) (progress * 255 + 0.5f));
            }
        });

        // The tap area and the hint both take three quarters of the screen height; for example,
        // 1920 px gives 1440 px.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.readGuideBinding.guideArea.getLayoutParams();
        layoutParams.height = AppManager.screenHeight * 3 / 4;
        binding.readGuideBinding.guideArea.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams hintParams = (LinearLayout.LayoutParams) binding.readGuideBinding.guideHint.getLayoutParams();
        hintParams.height = AppManager.screenHeight * 3 / 4;
        binding.readGuideBinding.guideHint.setLayoutParams(hintParams);

        // The area's click hands off from the first stage to the second: the arrow pulse stops and
        // the ring pulse starts.
        binding.readGuideBinding.guideArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fadeOutView(binding.readGuideBinding.getRoot());
                showMenu();
                fadeInView(binding.readMenuGuideBinding.getRoot());
                guideAnim.cancel();
                menuAnim.start();
            }
        });

        // Pulses arrow alpha and size between 1 and 0.1 each second, reversing without end until
        // cancelled.
        final ValueAnimator anim = ValueAnimator.ofFloat(1, 0.1f).setDuration(1000);
        guideAnim = anim;
        anim.setRepeatCount(ValueAnimator.INFINITE);
        anim.setRepeatMode(ValueAnimator.REVERSE);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float progress = (float) valueAnimator.getAnimatedValue();
                binding.readGuideBinding.leftArrow.setAlpha(progress);
                binding.readGuideBinding.middleArrow.setAlpha(progress);
                binding.readGuideBinding.rightArrow.setAlpha(progress);
                animateViewSize(binding.readGuideBinding.leftArrow, progress, true);
                animateViewSize(binding.readGuideBinding.middleArrow, progress, false);
                animateViewSize(binding.readGuideBinding.rightArrow, progress, true);
            }
        });
        anim.start();
        // Both animators are cancelled when the guide layer leaves the window, so neither keeps
        // updating detached views.
        binding.readGuideBinding.getRoot().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                anim.cancel();
                menuAnim.cancel();
            }
        });
    }

    /**
     * Grows one dimension from 8 dp towards twice that as progress falls. At density 2 the base is
     * 16 px; progress 0.1 gives (int) 14.4 = 14, so 30 px, and progress 1 gives 16 px. The left
     * and right arrows stretch in width, the middle one in height.
     */
    private void animateViewSize(View view, float progress, boolean isWidth) {
        int sizeBasic = DensityUtils.dpToPx(mContext, 8);
        int sizeGuide = (int) (sizeBasic * (1 - progress));
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (isWidth) {
            lp.width = sizeBasic + sizeGuide;
        } else {
            lp.height = sizeBasic + sizeGuide;
        }
        view.setLayoutParams(lp);
    }

    private void showBookShare() {
        // Opens the share dialog for the loaded book with a novel share view; shareBook checks
        // that book is set first.
        ShareUtils.getInstance().showBookShareDialog(mContext,
                book.get(),
                ShareUtils.getInstance().createShareView(mContext, ShareUtils.ShareType.NOVEL),
                3,
                ShareUtils.ShareType.NOVEL,
                null);
    }

    public void toggleMenu() {
        // The toolbar's visibility stands for the whole menu.
        if (isMenuShown()) {
            hideMenu();
        } else {
            showMenu();
        }
    }

    public void showMenu() {
        // Shows the toolbar from the top and the bottom menu from below under the sticky immersive
        // flags; hideMenu switches back to the plain flags.
        ScreenUtils.setStickyImmersiveFlags(((Activity) mContext).getWindow().getDecorView());
        slideInView(binding.toolbar, true);
        slideInView(binding.bottomMenuLayout, false);
    }

    public void hideMenu() {
        ScreenUtils.setImmersiveFlags(((Activity) mContext).getWindow().getDecorView());
        // Also closes the more menu and both settings panels; each is skipped if already hidden.
        fadeOutView(binding.moreMenuLayout);
        slideOutView(binding.toolbar, true);
        slideOutView(binding.bottomMenuLayout, false);
        slideOutView(binding.fontSizeLayout, false);
        slideOutView(binding.lightMenuLayout, false);
    }

    public boolean isMenuShown() {
        // isShown is false when any ancestor is hidden too, not only the toolbar itself.
        return binding.toolbar != null && binding.toolbar.isShown();
    }

    public void toggleTitleBar() {
        if (binding.moreMenuLayout.isShown()) {
            fadeOutView(binding.moreMenuLayout);
        } else {
            fadeInView(binding.moreMenuLayout);
        }
    }

    public void slideInView(View view, boolean fromTop) {
        // Visible views are left alone, so repeated calls don't restart the animation. The view
        // starts one height away, above it for fromTop, and returns over 300 ms; a height of 120
        // from the top starts at -120. Visibility is set at once, and fillAfter false keeps the
        // layout position afterwards.
        if (view == null || view.isShown()) {
            return;
        }
        int height = fromTop ? -view.getHeight() : view.getHeight();
        TranslateAnimation animation = new TranslateAnimation(
                0.0f, 0.0f, height, 0.0f);
        animation.setDuration(300);
        animation.setFillAfter(false);
        view.startAnimation(animation);
        view.setVisibility(View.VISIBLE);
    }

    public void slideOutView(View view, boolean toTop) {
        // Mirror of slideInView: hidden views are skipped, and the view moves away by its own
        // height while being marked GONE as the animation starts.
        if (view == null || !view.isShown()) {
            return;
        }
        int height = toTop ? -view.getHeight() : view.getHeight();
        TranslateAnimation animation = new TranslateAnimation(
                0.0f, 0.0f, 0.0f, height);
        animation.setDuration(300);
        animation.setFillAfter(false);
        view.startAnimation(animation);
        view.setVisibility(View.GONE);
    }

    public void fadeInView(View view) {
        // 300 ms fade from transparent; views already shown are skipped.
        if (view == null || view.isShown()) {
            return;
        }
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(300);
        animation.setFillAfter(false);
        view.startAnimation(animation);
        view.setVisibility(View.VISIBLE);
    }

    public void fadeOutView(View view) {
        // 300 ms fade to transparent; views already hidden are skipped.
        if (view == null || !view.isShown()) {
            return;
        }
        AlphaAnimation animation = new AlphaAnimation(1, 0);
        animation.setDuration(300);
        animation.setFillAfter(false);
        view.startAnimation(animation);
        view.setVisibility(View.GONE);
    }

    @Override
    public void showProgress(String title, String content) {
        showLoadingDialog(title, content, true);
    }

    public void showLoadingDialog(String title, String content, boolean cancelable) {
        // The dialog is built only once, so title, content and cancelable from later calls are not
        // applied; each later call only shows it again.
        if (progressDialog == null) {
            progressDialog = new MaterialDialog.Builder(mContext)
                    .title(title)
                    .cancelable(cancelable)
                    .content(content)
                    .progress(true, 0)
                    .build();
        }
        progressDialog.show();
    }

    @Override
    public void closeProgress() {
        // Does nothing before the first dialog exists.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * A centre tap toggles the menu. While the menu is open, a turn attempt only closes it and
     * returns false, so the page stays put; otherwise the renderer decides whether a turn is
     * possible.
     */
    NovelPageView.OnPageClickListener pageClickListener = new NovelPageView.OnPageClickListener() {
        @Override
        public void onCenterClick() {
            toggleMenu();
        }

        @Override
        public boolean canTurnPre() {
            if (isMenuShown()) {
                hideMenu();
                return false;
            }
            return reader.prevPage();
        }

        @Override
        public boolean canTurnNext() {
            if (isMenuShown()) {
                hideMenu();
                return false;
            }
            return reader.nextPage();
        }

        @Override
        public void onDragRelease() {
            // On drag release, the renderer goes back to the last page.
            reader.restoreLastPage();
        }

        @Override
        public void onScrollStart() {
            if (isMenuShown()) {
                hideMenu();
            }
        }
    };

    RadioGroup.OnCheckedChangeListener pageModeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            // Unknown ids fall back to mode 0. The chosen mode goes to the view, is persisted, and
            // the renderer redraws and refreshes so pages use the new mode.
            int pageMode = 0;
            if (checkedId == R.id.mPageRadioNone) {
                pageMode = 3;
            } else if (checkedId == R.id.mPageRadioCover) {
                pageMode = 1;
            } else if (checkedId == R.id.mPageRadioSlide) {
                pageMode = 2;
            } else if (checkedId == R.id.mPageRadioSimulation) {
                pageMode = 0;
            } else if (checkedId == R.id.mPageRadioVertical) {
                pageMode = 4;
            }
            host.novelPageView.setPageMode(pageMode);
            readConfig.setPageMode(pageMode);
            reader.redrawPages();
            reader.refreshPages();
        }
    };

    CompoundButton.OnCheckedChangeListener nightModeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Uses the stored night or day brightness, applies it to the activity window through
            // readConfig and mirrors it in the observable; the local variable shadows the field,
            // hence the qualified name.
            int brightness;
            if (isChecked) {
                brightness = readConfig.getNightBrightness();
                nightMode.set(true);
                readConfig.setNightMode(true);
            } else {
                brightness = readConfig.getDayBrightness();
                nightMode.set(false);
                readConfig.setNightMode(false);
            }
            readConfig.applyBrightness(((Activity) mContext), brightness);
            NovelReadViewModel.this.brightness.set(brightness);
        }
    };

    SeekBar.OnSeekBarChangeListener brightnessListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags count, and only while system auto brightness is off. From Android
            // 6.0 on, writing system brightness needs the write-settings grant; without it, the
            // settings screen for this package opens and the value is not stored.
            if (fromUser && !BrightnessUtils.isAutoBrightness(mContext)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.System.canWrite(mContext)) {
                        BrightnessUtils.setBrightness(mContext, progress);
                        brightness.set(progress);
                    } else {
                        mContext.startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                                Uri.parse("package:" + mContext.getPackageName())));
                    }
                } else {
                    BrightnessUtils.setBrightness(mContext, progress);
                    brightness.set(progress);
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    SeekBar.OnSeekBarChangeListener fontSizeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The fontSeekBar's progress selects a page here: a user drag jumps the renderer to
            // that value, with 0 raised to 1.
            if (fromUser) {
                if (progress == 0) {
                    progress = 1;
                }
                reader.jumpToPage(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    NovelPageRenderer.PageProgressListener progressListener = new NovelPageRenderer.PageProgressListener() {
        @Override
        public void onProgress(int currentPage, int totalPages) {
            // Mirrors renderer progress into the public observables on each page change.
            NovelReadViewModel.this.currentPage.set(currentPage);
            NovelReadViewModel.this.totalPages.set(totalPages);
        }
    };

    View.OnClickListener themeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A CheckBox toggles itself before its click listener runs, so every box is cleared
            // and the clicked one checked again. That keeps exactly one box checked even when an
            // already checked box is tapped. The clicked box's key becomes the theme, and index 0
            // is used if none matches.
            int themeIndex = 0;
            for (Iterator<Map.Entry<Integer, CheckBox>> it = themeBoxes.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<Integer, CheckBox> item = it.next();
                item.getValue().setChecked(false);
                if (item.getValue().getId() == v.getId()) {
                    item.getValue().setChecked(true);
                    themeIndex = item.getKey();
                }
            }
            readConfig.setThemeIndex(themeIndex);
            // Any theme click turns auto read off and stores that, including a click on
            // pageCheck6, whose key is 5.
            autoRead.set(false);
            readConfig.setAutoRead(autoRead.get());
            reader.setTheme(themeIndex);
        }
    };
}
