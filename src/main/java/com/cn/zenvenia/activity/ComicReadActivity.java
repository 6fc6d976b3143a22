/*
 * Displays a comic's pages and keeps track of reading position. One list, pageItems, holds the
 * loaded pages of one or more consecutive chapters. It backs two recycler views: a vertical one
 * for readMode 0 and a horizontal paging one for readMode 1, and only one of them is visible at a
 * time. Chapters come from the local database when downloaded and from the network otherwise,
 * through fetchChapter into handleChapterResult, which jumps to a page, replaces, appends or
 * prepends pages. Scroll, tap and seek-bar events feed updateCurrentPage, which sets
 * currentChapter and refreshes the menu. Position is saved locally and posted to the server on
 * pause.
 */
package com.cn.zenvenia.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.android.volley.VolleyError;
import com.cn.jalvovia.volley.RootBean;
import com.cn.jalvovia.volley.VolleyCallback;
import com.android.volley.zenvenia.VolleyOnlyStringRequest;
import com.android.volley.zenvenia.VolleyRequest;
import com.android.volley.zenvenia.VolleyStringRequest;
import com.cn.zenvenia.R;
import com.cn.zenvenia.adapter.PageAdapter;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.bean.AlbumExtraInfoBean;
import com.cn.zenvenia.bean.CartoonAlbumBean;
import com.cn.zenvenia.bean.CartoonChapterListBean;
import com.cn.zenvenia.bean.ComicReadRoot;
import com.cn.zenvenia.bean.InfoDetailBean;
import com.cn.zenvenia.db.CartoonAlbumDao;
import com.cn.zenvenia.db.ChapterDao;
import com.cn.zenvenia.db.InfoDetailDao;
import com.cn.zenvenia.fragment.GoLoginDialogFragment;
import com.cn.zenvenia.log.LogBean;
import com.cn.zenvenia.log.LogDetail;
import com.cn.zenvenia.log.LogReporter;
import com.cn.zenvenia.utils.ActionStatUtil;
import com.cn.zenvenia.utils.DialogUtils;
import com.cn.zenvenia.utils.NetworkUtils;
import com.android.lib.utilities.PrefsAccessor;
import com.cn.zenvenia.utils.ViewUtils;
import com.cn.zenvenia.widget.ComicReadMenu;
import com.cn.zenvenia.widget.ScaleRecyclerView;
import com.jcodecraeer.xrecyclerview.NpaLinearLayoutManager;
import com.jcodecraeer.xrecyclerview.ReadXRecyclerView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;
import com.rey.material.app.ThemeManager;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import io.github.luckyandyzhang.cleverrecyclerview.CleverRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ComicReadActivity extends BaseTitleActivity {
    /**
     * Vertical list shown in readMode 0; its pull-down loads the previous chapter and its
     * load-more loads the next one.
     */
    private ScaleRecyclerView scaleRecyclerView;
    public ComicReadMenu comicReadMenu;
    /**
     * Horizontal paging list shown in readMode 1; chapter loads are started from its idle scroll
     * state instead of pull gestures.
     */
    private CleverRecyclerView cleverRecyclerView;
    /**
     * Both adapters wrap the same pageItems list, so every change to pageItems must be followed by
     * notifyDataSetChanged on both of them.
     */
    private PageAdapter pageAdapter;
    private PageAdapter cleverPageAdapter;
    public int cartoonId;
    private int chapterId;
    /**
     * 0 is right-hand paging and 1 is left-hand paging; 1 swaps the direction of scrollForward and
     * scrollBackward.
     */
    public int handMode;
    /**
     * 0 shows the vertical list and 1 the horizontal one; it starts from the "readMode" intent
     * extra.
     */
    private int readMode;
    private boolean isBackToDetail;
    /**
     * Vertical-list position minus one, which makes it a pageItems index; toggleReadMode adds the
     * one back when it scrolls the vertical list.
     */
    private int visiblePosition;
    private View decorView;
    /**
     * 0 is portrait and 1 is landscape; hand mode and read mode can only be toggled while this is
     * 0.
     */
    public int screenMode;
    /**
     * Raw, unclamped index last passed to updateCurrentPage; tap paging in the horizontal list
     * steps from it.
     */
    private int currentIndex;
    /**
     * Holds CartoonAlbumBean pages in reading order, with each chapter's pages kept together;
     * every reader casts the elements back to CartoonAlbumBean.
     */
    private ArrayList<Object> pageItems = new ArrayList<>();
    private boolean firstLoad = true;
    private InfoDetailBean infoDetail;
    /**
     * Once true, pages not stored locally are fetched without asking to confirm use of mobile
     * data.
     */
    public boolean isReadByNet = false;
    /**
     * Set when a jump lands on a chapter's final page, and cleared by the horizontal list's
     * onPageChanged when it turns that into endReachedFlag.
     */
    public boolean lastPageReached = false;
    public boolean pendingFlag = false;

    /**
     * Appended to the menu status text; it stays empty until the network receiver first fires.
     */
    private String networkType = "";
    private String shareChannel = "";
    /**
     * The page bean at the current position; its chapter ids, total and share URL drive loading,
     * menus and sharing.
     */
    public CartoonAlbumBean currentChapter;

    /**
     * Index into albumList of the next image to preload; it is reset to 0 for each new batch.
     */
    private int imageLoadIndex = 0;


    private List<CartoonAlbumBean> albumList;
    private ImageView preloadImageView;
    /**
     * First half of a two-step gate: the first end-of-series hit only arms it, and the next hit
     * opens the recommend screen.
     */
    private boolean loadMoreArmed = false;
    /**
     * Cleared when the vertical list opens the recommend screen, and set again only when that
     * screen returns RESULT_OK.
     */
    private boolean recommendEnabled = true;
    /**
     * Extra step of the horizontal gate; the recommend screen opens only while both this and
     * loadMoreArmed are true.
     */
    private boolean endReachedFlag = false;
    /**
     * Stops the horizontal list's idle handler from starting a second load while one is pending;
     * load results, failures and a cancelled data prompt set it back to true.
     */
    private boolean canTriggerLoad = true;

    /**
     * While the thumb is dragged only the menu label changes; the lists scroll once the drag is
     * released.
     */
    SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (pageItems == null || pageItems.isEmpty()) {
                return;
            }
            // Clamps progress to [1, size-1]; with 5 pages, a progress of 0 becomes 1 and 7
            // becomes 4.
            if (progress <= 0) {
                progress = 1;
            }
            if (progress >= pageItems.size()) {
                progress = pageItems.size() - 1;
            }
            // Passes false here, while updateCurrentPage passes true for the same call.
            comicReadMenu.setReadProgress(progress, currentChapter.getCountTotal(), false);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        // Moves both lists, so the page stays the same whichever list becomes visible later.
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (pageItems == null || pageItems.isEmpty()) {
                return;
            }
            // Seek bar progress is the 1-based page within the current chapter, offset by that
            // chapter's first index in pageItems. The result is clamped to [0, size-1]; with the
            // chapter at index 0, progress 1 maps to index 0, and progress 9 with 5 pages maps to
            // index 4.
            int chapterStart = 0;
            for (int i = 0; i < pageItems.size(); i++) {
                // Ids are compared as strings, and the first match is the chapter's start because
                // each chapter's pages are inserted as one contiguous block.
                if (("" + ((CartoonAlbumBean) pageItems.get(i)).getChapterId()).equals("" + currentChapter.getChapterId())) {
                    chapterStart = i;
                    break;
                }
            }
            int seekbarProgress = chapterStart + ((seekBar.getProgress() - 1 < 0) ? 0 : seekBar.getProgress() - 1);
            if (seekbarProgress >= pageItems.size()) {
                seekbarProgress = pageItems.size() - 1;
            }

            // The menu is updated first, then both lists are moved to the same index.
            updateCurrentPage(seekbarProgress);
            scaleRecyclerView.scrollToPosition(seekbarProgress);
            cleverRecyclerView.scrollToPosition(seekbarProgress);
        }
    };
    /**
     * In portrait, the left 35% of the width pages back and the right 35% pages forward. The
     * middle column inside 20–80% of the height toggles the menus, and the rest of the middle
     * column calls scrollNextPage. On a 1080-wide screen, x below 378 pages back and x above 702
     * pages forward.
     */
    ScaleRecyclerView.OnSingleTapListener singleTapListener = new ScaleRecyclerView.OnSingleTapListener() {
        @Override
        public void onSingleTap(MotionEvent motionEvent) {
            // While the top menu is showing, a tap only hides the menus and does not turn a page.
            if (screenMode == 0) {
                if (comicReadMenu.isTopMenuShown()) {
                    comicReadMenu.hideMenus();
                } else {
                    if (motionEvent.getX() > 0 && motionEvent.getX() < MyApplication.screenWidth * .35f) {
                        //向上翻页
                        scrollBackward();
                    } else if (motionEvent.getX() > MyApplication.screenWidth * .65f) {
                        //向下翻页
                        scrollForward();
                    } else if (motionEvent.getX() >= MyApplication.screenWidth * .35f && motionEvent.getX() <= MyApplication.screenWidth * .65f && motionEvent.getY() >= MyApplication.screenHeight * .2f && motionEvent.getY() <= MyApplication.screenHeight * .8f) {
                        //弹出和隐藏菜单
                        comicReadMenu.toggleMenus();
                    } else {
                        scrollNextPage();
                    }
                }
            } else {
                if (comicReadMenu.isTopMenuShown()) {
                    comicReadMenu.hideMenus();
                } else {
                    // In landscape, screenHeight is used as the width and screenWidth as the
                    // height. The upper half of either side column pages back, the lower half
                    // pages forward, and the middle column toggles the menus. With 1920 by 1080, a
                    // tap at (100, 300) pages back and one at (1800, 800) pages forward.
                    int rootWidth = MyApplication.screenHeight;
                    int rootHeight = MyApplication.screenWidth;

                    //横屏翻页
                    if ((motionEvent.getX() >= 0 && motionEvent.getX() <= rootWidth * 0.35f && motionEvent.getY() >= 0 && motionEvent.getY() <= rootHeight / 2) || (motionEvent.getX() >= rootWidth * 0.65f && motionEvent.getX() <= rootWidth && motionEvent.getY() > 0 && motionEvent.getY() <= rootHeight / 2)) {
                        //向上翻页
                        scrollBackward();
                    } else if ((motionEvent.getX() >= 0 && motionEvent.getX() <= rootWidth * 0.35f && motionEvent.getY() >= rootHeight / 2 && motionEvent.getY() <= rootHeight) || (motionEvent.getX() >= rootWidth * 0.65f && motionEvent.getX() <= rootWidth && motionEvent.getY() >= rootHeight / 2 && motionEvent.getY() <= rootHeight)) {
                        //向下翻页
                        scrollForward();
                    } else {
                        //弹出和隐藏菜单
                        comicReadMenu.toggleMenus();
                    }
                }
            }
        }
    };
    //UMENG逻辑
    private UMShareListener shareListener = new UMShareListener() {
        // A successful share is reported with the channel chosen on the share board; the stats
        // event is sent only for a logged-in user.
        @Override
        public void onResult(SHARE_MEDIA platform) {
            LogReporter.report(new LogBean(ComicReadActivity.this, "crs", "c", "r", "crs", "c", "a", shareChannel, cartoonId));
            if (MyApplication.getLoginUser() != null) {
                ActionStatUtil.onEvent(ComicReadActivity.this, "share");
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    /**
     * The decor view is captured here so that hideNavigationBar can use it later.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        decorView = getWindow().getDecorView();
        LogReporter.onActivityCreate(this);
    }

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_comic_read);
    }

    /**
     * Intent extras must be read before initReadState, which runs last and starts the first
     * chapter load.
     */
    @Override
    public void bindViews() {
        super.bindViews();
        // A missing cartoonId stays -1, so initReadState skips loading the comic detail; a missing
        // chapterId is still passed on to loadChapter as "-1".
        cartoonId = getIntent().getIntExtra("cartoonId", -1);
        chapterId = getIntent().getIntExtra("chapterId", -1);
        readMode = getIntent().getIntExtra("readMode", 0);
        isBackToDetail = getIntent().getBooleanExtra("isBackToDetail", false);
        isReadByNet = getIntent().getBooleanExtra("isReadByNet", false);
        comicReadMenu = (ComicReadMenu) findViewById(R.id.comicReadMenu);
        // Starts the menu's time updater, which onDestroy removes again.
        comicReadMenu.handler.post(comicReadMenu.timeUpdater);
        if (comicReadMenu.progressSeekBar != null) {
            comicReadMenu.progressSeekBar.setOnSeekBarChangeListener(seekBarListener);
        }

        preloadImageView = (ImageView) findViewById(R.id.preloadImageView);

        scaleRecyclerView = (ScaleRecyclerView) findViewById(R.id.scaleRecyclerView);
        scaleRecyclerView.setLayoutManager(new NpaLinearLayoutManager(this));
        pageAdapter = new PageAdapter(this, pageItems, true);
        scaleRecyclerView.setAdapter(pageAdapter);
        scaleRecyclerView.setOnSingleTapListener(singleTapListener);
        scaleRecyclerView.setLoadingListener(new ReadXRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-down prepends the chapter named by the current page's last-chapter id.
                loadChapterByDirection(false, currentChapter.getLastChapterId());
            }

            @Override
            public void onLoadMore() {
                // The final chapter has next id "0". There, the first load-more only arms the gate
                // and ends the indicator, and the second opens the recommend screen with request
                // code 2. recommendEnabled then stays false until that screen returns RESULT_OK.
                if (currentChapter != null && currentChapter.getNextChapterId().equals("0") && recommendEnabled) {
                    if (loadMoreArmed) {
                        loadMoreArmed = false;
                        recommendEnabled = false;
                        scaleRecyclerView.loadMoreComplete();
                        Intent intent = new Intent(ComicReadActivity.this, ComicReadRecommendActivity.class);
                        intent.putExtra("cartoonId", cartoonId);
                        intent.putExtra("direction", 0);
                        startActivityForResult(intent, 2);
                        overridePendingTransition(R.anim.in_from_bottom, R.anim.slide_out_to_top);
                        //子列表加载完数据进入推荐
                        LogReporter.report(new LogBean(ComicReadActivity.this, "cr", "c", "d", "gppl", "group", "l", "htv", cartoonId));
                    } else {
                        loadMoreArmed = true;
                        scaleRecyclerView.loadMoreComplete();
                    }
                } else {
                    // In every other case the next chapter is appended to pageItems.
                    loadChapterByDirection(true, currentChapter.getNextChapterId());
                }
            }
        });
        scaleRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Log.i("newState", "onScrollStateChanged" + newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                Log.i("scaleRecyclerView", "onScrolled" + dy);

                if (comicReadMenu.isTopMenuShown()) {
                    comicReadMenu.hideMenus();
                }
                // Scrolling down tracks the last visible row and scrolling up tracks the first.
                // Any non-downward scroll disarms the gate, so reopening the recommend screen
                // needs two fresh end hits.
                if (dy > 0) {
                    visiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() - 1;
                } else {
                    loadMoreArmed = false;
                    // A dy of 0 while the position is already at the chapter's last page keeps
                    // tracking the last visible row. For example, with countTotal 20 and
                    // visiblePosition 19, a pass without movement does not snap back to the first
                    // visible row.
                    if (currentChapter != null && visiblePosition >= currentChapter.getCountTotal() - 1 && dy == 0) {
                        visiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() - 1;
                    } else {
                        visiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() - 1;
                    }
                }

                updateCurrentPage(visiblePosition);
            }
        });
        cleverRecyclerView = (CleverRecyclerView) findViewById(R.id.cleverRecyclerView);
        cleverRecyclerView.setScrollAnimationDuration(300);
        cleverRecyclerView.setOrientation(LinearLayoutManager.HORIZONTAL);
        cleverPageAdapter = new PageAdapter(this, pageItems, false);
        cleverRecyclerView.setAdapter(cleverPageAdapter);
        // On idle, the first page loads the previous chapter and the last page loads the next one,
        // or steps through the end-of-series gate when there is no next chapter.
        cleverRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int firstItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

                    // The flag is cleared before the load; handleChapterResult or the failure and
                    // cancel paths restore it.
                    if (firstItem == 0 && canTriggerLoad) {
                        canTriggerLoad = false;
                        loadChapterByDirection(false, currentChapter.getLastChapterId());
                    }
                    if (firstItem == (recyclerView.getAdapter().getItemCount() - 1) && canTriggerLoad) {
                        canTriggerLoad = false;
                        // Every branch of this end-of-series gate restores canTriggerLoad itself,
                        // because none of them starts a load. From a cold start, the first idle
                        // stop on the last page sets both flags and the next opens the recommend
                        // screen. That branch clears loadMoreArmed, so the cycle starts over
                        // afterwards.
                        if (currentChapter != null && currentChapter.getNextChapterId().equals("0")) {
                            if (loadMoreArmed) {
                                if (endReachedFlag) {
                                    if (currentChapter != null && currentChapter.getNextChapterId().equals("0")) {
                                        canTriggerLoad = true;
                                        loadMoreArmed = false;
                                        Intent intent = new Intent(ComicReadActivity.this, ComicReadRecommendActivity.class);
                                        intent.putExtra("cartoonId", cartoonId);
                                        intent.putExtra("direction", 1);
                                        startActivityForResult(intent, 2);
                                        overridePendingTransition(R.anim.right_in, R.anim.left_out);
                                        //子列表加载完数据进入推荐
                                        LogReporter.report(new LogBean(ComicReadActivity.this, "cr", "c", "d", "gppl", "group", "l", "vth", cartoonId));
                                    }
                                } else {
                                    canTriggerLoad = true;
                                    endReachedFlag = true;
                                }
                            } else {
                                canTriggerLoad = true;
                                loadMoreArmed = true;
                                endReachedFlag = true;
                            }
                        } else {
                            loadChapterByDirection(true, currentChapter.getNextChapterId());
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The horizontal list has no offset row, so the first visible position is used
                // directly as the pageItems index.
                int firstItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                updateCurrentPage(firstItem);

                if (comicReadMenu.isTopMenuShown()) {
                    comicReadMenu.hideMenus();
                }
            }
        });
        cleverRecyclerView.setOnPageChangedListener(new CleverRecyclerView.OnPageChangedListener() {
            @Override
            public void onPageChanged(int position) {
                // Arriving at the final index consumes lastPageReached into endReachedFlag;
                // otherwise endReachedFlag is cleared, so the gate needs one more idle stop.
                if (position == (pageItems.size() - 1)) {
                    if (lastPageReached) {
                        lastPageReached = false;
                        endReachedFlag = true;
                    } else {
                        endReachedFlag = false;
                    }
                }
            }
        });
        initReadState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause so that the two calls always pair up;
        // networkType keeps its last value while paused.
        registerReceiver(networkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(networkReceiver);
        // The page in currentChapter is saved both locally and to the server every time the
        // activity pauses.
        saveReadHistory(currentChapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        comicReadMenu.handler.removeCallbacks(comicReadMenu.timeUpdater);
        comicReadMenu.stopLoadingTimer();

        LogReporter.onActivityDestroy(this);
    }

    /**
     * Back goes to handleBackPress only on its first press, not on repeats from holding the key;
     * false is returned for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            handleBackPress();
        }
        return false;
    }

    /**
     * Results go to the share API first so that its share callbacks fire. Request 2 is the
     * recommend screen: RESULT_OK re-arms the gate, so the next end hit reopens it straight away,
     * and result code 2 leaves the reader.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            loadMoreArmed = true;
            recommendEnabled = true;
        } else if (requestCode == 2 && resultCode == 2) {
            exitReader();
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        }
    }

    /*
    *退出阅读
    * */

    public void handleBackPress() {
        // A guest sees the login prompt while the login tip is enabled; otherwise the reader exits
        // directly.
        if (MyApplication.getLoginUser() == null && MyApplication.isLoginTipEnabled) {
            GoLoginDialogFragment
                    .newInstance(this, "登录后才能保存历史记录哦~", "不需要记录", "立即去登录", 6, 3)
                    .show(getSupportFragmentManager(), "");
        } else {
            exitReader();
        }
    }

    /**
     * When the reader was opened with isBackToDetail, the detail screen is started again before
     * finishing.
     */
    public void exitReader() {
        if (isBackToDetail) {
            Intent intent = new Intent(this, ComicDetailActivity.class);
            intent.putExtra("cartoonId", cartoonId);
            startActivity(intent);
            overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
        }
        finish();
    }

    /*
    *初始化阅读状态
    * */
    private void initReadState() {
        // Shows the list for readMode and syncs the menu with the three modes. The chapter list
        // comes from the stored detail when it has chapters and from the network otherwise. The
        // initial jump load then runs in either case.
        if (readMode == 0) {
            scaleRecyclerView.setVisibility(View.VISIBLE);
            cleverRecyclerView.setVisibility(View.GONE);
        } else {
            scaleRecyclerView.setVisibility(View.GONE);
            cleverRecyclerView.setVisibility(View.VISIBLE);
        }
        comicReadMenu.setReadModeStatus(readMode);
        comicReadMenu.setHandModeStatus(handMode);
        comicReadMenu.setScreenModeStatus(screenMode);

        if (cartoonId > 0) {
            infoDetail = InfoDetailDao.findById(cartoonId);
            if (infoDetail != null && infoDetail.getInfoDetailBeanList() != null && infoDetail.getInfoDetailBeanList().size() > 0) {
                // The stored chapter beans are copied into cartoonChapterList, which is the list
                // handed to the menu.
                infoDetail.getCartoonChapterList().clear();
                for (CartoonChapterListBean chapterBean : infoDetail.getInfoDetailBeanList()) {
                    infoDetail.getCartoonChapterList().add(chapterBean);
                }
                comicReadMenu.setComicChapterData(infoDetail.getCartoonChapterList());
            } else {
                loadCartoonDetail();
            }
        }

        loadChapter("" + chapterId);
    }

    /**
     * currentIndex keeps the raw value, while the page lookup clamps it. With 30 pages, -1 reads
     * page 0 and 35 reads page 29, but currentIndex stays -1 or 35. With no pages, nothing but
     * currentIndex changes.
     */
    private void updateCurrentPage(int _position) {
        currentIndex = _position;
        int position = _position;
        if (position < 0) {
            position = 0;
        }
        if (position >= pageItems.size()) {
            position = pageItems.size() - 1;
        }
        if (pageItems.size() > 0) {
            currentChapter = (CartoonAlbumBean) pageItems.get(position);
            // In the final chapter the pre-load count is 1 instead of 2.
            if (currentChapter.getNextChapterId().equals("0")) {
                scaleRecyclerView.setPreLoadMoreNum(1);
            } else {
                scaleRecyclerView.setPreLoadMoreNum(2);
            }
            // For chapterIndex 12, priority 5, countTotal 20 and networkType "Wifi", the status
            // reads "12话 5/20 Wifi".
            comicReadMenu.setComicReadStatus(currentChapter.getChapterIndex() + "话 " + currentChapter.getPriority() + "/" + currentChapter.getCountTotal() + " " + networkType);
            comicReadMenu.setReadProgress(currentChapter.getPriority(), currentChapter.getCountTotal(), true);
        }
    }

    /**
     * networkType depends only on whether the TYPE_WIFI info reports connected: "Wifi" if so,
     * otherwise "Mobile".
     */
    BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiNetworkInfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo mWifiNetworkInfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (!mWifiNetworkInfo.isConnected()) {
                networkType = "Mobile";
            } else {
                networkType = "Wifi";
            }
        }
    };

    /**
     * The chosen chapter replaces every loaded page through a reset load, and the choice is logged
     * with its chapter id.
     */
    public void onChapterSelected(String chapterId) {
        loadChapterWithMode(true, false, chapterId);
        comicReadMenu.hideMenus();
        LogBean bean = new LogBean(this, "cr", "c", "d", "cr", "c", "d", "xuanji", cartoonId);
        LogDetail logDetail = new LogDetail();
        logDetail.setChapterId(chapterId);
        bean.setDetail(logDetail);
        LogReporter.report(bean);
    }


    /**
     * Works only in portrait and flips between 0 and 1. The log reads currentChapter, so a chapter
     * must already be loaded.
     */
    public void toggleHandMode() {
        if (screenMode == 0) {
            if (handMode == 0) {
                handMode = 1;
                comicReadMenu.setHandModeStatus(handMode);
                showToast("开启左手翻页模式！");
                LogBean bean = new LogBean(this, "cr", "c", "a", "crhand", "c", "a", "rtl", cartoonId);
                LogDetail logDetail = new LogDetail();
                logDetail.setChapterId(currentChapter.getChapterId() + "");
                bean.setDetail(logDetail);
                LogReporter.report(bean);
            } else {
                handMode = 0;
                comicReadMenu.setHandModeStatus(handMode);
                showToast("开启右手翻页模式！");
                LogBean bean = new LogBean(this, "cr", "c", "a", "crhand", "c", "a", "ltr", cartoonId);
                LogDetail logDetail = new LogDetail();
                logDetail.setChapterId(currentChapter.getChapterId() + "");
                bean.setDetail(logDetail);
                LogReporter.report(bean);
            }
        } else {
            showToast("此功能只能在竖屏时使用!");
        }
    }

    /**
     * Switching to vertical scrolls to currentIndex + 1 to cover the list's offset row; switching
     * to horizontal issues no scroll.
     */
    public void toggleReadMode() {
        if (screenMode == 0) {
            if (1 == readMode) {
                readMode = 0;
                scaleRecyclerView.setVisibility(View.VISIBLE);
                cleverRecyclerView.setVisibility(View.GONE);
                scaleRecyclerView.scrollToPosition(currentIndex + 1);
                comicReadMenu.setReadModeStatus(readMode);
                showToast("已切换为竖向阅读模式！");
                LogBean bean = new LogBean(this, "cr", "c", "d", "cm", "c", "a", "vth", cartoonId);
                LogDetail logDetail = new LogDetail();
                logDetail.setChapterId(currentChapter.getChapterId() + "");
                bean.setDetail(logDetail);
                LogReporter.report(bean);
            } else {
                readMode = 1;
                scaleRecyclerView.setVisibility(View.GONE);
                cleverRecyclerView.setVisibility(View.VISIBLE);
                comicReadMenu.setReadModeStatus(readMode);
                showToast("已切换为横向阅读模式！");
                LogBean bean = new LogBean(this, "cr", "c", "d", "cm", "c", "a", "htv", cartoonId);
                LogDetail logDetail = new LogDetail();
                logDetail.setChapterId(currentChapter.getChapterId() + "");
                bean.setDetail(logDetail);
                LogReporter.report(bean);
            }
        } else {
            showToast("此功能只能在竖屏时使用!");
        }
    }

    /**
     * Entering landscape also forces vertical reading. Requested orientation 0 is landscape and 1
     * is portrait. The vertical adapter is refreshed after either change.
     */
    public void toggleScreenMode() {
        if (screenMode == 0) {
            screenMode = 1;
            if (1 == readMode) {
                readMode = 0;
                scaleRecyclerView.setVisibility(View.VISIBLE);
                cleverRecyclerView.setVisibility(View.GONE);
                scaleRecyclerView.scrollToPosition(currentIndex + 1);
                comicReadMenu.setReadModeStatus(readMode);
            }
            ComicReadActivity.this.setRequestedOrientation(0);
            comicReadMenu.setScreenModeStatus(screenMode);
            showToast("已切换为横屏阅读模式！");
        } else {
            screenMode = 0;
            ComicReadActivity.this.setRequestedOrientation(1);
            comicReadMenu.setScreenModeStatus(screenMode);
            showToast("已切换为竖屏阅读模式！");
        }
        pageAdapter.notifyDataSetChanged();
    }

    /**
     * In vertical mode this scrolls down by one screen width in pixels; in horizontal mode it
     * moves to the next position.
     */
    public void scrollNextPage() {
        if (readMode == 0) {
            scaleRecyclerView.smoothScrollBy(0, MyApplication.screenWidth);
        } else {
            cleverRecyclerView.getCurrentPosition();
            if ((cleverRecyclerView.getCurrentPosition() + 1) < (pageItems.size() + 1)) {
                cleverRecyclerView.smoothScrollToPosition(cleverRecyclerView.getCurrentPosition() + 1);
            }
        }
    }

    /*
    *向下翻页
    * */
    public void scrollForward() {
        // Right-hand mode moves down or to the next index, and left-hand mode does the opposite.
        // Horizontal steps start from currentIndex.
        if (readMode == 0) {
            if (handMode == 0) {
                scaleRecyclerView.smoothScrollBy(0, MyApplication.screenWidth);
            } else {
                scaleRecyclerView.smoothScrollBy(0, -MyApplication.screenWidth);
            }
        } else {
            if (handMode == 0) {
                if ((currentIndex + 1) < (pageItems.size() + 1)) {
                    cleverRecyclerView.smoothScrollToPosition(currentIndex + 1);
                }
            } else {
                if ((currentIndex - 1) >= 0) {
                    cleverRecyclerView.smoothScrollToPosition(currentIndex - 1);
                }
            }
        }
    }

    /*
    *向上翻页
    * */
    public void scrollBackward() {
        // The mirror image of scrollForward: right-hand mode moves up or to the previous index.
        if (readMode == 0) {
            if (handMode == 0) {
                scaleRecyclerView.smoothScrollBy(0, -MyApplication.screenWidth);
            } else {
                scaleRecyclerView.smoothScrollBy(0, MyApplication.screenWidth);
            }
        } else {
            if (handMode == 0) {
                if ((currentIndex - 1) >= 0) {
                    cleverRecyclerView.smoothScrollToPosition(currentIndex - 1);
                }
            } else {
                if ((currentIndex + 1) < (pageItems.size() + 1)) {
                    cleverRecyclerView.smoothScrollToPosition(currentIndex + 1);
                }
            }
        }
    }

    /*
    *隐藏底部导航栏（全屏）
    * */
    public void hideNavigationBar() {
        // Does nothing before onCreate has captured the decor view.
        if (decorView != null) {
            ViewUtils.hideNavigationBar(decorView);
        }
    }

    /**
     * JUMP 跳转 RESET 切话|子列表删除 或全部刷新 LOADMORE SCROLL
     */
    private void handleChapterResult(ComicReadRoot root, boolean isJump, boolean isReset, boolean isLoadMore, boolean isfromNet, String chapterId) {
        // The flags are checked in order: isJump places the first load, isReset replaces
        // everything, isLoadMore appends, and anything else prepends a previous chapter.
        if (root == null) {
            return;
        }

        ArrayList<CartoonAlbumBean> infoList = root.getResults();
        AlbumExtraInfoBean extraInfo = root.getExtraInfo();
        // chapterId must parse as an integer, and extraInfo is used without a null check.
        extraInfo.setCurrentChapterId(Integer.parseInt(chapterId));

        if (infoList != null && infoList.size() > 0) {
            // Restarts the sequential image preload from the first page of this batch.
            imageLoadIndex = 0;
            albumList = infoList;
            preloadCover();
            // Marks the batch's last page and copies the stored praise state onto it before any
            // pages are shown.
            infoList = markLastAlbum(infoList);
            comicReadMenu.setComicChapterName(infoList.get(0).getChapterName());

            // Network pages get the chapter-level total, neighbour ids and share URL copied onto
            // each page; database pages already carry these fields.
            if (isfromNet) {
                for (CartoonAlbumBean bean : infoList) {
                    bean.setCountTotal(extraInfo.getCountTotal());
                    bean.setNextChapterId("" + extraInfo.getNextChapterId());
                    bean.setLastChapterId("" + extraInfo.getLastChapterId());
                    bean.setShareUrl(extraInfo.getShareUrl());
                }
            }
        }

        if (isJump) {
            if (infoList != null && infoList.size() > 0) {
                int position = 0;
                // The resume position is the last page whose id equals the saved album id, and 0
                // when none matches. With a saved id "1042" and page ids 1040 to 1049, the
                // position is 2.
                for (int i = 0; i < infoList.size(); i++) {
                    if (infoDetail != null && !TextUtils.isEmpty(infoDetail.getCurrentReadAlbumId()) && infoDetail.getCurrentReadAlbumId().equals("" + infoList.get(i).getId())) {
                        position = i;
                    }
                }
                // A jump appends, because it runs on the first load when pageItems is still empty.
                pageItems.addAll(infoList);
                pageAdapter.notifyDataSetChanged();
                cleverPageAdapter.notifyDataSetChanged();
                updateCurrentPage(position);
                scaleRecyclerView.scrollToPosition(position);
                cleverRecyclerView.scrollToPosition(position);
                comicReadMenu.loadingView.setStatus(3);
                if (firstLoad) {
                    firstLoad = false;
                    comicReadMenu.showFirstInTip();
                }

                // Landing on the chapter's final page presets all three gate flags, as if that end
                // had already been reached once.
                if (position == infoList.size() - 1) {
                    lastPageReached = true;
                    loadMoreArmed = true;
                    endReachedFlag = true;
                }
            }
        } else if (isReset) {
            //切换话或者删除子列表时候
            dismissLoadingDialog();
            // pageItems is cleared even when the result is empty; in that case the list stays
            // empty and currentChapter is not updated.
            pageItems.clear();
            if (infoList != null && infoList.size() > 0) {
                pageItems.addAll(infoList);
                updateCurrentPage(0);
            }

            pageAdapter.notifyDataSetChanged();
            cleverPageAdapter.notifyDataSetChanged();
            scaleRecyclerView.scrollToPosition(0);
            cleverRecyclerView.scrollToPosition(0);
        } else if (isLoadMore) {
            // The load-more log is sent even when no pages came back.
            if (infoList != null && infoList.size() > 0) {
                pageItems.addAll(infoList);
                scaleRecyclerView.loadMoreComplete();
                pageAdapter.notifyDataSetChanged();
                cleverPageAdapter.notifyDataSetChanged();
            }
                /*
                *切子列表日志
                * */
            LogBean logBean = new LogBean(ComicReadActivity.this, "cr", "c", "d", "cr", "c", "d", "more", cartoonId);
            LogDetail logDetail = new LogDetail();
            logDetail.setChapterId(chapterId);
            logBean.setDetail(logDetail);
            LogReporter.report(logBean);
        } else {
            if (infoList != null && infoList.size() > 0) {
                // The previous chapter goes in front, and each list is moved past it to keep the
                // same page in view. With 12 pages prepended, the vertical list goes to position
                // 12, which is the old first page after its offset row. The horizontal list goes
                // to index 11.
                pageItems.addAll(0, infoList);
                scaleRecyclerView.refreshComplete();
                pageAdapter.notifyDataSetChanged();
                cleverPageAdapter.notifyDataSetChanged();
                scaleRecyclerView.scrollToPosition(infoList.size());
                cleverRecyclerView.scrollToPosition(infoList.size() - 1);

            }
        }
        // Any non-null root reopens horizontal loading; a null root returns before this line.
        canTriggerLoad = true;
    }

    /**
     * Images load one at a time into the hidden view, each started only after the previous one
     * completes. A failure or cancel ends the chain.
     */
    private void preloadCover() {
        imageLoader.displayImage(albumList.get(imageLoadIndex).getImages(), preloadImageView, displayOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                Log.i("bitmap", "onLoadingComplete");
                imageLoadIndex++;
                if (imageLoadIndex < albumList.size()) {
                    preloadCover();
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
            }
        });
    }

    /**
     * A jump load, which places the reader at the saved album when one matches.
     */
    private void loadChapter(final String chapterId) {
        //执行初始化加载
        fetchChapter(true, false, false, chapterId);
    }

    /**
     * 加载图片
     */
    private void loadChapterByDirection(final boolean isLoadMore, final String chapterId) {
        //执行切子列表加载或者SCROLL
        fetchChapter(false, false, isLoadMore, chapterId);
    }

    /**
     * Used with isReset true by chapter selection, which clears pageItems before adding the
     * chapter.
     */
    private void loadChapterWithMode(final boolean isReset, final boolean isLoadMore, final String chapterId) {
        //执行切子列表加载或者SCROLL
        fetchChapter(false, isReset, isLoadMore, chapterId);
    }

    /**
     * Downloaded chapters are read from the database, and their metadata is then refreshed from
     * the network; a database miss falls back to the network. Other chapters load from the network
     * when the "key_netread" preference, Wi-Fi or isReadByNet allows it. Otherwise a confirmation
     * dialog is shown first.
     */
    private void fetchChapter(final boolean isJump, final boolean isReset, final boolean isLoadMore, final String chapterId) {
        if (isReset) {
            showLoadingDialog("");
        }
        // chapterId must parse as an integer here, before either source is tried.
        if (MyApplication.isChapterDownloaded(cartoonId, Integer.parseInt(chapterId))) {
            ComicReadRoot root = loadChapterFromDb(chapterId);
            if (root != null) {
                handleChapterResult(root, isJump, isReset, isLoadMore, false, chapterId);
                prefetchChapterCount(chapterId);
            } else {
                requestChapterFromNet(isJump, isReset, isLoadMore, chapterId);
            }
        } else {
            if (PrefsAccessor.getInstance(ComicReadActivity.this).getBoolean("key_netread", false) || NetworkUtils.isWifi(ComicReadActivity.this) || isReadByNet) {//数据来源网络
                requestChapterFromNet(isJump, isReset, isLoadMore, chapterId);
            } else {
                boolean isLightTheme = ThemeManager.getInstance().getCurrentTheme() == 0;
                SimpleDialog.Builder mSimpleDialogBuilder = new SimpleDialog.Builder(isLightTheme ? R.style.SimpleDialogLight : R.style.SimpleDialog) {
                    @Override
                    public void onPositiveActionClicked(DialogFragment dialogFragment) {
                        super.onPositiveActionClicked(dialogFragment);
                        // Confirming sets isReadByNet, so later loads in this activity skip the
                        // dialog.
                        isReadByNet = true;
                        requestChapterFromNet(isJump, isReset, isLoadMore, chapterId);
                    }

                    @Override
                    public void onNegativeActionClicked(DialogFragment dialogFragment) {
                        super.onNegativeActionClicked(dialogFragment);
                        // Cancelling ends whichever indicator this mode started: the loading
                        // dialog for a reset, or the pull indicator for an append or prepend.
                        canTriggerLoad = true;
                        if (isReset) {
                            dismissLoadingDialog();
                        } else if (!isJump) {
                            if (isLoadMore) {
                                scaleRecyclerView.loadMoreComplete();
                            } else {
                                scaleRecyclerView.refreshComplete();
                            }
                        }
                    }
                };

                mSimpleDialogBuilder.message("当前非WIFI网络,阅读将消耗流量.是否继续阅读? ").title("温馨提示").positiveAction("继续").negativeAction("取消");
                DialogFragment show = DialogFragment.newInstance(mSimpleDialogBuilder);
                show.show(getSupportFragmentManager(), null);
            }
        }
    }

    /**
     * Results from here always reach handleChapterResult with isfromNet true, so the chapter
     * fields are copied onto every page.
     */
    private void requestChapterFromNet(final boolean isJump, final boolean isReset, final boolean isLoadMore, final String chapterId) {
        VolleyStringRequest<ComicReadRoot> request = new VolleyStringRequest<>();
        request.put("r", "cartoonChapter/albumList");
        request.put("chapterId", chapterId);
        request.put("isSize", 1);

        request.requestNoCancelGet(this, ComicReadRoot.class, new VolleyCallback<ComicReadRoot>(this) {
            @Override
            public void onSuccess(ComicReadRoot root) {
                handleChapterRoot(root);
            }

            public void handleChapterRoot(ComicReadRoot root) {
                handleChapterResult(root, isJump, isReset, isLoadMore, true, chapterId);
            }

            @Override
            public void onFailure(VolleyError error) {
                // A JsonSyntaxException on a previous-chapter load is reported as already being at
                // the first chapter; other errors end the pull indicators and report the failure.
                canTriggerLoad = true;
                if (error.toString().contains("JsonSyntaxException")) {
                    if (!isJump && !isReset) {
                        if (isLoadMore) {
                            scaleRecyclerView.loadMoreComplete();
                        } else {
                            scaleRecyclerView.refreshComplete();
                            showToast("已经是第一章节了哦！");
                        }
                    } else {
                        if (isReset) {
                            dismissLoadingDialog();
                        }
                        showToast("请求数据失败！");
                    }
                } else {
                    if (!isJump && !isReset) {
                        if (isLoadMore) {
                            scaleRecyclerView.loadMoreComplete();
                        } else {
                            scaleRecyclerView.refreshComplete();
                        }
                    }
                    if (isReset) {
                        dismissLoadingDialog();
                    }
                    showToast("请求数据失败！");
                }

            }
        });
    }

    /**
     * Sends the same request as the network load and copies its metadata onto pages that are
     * already shown. The adapters are not notified, and failures are ignored.
     */
    private void prefetchChapterCount(final String chapterId) {
        VolleyStringRequest<ComicReadRoot> request = new VolleyStringRequest<>();
        request.put("r", "cartoonChapter/albumList");
        request.put("chapterId", chapterId);
        request.put("isSize", 1);

        request.requestLogNoCancel(this, ComicReadRoot.class, new VolleyCallback<ComicReadRoot>(this) {
            @Override
            public void onSuccess(ComicReadRoot root) {
                handlePrefetch(root);
            }

            public void handlePrefetch(ComicReadRoot root) {
                // The fetched metadata overwrites only the pages of the requested chapter.
                if (pageItems != null) {
                    if (pageItems.size() > 0) {
                        if (root.getExtraInfo() != null) {
                            // The loop can only rewrite pages that are still in pageItems when the
                            // response arrives.
                            for (Object obj : pageItems) {
                                if (!("" + ((CartoonAlbumBean) obj).getChapterId()).equals(chapterId)) {
                                    continue;
                                }
                                ((CartoonAlbumBean) obj).setCountTotal(root.getExtraInfo().getCountTotal());
                                ((CartoonAlbumBean) obj).setNextChapterId("" + root.getExtraInfo().getNextChapterId());
                                ((CartoonAlbumBean) obj).setLastChapterId("" + root.getExtraInfo().getLastChapterId());
                                ((CartoonAlbumBean) obj).setShareUrl(root.getExtraInfo().getShareUrl());
                            }
                        }
                    }

                }
            }

            @Override
            public void onFailure(VolleyError error) {
            }
        });
    }

    /**
     * Builds a ComicReadRoot from stored pages, taking the chapter metadata from the first one. It
     * returns null when no pages are stored, which makes fetchChapter fall back to the network.
     */
    private ComicReadRoot loadChapterFromDb(final String chapterId) {
        if (TextUtils.isEmpty(chapterId) && "null".equals(chapterId)) {
            return null;
        }

        ComicReadRoot root = new ComicReadRoot();

        List<CartoonAlbumBean> chapterBeanList = CartoonAlbumDao.findByChapterId(Integer.parseInt(chapterId));
        if (chapterBeanList != null && chapterBeanList.size() > 0) {
            AlbumExtraInfoBean bean = new AlbumExtraInfoBean();
            root.setResults((ArrayList) chapterBeanList);
            bean.setCountTotal(chapterBeanList.get(0).getCountTotal());

            // An empty or "null" neighbour id becomes 0, and 0 is what the reader treats as no
            // next chapter.
            if (TextUtils.isEmpty(chapterBeanList.get(0).getLastChapterId()) || "null".equals(chapterBeanList.get(0).getLastChapterId())) {
                bean.setLastChapterId(0);
            } else
                bean.setLastChapterId(Integer.parseInt(chapterBeanList.get(0).getLastChapterId()));

            if (TextUtils.isEmpty(chapterBeanList.get(0).getNextChapterId()) || "null".equals(chapterBeanList.get(0).getNextChapterId())) {
                bean.setNextChapterId(0);
            } else
                bean.setNextChapterId(Integer.parseInt(chapterBeanList.get(0).getNextChapterId()));

            if (!TextUtils.isEmpty(chapterBeanList.get(0).getShareUrl()))
                bean.setShareUrl(chapterBeanList.get(0).getShareUrl());
            else
                bean.setShareUrl("");

            root.setExtraInfo(bean);
        } else {
            return null;
        }
        return root;
    }

    /**
     * 给每话最后一个Album加上last标记
     */
    public ArrayList<CartoonAlbumBean> markLastAlbum(ArrayList<CartoonAlbumBean> infoList) {
        // Callers pass a non-empty list, since the last element is read without a check.
        CartoonAlbumBean lastAlbum = infoList.get(infoList.size() - 1);
        lastAlbum.setLast(true);

        /**
         * 更新当前话的点赞状态
         */
        CartoonChapterListBean currentChapterBean = ChapterDao.findById(infoList.get(0).getChapterId());
        if (currentChapterBean != null) {
            lastAlbum.setIsCurrentChapterPraised(currentChapterBean.getIsPraised());
        }
        return infoList;
    }

    /*
    *存储阅读记录
    * */
    public void saveReadHistory(CartoonAlbumBean item) {
        // Runs only once infoDetail has loaded and the page has an id. The seek position is stored
        // as chapter index and page priority, and the time in whole seconds.
        if (infoDetail != null && item != null && item.getId() != null) {
            infoDetail.setCurrentReadAlbumId("" + item.getId());
            infoDetail.setCurrentReadChapterId("" + item.getChapterId());
            infoDetail.setIsRead(1);
            infoDetail.setCurrentReadChapterIndex(item.getChapterIndex());
            infoDetail.setCurrentReadAlbumIndex(item.getPriority());
            infoDetail.setLastReadTime(System.currentTimeMillis() / 1000);
            InfoDetailDao.save(infoDetail);

            VolleyOnlyStringRequest<String> request = new VolleyOnlyStringRequest<>();
            request.put("r", "cartoonReadHistory/add");
            request.put("chapterId", "" + item.getChapterId());
            request.put("albumId", "" + item.getId());

            // The history post's response and failure are both ignored.
            request.requestPost(this, String.class, new VolleyCallback<String>(this) {
                @Override
                public void onSuccess(String response) {
                    handleSaveResult(response);
                }

                public void handleSaveResult(String response) {
                }

                @Override
                public void onFailure(VolleyError error) {
                }
            });
        }
    }

    /**
     * Fetches the comic detail, keeps local reading state and chapter praise flags, saves both,
     * and gives the chapter list to the menu.
     */
    private void loadCartoonDetail() {
        VolleyRequest<InfoDetailBean> request = new VolleyRequest<>();
        request.put("r", "v3/cartoonSet/detail");
        request.put("id", cartoonId);

        request.requestGetNoCancel(this, InfoDetailBean.class, new VolleyCallback<RootBean<InfoDetailBean>>(this) {
            @Override
            public void onSuccess(RootBean<InfoDetailBean> bean) {
                handleDetail(bean);
            }

            public void handleDetail(RootBean<InfoDetailBean> bean) {
                // The network copy replaces infoDetail, then the local reading and collection
                // fields are copied back so that progress is not lost.
                infoDetail = bean.getResults();  //网络的service
                InfoDetailBean localCache = InfoDetailDao.findById(cartoonId); //历史的Service
                if (localCache != null) {
                    infoDetail.setIsRead(localCache.getIsRead());
                    infoDetail.setCollectionStatus(localCache.getCollectionStatus());
                    infoDetail.setCurrentReadChapterIndex(localCache.getCurrentReadChapterIndex());
                    infoDetail.setCurrentReadAlbumIndex(localCache.getCurrentReadAlbumIndex());
                    infoDetail.setCurrentReadChapterId(localCache.getCurrentReadChapterId());
                    infoDetail.setCurrentReadAlbumId(localCache.getCurrentReadAlbumId());
                    infoDetail.setReadInfo(localCache.getReadInfo());
                    infoDetail.setLastReadTime(localCache.getLastReadTime());
                    infoDetail.setCollectTime(localCache.getCollectTime());
                    infoDetail.setReadMode(localCache.getReadMode());
                } else {
                    infoDetail.setIsRead(0);
                    infoDetail.setCollectionStatus(0);
                    infoDetail.setCurrentReadChapterIndex(0);
                    infoDetail.setCurrentReadAlbumIndex(0);
                    infoDetail.setCurrentReadChapterId("0");
                    infoDetail.setCurrentReadAlbumId("0");
                    infoDetail.setLastReadTime(0);
                    infoDetail.setCollectTime(0);
                }

                // The total chapter count is taken from the network's chapter count.
                infoDetail.setTotalChapterCount(infoDetail.getCartoonChapterCount());
                List<CartoonChapterListBean> chapterlist = infoDetail.getCartoonChapterList();
                // Each chapter keeps its locally stored praise flag and links back to infoDetail
                // before saveAll.
                for (CartoonChapterListBean chapterBean : chapterlist) {
                    CartoonChapterListBean chapterLocalCache = ChapterDao.findById(chapterBean.getId());
                    if (chapterLocalCache != null) {
                        chapterBean.setIsPraised(chapterLocalCache.getIsPraised());
                    }
                    chapterBean.setInfoDetailBean(infoDetail);
                }
                ChapterDao.saveAll(chapterlist);
                InfoDetailDao.save(infoDetail);
                comicReadMenu.setComicChapterData(infoDetail.getCartoonChapterList());
            }

            @Override
            public void onFailure(VolleyError error) {
            }
        });
    }

    /**
     * Opens a share board with six platforms. The chosen platform decides the content, and
     * shareChannel is recorded for both the click log and the success log. Needs infoDetail and
     * currentChapter to be loaded.
     */
    public void shareComic() {
        //*UMeng代码*/
        Config.dialog = DialogUtils.createProgressDialog(ComicReadActivity.this, "");
        new ShareAction(ComicReadActivity.this).setDisplayList(SHARE_MEDIA.SINA,
                SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
                SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.WEIXIN_FAVORITE)
                .setShareboardclickCallback(
                        new ShareBoardlistener() {

                            @Override
                            public void onclick(
                                    SnsPlatform platform,
                                    SHARE_MEDIA share_media) {
                                // Every platform shares the comic's cover image from infoDetail.
                                UMImage image = new UMImage(
                                        ComicReadActivity.this,
                                        infoDetail.getImages());
                                // This platform gets the chapter share URL embedded in its text;
                                // the others get it as the target URL.
                                if (share_media == SHARE_MEDIA.SINA) {
                                    shareChannel = "weibo";
                                    new ShareAction(ComicReadActivity.this)
                                            .setPlatform(share_media)
                                            .setCallback(shareListener)
                                            .withTitle("")
                                            .withText("我在星读App发现一部好漫画：《" + infoDetail.getName() + "》，千万不要错过哦！"
                                                    + currentChapter.getShareUrl() + "分享自@星读App（想看更多？下载星读App：http://m.comicreader.example/download.html）")
                                            .withMedia(image)
                                            .share();
                                } else {
                                    if (share_media == SHARE_MEDIA.QQ) {
                                        shareChannel = "QQ";
                                    } else if (share_media == SHARE_MEDIA.QZONE) {
                                        shareChannel = "Qzone";
                                    } else if (share_media == SHARE_MEDIA.WEIXIN) {
                                        shareChannel = "wechat";
                                    } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                                        shareChannel = "wechat_circle";
                                    } else if (share_media == SHARE_MEDIA.WEIXIN_FAVORITE) {
                                        shareChannel = "wechat_favorite";
                                    }
                                    new ShareAction(ComicReadActivity.this)
                                            .setPlatform(share_media)
                                            .setCallback(shareListener)
                                            .withTitle("我在星读App发现一部好漫画：《" + infoDetail.getName() + "》，千万不要错过哦！")
                                            .withText(infoDetail.getIntroduction() + " http://m.comicreader.example/download.html可以到这里看漫画哦")
                                            .withMedia(image)
                                            .withTargetUrl(currentChapter.getShareUrl())
                                            .share();
                                }
                                // Logged on every board click before the share completes;
                                // shareListener logs again only on success.
                                LogReporter.report(new LogBean(ComicReadActivity.this, "cr", "c", "d", "crs", "c", "r", shareChannel, cartoonId));
                            }
                        }).open();

    }
}
