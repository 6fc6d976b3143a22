/*
 * Presents a three-page shelf of comics in a ViewPager: read history (page 0), collections (page
 * 1) and downloads (page 2), each a three-column grid whose adapter reads one of the public lists.
 * initImageLoader refills those lists in place from InfoDetailDao and MyApplication, and it runs
 * on every resume. The first time history is non-empty, it also asks the server for updated
 * chapter counts. Tab taps and swipes both go through onPageSelected, which restyles the tab strip
 * and edit controls and logs the switch. Each page has an edit mode with select-all and delete,
 * driven by onClick and the toggle*Edit methods; deletes change the local store first and then
 * notify the server. A broadcast receiver patches download status into the download list while the
 * activity lives, and the views built in bindViews must exist before initData or initImageLoader
 * touch them.
 */
package com.cn.zenvenia.activity;

import com.cn.zenvenia.comic.detailed.ComicDetailActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cn.jalvovia.volley.VolleyCallback;
import com.android.volley.zenvenia.VolleyStringRequest;
import com.cn.zenvenia.R;
import com.cn.zenvenia.adapter.BaseRecyclerAdapter;
import com.cn.zenvenia.adapter.ComicShelfAdapter;
import com.cn.zenvenia.adapter.PageViewAdapter;
import com.cn.zenvenia.adapter.DownloadShelfAdapter;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.bean.CartoonChapterBean;
import com.cn.zenvenia.bean.CartoonCollectionBean;
import com.cn.zenvenia.bean.CartoonSetBean;
import com.cn.zenvenia.bean.ComicRoot;
import com.cn.zenvenia.bean.DownloadHistoryBean;
import com.cn.zenvenia.bean.InfoDetailBean;
import com.cn.zenvenia.bean.UpHistoryRootBean;
import com.cn.zenvenia.db.CartoonChapterDao;
import com.cn.zenvenia.db.CartoonSetDao;
import com.cn.zenvenia.db.DownloadHistoryDao;
import com.cn.zenvenia.db.InfoDetailDao;
import com.cn.zenvenia.log.LogBean;
import com.cn.zenvenia.log.LogDetail;
import com.cn.zenvenia.log.LogReporter;
import com.cn.zenvenia.utils.NetworkUtils;
import com.android.lib.utilities.PrefsAccessor;
import com.cn.zenvenia.utils.ShakeListener;
import com.cn.zenvenia.widget.VacancyLayout;
import com.google.gson.Gson;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.SimpleDialog;
import com.rey.material.app.ThemeManager;

import it.gmariotti.recyclerview.adapter.ScaleInAnimatorAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ComicShelfListActivity extends BaseImageLoaderSupportActivity implements View.OnClickListener {
    private TextView collectEditText;
    private TextView historyEditText;
    private TextView downloadEditText;
    private LinearLayout historyLayout;
    private LinearLayout downloadLayout;
    private LinearLayout collectLayout;
    private LinearLayout collectEditBar;
    private LinearLayout historyEditBar;
    private LinearLayout downloadEditBar;
    private ImageView backButton;
    private Button selectAllButton;
    private Button selectHistoryAllButton;
    private Button selectDownloadAllButton;
    private Button deleteCollectButton;
    private Button deleteHistoryButton;
    private Button deleteDownloadButton;
    private RecyclerView collectRecycler;
    private RecyclerView historyRecycler;
    private RecyclerView downloadRecycler;
    private VacancyLayout collectVacancy;
    private VacancyLayout historyVacancy;
    private VacancyLayout downloadVacancy;
    private ComicShelfAdapter collectAdapter;
    private ComicShelfAdapter historyAdapter;
    private DownloadShelfAdapter downloadAdapter;
    /**
     * Comic ids, as strings, that arrived in the "key_update_comic_value" extra. The same list
     * object is given to both ComicShelfAdapter instances. A history click removes an id from it,
     * so that item's marker stays hidden when the grid redraws.
     */
    private List<String> updateIds = new ArrayList<>();
    private String updateComicValue;
    private TextView historyTab;
    private TextView collectTab;
    private TextView downloadTab;
    private Button collectEditButton;
    private Button historyEditButton;
    private Button downloadEditButton;
    /**
     * These three lists are handed to the adapters in bindViews and are only ever cleared and
     * refilled, never reassigned. That is why notifyDataSetChanged alone is enough to show new
     * contents.
     */
    public List<CartoonSetBean> downloadList = new ArrayList<>();
    public List<InfoDetailBean> historyList = new ArrayList<>();
    public List<InfoDetailBean> collectList = new ArrayList<>();
    public View collectView;
    public View historyView;
    public View downloadView;
    /**
     * Holds the "UpdateCartoonInfoTime" preferences file. It keeps the server sync times in
     * seconds under separate keys for chapter info, collections and read history.
     */
    private SharedPreferences updatePrefs;
    private long lastSyncTime;
    /**
     * The page to show on entry and after each reload. History and collection clicks set it to 0
     * or 1 before leaving. Because initImageLoader calls setCurrentItem(initialTab) on resume,
     * coming back lands on the page the user left from.
     */
    public int initialTab;
    public int pageCursor = 2;
    public int pageLimit = 2;
    PageViewAdapter            pagerAdapter;
    /**
     * Comma-joined history ids sent with the update request, for example ids 5 and 9 give "5,9,".
     * It is appended to and never reset, which is safe only because firstLoad limits the request
     * to one run per activity instance.
     */
    private String             updateIdsText = "";
    private ViewPager          viewPager;
    /**
     * Set to false the first time initImageLoader sees a non-empty history, so requestUpdatedInfos
     * runs at most once per activity instance.
     */
    boolean            firstLoad     = true;
    public  int selectedIndex = 0;
    /**
     * Set by a tab tap and consumed by the next onPageSelected. That call logs the switch as
     * "click" and then clears it, so switches made by swiping are logged as "move".
     */
    private boolean tabClicked = true;
    /**
     * The page that was showing before the current switch. It is used as the "from" page in the
     * switch log. setCurrentItem fires onPageSelected synchronously, so that callback logs the old
     * value before onClick overwrites it.
     */
    private int currentTab = 0;
    /**
     * True when launched with "isFromDailyPush". Both the back button and the back key then open
     * HomeActivity instead of just finishing.
     */
    private boolean fromDailyPush = false;
    /**
     * Replaced in every onResume and stopped in onPause. It is null only before the first resume.
     */
    private ShakeListener logTracker = null;

    /**
     * History item tap. It clears the item's update marker, then opens ComicReadActivity at the
     * saved chapter. On a non-Wi-Fi connection it first asks for confirmation, unless the
     * "key_netread" preference is set or the chapter is already downloaded.
     */
    BaseRecyclerAdapter.OnItemClickListener historyItemClickListener = new BaseRecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, final int position) {
            // Recorded so that a return from the reader reopens the history page; see
            // initImageLoader.
            initialTab = 0;
            final InfoDetailBean bean = historyList.get(position);
            final int cartoonId = bean.getId();
            // Ids are stored as strings, so a comic with id 42 matches the entry "42". Removing it
            // means the adapter no longer marks this item when it redraws.
            if (updateIds != null && updateIds.size() > 0 && updateIds.contains("" + bean.getId())) {
                view.findViewById(R.id.circle_point).setVisibility(View.GONE);
                updateIds.remove("" + bean.getId());
            }
            // Integer.parseInt throws NumberFormatException on a non-numeric id. A history entry
            // cleared by delete_history holds "0", which parses.
            final int chapterId = Integer.parseInt(bean.getCurrentReadChapterId());
            final int readMode = bean.getReadMode();
            // The chapter counts as downloaded only if the cached set exists, contains the
            // chapter, and that chapter's download status is 1. Any missing piece means it is read
            // over the network.
            CartoonSetBean cartoonSetBean = MyApplication.getCartoonSetBeanBy(Integer.valueOf(cartoonId), false);
            boolean downloaded = cartoonSetBean != null && cartoonSetBean.contains(Integer.valueOf(chapterId))
                    && cartoonSetBean.getCartoonChapterBeanBy(Integer.valueOf(chapterId), false).getDownloadStatus() == 1;
            //非WIFI且未下载时先提示流量消耗
            if (!NetworkUtils.isWifiConnected(ComicShelfListActivity.this)
                    && !PrefsAccessor.getInstance(ComicShelfListActivity.this).getBoolean("key_netread", false)
                    && !downloaded) {
                // A theme value of 0 picks the light dialog style; any other value picks the dark
                // one.
                boolean isLightTheme = ThemeManager.getInstance().getCurrentTheme() == 0;
                SimpleDialog.Builder builder = new SimpleDialog.Builder(isLightTheme
                        ? R.style.SimpleDialogLight : R.style.SimpleDialog) {
                    @Override
                    public void onPositiveActionClicked(DialogFragment fragment) {
                        super.onPositiveActionClicked(fragment);
                        Intent readIntent = new Intent(ComicShelfListActivity.this, ComicReadActivity.class);
                        readIntent.putExtra("chapterId", chapterId);
                        readIntent.putExtra("cartoonId", cartoonId);
                        readIntent.putExtra("readMode", readMode);
                        readIntent.putExtra("isBackToDetail", true);
                        startActivity(readIntent);
                        LogBean logBean = new LogBean(ComicShelfListActivity.this, "crl", "c", "l", "cd", "c", "d", "", cartoonId);
                        LogDetail logDetail = new LogDetail();
                        logDetail.setChapterId("" + chapterId);
                        // The log index is 1-based: the item at adapter position 2 is reported as
                        // "3".
                        logDetail.setIndex("" + (position + 1));
                        logDetail.setCollectionStatus(bean.getCollectionStatus());
                        logBean.setDetail(logDetail);
                        LogReporter.report(logBean);
                    }

                    @Override
                    public void onNegativeActionClicked(DialogFragment fragment) {
                        super.onNegativeActionClicked(fragment);
                    }
                };
                builder.message("当前非WIFI网络,阅读将消耗流量.是否继续阅读? ")
                        .title("温馨提示").positiveAction("继续").negativeAction("取消");
                DialogFragment.newInstance(builder).show(getSupportFragmentManager(), null);
            } else {
                Intent readIntent = new Intent(ComicShelfListActivity.this, ComicReadActivity.class);
                readIntent.putExtra("chapterId", chapterId);
                readIntent.putExtra("cartoonId", cartoonId);
                readIntent.putExtra("readMode", readMode);
                readIntent.putExtra("isBackToDetail", true);
                startActivity(readIntent);
                LogBean logBean = new LogBean(ComicShelfListActivity.this, "crl", "c", "l", "cd", "c", "d", "", cartoonId);
                LogDetail logDetail = new LogDetail();
                logDetail.setChapterId("" + chapterId);
                logDetail.setIndex("" + (position + 1));
                logDetail.setCollectionStatus(bean.getCollectionStatus());
                logBean.setDetail(logDetail);
                LogReporter.report(logBean);
            }
        }
    };

    /**
     * Collection item tap. It opens the comic's detail screen with both the bean and its id, and
     * logs the 1-based position. initialTab is set to 1 so that coming back resumes on the
     * collections page.
     */
    BaseRecyclerAdapter.OnItemClickListener collectItemClickListener = new BaseRecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            initialTab = 1;
            InfoDetailBean bean = collectList.get(position);
            Intent detailIntent = new Intent(ComicShelfListActivity.this, ComicDetailActivity.class);
            detailIntent.putExtra("cartoonBean", bean);
            detailIntent.putExtra("cartoonId", bean.getId());
            startActivity(detailIntent);
            LogBean logBean = new LogBean(ComicShelfListActivity.this, "cfl", "c", "l", "cd", "c", "d", "",
                    bean.getId().intValue());
            LogDetail logDetail = new LogDetail();
            logDetail.setIndex("" + (position + 1));
            logBean.setDetail(logDetail);
            LogReporter.report(logBean);
        }
    };

    /**
     * Download item tap. It opens the chapter list for the comic set and finishes this activity,
     * so the shelf is recreated from scratch when the user comes back. initialTab is not touched
     * here. The log is still sent after finish(), because finish only schedules the close.
     */
    BaseRecyclerAdapter.OnItemClickListener downloadItemClickListener = new BaseRecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            CartoonSetBean bean = downloadList.get(position);
            Intent chapterIntent = new Intent(ComicShelfListActivity.this, DownloadChapterListActivity.class);
            chapterIntent.putExtra("cartoonBean", bean);
            startActivity(chapterIntent);
            finish();
            LogBean logBean = new LogBean(ComicShelfListActivity.this, "cdl", "c", "l", "cddl", "c", "d", "",
                    bean.getId().intValue());
            LogDetail logDetail = new LogDetail();
            logDetail.setIndex("" + (position + 1));
            logBean.setDetail(logDetail);
            LogReporter.report(logBean);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogReporter.onActivityCreate(this);
        updateComicValue = getIntent().getStringExtra("key_update_comic_value");
        if (!TextUtils.isEmpty(updateComicValue)) {
            // A value such as "12,34" adds "12" and "34". A null or empty extra leaves updateIds
            // empty, so no item is marked.
            Collections.addAll(updateIds, updateComicValue.split(","));
        }

        // The page to open first: 0 history, 1 collections, 2 downloads. It defaults to history.
        initialTab = getIntent().getIntExtra("index",0);
        fromDailyPush = getIntent().getBooleanExtra("isFromDailyPush", false);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.comic_download_cartoonlist);
    }

    @Override
    public void bindViews() {
        super.bindViews();
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        historyTab = (TextView) findViewById(R.id.tv_history);
        collectTab = (TextView) findViewById(R.id.tv_collect);
        downloadTab = (TextView) findViewById(R.id.tv_download);

        collectEditText = (TextView) findViewById(R.id.tv_edit);
        historyEditText = (TextView) findViewById(R.id.tv_edit_history);
        downloadEditText = (TextView) findViewById(R.id.tv_edit_download);

        historyLayout = (LinearLayout) findViewById(R.id.history_layout);
        downloadLayout = (LinearLayout) findViewById(R.id.download_layout);
        collectLayout = (LinearLayout) findViewById(R.id.collect_layout);
        collectEditBar = (LinearLayout) findViewById(R.id.edit_layout);
        historyEditBar = (LinearLayout) findViewById(R.id.edit_history_layout);
        downloadEditBar = (LinearLayout) findViewById(R.id.edit_download_layout);

        selectAllButton = (Button) findViewById(R.id.select_all);
        selectHistoryAllButton = (Button) findViewById(R.id.select_history_all);
        selectDownloadAllButton = (Button) findViewById(R.id.select_download_all);
        deleteCollectButton = (Button) findViewById(R.id.delete);
        deleteHistoryButton = (Button) findViewById(R.id.delete_history);
        deleteDownloadButton = (Button) findViewById(R.id.delete_download);

        collectEditButton = (Button) findViewById(R.id.collect_edit);
        historyEditButton = (Button) findViewById(R.id.history_edit);
        downloadEditButton = (Button) findViewById(R.id.download_edit);

        // All three pages are inflated from the same layout. Each inflation has its own vacancy
        // view and recycler, so the ids repeat without clashing.
        historyView = LayoutInflater.from(this).inflate(R.layout.comic_collect, null);
        downloadView = LayoutInflater.from(this).inflate(R.layout.comic_collect, null);
        collectView = LayoutInflater.from(this).inflate(R.layout.comic_collect, null);
        historyVacancy = (VacancyLayout) historyView.findViewById(R.id.vacancyLayout);
        downloadVacancy = (VacancyLayout) downloadView.findViewById(R.id.vacancyLayout);
        collectVacancy = (VacancyLayout) collectView.findViewById(R.id.vacancyLayout);
        historyVacancy.setViewData(3);
        downloadVacancy.setViewData(5);
        collectVacancy.setViewData(4);
        historyRecycler = (RecyclerView) historyView.findViewById(R.id.comic_recyclerView);
        historyRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        // Both ComicShelfAdapter instances share the updateIds list object, so a removal made in
        // the history click is seen by both.
        historyAdapter = new ComicShelfAdapter(this, historyList, 1,updateIds);
        // Each grid adapter is wrapped in ScaleInAnimatorAdapter for the item scale-in effect.
        // notifyDataSetChanged is still called on the inner adapters elsewhere.
        ScaleInAnimatorAdapter scaleInAnimatorAdapter1 = new ScaleInAnimatorAdapter(historyAdapter,historyRecycler);
        historyRecycler.setAdapter(scaleInAnimatorAdapter1);

        downloadRecycler = (RecyclerView) downloadView.findViewById(R.id.comic_recyclerView);
        downloadRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        downloadAdapter = new DownloadShelfAdapter(this, downloadList);
        ScaleInAnimatorAdapter scaleInAnimatorAdapter2 = new ScaleInAnimatorAdapter(downloadAdapter,downloadRecycler);
        downloadRecycler.setAdapter(scaleInAnimatorAdapter2);

        collectRecycler = (RecyclerView) collectView.findViewById(R.id.comic_recyclerView);
        collectRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        collectAdapter = new ComicShelfAdapter(this, collectList, 0,updateIds);
        ScaleInAnimatorAdapter scaleInAnimatorAdapter3 = new ScaleInAnimatorAdapter(collectAdapter,collectRecycler);
        collectRecycler.setAdapter(scaleInAnimatorAdapter3);

        // The starting style marks history as the selected tab. It matches what onPageSelected
        // applies for page 0, in case no page-selected callback fires for the starting page.
        historyLayout.setBackgroundResource(R.drawable.comic_history_bg_default);
        collectLayout.setBackgroundResource(R.drawable.comic_collect_bg_checked);
        downloadLayout.setBackgroundResource(R.drawable.comic_download_bg_checked);
        historyTab.setTextColor(ContextCompat.getColor(this, R.color.white));
        collectTab.setTextColor(ContextCompat.getColor(this, R.color.frame_color));
        downloadTab.setTextColor(ContextCompat.getColor(this, R.color.frame_color));
        historyEditText.setVisibility(View.VISIBLE);
        historyEditButton.setVisibility(View.VISIBLE);

        historyLayout.setOnClickListener(this);
        downloadLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);

        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(this);
        collectEditButton.setOnClickListener(this);
        historyEditButton.setOnClickListener(this);
        downloadEditButton.setOnClickListener(this);
        deleteCollectButton.setOnClickListener(this);
        deleteHistoryButton.setOnClickListener(this);
        deleteDownloadButton.setOnClickListener(this);
        selectAllButton.setOnClickListener(this);
        selectHistoryAllButton.setOnClickListener(this);
        selectDownloadAllButton.setOnClickListener(this);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float v, int i1) {

            }

            // Runs for both taps and swipes. It shows only the selected page's edit text, edit
            // button and edit bar, hides the other two pages' controls, restyles the tabs, and
            // logs the move from currentTab to the new page.
            public void onPageSelected(int position) {
                //统计页面切换事件
                String pageName_1 = "";
                switch (position) {
                    case 0:
                        pageName_1 = "crl";

                        // With an empty list, the page shows its vacancy view and hides the edit
                        // controls, so an empty page cannot enter edit mode from here.
                        if ((historyList != null) && (historyList.size() > 0)) {
                            historyVacancy.setVisibility(View.GONE);
                            historyEditText.setVisibility(View.VISIBLE);
                            historyEditButton.setVisibility(View.VISIBLE);
                        } else {
                            historyEditText.setVisibility(View.GONE);
                            historyEditButton.setVisibility(View.GONE);
                            historyEditBar.setVisibility(View.GONE);
                            historyVacancy.setVisibility(View.VISIBLE);
                        }
                        
                        // This check runs after the branch above and decides the edit bar's
                        // visibility. If the adapter is still in edit mode, the bar reappears even
                        // on an empty page.
                        if(historyAdapter.isHistoryEditing){
                            historyEditBar.setVisibility(View.VISIBLE);
                        } else {
                            historyEditBar.setVisibility(View.GONE);
                        }
                        collectEditText.setVisibility(View.GONE);
                        collectEditButton.setVisibility(View.GONE);
                        collectEditBar.setVisibility(View.GONE);
                        downloadEditText.setVisibility(View.GONE);
                        downloadEditButton.setVisibility(View.GONE);
                        downloadEditBar.setVisibility(View.GONE);
                        historyLayout.setBackgroundResource(R.drawable.comic_history_bg_default);
                        collectLayout.setBackgroundResource(R.drawable.comic_collect_bg_checked);
                        downloadLayout.setBackgroundResource(R.drawable.comic_download_bg_checked);
                        historyTab.setTextColor(ContextCompat.getColor(ComicShelfListActivity.this, R.color.white));
                        collectTab.setTextColor(ContextCompat.getColor(ComicShelfListActivity.this, R.color.frame_color));
                        downloadTab.setTextColor(ContextCompat.getColor(ComicShelfListActivity.this, R.color.frame_color));
                        break;
                    case 1:
                        pageName_1 = "cfl";
                        if ((collectList != null) && (collectList.size() > 0)) {
                            collectEditText.setVisibility(View.VISIBLE);
                            collectEditButton.setVisibility(View.VISIBLE);
                            collectVacancy.setVisibility(View.GONE);
                        } else {
                            collectEditText.setVisibility(View.GONE);
                            collectEditButton.setVisibility(View.GONE);
                            collectEditBar.setVisibility(View.GONE);
                            collectVacancy.setVisibility(View.VISIBLE);
                        }

                        if(collectAdapter.isCollectEditing){
                            collectEditBar.setVisibility(View.VISIBLE);
                        } else {
                            collectEditBar.setVisibility(View.GONE);
                        }
                        historyEditText.setVisibility(View.GONE);
                        historyEditButton.setVisibility(View.GONE);
                        historyEditBar.setVisibility(View.GONE);
                        downloadEditText.setVisibility(View.GONE);
                        downloadEditButton.setVisibility(View.GONE);
                        downloadEditBar.setVisibility(View.GONE);
                        historyLayout.setBackgroundResource(R.drawable.comic_history_bg_checked);
                        collectLayout.setBackgroundResource(R.drawable.comic_collect_bg_default);
                        downloadLayout.setBackgroundResource(R.drawable.comic_download_bg_checked);
                        historyTab.setTextColor(ContextCompat.getColor(ComicShelfListActivity.this, R.color.frame_color));
                        collectTab.setTextColor(ContextCompat.getColor(ComicShelfListActivity.this, R.color.white));
                        downloadTab.setTextColor(ContextCompat.getColor(ComicShelfListActivity.this, R.color.frame_color));
                        break;
                    // Unlike the other two pages, the empty-list branch here leaves the edit bar
                    // alone. The isEditing check just below always decides it.
                    case 2:
                        pageName_1 = "cdl";
                        if ((downloadList != null) && (downloadList.size() > 0)) {
                            downloadEditText.setVisibility(View.VISIBLE);
                            downloadEditButton.setVisibility(View.VISIBLE);
                            downloadVacancy.setVisibility(View.GONE);
                        } else {
                            downloadEditText.setVisibility(View.GONE);
                            downloadEditButton.setVisibility(View.GONE);
                            downloadVacancy.setVisibility(View.VISIBLE);
                        }

                        if(downloadAdapter.isEditing){
                            downloadEditBar.setVisibility(View.VISIBLE);
                        } else {
                            downloadEditBar.setVisibility(View.GONE);
                        }
                        collectEditText.setVisibility(View.GONE);
                        collectEditButton.setVisibility(View.GONE);
                        historyEditText.setVisibility(View.GONE);
                        historyEditButton.setVisibility(View.GONE);
                        collectEditBar.setVisibility(View.GONE);
                        historyEditBar.setVisibility(View.GONE);
                        historyLayout.setBackgroundResource(R.drawable.comic_history_bg_checked);
                        collectLayout.setBackgroundResource(R.drawable.comic_collect_bg_checked);
                        downloadLayout.setBackgroundResource(R.drawable.comic_download_bg_default);
                        historyTab.setTextColor(ContextCompat.getColor(ComicShelfListActivity.this, R.color.frame_color));
                        collectTab.setTextColor(ContextCompat.getColor(ComicShelfListActivity.this, R.color.frame_color));
                        downloadTab.setTextColor(ContextCompat.getColor(ComicShelfListActivity.this, R.color.white));
                        break;
                }

                // The first switch after a tab tap is logged as "click". Later switches, or any
                // swipe, are logged as "move".
                String opType = "move";
                if (tabClicked) {
                    opType = "click";
                    tabClicked = false;
                }
                String currentPage = "";
                switch (currentTab) {
                    case 0:
                        currentPage = "crl";
                        break;
                    case 1:
                        currentPage = "cfl";
                        break;
                    case 2:
                        currentPage = "cdl";
                        break;
                }
                LogReporter.report(new LogBean(ComicShelfListActivity.this, currentPage, "c", "l", pageName_1, "c", "l", opType, 0));

                // Updated last, so that the log above still names the page being left.
                currentTab = position;
            }

            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void initData() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_NOTIFY");
        filter.addAction("ACTION_UPDATE");
        filter.addAction("ACTION_FINISHED");
        filter.addAction("ACTION_STOP");
        filter.addAction("ACTION_FAILURE");
        // Five actions are registered, but downloadReceiver acts only on ACTION_FINISHED and
        // ACTION_FAILURE. The registration is undone in onDestroy.
        registerReceiver(downloadReceiver, filter);

        ArrayList<View> list = new ArrayList<>();
        list.add(historyView);
        list.add(collectView);
        list.add(downloadView);
        pagerAdapter = new PageViewAdapter(list);
        viewPager.setAdapter(pagerAdapter);
        // Shows the page asked for by the "index" extra.
        viewPager.setCurrentItem(initialTab);

        initImageLoader();
    }

    /**
     * A new shake listener is created on every resume and stopped in onPause. The lists are
     * reloaded so edits made on other screens show up.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setupLogTracker();
        initImageLoader();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Lifecycle order guarantees onResume has assigned logTracker before this runs.
        logTracker.stop();
    }

    /**
     * Reloads all three lists in place from the shared download set list and the two InfoDetailDao
     * queries, shows or hides each vacancy view, and redraws the grids. The adapters and vacancy
     * views must already exist, which bindViews ensures.
     */
    public void initImageLoader(){
        downloadList.clear();
        historyList.clear();
        collectList.clear();
        downloadList.addAll(MyApplication.getDownloadCartoonSetList());
        historyList.addAll(InfoDetailDao.getReadHistory());
        collectList.addAll(InfoDetailDao.getCollections());

        // These null checks cannot fail, because the lists are final in practice; only emptiness
        // matters here.
        if ((historyList != null) && (historyList.size() > 0)) {
            historyVacancy.setVisibility(View.GONE);
        } else {
            historyVacancy.setVisibility(View.VISIBLE);
        }
        if ((collectList != null) && (collectList.size() > 0)) {
            collectVacancy.setVisibility(View.GONE);
        } else {
            collectVacancy.setVisibility(View.VISIBLE);
        }
        if ((downloadList != null) && (downloadList.size() > 0)) {
            downloadVacancy.setVisibility(View.GONE);
        } else {
            downloadVacancy.setVisibility(View.VISIBLE);
        }

        historyAdapter.notifyDataSetChanged();
        collectAdapter.notifyDataSetChanged();
        downloadAdapter.notifyDataSetChanged();
        // The server refresh is started only once, and only after history has something in it. If
        // the first loads are empty, a later resume with history will still trigger it.
        if ((historyList != null) && (historyList.size() > 0) && firstLoad) {
            firstLoad = false;
            requestUpdatedInfos();
        }
        // Restores the page recorded by the last item click, or the launch index.
        viewPager.setCurrentItem(initialTab);
    }

    /**
     * Asks the server for updates to the history comics since the last successful sync, copies new
     * total chapter counts into matching local records, then reloads every list and rebuilds the
     * pager.
     */
    public void requestUpdatedInfos() {
        if ((historyList != null) && (historyList.size() > 0)) {
            for (InfoDetailBean bean : historyList) {
                updateIdsText = updateIdsText + bean.getId() + ",";
            }
        }

        updatePrefs = getSharedPreferences("UpdateCartoonInfoTime", Context.MODE_PRIVATE);
        // The stored time is in seconds. When nothing has been stored yet, a fixed default is
        // used.
        lastSyncTime = updatePrefs.getLong("lastUpdateCartoonInfoTime", 1438358400L);

        VolleyStringRequest<ComicRoot> iVolleyStringRequest = new VolleyStringRequest<ComicRoot>();
        iVolleyStringRequest.put("r", "cartoonSet/getUpdatedCartoonInfos");
        iVolleyStringRequest.put("ids", updateIdsText);
        iVolleyStringRequest.put("lastSynTime", lastSyncTime);
        iVolleyStringRequest.requestGet(this, ComicRoot.class, new VolleyCallback<ComicRoot>(this) {
            @Override
            public void onSuccess(ComicRoot result) {
                // Only comics already in InfoDetailDao are updated; ids the server returns but the
                // local store lacks are skipped. Only the total chapter count is copied across.
                ArrayList<InfoDetailBean> infoDetailBeans = result.getResults();
                if ((infoDetailBeans != null) && (infoDetailBeans.size() > 0)) {
                    for (InfoDetailBean bean : infoDetailBeans) {
                        InfoDetailBean oldBean = InfoDetailDao.findById(bean.getId());
                        if (oldBean != null) {
                            oldBean.setTotalChapterCount(bean.getTotalChapterCount());
                            InfoDetailDao.update(oldBean);
                        }
                    }
                    // The sync time moves forward only when results came back. An empty response
                    // keeps the old time, so the next request asks for the same window again. The
                    // time is saved in seconds, for example 12,345,678 ms is stored as 12,345.
                    updatePrefs.edit().putLong("lastUpdateCartoonInfoTime", System.currentTimeMillis() / 1000L).commit();
                }

                // Lists are reloaded in place even when nothing changed, so the grids always
                // reflect the store after the request.
                downloadList.clear();
                historyList.clear();
                collectList.clear();
                downloadList.addAll(MyApplication.getDownloadCartoonSetList());
                historyList.addAll(InfoDetailDao.getReadHistory());
                collectList.addAll(InfoDetailDao.getCollections());

                if ((historyList != null) && (historyList.size() > 0)) {
                    historyVacancy.setVisibility(View.GONE);
                } else {
                    historyVacancy.setVisibility(View.VISIBLE);
                }
                if ((collectList != null) && (collectList.size() > 0)) {
                    collectVacancy.setVisibility(View.GONE);
                } else {
                    collectVacancy.setVisibility(View.VISIBLE);
                }
                if ((downloadList != null) && (downloadList.size() > 0)) {
                    downloadVacancy.setVisibility(View.GONE);
                } else {
                    downloadVacancy.setVisibility(View.VISIBLE);
                }

                ArrayList<View> list = new ArrayList<>();
                list.add(historyView);
                list.add(collectView);
                list.add(downloadView);
                // Setting a new adapter resets the ViewPager, so the page on screen is saved first
                // and then restored to keep the user where they were.
                int shownTab = viewPager.getCurrentItem();
                PageViewAdapter newPagerAdapter = new PageViewAdapter(list);
                viewPager.setAdapter(newPagerAdapter);
                viewPager.setCurrentItem(shownTab);
                historyAdapter.notifyDataSetChanged();
                collectAdapter.notifyDataSetChanged();
                downloadAdapter.notifyDataSetChanged();
            }

            // Failures are ignored. Since firstLoad is already false, no retry happens until the
            // activity is recreated.
            @Override
            public void onFailure(VolleyError error) {
            }
        });
    }

    /**
     * Builds the shelf shake listener. Its callback reports through the same tracker instance.
     */
    private void setupLogTracker() {
        LogBean viewTab = new LogBean(this, "cdl", "c", "l", "sf", "p", "l", "", 0);
        logTracker = new ShakeListener(this, viewTab);
        logTracker.setOnShakeListener(new ShakeListener.OnShakeListener() {
            @Override
            public void onShake() {
                logTracker.doShake(ComicShelfListActivity.this);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.collect_layout:
                tabClicked = true;
                viewPager.setCurrentItem(1);
                currentTab = 1;
                break;
            case R.id.download_layout:
                tabClicked = true;
                viewPager.setCurrentItem(2);
                currentTab = 2;
                break;
            case R.id.history_layout:
                tabClicked = true;
                viewPager.setCurrentItem(0);
                currentTab = 0;
                break;
            case R.id.collect_edit:
                toggleCollectEdit();
                break;
            case R.id.history_edit:
                toggleHistoryEdit();
                break;
            case R.id.download_edit:
                toggleDownloadEdit();
                break;
            case R.id.select_all:
                // The button's label is the mode: "全选" selects every item and switches the label
                // to "取消全选"; any other label clears the selection and switches back.
                if (selectAllButton.getText().equals("全选")) {
                    selectAllButton.setText("取消全选");
                    collectAdapter.collectSelectedMap.clear();

                    for (InfoDetailBean bean : collectList) {
                        // Selections are keyed by comic id, so a duplicate id in the list ends up
                        // as a single entry.
                        collectAdapter.collectSelectedMap.put(bean.getId(), bean);
                        collectAdapter.notifyDataSetChanged();
                    }
                } else {
                    selectAllButton.setText("全选");
                    collectAdapter.collectSelectedMap.clear();
                    collectAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.delete:
                // Unsubscribes every selected comic. It sets collection status 0, saves each bean
                // locally, and removes it from collectList. The same status-0 entries are then
                // sent to the server in one batch.
                if ((collectAdapter.collectSelectedMap != null) && (collectAdapter.collectSelectedMap.size() > 0)) {
                    ArrayList<CartoonCollectionBean> beanArrayList = new ArrayList<>();

                    for (Integer id : collectAdapter.collectSelectedMap.keySet()) {
                        InfoDetailBean bean = collectAdapter.collectSelectedMap.get(id);
                        bean.setCollectionStatus(0);
                        beanArrayList.add(new CartoonCollectionBean(bean.getId(), bean.getCollectionStatus(), bean.getCollectTime()));

                        InfoDetailDao.update(bean);
                        // List.remove(Object) matches by equals. Removal works because the
                        // selected map holds beans taken from collectList.
                        collectList.remove(bean);
                    }
                    collectAdapter.collectSelectedMap.clear();

                    syncCollectionInfo(beanArrayList);
                    collectAdapter.notifyDataSetChanged();

                    if ((collectList != null) && (collectList.size() > 0)) {
                        collectVacancy.setVisibility(View.GONE);
                    } else {
                        collectEditText.setVisibility(View.GONE);
                        collectEditButton.setVisibility(View.GONE);
                        collectEditBar.setVisibility(View.GONE);
                        collectVacancy.setVisibility(View.VISIBLE);
                    }

                    // Delete is reached only from the edit bar, so the edit label reads "取消" here
                    // and this call leaves edit mode.
                    toggleCollectEdit();
                    //统计点击事件-删除
                    LogReporter.report(new LogBean(this, "cfle", "c", "r", "cfle", "c", "a", "delete", 0));
                } else {
                    showToast("您还没有选择要删除的漫画啦~");
                }
                break;
            case R.id.select_history_all:
                if (selectHistoryAllButton.getText().equals("全选")) {
                    selectHistoryAllButton.setText("取消全选");
                    historyAdapter.historySelectedMap.clear();

                    for (InfoDetailBean bean : historyList) {
                        historyAdapter.historySelectedMap.put(bean.getId(), bean);
                        historyAdapter.notifyDataSetChanged();
                    }
                } else {
                    selectHistoryAllButton.setText("全选");
                    historyAdapter.historySelectedMap.clear();
                    historyAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.delete_history:
                // Clears the read progress of each selected comic instead of deleting its record.
                // Read flag, chapter and album indices and ids, and last read time are all reset,
                // and the ids are gathered as for example "7,12," for the server's batch delete.
                if ((historyAdapter.historySelectedMap != null) && (historyAdapter.historySelectedMap.size() > 0)) {
                    List<InfoDetailBean> infoDetailBeans = new ArrayList<>();
                    String idStr = "";

                    for (Integer id : historyAdapter.historySelectedMap.keySet()) {
                        InfoDetailBean bean = historyAdapter.historySelectedMap.get(id);
                        idStr = idStr + bean.getId() + ",";
                        bean.setIsRead(0);
                        bean.setCurrentReadChapterIndex(0);
                        bean.setCurrentReadAlbumIndex(0);
                        bean.setCurrentReadChapterId("0");
                        bean.setCurrentReadAlbumId("0");
                        bean.setLastReadTime(0L);
                        infoDetailBeans.add(bean);
                        historyList.remove(bean);
                    }

                    // Local records are saved in one batch before the server call, so the local
                    // reset stands even if the request fails.
                    InfoDetailDao.updateAll(infoDetailBeans);
                    historyAdapter.historySelectedMap.clear();
                    deleteHistoryRemote(idStr);
                    historyAdapter.notifyDataSetChanged();

                    if ((historyList != null) && (historyList.size() > 0)) {
                        historyVacancy.setVisibility(View.GONE);
                    } else {
                        historyEditText.setVisibility(View.GONE);
                        historyEditButton.setVisibility(View.GONE);
                        historyEditBar.setVisibility(View.GONE);
                        historyVacancy.setVisibility(View.VISIBLE);
                    }

                    toggleHistoryEdit();
                    //统计点击事件-删除
                    LogReporter.report(new LogBean(this, "crle", "c", "r", "crle", "c", "a", "delete", 0));
                } else {
                    showToast("您还没有选择要删除的漫画啦~");
                }
                break;
            case R.id.select_download_all:
                if (selectDownloadAllButton.getText().equals("全选")) {
                    selectDownloadAllButton.setText("取消全选");
                    downloadAdapter.selectedMap.clear();

                    // Unlike the other two pages, this loop fills the whole selection first and
                    // redraws once at the end.
                    for (CartoonSetBean bean : downloadList) {
                        downloadAdapter.selectedMap.put(bean.getId(), bean);
                    }
                    downloadAdapter.notifyDataSetChanged();
                } else {
                    selectDownloadAllButton.setText("全选");
                    downloadAdapter.selectedMap.clear();
                    downloadAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.delete_download: {
                // For each selected comic set, every chapter has its in-download flag cleared in
                // CartoonChapterDao. The download list is then rebuilt from a fresh query of all
                // sets.
                if ((downloadAdapter != null) && (downloadAdapter.selectedMap.size() > 0)) {
                    for (Integer id : downloadAdapter.selectedMap.keySet()) {
                        CartoonSetBean cartoonSetBean = downloadAdapter.selectedMap.get(id);
                        List<CartoonChapterBean> chapterBeans = cartoonSetBean.getChapterList();

                        for (int j = 0; j < chapterBeans.size(); j++) {
                            CartoonChapterBean chapterBean = chapterBeans.get(j);
                            chapterBean.setIsInDownload(0);
                            CartoonChapterDao.update(chapterBean);
                        }
                    }

                    List<CartoonSetBean> cartoonSetBeans = CartoonSetDao.queryAll();
                    // MyApplication's cached set list is replaced first, because
                    // getDownloadCartoonSetList reads from that cache to rebuild downloadList.
                    MyApplication.setCartoonSetList(cartoonSetBeans);
                    // If the query returns null, downloadList keeps its old contents.
                    if (cartoonSetBeans != null) {
                        downloadList.clear();
                        downloadList.addAll(MyApplication.getDownloadCartoonSetList());
                        downloadAdapter.notifyDataSetChanged();
                    }

                    downloadAdapter.selectedMap.clear();

                    if ((downloadList != null) && (downloadList.size() > 0)) {
                        downloadVacancy.setVisibility(View.GONE);
                    } else {
                        downloadEditText.setVisibility(View.GONE);
                        downloadEditButton.setVisibility(View.GONE);
                        downloadEditBar.setVisibility(View.GONE);
                        downloadVacancy.setVisibility(View.VISIBLE);
                    }

                    toggleDownloadEdit();
                    //统计点击事件-删除
                    LogReporter.report(new LogBean(this, "cdle", "c", "r", "cdle", "c", "a", "delete", 0));
                } else {
                    showToast("您还没有选择要删除的漫画啦~");
                }
            }
            break;
            case R.id.back:
                // Coming from the daily push there may be no screen to return to, so HomeActivity
                // is opened with "initPosition" 1 and the close animation before finishing.
                if (fromDailyPush) {
                    Intent mainIntent = new Intent(this, HomeActivity.class);
                    mainIntent.putExtra("initPosition",1);
                    startActivity(mainIntent);
                    overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
                    finish();
                } else {
                    finish();
                }
                break;
        }
    }

    /**
     * Toggles download edit mode. The edit label's text is the state: "取消" means currently
     * editing. The adapter flag decides whether item views show selection controls, so the grid is
     * redrawn at the end.
     */
    private void toggleDownloadEdit() {
        if (downloadEditText.getText().toString().equals("取消")) {
            downloadEditText.setText("整理");
            downloadAdapter.isEditing = false;
            // Exit slides the bar down by its own height over 500 ms. setFillAfter(false) snaps
            // the view back when the animation ends, which is why the bar is set to GONE in
            // onAnimationEnd rather than before.
            Animation animation = new TranslateAnimation(0, 0, 0, downloadEditBar.getHeight());
            animation.setFillAfter(false);
            animation.setDuration(500);
            downloadEditBar.startAnimation(animation);
            // The listener is attached after startAnimation but still fires, because the animation
            // only advances on the next draw.
            animation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationEnd(Animation animation) {
                    downloadEditBar.setVisibility(View.GONE);
                    // Delete stays disabled until edit mode is entered again and its slide-in
                    // finishes.
                    deleteDownloadButton.setEnabled(false);
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationStart(Animation animation) {
                }
            });
        } else {
            downloadEditText.setText("取消");
            if (downloadAdapter.selectedMap.size() > 0) {
                // Both branches apply the same text color, so the result does not depend on the
                // selection size.
                deleteDownloadButton.setTextColor(-1);
            } else {
                deleteDownloadButton.setTextColor(-1);
            }
            downloadAdapter.isEditing = true;
            downloadEditBar.setVisibility(View.VISIBLE);

            // Entry makes the bar visible first, then slides it up from 200 px below. Delete is
            // enabled only when the slide finishes.
            Animation animation = new TranslateAnimation(0, 0, 200, 0);
            animation.setFillAfter(false);
            animation.setDuration(500);
            downloadEditBar.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationEnd(Animation animation) {
                    downloadEditBar.setVisibility(View.VISIBLE);
                    deleteDownloadButton.setEnabled(true);
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationStart(Animation animation) {
                }
            });
            //统计点击事件-编辑
            LogReporter.report(new LogBean(this, "cdl", "c", "l", "cdle", "c", "r", "", 0));
        }

        downloadAdapter.notifyDataSetChanged();
    }

    /**
     * Same state machine as toggleDownloadEdit, for the history page: the label "取消" means
     * editing, and isHistoryEditing is what onPageSelected and the adapter read.
     */
    private void toggleHistoryEdit() {
        if (historyEditText.getText().toString().equals("取消")) {
            historyEditText.setText("整理");
            historyAdapter.isHistoryEditing = false;
            // Slides the bar out by its height. It is hidden and delete is disabled only when the
            // 500 ms animation ends.
            Animation animation = new TranslateAnimation(0, 0, 0, historyEditBar.getHeight());
            animation.setFillAfter(false);
            animation.setDuration(500);
            historyEditBar.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationEnd(Animation animation) {
                    historyEditBar.setVisibility(View.GONE);
                    deleteHistoryButton.setEnabled(false);
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationStart(Animation animation) {
                }
            });
        } else {
            historyEditText.setText("取消");
            if (historyAdapter.historySelectedMap.size() > 0) {
                deleteHistoryButton.setTextColor(-1);
            } else {
                deleteHistoryButton.setTextColor(-1);
            }
            historyAdapter.isHistoryEditing = true;
            historyEditBar.setVisibility(View.VISIBLE);

            // Shows the bar, then slides it in from 200 px below, and enables delete when the
            // animation ends.
            Animation animation = new TranslateAnimation(0, 0, 200, 0);
            animation.setFillAfter(false);
            animation.setDuration(500);
            historyEditBar.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationEnd(Animation animation) {
                    historyEditBar.setVisibility(View.VISIBLE);
                    deleteHistoryButton.setEnabled(true);
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationStart(Animation animation) {
                }
            });
            //统计点击事件-编辑
            LogReporter.report(new LogBean(this, "crl", "c", "l", "crle", "c", "r", "", 0));
        }

        historyAdapter.notifyDataSetChanged();
    }

    /**
     * Same state machine for the collections page. isCollectEditing is the flag onPageSelected
     * checks to decide whether the edit bar stays shown.
     */
    private void toggleCollectEdit() {
        if (collectEditText.getText().toString().equals("取消")) {
            collectEditText.setText("整理");
            collectAdapter.isCollectEditing = false;
            // Exit animation. The bar becomes GONE and delete is disabled only in onAnimationEnd,
            // because the animation does not keep its end position.
            Animation animation = new TranslateAnimation(0, 0, 0, collectEditBar.getHeight());
            animation.setFillAfter(false);
            animation.setDuration(500);
            collectEditBar.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationEnd(Animation animation) {
                    collectEditBar.setVisibility(View.GONE);
                    deleteCollectButton.setEnabled(false);
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationStart(Animation animation) {
                }
            });
        } else {
            collectEditText.setText("取消");
            if (collectAdapter.collectSelectedMap.size() > 0) {
                deleteCollectButton.setTextColor(-1);
            } else {
                deleteCollectButton.setTextColor(-1);
            }
            collectAdapter.isCollectEditing = true;
            collectEditBar.setVisibility(View.VISIBLE);

            // Entry animation. It rises 200 px into place and enables delete when it finishes.
            Animation animation = new TranslateAnimation(0, 0, 200, 0);
            animation.setFillAfter(false);
            animation.setDuration(500);
            collectEditBar.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationEnd(Animation animation) {
                    collectEditBar.setVisibility(View.VISIBLE);
                    deleteCollectButton.setEnabled(true);
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationStart(Animation animation) {
                }
            });
            //统计点击事件-编辑
            LogReporter.report(new LogBean(this, "cfl", "c", "l", "cfle", "c", "r", "", 0));
        }
        collectAdapter.notifyDataSetChanged();
    }

    /**
     * Sends the changed collection entries to the server as a Gson JSON array in a POST field. On
     * success it records the sync time in seconds under "lastUpdateCollectionTime".
     */
    private void syncCollectionInfo(ArrayList<CartoonCollectionBean> cartoonCollectionBeans) {
        String postStr = new Gson().toJson(cartoonCollectionBeans);

        VolleyStringRequest<UpHistoryRootBean> iVolleyStringRequest = new VolleyStringRequest();
        iVolleyStringRequest.put("r", "cartoonCollection/synUserCollectionInfo");
        iVolleyStringRequest.put("postData", postStr);
        // Sets this request's retry behaviour explicitly instead of relying on the request
        // defaults.
        iVolleyStringRequest.setRetry(20000, 0, 1.0F);
        iVolleyStringRequest.requestPost(this, UpHistoryRootBean.class, new VolleyCallback<UpHistoryRootBean>(this) {
            @Override
            public void onSuccess(UpHistoryRootBean result) {
                updatePrefs = ComicShelfListActivity.this.getSharedPreferences("UpdateCartoonInfoTime", Context.MODE_PRIVATE);
                if (updatePrefs != null) {
                    updatePrefs.edit().putLong("lastUpdateCollectionTime", System.currentTimeMillis() / 1000L).commit();
                }
            }

            @Override
            public void onFailure(VolleyError error) {
            }
        });
    }

    /**
     * Asks the server to delete read history for a comma-joined id string such as "7,12,". On
     * success it records the time in seconds under "lastUpdateReadTime".
     */
    private void deleteHistoryRemote(String cartoonIds) {
        VolleyStringRequest<UpHistoryRootBean> iVolleyStringRequest1 = new VolleyStringRequest();
        iVolleyStringRequest1.put("r", "cartoonReadHistory/batchDelete");
        iVolleyStringRequest1.put("cartoonIds", cartoonIds);
        iVolleyStringRequest1.requestPost(this, UpHistoryRootBean.class, new VolleyCallback<UpHistoryRootBean>(this) {
            @Override
            public void onSuccess(UpHistoryRootBean result) {
                updatePrefs = ComicShelfListActivity.this.getSharedPreferences("UpdateCartoonInfoTime", Context.MODE_PRIVATE);
                if (updatePrefs != null) {
                    updatePrefs.edit().putLong("lastUpdateReadTime", System.currentTimeMillis() / 1000L).commit();
                }
            }

            // Failures are ignored. The local reset done in delete_history is not rolled back.
            @Override
            public void onFailure(VolleyError error) {
            }
        });
    }

    /**
     * ACTION_FINISHED and ACTION_FAILURE are handled the same way: the download record is looked
     * up by the long "albumId" extra and its cartoon set status is copied into the matching
     * download list item. The other registered actions fall through with no effect.
     */
    BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            DownloadHistoryBean albumBean;
            if ("ACTION_FINISHED".equals(intent.getAction())) {
                Bundle bundle = intent.getExtras();
                bundle.getInt("type");
                bundle.getInt("cartoonId");
                bundle.getInt("chapterId");
                albumBean = DownloadHistoryDao.findByAlbumId(Long.valueOf(bundle.getLong("albumId")));
                onDownloadStatusChanged(albumBean);
            } else if ("ACTION_FAILURE".equals(intent.getAction())) {
                Bundle bundle = intent.getExtras();
                bundle.getInt("type");
                bundle.getInt("cartoonId");
                bundle.getInt("chapterId");
                albumBean = DownloadHistoryDao.findByAlbumId(Long.valueOf(bundle.getLong("albumId")));
                onDownloadStatusChanged(albumBean);
            }
        }
    };

    /**
     * Finds the download list entry whose id matches the record's cartoon set, updates its status
     * from the record, and redraws. Nothing happens if the list is empty, the record or its set is
     * null, or no entry matches.
     */
    public void onDownloadStatusChanged(DownloadHistoryBean downloadHistoryBean) {
        if ((downloadList != null) && (downloadList.size() > 0) && (downloadHistoryBean != null) && (downloadHistoryBean.getCartoonSet() != null)) {
            for (int i = 0; i < downloadList.size(); i++) {
                // Ids are compared with equals, not ==, so boxed Integer values outside the small
                // cached range still match.
                if (downloadList.get(i).getId().equals(downloadHistoryBean.getCartoonSet().getId())) {
                    downloadList.get(i).updateDownLoadStatus(downloadHistoryBean);

                    if (downloadAdapter != null) {
                        downloadAdapter.notifyDataSetChanged();
                    }

                    // Stops after the first match, so only one entry per set is updated.
                    return;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initData.
        unregisterReceiver(downloadReceiver);
        LogReporter.onActivityDestroy(this);
    }

    /**
     * Public helpers that recolor a page's delete button from its adapter's current selection.
     * Each reads that adapter's selection map, so it must be called after bindViews.
     */
    public void updateCollectDeleteColor() {
        if (collectAdapter.collectSelectedMap.size() > 0) {
            deleteCollectButton.setTextColor(-1);
        } else {
            deleteCollectButton.setTextColor(-1);
        }
    }

    public void updateHistoryDeleteColor() {
        if (historyAdapter.historySelectedMap.size() > 0) {
            deleteHistoryButton.setTextColor(-1);
        } else {
            deleteHistoryButton.setTextColor(-1);
        }
    }

    public void updateDownloadDeleteColor() {
        if (downloadAdapter.selectedMap.size() > 0) {
            deleteDownloadButton.setTextColor(-1);
        } else {
            deleteDownloadButton.setTextColor(-1);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Acts only on the first event of a back press. A repeat count above 0, from holding the
        // key, skips the navigation so it does not run again. Navigation matches the back button:
        // HomeActivity with "initPosition" 1 when launched from the daily push, otherwise just
        // finish.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            if (fromDailyPush) {
                Intent mainIntent = new Intent(this, HomeActivity.class);
                mainIntent.putExtra("initPosition",1);
                startActivity(mainIntent);
                overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
                finish();
            } else {
                finish();
            }
        }
        // The default key handling still runs after the custom navigation.
        return super.onKeyDown(keyCode, event);
    }
}
