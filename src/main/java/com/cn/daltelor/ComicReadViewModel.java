/*
 * Runs the comic reading screen. It loads a book's detail, then fetches chapters and adds each
 * chapter's pages as AlbumViewModel items to an observable list that backs a ReadRecyclerView.
 * Downloaded chapters come from the local caches; others come from the repository, behind a
 * mobile-data prompt. Scroll, page-change, edge and tap callbacks created here update currentIndex
 * and the bound progress fields, and they load neighbouring chapters or open the extension page
 * when the list runs out. The class also drives the top and bottom bars, the first-read guide
 * animations, brightness and night mode, and the exit flow that offers to collect the book. bookId
 * and the starting chapter are only read in start(), so start() has to run before the loading
 * methods.
 */
package com.cn.daltelor;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.PagerSnapHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import base.BaseViewModel;
import base.DataException;

import binding.ReadRecyclerListAdapter;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cn.daltelor.binding.ComicReadActivityBinding;
import com.cn.daltelor.core.AppManager;
import com.cn.zenvenia.log.PageCode;
import com.cn.zenvenia.log.PageUtils;
import com.github.mzule.activityrouter.router.Routers;

import db.cache.AlbumCache;
import db.cache.BookCache;
import db.cache.ChapterCache;

import image2.FrescoInitializer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import model.Album;
import model.Book;
import model.Chapter;
import model.Detail;
import model.Injection;
import model.Result;

import rx.RxEvent;
import rx.RxSchedulers;

import source.ContentRepository;
import source.datasource.DataCallback;
import source.api2.ResultObserver;
import source.api2.RetrofitManager;

import utils.BrightnessUtils;
import utils.DateUtils;
import utils.DensityUtils;
import utils.EventReporter;
import utils.LogHelper;
import utils.NetworkUtils;
import utils.NotificationHelper;
import utils.PackageUtils;
import utils.PrefsUtils;
import utils.ScreenUtils;
import utils.ShareUtils;
import utils.TasksUtils;
import utils.Thanos;
import utils.log.Logger;

import widget.cleverrecyclerview.ReadRecyclerView;

/**
 * Mixes public observable fields, which the layout binds to, with private reading state. items can
 * hold pages from several chapters in reading order, because later chapters are added at the end
 * and earlier ones at index 0.
 */
public class ComicReadViewModel extends BaseViewModel {
    public ObservableField<Book> book;
    public ContentRepository bookRepository;
    public ObservableArrayList<AlbumViewModel> items;
    public ObservableField<String> progressText;
    public ObservableField<String> statusText;
    public ObservableField<String> chapterName;
    /**
     * Holds the order of the current page inside its chapter. saveReadingProgress sends this value
     * as the read position.
     */
    public ObservableInt currentOrder;
    public ObservableInt albumCount;
    public ObservableInt brightness;
    public ObservableBoolean verticalMode;
    public ObservableBoolean nightMode;
    public ObservableBoolean isLoading;
    public ObservableBoolean chapterLocked;
    public ObservableBoolean chapterForbidden;
    public ObservableBoolean autoBuy;
    /**
     * Starts at 0 and is then copied from the book's read mode. It is passed to every
     * AlbumViewModel. In the tap listener, a value of 1 makes any tap toggle the bars instead of
     * turning pages.
     */
    public ObservableInt readMode;
    private ComicReadActivityBinding binding;
    /**
     * Chapter of the page being viewed. It is replaced by showChapter, refreshCurrentChapter,
     * loadPreviousChapter and loadNextChapter, so it follows whichever chapter was looked up last.
     */
    private Chapter currentChapter;
    private Long bookId;
    /**
     * Adapter position of the current page. It can fall outside 0..items.size()-1, for example
     * after a seek or an edge page, so readers of it clamp or bounds-check.
     */
    private int currentIndex;
    /**
     * Chapter number from the "chapterNo" extra. It is loaded only when greater than zero.
     */
    private int initialChapterNo;
    /**
     * Taken from the book's saved index only when the first shown chapter is the last-read one.
     * One is subtracted from it to get a zero-based list position.
     */
    private int lastReadIndex;
    /**
     * True while the user drags the progress seek bar. This keeps updateVisiblePosition from
     * hiding the bars mid-drag.
     */
    private boolean seeking;
    /**
     * True for any non-idle scroll state. onScrolled only recomputes the current page while this
     * is set.
     */
    private boolean scrolling;
    /**
     * Despite its name this holds BookCache, and it is used only to reload the book in reloadBook.
     */
    private BookCache chapterRepository;
    private ChapterCache chapterRepo;
    private AlbumCache albumRepository;
    private ValueAnimator guideHighlightAnimator;
    private ValueAnimator guideArrowAnimator;

    /**
     * The last chapter passed through showChapter. A second call with the same chapter id is
     * ignored.
     */
    private Chapter lastLoadedChapter;
    /**
     * One-shot flag. The first chapter success or failure clears it, so the loading layout state,
     * the initial scroll position and the version check run only once per screen.
     */
    private boolean firstLoad = true;
    /**
     * Numbers of chapters already handed to showChapter. Entries are never removed, so loadChapter
     * skips any number seen before.
     */
    private List<Integer> loadedChapterNos;

    /**
     * Set when a shown chapter has no next number or has number 0. It switches loadNextChapter
     * from chapter loading to the extension page.
     */
    private boolean noMoreChapters;

    /**
     * Two-step gate for openExtension. A call with the flag off only sets it, and a call with it
     * on navigates. Any change of page in updateVisiblePosition clears it again.
     */
    public boolean extensionArmed;
    /**
     * Seeded from AppManager's flow-read setting and set to true when the user continues in the
     * mobile-data dialog. Once true, later chapters load without asking.
     */
    public boolean mobileDataAllowed;

    /**
     * Cleared once the extension page has been opened, so loadNextChapter does not open it again
     * from the end of the list.
     */
    public boolean allowPageExtension = true;
    /**
     * Used only by the paged listener, so the trailing-edge page opens the extension at most once.
     */
    public boolean reachedEnd;
    /**
     * First completely visible item position as last computed after layout. The preview alert and
     * onActivityResult both use it.
     */
    public int visiblePosition = 0;
    /**
     * Page listener for paged reading, registered only when the book's read mode is not 1. Page 0
     * loads the previous chapter at the front. Page items.size()+1 is the trailing edge: with 20
     * items that is page 21, which loads the next chapter, or, if there is none, opens the
     * extension once.
     */
    ReadRecyclerView.PageChangedListener pageChangeListener = new ReadRecyclerView.PageChangedListener() {
        @Override
        public void onPageChanged(int page) {
            if (!verticalMode.get() && currentChapter != null && items.size() > 0) {
                if (page == 0) {
                    if (currentChapter.getLastChapterNo() != null
                            && currentChapter.getLastChapterNo() > 0) {
                        loadChapter(currentChapter.getLastChapterNo(), true);
                    }
                } else if (page == items.size() + 1) {
                    if (currentChapter.getNextChapterNo() != null && currentChapter.getNextChapterNo() > 0) {
                        loadChapter(currentChapter.getNextChapterNo(), false);
                    } else {
                        if (!reachedEnd) {
                            // The flag is set just before openExtension so that this call
                            // navigates right away instead of only arming the gate.
                            extensionArmed = true;
                            reachedEnd = true;
                            openExtension();
                        }
                    }
                }
                // Runs on every page change while paging with content, so the indicators follow
                // the new page even when no chapter load starts.
                refreshCurrentChapter();
            }
        }
    };


    /**
     * Only builds the observable fields and takes the cache singletons. Nothing is loaded until
     * start() reads the intent extras.
     */
    public ComicReadViewModel(Context context, ComicReadActivityBinding databinding) {
        super(context);
        binding = databinding;
        bookRepository = Injection.provideTasksRepository();

        book = new ObservableField<>();
        items = new ObservableArrayList<>();

        // Defaults to true until the book arrives and updateReadMode sets it from the book's read
        // mode.
        verticalMode = new ObservableBoolean(true);
        nightMode = new ObservableBoolean();

        isLoading = new ObservableBoolean();
        autoBuy = new ObservableBoolean();
        chapterLocked = new ObservableBoolean();
        chapterForbidden = new ObservableBoolean();

        brightness = new ObservableInt();
        currentOrder = new ObservableInt();
        albumCount = new ObservableInt();

        progressText = new ObservableField<>();
        chapterName = new ObservableField<>();
        statusText = new ObservableField<>();

        loadedChapterNos = new ArrayList<>();
        readMode = new ObservableInt(0);

        chapterRepository = BookCache.getInstance();
        chapterRepo = ChapterCache.getInstance();
        albumRepository = AlbumCache.getInstance();
    }


    @Override
    public void start() {
        bookId = getLongExtra("bookId");
        initialChapterNo = getIntExtra("chapterNo");

        // Immersive flags go on before the views are set up, so the reader opens with the system
        // bars hidden.
        View decorView = ((Activity) mContext).getWindow().getDecorView();
        ScreenUtils.setImmersiveFlags(decorView);
        initViews();
        Thanos.getInstance().addScore(Thanos.ThanosType.FIND_BOOK_READ, bookId);
    }

    /**
     * Hides both guides, hides the bars after their first layout, restores brightness and night
     * mode, and wires the scroll-direction and preview callbacks. It ends with loadBook, which
     * starts the chapter chain.
     */
    private void initViews() {
        binding.readGuide.getRoot().setVisibility(View.GONE);
        binding.menuGuide.getRoot().setVisibility(View.GONE);

        // Hides the settings panel on its first pre-draw instead of at once, so it is laid out
        // first. slideIn later uses getHeight for its translation distance. The listener removes
        // itself, so it fires once.
        binding.settingLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                binding.settingLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                binding.settingLayout.setVisibility(View.GONE);
                // Returning true lets the current frame draw.
                return true;
            }
        });

        binding.topBar.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                binding.topBar.getViewTreeObserver().removeOnPreDrawListener(this);
                binding.topBar.setVisibility(View.GONE);
                return true;
            }
        });

        binding.bottomBar.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                binding.bottomBar.getViewTreeObserver().removeOnPreDrawListener(this);
                binding.bottomBar.setVisibility(View.GONE);
                return true;
            }

        });

        brightness.set(BrightnessUtils.getBrightness(mContext));

        // The same "isNight" preference is written back by onNightToggle.
        nightMode.set((boolean) PrefsUtils.getValue(mContext, "isNight", false));

        mobileDataAllowed = AppManager.getInstance().isFlowRead();
        // Direction changes affect orientation only for books in read mode 1: direction 1 sets
        // vertical mode and any other value sets horizontal.
        binding.recyclerView.setOnScrollChange(new ReadRecyclerView.ScrollChangeListener() {
            @Override
            public void onScrollDirection(int direction) {
                if (book.get().getReadMode() == 1) {
                    if (1 == direction) {
                        verticalMode.set(true);
                    } else {
                        verticalMode.set(false);
                    }
                }
            }
        });

        // Opens the page preview for the first fully visible page. The lookup is posted so it runs
        // after the list has laid out. The preview starts with request code 1001, which
        // onActivityResult matches to clear that page's loading flag.
        binding.recyclerView.setComicShowAlertLisenter(() -> {
            try {
                binding.recyclerView.post(new Runnable() {
                    @Override
                    public void run() {

                        RecyclerView.LayoutManager layoutManager = binding.recyclerView.getLayoutManager();
                        if (layoutManager instanceof LinearLayoutManager) {
                            LinearLayoutManager linearLayoutManager = ((LinearLayoutManager) layoutManager);
                            int firstVisibleItem = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                            visiblePosition = firstVisibleItem;
                        }
                        Bundle bundle = new Bundle();

                        // findFirstCompletelyVisibleItemPosition returns -1 when no item is fully
                        // visible, and the position can also lie past the end of items. Both cases
                        // skip the preview.
                        if(visiblePosition < 0 || visiblePosition >= items.size()){
                            return;
                        }
                        bundle.putSerializable("album", items.get(visiblePosition).album);
                        Intent intent = Routers.resolve(mContext,"zenvenia://comic/preview");
                        intent.putExtras(bundle);
                        ((Activity) mContext).startActivityForResult(intent,1001);
                        ((Activity) mContext).overridePendingTransition(R.anim.comic_preview_in_more, R.anim.comic_preview_out);

                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }
        });

        loadBook();
    }

    /**
     * On success it stores the book, pushes its read mode to the observable field, the list view
     * and verticalMode, and then loads the starting chapter. The paged listener is only attached
     * for read modes other than 1. On failure, code 300002 marks the chapter locked; any other
     * error still tries the starting chapter without the book.
     */
    public void loadBook() {
        bookRepository.loadBookDetail(bookId, new DataCallback<Book>() {
            @Override
            public void onDataLoaded(Result<Book> response) {
                book.set(response.getData());
                readMode.set(book.get().getReadMode());
                binding.recyclerView.setReadMode(book.get().getReadMode());
                updateReadMode();
                if (initialChapterNo > 0) {
                    loadChapter(initialChapterNo, false);
                }

                if(book.get().getReadMode()!=1){
                    binding.recyclerView.setOnPageChangedListener(pageChangeListener);
                }
            }

            @Override
            public void onDataNotAvailable(DataException exception) {
                // Code 300002 is handled the same way in fetchChapter. The loading layout state is
                // set only when this is the first load.
                if (exception.getCode() == 300002) {
                    chapterLocked.set(true);
                    if (firstLoad) {
                        firstLoad = false;
                        binding.loadingLayout.handleState(3);
                    }

                } else if (initialChapterNo > 0) {
                    loadChapter(initialChapterNo, false);
                }
            }
        });
    }

    /**
     * Read mode 1 maps to verticalMode false, and every other mode maps to true. Auto-buy follows
     * the book's flag. Nothing changes while the book is unset.
     */
    public void updateReadMode() {
        if (book.get() != null) {
            verticalMode.set(book.get().getReadMode() != 1);
            autoBuy.set(book.get().isAutomaticBuy());
        }
    }

    /**
     * Reloads the book from BookCache off the main thread; errors are dropped. Immersive flags are
     * applied again only when the bars are hidden, so an open menu keeps its system bars.
     */
    public void reloadBook() {
        chapterRepository.getBookRxDao()
                .load(bookId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(
                        (b) -> book.set((Book) b),
                        (e) -> { });
        if(!barsVisible()){
            View decorView = ((Activity) mContext).getWindow().getDecorView();
            ScreenUtils.setImmersiveFlags(decorView);
        }
    }

    /**
     * Posts RxEvent 59 when the notification preference is on but system notifications are off. If
     * the user cancelled before (stored time above 0), the event fires only once the interval has
     * passed, and the preference is then turned off so it is not repeated. With no stored time,
     * the event fires on every call.
     */
    public void checkNotification() {
        boolean isOn = (boolean) PrefsUtils.getValue(mContext, "sharefs_bookshelf_notification", true);
        long cancelTime = (long) PrefsUtils.getValue(mContext, "sharefs_bookshelf_notification_time", 0L);
        if (isOn && !NotificationHelper.areNotificationsEnabled()) {
            if (cancelTime > 0) {
                // two weeks
                if (System.currentTimeMillis() - cancelTime >= 1209600000L) {
                    AppManager.getInstance().getDisposables().post(new RxEvent(59, true));
                    PrefsUtils.putValue(mContext, "sharefs_bookshelf_notification", false);
                }
            } else {
                AppManager.getInstance().getDisposables().post(new RxEvent(59, true));
            }
        }
    }

    /**
     * Looks the chapter up in ChapterCache first. A cached chapter with download status 3 is shown
     * from its cached albums through loadChapterAlbums. Any other status, an empty result or an
     * error goes to openChapter for the network path. Numbers are recorded only in showChapter, so
     * the early return covers chapters already shown, not ones still loading.
     */
    @SuppressWarnings("unchecked")
    public void loadChapter(int chapterNo, boolean prepend) {
        if (loadedChapterNos.contains(chapterNo)) {
            return;
        }
        chapterRepo.getChaptersByNumber(bookId, chapterNo)
                .compose(RxSchedulers.applySchedulers())
                .subscribe((res) -> {
                    List<Chapter> chapters = (List<Chapter>) res;
                    if (chapters != null && !chapters.isEmpty()) {
                        Chapter chapter = chapters.get(0);
                        // The album list is attached to the cached chapter before either path
                        // runs, so loadChapterAlbums receives the chapter with its pages.
                        albumRepository.observeAlbums(chapter.getId())
                                .compose(RxSchedulers.applySchedulers())
                                .subscribe(
                                        (album) -> {
                                            chapter.setAlbumList((List<Album>) album);
                                            if (chapter.getDownloadStatus() == 3) {
                                                loadChapterAlbums(chapter, prepend);
                                            } else {
                                                openChapter(chapterNo, prepend);
                                            }
                                        },
                                        (e) -> openChapter(chapterNo, prepend));
                    } else {
                        openChapter(chapterNo, prepend);
                    }
                }, (e) -> openChapter(chapterNo, prepend));
    }

    /**
     * If AppManager reports flow ready, the chapter is fetched at once. Otherwise, with a
     * connection on mobile data and no prior consent, a dialog asks first: continuing records
     * consent and fetches, while declining or cancelling finishes the activity. With no connection
     * only a toast is shown, and nothing loads.
     */
    private void openChapter(int chapterNo, boolean prepend) {
        if (AppManager.getInstance().isFlowReady()) {
            fetchChapter(chapterNo, prepend);
        } else if (NetworkUtils.isConnected()) {
            // ask before reading over mobile data
            if (!NetworkUtils.isWifi() && !mobileDataAllowed) {
                new MaterialDialog.Builder(mContext)
                        .title(R.string.tip)
                        .content(R.string.read_by_data_tip)
                        .positiveText(R.string.continue_read)
                        .negativeText(R.string.cancle)
                        .checkBoxPromptRes(R.string.do_not_tip, AppManager.getInstance().isFlowRead(), null)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                mobileDataAllowed = true;
                                // The setting is stored only when the checkbox is ticked. Without
                                // it, consent lasts for this screen only through
                                // mobileDataAllowed.
                                if (dialog.isPromptCheckBoxChecked()) {
                                    AppManager.getInstance().setFlowRead(dialog.isPromptCheckBoxChecked());
                                }
                                fetchChapter(chapterNo, prepend);
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                ((android.support.v7.app.AppCompatActivity) mContext).finish();
                            }
                        })
                        .cancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                ((android.support.v7.app.AppCompatActivity) mContext).finish();
                            }
                        })
                        .show();
            } else {
                fetchChapter(chapterNo, prepend);
            }
        } else {
            showToast(mContext.getString(R.string.exception_reload_net));
        }
    }

    /**
     * Requests the cached chapter along with its neighbours, passing 1 or 0 for auto-buy. Success
     * goes to showChapter. A failure after the first load is silent and leaves the list unchanged.
     */
    private void loadChapterAlbums(Chapter chapter, boolean prepend) {
        bookRepository.loadChapterWithNeighbors(chapter, autoBuy.get() ? 1 : 0, new DataCallback<Chapter>() {
            @Override
            public void onDataLoaded(Result<Chapter> result) {
                showChapter(result.getData(), prepend);
            }

            @Override
            public void onDataNotAvailable(DataException exception) {
                if (firstLoad) {
                    firstLoad = false;
                    binding.loadingLayout.handleState(2);
                }
            }
        });
    }

    /**
     * Network fetch of a chapter by book id and number, with the auto-buy flag as 1 or 0. On
     * success the pages are cached, the chapter is saved, and the chapter is shown from inside the
     * save callback.
     */
    private void fetchChapter(int chapterNo, boolean prepend) {
        bookRepository.loadChapter(null, bookId, chapterNo, autoBuy.get() ? 1 : 0, new DataCallback<Chapter>() {
            @Override
            public void onDataLoaded(Result<Chapter> result) {
                Chapter chapter = result.getData();
                // Each album is stamped with its book and chapter ids before saving.
                // AlbumCache.observeAlbums looks pages up by chapter id, and loadPreviousChapter
                // and loadNextChapter read a page's chapter id to find its chapter.
                if (chapter != null && chapter.getAlbumList() != null) {
                    for (Album album : chapter.getAlbumList()) {
                        album.setBookId(chapter.getBookId());
                        album.setChapterId(chapter.getId());
                    }
                    AlbumCache.getInstance().saveAlbums(chapter.getAlbumList());
                }
                if (result.getData() != null) {
                    // showChapter runs whether the save succeeds or fails, so display never
                    // depends on the cache write.
                    ChapterCache.getInstance().saveChapterWithCallback(chapter, new ChapterCache.ChapterCallback() {
                                @Override
                                public void onSaved() {
                                    showChapter(result.getData(), prepend);
                                }

                                @Override
                                public void onFailed() {
                                    showChapter(result.getData(), prepend);
                                }
                            }
                    );
                }
                // The user's score and point balances are refreshed from the response meta only
                // for logged-in users and only when prepending.
                if (isLogined() && prepend && result.getMeta() != null) {
                    AppManager.getInstance().getUser().setScoreBalance(result.getMeta().getScoreBalance());
                    AppManager.getInstance().getUser().setPointBalance(result.getMeta().getPointBalance());
                }
            }

            @Override
            public void onDataNotAvailable(DataException exception) {
                // Code 300001 marks the chapter forbidden and 300002 marks it locked; both use
                // loading state 3. Any other error uses state 2. Each state change happens only
                // while firstLoad is still set.
                if (exception.getCode() == 300001) {
                    chapterForbidden.set(true);
                    if (firstLoad) {
                        firstLoad = false;
                        binding.loadingLayout.handleState(3);
                    }
                } else if (exception.getCode() == 300002) {
                    chapterLocked.set(true);
                    if (firstLoad) {
                        firstLoad = false;
                        binding.loadingLayout.handleState(3);
                    }
                } else {
                    if (firstLoad) {
                        firstLoad = false;
                        binding.loadingLayout.handleState(2);
                    }
                }
            }
        });
    }

    /**
     * Adds one chapter to the list. It skips a null chapter or a repeat of the last chapter shown.
     * Offline chapters become a single item, paid chapters become a single pay item, and other
     * chapters get one item per page. It then notifies or creates the adapter and updates
     * currentChapter, the page count and the indicators.
     */
    @SuppressWarnings("unchecked")
    private void showChapter(Chapter chapter, boolean prepend) {
        if (chapter != null && (lastLoadedChapter == null || lastLoadedChapter.getId() == null ||
                !lastLoadedChapter.getId().equals(chapter.getId()))) {
            // The number is recorded even when the chapter has no pages, so loadChapter will not
            // request it again.
            loadedChapterNos.add(chapter.getChapterNo());

            // A chapter with no next number, or with number 0, ends the chain. This turns on the
            // extension path in loadNextChapter.
            if (chapter.getNextChapterNo() == null || chapter.getChapterNo() == 0) {
                noMoreChapters = true;
            }

            List<Album> albums = chapter.getAlbumList();
            int prependCount = 0;
            int appendCount = 0;
            if (albums != null && !albums.isEmpty()) {

                trackChapterPage(chapter);

                // The size before any insert is the start index passed to notifyItemRangeInserted
                // when appending.
                int count = items.size();
                // If the last item already belongs to this chapter, the call returns without
                // adding pages. currentChapter and lastLoadedChapter are then left unchanged.
                if (items != null && items.size() > 0 && items.get(items.size() - 1) != null) {
                    Album checkAlbum = items.get(items.size() - 1).album;
                    if (checkAlbum != null && checkAlbum.getChapterId() != null && checkAlbum.getChapterId().equals(chapter.getId())) {
                        return;
                    }
                }

                //下线漫画
                if (chapter.getIsOnline() != null && chapter.getIsOnline() != 1) {
                    // An offline chapter gets a single item built from its first page.
                    AlbumViewModel albumViewModel = new AlbumViewModel(mContext, chapter.getAlbumList().get(0), R.layout.comic_read_down_item, readMode, BR.viewModel);
                    albumViewModel.start();
                    if (prepend) {
                        items.add(0, albumViewModel);
                        prependCount = 1;
                    } else {
                        items.add(albumViewModel);
                        appendCount = 1;
                    }
                } else if (chapter.getPaid() == 1) {
                    //需要付费
                    AlbumViewModel albumViewModel = new AlbumViewModel(mContext, albums, R.layout.comic_read_pay_item, readMode, BR.data);
                    // The pay item gets the whole album list. Its title shows only when the
                    // chapter has no next number, and its info shows only when the chapter is
                    // liked.
                    albumViewModel.showAlbumTitle.set(chapter.getNextChapterNo() == null);
                    albumViewModel.showAlbumInfo.set(chapter.getLiked() == 1);
                    albumViewModel.autoBuy.set(autoBuy.get());
                    albumViewModel.album.setNeedPay(chapter.getPaid() == 1);

                    albumViewModel.autoBuyEnabled.set(verticalMode.get());

                    albumViewModel.setChapter(chapter);
                    albumViewModel.start();
                    if (prepend) {
                        items.add(0, albumViewModel);
                        prependCount = 1;
                    } else {
                        items.add(albumViewModel);
                        appendCount = 1;
                    }
                } else {
                    // Reversing before each insert at index 0 keeps page order. Pages [p1,p2,p3]
                    // become [p3,p2,p1], and inserting each at the front yields [p1,p2,p3,...older
                    // items]. The reverse works on the chapter's own album list in place.
                    if (prepend) {
                        Collections.reverse(albums);
                    }
                    AlbumViewModel lastItem = null;
                    for (int i = 0; i < albums.size(); i++) {
                        Album album = albums.get(i);
                        AlbumViewModel vm;
                        // Both conditions pick the chapter's final page: the last index when
                        // appending, or index 0 of the reversed list when prepending. That page
                        // gets the closing layout with the like control.
                        if ((!prepend && i == albums.size() - 1) || (prepend && i == 0)) {
                            vm = new AlbumViewModel(mContext, album, R.layout.comic_read_last_item, readMode, BR.item);
                            vm.showAlbumTitle.set(chapter.getNextChapterNo() == null);
                            vm.showAlbumInfo.set(chapter.getLiked() == 1);
                            vm.autoBuy.set(autoBuy.get());
                            vm.setChapter(chapter);
                            lastItem = vm;
                            final AlbumViewModel finalVm = lastItem;
                            // Liking is one-way. A click on an unliked chapter marks it liked,
                            // shows the info, saves the chapter and sends the like. Later clicks
                            // do nothing.
                            vm.setOnAlbumClickListener(new AlbumViewModel.OnAlbumClickListener() {
                                @Override
                                public void onAlbumClick(View view, Album album) {
                                    if (chapter.getLiked() == 0) {
                                        chapter.setLiked(1);
                                        finalVm.showAlbumInfo.set(true);
                                        ChapterCache.getInstance().saveChapter(chapter);
                                        bookRepository.likeChapter(album.getChapterId());
                                    }
                                }
                            });
                        } else {
                            vm = new AlbumViewModel(mContext, album, R.layout.comic_read_item, readMode, BR.viewModel);
                        }
                        // Auto-buy is enabled only in vertical mode. onOrientationClick resets
                        // this on every item when the mode flips.
                        vm.autoBuyEnabled.set(verticalMode.get());
                        vm.album.setNeedPay(chapter.getPaid() == 1);
                        vm.start();
                        if (prepend) {
                            items.add(0, vm);
                            ++prependCount;

                        } else {
                            items.add(vm);
                            ++appendCount;
                        }
                    }
                }

                // The first shown chapter creates the adapter over items. For read mode 1, a
                // PagerSnapHelper is attached before the adapter is set. attachToRecyclerView
                // throws IllegalStateException when a fling listener is already set, which the
                // catch absorbs.
                ReadRecyclerListAdapter adapter = (ReadRecyclerListAdapter) binding.recyclerView.getAdapter();
                if (adapter != null) {
                    if (prepend) {
                        adapter.notifyItemRangeChanged(0, prependCount);
                    } else {
                        adapter.notifyItemRangeInserted(count, appendCount);
                    }
                } else {
                    adapter = new ReadRecyclerListAdapter<>(binding.recyclerView, items);

                    if (book.get().getReadMode() == 1) {
                        try {
                            new PagerSnapHelper().attachToRecyclerView(binding.recyclerView);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                    binding.recyclerView.setAdapter(adapter);
                }

                // Appends get a full data refresh after the range insert; prepends do not.
                if (binding.recyclerView.getAdapter() != null) {
                    if (!prepend) {
                        binding.recyclerView.getAdapter().notifyDataSetChanged();
                    }
                }
                // currentChapter must be set before applyInitialPosition, which compares its id
                // with the book's last-read chapter. lastLoadedChapter is set last, after the
                // indicators refresh.
                currentChapter = chapter;
                binding.recyclerView.setPageCount(items.size());
                applyInitialPosition();
                refreshCurrentChapter();
                lastLoadedChapter = chapter;
            }
        }
    }

    /**
     * Builds the reader page URL from the book id and chapter number, logs it with the chapter's
     * paid status, and stores it as AppManager's current page URL. It runs once for each shown
     * chapter that has pages.
     */
    private void trackChapterPage(Chapter chapter) {
        HashMap<String, Object> params = new HashMap<>();
        String url = PageUtils.getInstance().getFormatUrl(PageCode.COMIC_READ, bookId + "", chapter.getChapterNo() + "");
        params.put("turl", url);
        Detail detail = new Detail();
        detail.setPaidStatus(chapter.getPaid());
        params.put("detail", detail);
        LogHelper.logEvent(params);
        AppManager.getInstance().setPageUrl(url);
    }

    /**
     * Runs for the first shown chapter only. It enables partial inserts on the adapter and
     * restores the saved position when this chapter is the book's last-read one: a saved index of
     * 5 scrolls to position 4. It then sets loading state 3 and checks whether the guide should
     * show.
     */
    private void applyInitialPosition() {
        if (firstLoad) {
            firstLoad = false;

            ReadRecyclerListAdapter adapter = (ReadRecyclerListAdapter) binding.recyclerView.getAdapter();
            if (adapter != null) {
                adapter.setAllowPartialInsert(true);
            }

            if (book.get() != null) {
                if (currentChapter.getId().equals(book.get().getLastReadChapterId())) {
                    lastReadIndex = book.get().getLastReadIndex();
                }
            }
            // With no saved index, horizontal mode is explicitly moved to position 0, and vertical
            // mode stays where it is.
            if (lastReadIndex > 0) {
                currentIndex = lastReadIndex - 1;
                binding.recyclerView.scrollToPosition(currentIndex);
            } else {
                if (!verticalMode.get()) {
                    binding.recyclerView.scrollToPosition(0);
                }
                currentIndex = 0;
            }

            binding.loadingLayout.handleState(3);

            checkVersionUpgrade();
        }
    }

    /**
     * The stored version defaults to -1, so a first run counts as an upgrade. When the app version
     * is higher, the first-read flag is reset, so the guide shows once per new version. For
     * example, stored 41 and current 42 stores 42 and shows the guide once; the next open of 42
     * does not.
     */
    private void checkVersionUpgrade() {
        int version = PackageUtils.getAppVersionCode(mContext);
        int prevVersion = (int) PrefsUtils.getValue(mContext, "sharefs_read_version_code", -1);
        if (version > prevVersion) {
            PrefsUtils.putValue(mContext, "sharefs_read_version_code", version);
            PrefsUtils.putValue(mContext, "sharefs_first_read", true);
        }

        if ((boolean) PrefsUtils.getValue(mContext, "sharefs_first_read", true)) {
            //第一次阅读
            PrefsUtils.putValue(mContext, "sharefs_first_read", false);
            showGuide();
        }
    }

    /**
     * Clamps currentIndex into the list: with 20 items, 25 becomes 19 and -1 becomes 0. If that
     * page's chapter is currentChapter, only the indicators update. After crossing into another
     * chapter, that chapter is loaded from ChapterCache and becomes currentChapter before the
     * indicators update.
     */
    private void refreshCurrentChapter() {
        if (currentChapter != null && !items.isEmpty()) {
            int checkIndex = currentIndex >= items.size() ? items.size() - 1 : (currentIndex <= 0 ? 0 : currentIndex);
            Album album = items.get(checkIndex).album;

            if (album == null || currentChapter.getId().equals(album.getChapterId())) {
                updateIndicators(album);
            } else {
                chapterRepo.getChapterRxDao()
                        .load(album.getChapterId())
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe((chapter) -> {
                            if (chapter != null) {
                                currentChapter = (Chapter) chapter;
                                updateIndicators(album);
                            }
                        }, (e) -> { });
            }
        }
    }

    /**
     * Sets the progress text as order/count, so page 3 of 18 reads "3/18", along with the chapter
     * fields and a status line of time and network type. It then marks the first fully visible
     * item as loading once layout has run.
     */
    private void updateIndicators(Album album) {
        progressText.set(album.getOrder() + "/" + currentChapter.getAlbumCount());
        currentOrder.set(album.getOrder());
        albumCount.set(currentChapter.getAlbumCount());
        chapterName.set(currentChapter.getName());
        // The clock is passed in seconds, since milliseconds are divided by 1000.
        statusText.set(DateUtils.formatTime(System.currentTimeMillis() / 1000L) + "  " + NetworkUtils.getNetworkTypeName(NetworkUtils.getNetworkType()));

        binding.recyclerView.post(new Runnable() {
            @Override
            public void run() {
                RecyclerView.LayoutManager layoutManager = binding.recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = ((LinearLayoutManager) layoutManager);
                    int firstVisibleItem = linearLayoutManager.findFirstCompletelyVisibleItemPosition();

                    visiblePosition = firstVisibleItem;
                    if (visiblePosition >= 0 && visiblePosition < items.size() && items.get(visiblePosition) != null) {
                        items.get(visiblePosition).setLoading(true);
                    }
                }
            }
        });
    }

    /**
     * Opens the catalogue and closes the reader, so picking a chapter there starts a new reader.
     */
    public void openCatalogue(View view) {
        openUrl(PageCode.COMIC_CATALOGUE, bookId + "");
        finish();
    }

    /**
     * States follow RecyclerView's constants: 0 idle, 1 dragging, 2 settling. Fresco image
     * requests are paused only while a fling settles and resumed otherwise. The scrolling flag is
     * set for both non-idle states.
     */
    public RecyclerView.OnScrollListener createScrollListener() {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == 0) {
                    scrolling = false;
                } else {
                    scrolling = true;
                }
                switch (newState) {
                    case 0:
                        FrescoInitializer.resumeRequests();
                        break;

                    case 1:
                        FrescoInitializer.resumeRequests();
                        break;

                    case 2:
                        FrescoInitializer.pauseRequests();
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The current page is recomputed only during a real scroll, not for layout-only
                // scroll events.
                if (scrolling) {
                    updateVisiblePosition(recyclerView, dx, dy);
                }

                // After each scroll event, once layout has run, the first fully visible item is
                // marked as loading, as in updateIndicators.
                binding.recyclerView.post(new Runnable() {
                    @Override
                    public void run() {

                        RecyclerView.LayoutManager layoutManager = binding.recyclerView.getLayoutManager();
                        if (layoutManager instanceof LinearLayoutManager) {
                            LinearLayoutManager linearLayoutManager = ((LinearLayoutManager) layoutManager);
                            int firstVisibleItem = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                            visiblePosition = firstVisibleItem;

                            if (visiblePosition >= 0 && visiblePosition < items.size() && items.get(visiblePosition) != null) {
                                items.get(visiblePosition).setLoading(true);
                            }
                        }

                    }
                });

            }
        };
    }

    /**
     * Picks which visible position counts as current, based on direction. Horizontal movement
     * takes the first visible item. Moving down takes the last visible item, except in modes other
     * than 1 in the middle of the list. Moving up takes the last visible item in read mode 1 and
     * the first visible item otherwise.
     */
    private void updateVisiblePosition(RecyclerView recyclerView, float dx, float dy) {
        int firstVisibleItemPosition;
        if (Math.abs(dx) > Math.abs(dy)) {
            firstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        } else if (dy > 0.0F) {
            if (book.get().getReadMode() == 1) {
                firstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            } else {
                firstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                // With 30 items, a last visible position of 10 is replaced by the first visible
                // one. Positions 0 to 2 and 29 keep the last visible one, so the start and end
                // still trigger chapter loading.
                if (firstVisibleItemPosition > 2 && firstVisibleItemPosition < items.size() - 1) {
                    firstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                }
            }
        } else {
            if (book.get().getReadMode() == 1) {
                firstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();

                Logger.info("firstVisibleItem", firstVisibleItemPosition + "");
            } else {
                firstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            }
        }
        // A change of page hides open bars unless a seek drag is in progress, disarms the
        // extension gate and refreshes the indicators.
        if (firstVisibleItemPosition != currentIndex) {
            currentIndex = firstVisibleItemPosition;
            if (firstVisibleItemPosition <= items.size()) {
                if (binding.topBar.isShown() || binding.settingLayout.isShown()) {
                    if (!seeking) {
                        hideBars();
                    }
                }
                extensionArmed = false;
                refreshCurrentChapter();
            }
        }
        currentIndex = firstVisibleItemPosition;

        // Neighbour loading runs only for movements over 20 px vertical or 10 px horizontal per
        // event. With 18 items, currentIndex 16 or more loads the next chapter when currentChapter
        // names a different, non-zero next number. Index 0 loads the previous chapter under the
        // same checks.
        if (Math.abs(dy) > 20.0F || Math.abs(dx) > 10.0F) {
            if (currentIndex >= items.size() - 2) {
                if (currentChapter != null && currentChapter.getNextChapterNo() != null
                        && currentChapter.getNextChapterNo() != 0
                        && currentChapter.getChapterNo() != currentChapter.getNextChapterNo()) {
                    loadNextChapter();
                }
            } else if (currentIndex == 0 && currentChapter != null && currentChapter.getLastChapterNo() != null
                    && currentChapter.getLastChapterNo() != 0
                    && currentChapter.getChapterNo() != currentChapter.getLastChapterNo()) {
                loadPreviousChapter();
            }
        }
    }

    /**
     * Edge callbacks from the list: reaching the top loads the previous chapter, and reaching the
     * bottom loads the next.
     */
    public ReadRecyclerView.LoadingListener createEdgeListener() {
        return new ReadRecyclerView.LoadingListener() {
            @Override
            public void onReachTop() {
                loadPreviousChapter();
            }

            @Override
            public void onReachBottom() {
                loadNextChapter();
            }
        };
    }

    /**
     * Finds the chapter of the first item in ChapterCache, makes it current, and prepends its
     * previous chapter if one exists. fetchChapter saves each fetched chapter for this lookup. If
     * the lookup errors, nothing happens.
     */
    private void loadPreviousChapter() {
        if (items.size() > 0) {
            chapterRepo.getChapterRxDao()
                    .load(items.get(0).album.getChapterId())
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(
                            (chapter) -> {
                                currentChapter = (Chapter) chapter;
                                if (currentChapter.getLastChapterNo() != null && currentChapter.getLastChapterNo() > 0) {
                                    loadChapter(currentChapter.getLastChapterNo(), true);
                                }
                            },
                            (e) -> { });
        }
    }

    /**
     * At the end of the book, the extension opens only when the last visible position reaches the
     * adapter's last item. Otherwise the chapter of the last item is read from ChapterCache, made
     * current, and its next chapter is appended.
     */
    private void loadNextChapter() {
        if (items.size() > 0) {
            if (noMoreChapters && allowPageExtension && currentChapter != null &&
                    (currentChapter.getNextChapterNo() == null ||
                            currentChapter.getNextChapterNo() == 0)) {
                // This compares with the adapter's item count rather than items.size().
                int firstVisibleItemPosition = ((LinearLayoutManager) binding.recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                if (firstVisibleItemPosition >= binding.recyclerView.getAdapter().getItemCount() - 1) {
                    extensionArmed = true;
                    openExtension();
                }
            } else {
                try {
                    chapterRepo.getChapterRxDao()
                            .load(items.get(items.size() - 1).album.getChapterId())
                            .compose(RxSchedulers.applySchedulers())
                            .subscribe(
                                    (chapter) -> {
                                        currentChapter = (Chapter) chapter;
                                        if (currentChapter.getNextChapterNo() != null && currentChapter.getNextChapterNo() > 0) {
                                            loadChapter(currentChapter.getNextChapterNo(), false);
                                        }
                                    },
                                    (e) -> { });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Navigates only when armed. It disarms, blocks further extension opens, and opens the
     * extension URL with the club id and current orientation, using a vertical or horizontal
     * transition to match. An unarmed call only arms, so the next call opens. Nothing happens
     * before the book has loaded.
     */
    public void openExtension() {
        if (book.get() != null) {
            if (extensionArmed) {
                extensionArmed = false;
                allowPageExtension = false;
                openUrl(PageUtils.getInstance().getFormatUrl(PageCode.COMIC_EXTENSION, bookId + "") + "?groupId=" + book.get().getClubId() + "&isVertical=" + verticalMode.get());
                if (verticalMode.get()) {
                    ((android.support.v7.app.AppCompatActivity) mContext).overridePendingTransition(R.anim.in_from_bottom, R.anim.slide_out_to_top);
                } else {
                    ((android.support.v7.app.AppCompatActivity) mContext).overridePendingTransition(R.anim.right_in, R.anim.left_out);
                }
            } else {
                extensionArmed = true;
            }
        }
    }

    /**
     * Outside read mode 1 the screen is split by position. On a 1080 px wide screen, x below 378
     * goes back a page, and x from 378 to 702 with y in the middle 60% of the height toggles the
     * bars. Everything else goes forward. Page turns are also skipped when the book's read mode is
     * 1. In read mode 1 every tap toggles the bars.
     */
    public ReadRecyclerView.SingleTapListener createTouchListener() {
        return new ReadRecyclerView.SingleTapListener() {
            @Override
            public void onSingleTap(MotionEvent e) {
                Logger.debug("comicRead", "event = " + e.getX() + "; " + e.getY());
                if (readMode.get() != 1) {
                    if (e.getX() > 0.0F && e.getX() < AppManager.screenWidth * 0.35F) {
                        if (book.get().getReadMode() != 1) {
                            scrollToPrevPage();
                        }
                    } else if ((e.getX() >= AppManager.screenWidth * 0.35F && e.getX() <= AppManager.screenWidth * 0.65F) && (e.getY() >= AppManager.screenHeight * 0.2F && e.getY() <= AppManager.screenHeight * 0.8F)) {
                        toggleBars();
                    } else {
                        if (book.get().getReadMode() != 1) {
                            scrollToNextPage();
                        }
                    }
                } else {
                    toggleBars();
                }
            }
        };
    }

    /**
     * Applies only user drags, and does nothing while automatic brightness is on. From Android M
     * on, system brightness needs the write-settings permission. Without it, the user is sent to
     * that settings screen for this package and the value is not applied.
     */
    public SeekBar.OnSeekBarChangeListener createBrightnessListener() {
        return new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    if (!BrightnessUtils.isAutoBrightness(mContext)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (Settings.System.canWrite(mContext)) {
                                BrightnessUtils.setBrightness(mContext, progress);
                                brightness.set(progress);
                            } else {
                                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                                        Uri.parse("package:" + mContext.getPackageName()));
                                mContext.startActivity(intent);
                            }
                        } else {
                            BrightnessUtils.setBrightness(mContext, progress);
                            brightness.set(progress);
                        }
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
    }

    /**
     * Returns a listener that ignores check changes.
     */
    public CompoundButton.OnCheckedChangeListener createNoopCheckListener() {
        return new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        };
    }

    /**
     * Jumps relative to the current page's order in its chapter. With currentIndex 10 on page
     * order 4, progress 3 keeps position 10 and progress 6 moves to 13. seeking stays true from
     * the first user change until the touch ends.
     */
    public SeekBar.OnSeekBarChangeListener createSeekListener() {
        return new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    seeking = true;
                    if (items.size() > 0 && currentIndex < items.size() && currentIndex >= 0) {
                        Album album = items.get(currentIndex).album;
                        if (album != null) {
                            binding.recyclerView.scrollToPosition((currentIndex + progress - album.getOrder()) + 1);
                            // currentIndex may now lie outside the list; refreshCurrentChapter
                            // clamps before reading it.
                            currentIndex = currentIndex + progress - album.getOrder() + 1;
                            refreshCurrentChapter();
                        }
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seeking = false;
            }
        };
    }

    /**
     * Vertical mode scrolls by AppManager.screenWidth pixels. Paged mode moves one position past
     * the first visible one, capped at items.size()+1, which is the trailing-edge page the paged
     * listener reacts to.
     */
    public void scrollToNextPage() {
        if (verticalMode.get()) {
            binding.recyclerView.smoothScrollBy(0, AppManager.screenWidth);
        } else {
            currentIndex = ((LinearLayoutManager) binding.recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            if(currentIndex>items.size()){
                binding.recyclerView.smoothScrollToPosition(items.size() + 1);
            }else{
                binding.recyclerView.smoothScrollToPosition(currentIndex + 1);
            }
        }
    }

    /**
     * Mirrors scrollToNextPage: backs up by the same distance, or to the position before the first
     * visible one, never below 0.
     */
    public void scrollToPrevPage() {
        if (verticalMode.get()) {
            binding.recyclerView.smoothScrollBy(0, -AppManager.screenWidth);
        } else {
            currentIndex = ((LinearLayoutManager) binding.recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            if(currentIndex<1){
                binding.recyclerView.smoothScrollToPosition(0);
            }else{
                binding.recyclerView.smoothScrollToPosition(currentIndex - 1);
            }
        }
    }

    /**
     * Shows the tap-zone guide first, with its arrows pulsing right away. Tapping the guide area
     * swaps to the menu guide, shows the bars, stops the arrows and starts the highlight pulse.
     * The close button fades the menu guide, stops the pulse and hides the bars. Both animators
     * repeat forever, so finish() cancels them.
     */
    private void showGuide() {
        fadeIn(binding.readGuide.getRoot());
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.menuGuide.guideHeader.getLayoutParams();
        layoutParams.topMargin = ScreenUtils.getStatusBarHeight((Activity) mContext);
        binding.menuGuide.guideHeader.setLayoutParams(layoutParams);
        final int strokePx = DensityUtils.dp2px(mContext, 4.0F);
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.OVAL);
        gd.setStroke(strokePx, 0xFFFFBD17);
        binding.menuGuide.highlightCircle.setBackground(gd);

        binding.menuGuide.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fadeOut(binding.menuGuide.getRoot());
                if (guideHighlightAnimator != null) guideHighlightAnimator.cancel();
                hideBars();
            }
        });

        // The highlight animator is built here but started only by the guide-area click.
        ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0.1f).setDuration(1000L);
        guideHighlightAnimator = animator;
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (Float) animation.getAnimatedValue();
                // The extra stroke grows as progress drops. With a 12 px stroke and progress 0.5,
                // modPx is 6, the oval grows 12 px in each dimension, the stroke becomes 18 px and
                // alpha is 128.
                int modPx = (int) (strokePx * (1.0f - progress));
                RelativeLayout.LayoutParams fillParams = (RelativeLayout.LayoutParams) binding.menuGuide.highlightCircle.getLayoutParams();
                fillParams.width = DensityUtils.dp2px(mContext, 144.0F) + modPx * 2;
                fillParams.height = DensityUtils.dp2px(mContext, 90.0F) + modPx * 2;
                binding.menuGuide.highlightCircle.setLayoutParams(fillParams);
                // A new drawable is made each frame because the stroke width changes with
                // progress.
                GradientDrawable gd = new GradientDrawable();
                gd.setShape(GradientDrawable.OVAL);
                gd.setStroke(strokePx + modPx, 0xFFFFBD17);
                binding.menuGuide.highlightCircle.setBackground(gd);
                binding.menuGuide.highlightCircle.getBackground().setAlpha((int) (255.0F * progress + 0.5F));
            }
        });

        RelativeLayout.LayoutParams mainParams = (RelativeLayout.LayoutParams) binding.readGuide.guideArea.getLayoutParams();
        // The guide area and its hint take three quarters of the screen height, for example 1440
        // px on a 1920 px screen.
        mainParams.height = AppManager.screenHeight * 3 / 4;
        binding.readGuide.guideArea.setLayoutParams(mainParams);
        LinearLayout.LayoutParams hintParams = (LinearLayout.LayoutParams) binding.readGuide.guideHint.getLayoutParams();
        hintParams.height = AppManager.screenHeight * 3 / 4;
        binding.readGuide.guideHint.setLayoutParams(hintParams);

        binding.readGuide.guideArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fadeOut(binding.readGuide.getRoot());
                showBars();
                fadeIn(binding.menuGuide.getRoot());
                if (guideArrowAnimator != null) guideArrowAnimator.cancel();
                animator.start();
            }
        });

        // Pulses the three arrows' alpha and size together. The side arrows grow in width and the
        // middle one grows in height.
        ValueAnimator arrowAnimator = ValueAnimator.ofFloat(1.0f, 0.1f).setDuration(1000L);
        guideArrowAnimator = arrowAnimator;
        arrowAnimator.setRepeatCount(ValueAnimator.INFINITE);
        arrowAnimator.setRepeatMode(ValueAnimator.REVERSE);
        arrowAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (Float) animation.getAnimatedValue();
                binding.readGuide.leftArrow.setAlpha(progress);
                binding.readGuide.middleArrow.setAlpha(progress);
                binding.readGuide.rightArrow.setAlpha(progress);
                scaleGuideView(binding.readGuide.leftArrow, progress, true);
                scaleGuideView(binding.readGuide.middleArrow, progress, false);
                scaleGuideView(binding.readGuide.rightArrow, progress, true);
            }
        });
        arrowAnimator.start();
    }

    /**
     * Size is base times (1 - progress) plus base, so it runs from base at progress 1.0 to 1.9
     * times base at 0.1. With a 16 px base, progress 0.1 gives 30 px.
     */
    private void scaleGuideView(View view, float progress, boolean isWidth) {
        int basePx = DensityUtils.dp2px(mContext, 8.0F);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();

        if (isWidth) {
            layoutParams.width = (int) (basePx * (1.0f - progress) + basePx);
        } else {
            layoutParams.height = (int) (basePx * (1.0f - progress) + basePx);
        }

        view.setLayoutParams(layoutParams);
    }

    /**
     * The bars count as open when either the top bar or the settings panel is showing, the same
     * test as barsVisible.
     */
    public void toggleBars() {
        if (binding.topBar.isShown() || binding.settingLayout.isShown()) {
            hideBars();
        } else {
            showBars();
        }
    }

    public boolean barsVisible() {
        return binding.topBar.isShown() || binding.settingLayout.isShown();
    }

    /**
     * Switches to sticky immersive flags while the menus are open, and slides the top bar down
     * from above and the bottom bar up from below. The settings panel is not opened here.
     */
    public void showBars() {
        View decorView = ((Activity) mContext).getWindow().getDecorView();
        ScreenUtils.setStickyImmersiveFlags(decorView);
        slideIn(binding.topBar, true);
        slideIn(binding.bottomBar, false);
    }

    /**
     * Closes every overlay, including the settings and brightness panels. Each helper does nothing
     * on a view that is already hidden, so calling this with nothing open is harmless.
     */
    public void hideBars() {
        View decorView = ((Activity) mContext).getWindow().getDecorView();
        ScreenUtils.setImmersiveFlags(decorView);
        slideOut(binding.settingLayout, false);
        fadeOut(binding.brightnessShade);
        fadeOut(binding.brightnessPanel);
        slideOut(binding.topBar, true);
        slideOut(binding.bottomBar, false);
    }

    /**
     * Runs only on a view that is not shown; isShown is also false when a parent is hidden.
     * Visibility changes at once, and the translation from one view-height away plays over it.
     */
    public void slideIn(View view, boolean topDown) {
        if (view != null && !view.isShown()) {
            int start = topDown ? -view.getHeight() : view.getHeight();
            Animation anim = new TranslateAnimation(0, 0, start, 0);
            anim.setDuration(300L);
            anim.setFillAfter(false);
            view.startAnimation(anim);
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Visibility becomes GONE as soon as the animation starts.
     */
    public void slideOut(View view, boolean topDown) {
        if (view != null && view.isShown()) {
            int end = topDown ? -view.getHeight() : view.getHeight();
            Animation anim = new TranslateAnimation(0, 0, 0, end);
            anim.setDuration(300L);
            anim.setFillAfter(false);
            view.startAnimation(anim);
            view.setVisibility(View.GONE);
        }
    }

    public void fadeIn(View view) {
        if (view != null && !view.isShown()) {
            Animation anim = new AlphaAnimation(0f, 1.0f);
            anim.setDuration(300L);
            anim.setFillAfter(false);
            view.startAnimation(anim);
            view.setVisibility(View.VISIBLE);
        }
    }

    public void fadeOut(View view) {
        if (view != null && view.isShown()) {
            Animation anim = new AlphaAnimation(1.0f, 0f);
            anim.setDuration(300L);
            anim.setFillAfter(false);
            view.startAnimation(anim);
            view.setVisibility(View.GONE);
        }
    }

    /**
     * With a last-read chapter on an uncollected book, a dialog offers to collect it. Confirming
     * collects, reports and finishes; declining just finishes. submitReadTask runs at once in both
     * branches, before the dialog is answered. Fresco's memory caches are cleared either way. Back
     * does nothing until the book has loaded.
     */
    public void onBackClick(View view) {
        if (book.get() != null) {
            if (book.get().getLastReadChapterId() != null && book.get().getLastReadChapterId() != 0 && book.get().getIsCollected() == 0) {
                new MaterialDialog.Builder(mContext)
                        .title(R.string.dialog_is_add_favorite)
                        .positiveText(R.string.text_confirm)
                        .negativeText(R.string.cancle)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                book.get().setIsCollected(1);
                                bookRepository.collectBook(book.get(), new DataCallback() {
                                    @Override
                                    public void onDataLoaded(Result result) {
                                        showToast(result.getMessage());
                                    }

                                    @Override
                                    public void onDataNotAvailable(DataException exception) {

                                    }
                                });
                                EventReporter.reportFavor(book.get().getIsCollected());
                                finish();
                                // Each exit path clears AppManager's current activity and splash
                                // flag when an activity is set.
                                if (AppManager.getInstance().getCurrentActivity() != null) {
                                    AppManager.getInstance().setCurrentActivity(null);
                                    AppManager.getInstance().setSplashShown(false);
                                }

                            }
                        }).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        ((android.support.v7.app.AppCompatActivity) mContext).finish();
                        if (AppManager.getInstance().getCurrentActivity() != null) {
                            AppManager.getInstance().setCurrentActivity(null);
                            AppManager.getInstance().setSplashShown(false);
                        }
                    }
                }).show();
                submitReadTask();
            } else {
                submitReadTask();
                finish();

                if (AppManager.getInstance().getCurrentActivity() != null) {
                    AppManager.getInstance().setCurrentActivity(null);
                    AppManager.getInstance().setSplashShown(false);
                }
            }
            com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().clearMemoryCaches();
        }
    }

    /**
     * Runs for logged-in users only. When Thanos.addReachedBook returns true the weekly report is
     * skipped; otherwise the weekly read task is reported. Results are ignored.
     */
    private void submitReadTask() {
        //添加阅读任务
        if (isLogined()) {
            if (Thanos.getInstance().addReachedBook(bookId, mContext)) {
                return;
            }
            Injection.provideUserTasksRepository().reportTaskReached(String.valueOf(TasksUtils.UserTaskType.WEEK.getType()), TasksUtils.UserTaskIdType.WEEK_READ_COMIC.getType(), new DataCallback<Result>() {
                @Override
                public void onDataLoaded(Result<Result> result) {
                }

                @Override
                public void onDataNotAvailable(DataException exception) {

                }
            });
        }
    }

    /**
     * Both guide animators repeat forever, so they are cancelled before the activity closes.
     */
    @Override
    public void finish() {
        if (guideHighlightAnimator != null) guideHighlightAnimator.cancel();
        if (guideArrowAnimator != null) guideArrowAnimator.cancel();
        ((android.support.v7.app.AppCompatActivity) mContext).finish();
    }

    public void openDetail(View view) {
        openUrl(PageUtils.getInstance().getFormatUrl(PageCode.COMIC, bookId + "") + "?isFromRead=true");
    }

    /**
     * Re-shows the tap-zone guide. The arrows restart only if showGuide has created their
     * animator.
     */
    public void onGuideClick(View view) {
        hideBars();
        fadeIn(binding.readGuide.getRoot());
        if (guideArrowAnimator != null) guideArrowAnimator.start();
    }

    public void onBottomToggle(View view) {
        fadeIn(binding.brightnessPanel);
        fadeIn(binding.brightnessShade);
    }

    /**
     * Previous and next chapter buttons close this reader and open a new one at the target number
     * instead of loading it into the list. A zero or missing number shows a toast.
     */
    public void onPrevChapterClick(View view) {
        if (currentChapter != null && currentChapter.getLastChapterNo() != null && currentChapter.getLastChapterNo() != 0) {
            ((android.support.v7.app.AppCompatActivity) mContext).finish();
            openUrl(PageCode.COMIC_READ, bookId + "", currentChapter.getLastChapterNo() + "");
        } else {
            showToast(mContext.getString(R.string.last_chapter_inviable));
        }
    }

    public void onNextChapterClick(View view) {
        if (currentChapter != null && currentChapter.getNextChapterNo() != null && currentChapter.getNextChapterNo() != 0) {
            ((android.support.v7.app.AppCompatActivity) mContext).finish();
            openUrl(PageCode.COMIC_READ, bookId + "", currentChapter.getNextChapterNo() + "");
        } else {
            showToast(mContext.getString(R.string.next_chapter_inviable));
        }
    }

    /**
     * Opens the catalogue in chapter-selection mode with request code 1.
     */
    public void onSelectChapterClick(View view) {
        openUrlForResult(1, PageUtils.getInstance().getFormatUrl(PageCode.COMIC_CATALOGUE, bookId + "") + "?isSelectChapter=true");
    }

    public void onCatalogueToggle(View view) {
        hideBars();
        slideIn(binding.settingLayout, false);
    }

    /**
     * Only books in read mode 1 can switch. A list orientation of 1 (vertical in RecyclerView's
     * constants) switches to horizontal, and when the current page is a chapter's first, it jumps
     * to position 1. Auto-buy availability is then pushed to every item and the whole list
     * refreshes.
     */
    public void onOrientationClick(View view) {
        if (currentChapter != null && !items.isEmpty()) {
            if (book.get().getReadMode() == 1) {
                if (binding.recyclerView.getOrientation() == 1) {
                    verticalMode.set(false);

                    int checkIndex = currentIndex >= items.size() ? items.size() - 1 : currentIndex;
                    checkIndex = checkIndex < 0 ? 0 : checkIndex;
                    Album album = items.get(checkIndex).album;
                    if (album != null && album.getOrder() == 1) {
                        binding.recyclerView.scrollToPosition(1);
                    }
                } else {
                    verticalMode.set(true);
                }

                for (int i = 0; i < items.size(); i++) {
                    items.get(i).autoBuyEnabled.set(verticalMode.get());
                }
                binding.recyclerView.getAdapter().notifyDataSetChanged();
            } else {
                showToast(mContext.getString(R.string.read_not_horizontal));
            }
        }
    }

    public void onDownloadClick(View view) {
        openUrl(PageUtils.getInstance().getFormatUrl(PageCode.COMIC_CATALOGUE, bookId + "") + "?isDownload=true");
    }

    public void onShareClick(View view) {
        shareComic();
    }

    public void onFeedbackClick(View view) {
        openUrl(PageCode.FEEDBACK);
    }

    /**
     * Flips night mode and stores it under the same key read in initViews.
     */
    public void onNightToggle(View view) {
        nightMode.set(!nightMode.get());
        PrefsUtils.putValue(mContext, "isNight", nightMode.get());
    }


    public void onPostClick(View view) {
        if (book.get() != null) {
            openUrl(PageCode.POST_EDIT, book.get().getClubId() + "");
        }
    }

    /**
     * Shares at once when the book is loaded. Otherwise it fetches the detail straight from the
     * service, stores it and then shares; a failed fetch is silent.
     */
    private void shareComic() {
        if (book.get() != null) {
            doShare();
        } else {
            RetrofitManager.getInstance().getDefaultService().getBookDetail(bookId).compose(RxSchedulers.applySchedulers()).subscribe(new ResultObserver(new DataCallback<Book>() {
                @Override
                public void onDataLoaded(Result<Book> result) {
                    if (result != null) {
                        book.set(result.getData());
                        doShare();
                    }
                }

                @Override
                public void onDataNotAvailable(DataException exception) {

                }
            }));
        }
    }

    private void doShare() {
        ShareUtils.getInstance().showBookShareDialog(mContext, book.get(),
                ShareUtils.getInstance().createShareView(mContext, ShareUtils.ShareType.COMIC), 3,
                ShareUtils.ShareType.COMIC, null);

    }

    /**
     * Records the current chapter id, number and page order against the book, fetching the book
     * first if it is not loaded. Nothing is saved before any chapter has been shown.
     */
    public void saveReadingProgress() {
        if (currentChapter != null) {
            if (book.get() != null) {
                bookRepository.recordReadHistory(book.get(), currentChapter.getId(), currentChapter.getChapterNo(), currentOrder.get());
            } else {
                RetrofitManager.getInstance().getDefaultService().getBookDetail(bookId).compose(RxSchedulers.applySchedulers()).subscribe(new ResultObserver(new DataCallback<Book>() {
                    @Override
                    public void onDataLoaded(Result<Book> result) {
                        if(result!=null&&result.getData()!=null){
                            bookRepository.recordReadHistory(result.getData(), currentChapter.getId(), currentChapter.getChapterNo(), currentOrder.get());
                        }
                    }

                    @Override
                    public void onDataNotAvailable(DataException exception) {

                    }
                }));
            }
        }
    }

    public Chapter getCurrentChapter() {
        return currentChapter;
    }

    /**
     * Uses the same URL format that trackChapterPage logs, or returns null before any chapter is
     * shown.
     */
    public String getCurrentChapterUrl() {
        return currentChapter == null ? null : PageUtils.getInstance().getFormatUrl(PageCode.COMIC_READ, bookId + "", currentChapter.getChapterNo() + "");
    }

    /**
     * On return from the preview (request 1001), clears the loading flag on the item at
     * visiblePosition. That position may have moved since the flag was set.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1001 && visiblePosition >= 0 && visiblePosition < items.size() && items.get(visiblePosition) != null) {
            items.get(visiblePosition).setLoading(false);
        }
    }
}
