/*
 * Shows reading history, collected comics and downloaded comic sets as three pages of one
 * ViewPager: page 0 is history, page 1 is collection and page 2 is download. Each page is a
 * pull-to-refresh grid with its own empty-state view. initializeView finds and styles the widgets,
 * and initializeData registers the download broadcast receiver, wires the item clicks and builds
 * the adapters. onResume rebuilds every adapter through loadDataFromDB, and the first time history
 * is non-empty that also asks the server for updated chapter counts. The fields index and
 * currentIndex carry the page to restore and the page last logged, while a collection edit mode
 * lets the user select comics, unmark them and upload the change.
 */
package com.cn.zenvenia.activity;

import com.cn.zenvenia.comic.detailed.ComicDetailActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lib.activity.BaseImageLoaderSupportActivity;
import com.android.lib.utilities.PrefsAccessor;
import com.android.volley.VolleyError;
import com.cn.jalvovia.volley.VolleyCallback;
import com.android.volley.zenvenia.VolleyStringRequest;
import com.cn.zenvenia.R;
import com.cn.zenvenia.adapter.ComicCollectionAdapter;
import com.cn.zenvenia.adapter.ComicDownloadAdapter;
import com.cn.zenvenia.adapter.MyViewPagerAdapter;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.bean.CartoonCollectionBean;
import com.cn.zenvenia.bean.CartoonSetBean;
import com.cn.zenvenia.bean.ComicRoot;
import com.cn.zenvenia.bean.DownloadHistoryBean;
import com.cn.zenvenia.bean.InfoDetailBean;
import com.cn.zenvenia.bean.UpHistoryRootBean;
import com.cn.zenvenia.db.DownloadHistoryBeanController;
import com.cn.zenvenia.db.InfoDetailBeanController;
import com.cn.zenvenia.log.LogBean;
import com.cn.zenvenia.log.LogDetail;
import com.cn.zenvenia.log.LogManager;
import com.cn.zenvenia.utils.ShakeListener;
import com.cn.zenvenia.utils.WifiUtil;
import com.cn.zenvenia.widget.DownloadDialog;
import com.cn.zenvenia.widget.NoContentLayout;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.PullToRefreshBase;
import com.handmark.pulltorefresh.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Acts as the click listener for the back arrow, the three tab layouts and the edit, select-all
 * and delete buttons, all dispatched by view id in onClick.
 */
public class DownloadCatoonSetListActivity extends BaseImageLoaderSupportActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private TextView tv_history, tv_download, tv_collect, tv_edit;
    private LinearLayout history_layout, download_layout, collect_layout, edit_layout;
    private ImageView back;
    private Button select_all, delete, collect_edit;
    public int pageHistory = 2, pageCollection = 2;
    private PullToRefreshGridView history_listview, download_listview, collection_listview;
    /**
     * Never left null by loadDataFromDB or the sync callback: a null query result is replaced with
     * an empty list, so the size checks and the select-all loop can run on them.
     */
    public List<InfoDetailBean> historyList, collectionList;
    public ComicDownloadAdapter downloadAdapter;
    public ComicCollectionAdapter historyAdapter, collectionAdapter;
    /**
     * Raw comma-separated id string from the launching intent; onCreate splits it into
     * updateComics.
     */
    private String update_comic;
    public View historyPage, downloadPage, collectionPage;
    MyViewPagerAdapter myViewPagerAdapter;
    /**
     * Download sets taken from MyApplication; updateProgress changes its entries in place and then
     * refreshes downloadAdapter.
     */
    public List<CartoonSetBean> list;
    /**
     * Page shown whenever the pager adapter is rebuilt. It starts from the index extra and is set
     * to 0 or 1 when a history or collection item opens another screen, so returning through
     * onResume lands on the same page.
     */
    public int index;
    /**
     * Built by UpdateCartoonInfos as a comma-terminated id list, e.g. history ids 3 and 7 give
     * "3,7,"; it keeps its contents between calls.
     */
    private String ids = "";
    /**
     * The "UpdateCartoonInfoTime" preferences file, obtained on the first history sync; it also
     * holds lastUpdateCollectionTime.
     */
    private SharedPreferences sharefs;
    /**
     * Makes loadDataFromDB start the server sync at most once per activity instance, on the first
     * load that finds history.
     */
    boolean isFirst = true;
    public int intent_index = 0;
    /**
     * Last sync time in seconds (written as currentTimeMillis / 1000), sent as lastSynTime.
     */
    private long lastUpdateCartoonInfoTime;
    /**
     * Set by a tab tap so that the next onPageSelected logs "click" instead of "move". It starts
     * true, so the first page selection of the activity is logged as a click.
     */
    private boolean isClick = true;
    /**
     * Page that the next page-change log names as its origin.
     */
    private int currentIndex = 0;
    /**
     * From the isFromSplashActivity extra; decides whether back goes to HomeActivity or simply
     * finishes.
     */
    private boolean isFromSplashActivity = false;
    private NoContentLayout historyNoContentLayout;
    private NoContentLayout collectionNoContentLayout;
    private NoContentLayout downloadNoContentLayout;
    /**
     * Ids, as strings, of comics flagged as updated. The list is handed to both
     * ComicCollectionAdapter instances and shrinks when a history item is opened.
     */
    private List<String> updateComics = new ArrayList<>();
    /**
     * Created anew in every onResume and stopped in onPause.
     */
    private ShakeListener mShakeListener = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so LogManager sees this activity for its
        // whole lifetime.
        LogManager.registerActivity(this);
        Intent intent = getIntent();
        update_comic = intent.getStringExtra("key_update_comic_value");
        isFromSplashActivity = intent.getBooleanExtra("isFromSplashActivity", false);
        Log.i("111", "update_comic = " + update_comic + "; isFromSplashActivity = " + isFromSplashActivity);
        // Splits the id list, e.g. "12,40" gives ["12", "40"]. String.split drops a trailing empty
        // piece, so "12,40," yields the same, and a null or empty extra leaves updateComics empty.
        if (!TextUtils.isEmpty(update_comic)) {
            Collections.addAll(updateComics, update_comic.split(","));
        }
    }

    /**
     * Called at the end of initializeData and on every resume. It replaces all three grid adapters
     * and the pager adapter rather than refreshing them, so the old adapter instances, with their
     * isEdit flag and isCheckMap, are discarded. The pager then jumps to index.
     */
    public void loadDataFromDB() {
        list = MyApplication.getDownloadCartoonSetList();
        // The query results are cast to ArrayList, so the controller has to return that type or
        // null.
        historyList = (ArrayList<InfoDetailBean>) InfoDetailBeanController.queryHistory();
        collectionList = (ArrayList<InfoDetailBean>) InfoDetailBeanController.queryCollection();

        if (historyList == null) {
            historyList = new ArrayList<>();
        }
        // A null collection result also hides the edit controls. A non-null empty list leaves them
        // as they are, and onPageSelected decides their visibility on page 1.
        if (collectionList == null) {
            collectionList = new ArrayList<>();
            tv_edit.setVisibility(View.GONE);
            collect_edit.setVisibility(View.GONE);
        }
        if (historyList != null && historyList.size() > 0) {
            historyNoContentLayout.setVisibility(View.GONE);
        } else {
            historyNoContentLayout.setVisibility(View.VISIBLE);
        }
        if (collectionList != null && collectionList.size() > 0) {
            collectionNoContentLayout.setVisibility(View.GONE);
        } else {
            collectionNoContentLayout.setVisibility(View.VISIBLE);
        }
        if (list != null && list.size() > 0) {
            downloadNoContentLayout.setVisibility(View.GONE);
        } else {
            downloadNoContentLayout.setVisibility(View.VISIBLE);
        }
        downloadAdapter = new ComicDownloadAdapter(this, list);
        // History and collection use the same adapter class, told apart by the third argument: 1
        // for history and 0 for collection.
        historyAdapter = new ComicCollectionAdapter(this, historyList, 1, updateComics);
        collectionAdapter = new ComicCollectionAdapter(this, collectionList, 0, updateComics);
        history_listview.setAdapter(historyAdapter);
        download_listview.setAdapter(downloadAdapter);
        collection_listview.setAdapter(collectionAdapter);
        // Page order is history, collection, download. collectionPage holds the collection grid
        // and downloadPage the download grid, so page 1 is collection and page 2 is download.
        // onPageSelected, onClick and the index extra all depend on this order.
        ArrayList<View> viewList = new ArrayList<View>();
        viewList.add(historyPage);
        viewList.add(collectionPage);
        viewList.add(downloadPage);
        myViewPagerAdapter = new MyViewPagerAdapter(viewList);
        viewPager.setAdapter(myViewPagerAdapter);
        // Restores the remembered page; 0, 1 and 2 select history, collection and download in the
        // page order above.
        viewPager.setCurrentItem(index);
        historyAdapter.notifyDataSetChanged();
        collectionAdapter.notifyDataSetChanged();
        downloadAdapter.notifyDataSetChanged();
        myViewPagerAdapter.notifyDataSetChanged();
        // With an empty history isFirst stays true, so a later resume that finds history can still
        // start the sync.
        if (historyList != null && historyList.size() > 0 && isFirst) {
            isFirst = false;
            UpdateCartoonInfos();
        }
    }

    /**
     * 更新漫画状态信息
     */
    public void UpdateCartoonInfos() {
        // Sends every history comic id and the last sync time to the server, then copies each
        // returned totalChapterCount onto the locally stored bean and re-reads history from the
        // database. Returned comics that are not stored locally are skipped. The sync time moves
        // forward only when the reply holds at least one comic, so an empty reply leaves the next
        // request with the same lastSynTime. A failure leaves the shown lists untouched.
        if (historyList != null && historyList.size() > 0) {
            for (InfoDetailBean bean : historyList) {
                ids = ids + bean.getId() + ",";
            }
        }
        sharefs = getSharedPreferences("UpdateCartoonInfoTime", MODE_PRIVATE);
        // Seconds since the epoch; the default applies until a successful sync with results writes
        // a value.
        lastUpdateCartoonInfoTime = sharefs.getLong("lastUpdateCartoonInfoTime", 1438358400);
        VolleyStringRequest<ComicRoot> volleyStringRequest = new VolleyStringRequest<>();
        volleyStringRequest.put("r", "cartoonSet/getUpdatedCartoonInfos");
        volleyStringRequest.put("ids", ids);
        Log.i("lastUpdateCartoonInfoTime", lastUpdateCartoonInfoTime + "a");
        volleyStringRequest.put("lastSynTime", lastUpdateCartoonInfoTime);
        volleyStringRequest.requestGet(this, ComicRoot.class, new VolleyCallback<ComicRoot>(this) {
            @Override
            public void onSuccess(ComicRoot response) {
                ArrayList<InfoDetailBean> newHistoryList = response.getResults();
                if (newHistoryList != null && newHistoryList.size() > 0) {
                    for (InfoDetailBean bean : newHistoryList) {
                        // Only comics already stored locally are updated, and only their chapter
                        // count changes.
                        InfoDetailBean storedBean = InfoDetailBeanController.queryById(bean.getId());
                        if (storedBean != null) {
                            storedBean.setTotalChapterCount(bean.getTotalChapterCount());
                            InfoDetailBeanController.addOrUpdate(storedBean);
                        }
                    }
                    SharedPreferences.Editor editor = sharefs.edit();
                    // Stored in seconds to match the lastSynTime the request sends.
                    editor.putLong("lastUpdateCartoonInfoTime", System.currentTimeMillis() / 1000);
                    editor.commit();
                }
                // Only history is re-queried. collectionList keeps the objects loaded earlier, and
                // the download list is re-read from MyApplication below.
                DownloadCatoonSetListActivity.this.historyList = (ArrayList<InfoDetailBean>) InfoDetailBeanController.queryHistory();

                if (historyList == null) {
                    historyList = new ArrayList<>();
                }
                if (collectionList == null) {
                    collectionList = new ArrayList<>();
                    tv_edit.setVisibility(View.GONE);
                    collect_edit.setVisibility(View.GONE);
                }
                list = MyApplication.getDownloadCartoonSetList();
                if (historyList != null && historyList.size() > 0) {
                    historyNoContentLayout.setVisibility(View.GONE);
                } else {
                    historyNoContentLayout.setVisibility(View.VISIBLE);
                }
                if (collectionList != null && collectionList.size() > 0) {
                    collectionNoContentLayout.setVisibility(View.GONE);
                } else {
                    collectionNoContentLayout.setVisibility(View.VISIBLE);
                }
                if (list != null && list.size() > 0) {
                    downloadNoContentLayout.setVisibility(View.GONE);
                } else {
                    downloadNoContentLayout.setVisibility(View.VISIBLE);
                }
                // Repeats the rebuild from loadDataFromDB so the new chapter counts show; the
                // pager adapter here is a local, so the myViewPagerAdapter field still refers to
                // the earlier one.
                downloadAdapter = new ComicDownloadAdapter(DownloadCatoonSetListActivity.this, list);
                historyAdapter = new ComicCollectionAdapter(DownloadCatoonSetListActivity.this, historyList, 1, updateComics);
                collectionAdapter = new ComicCollectionAdapter(DownloadCatoonSetListActivity.this, collectionList, 0, updateComics);
                history_listview.setAdapter(historyAdapter);
                download_listview.setAdapter(downloadAdapter);
                collection_listview.setAdapter(collectionAdapter);
                ArrayList<View> viewList = new ArrayList<View>();
                viewList.add(historyPage);
                viewList.add(collectionPage);
                viewList.add(downloadPage);
                MyViewPagerAdapter myViewPagerAdapter = new MyViewPagerAdapter(viewList);
                viewPager.setAdapter(myViewPagerAdapter);
                viewPager.setCurrentItem(index);
            }

            @Override
            public void onFailure(VolleyError error) {
            }
        });

    }

    @Override
    public void setContentView() {
        setContentView(R.layout.comic_download_cartoonlist);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads all three lists on every resume, so database changes made while another screen
        // was in front appear on return.
        loadDataFromDB();
        // Each resume builds a new ShakeListener; the one stopped in onPause is not started again.
        initShakeUtils();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // mShakeListener is set here because onResume, which creates it, always runs before
        // onPause.
        mShakeListener.stop();
    }

    @Override
    public void initializeView() {
        super.initializeView();
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tv_history = (TextView) findViewById(R.id.tv_history);
        tv_download = (TextView) findViewById(R.id.tv_download);
        tv_collect = (TextView) findViewById(R.id.tv_collect);
        tv_edit = (TextView) findViewById(R.id.tv_edit);
        history_layout = (LinearLayout) findViewById(R.id.history_layout);
        download_layout = (LinearLayout) findViewById(R.id.download_layout);
        collect_layout = (LinearLayout) findViewById(R.id.collect_layout);
        edit_layout = (LinearLayout) findViewById(R.id.edit_layout);
        select_all = (Button) findViewById(R.id.select_all);
        delete = (Button) findViewById(R.id.delete);
        collect_edit = (Button) findViewById(R.id.collect_edit);
        // Each page is a separate inflation of comic_collect without a parent, so the pager
        // adapter can attach it.
        historyPage = LayoutInflater.from(this).inflate(R.layout.comic_collect, null);
        downloadPage = LayoutInflater.from(this).inflate(R.layout.comic_collect, null);
        collectionPage = LayoutInflater.from(this).inflate(R.layout.comic_collect, null);
        // All three pages inflate the same layout, so each NoContentLayout lookup must go through
        // its own page.
        historyNoContentLayout = (NoContentLayout) historyPage.findViewById(R.id.noContentLayout);
        downloadNoContentLayout = (NoContentLayout) downloadPage.findViewById(R.id.noContentLayout);
        collectionNoContentLayout = (NoContentLayout) collectionPage.findViewById(R.id.noContentLayout);
        historyNoContentLayout.setBackGroudResource(R.color.white);
        collectionNoContentLayout.setBackGroudResource(R.color.white);
        downloadNoContentLayout.setBackGroudResource(R.color.white);
        historyNoContentLayout.setTipContent("一大波漫画等着您去宠幸哦~");
        collectionNoContentLayout.setTipContent("您喜欢的漫画收藏后会出现在这里哦~");
        downloadNoContentLayout.setTipContent("下载后的漫画都存放在这里，随时都能离线看哦~");

        history_listview = (PullToRefreshGridView) historyPage.findViewById(R.id.generalPullToRefreshGdv);
        download_listview = (PullToRefreshGridView) downloadPage.findViewById(R.id.generalPullToRefreshGdv);
        collection_listview = (PullToRefreshGridView) collectionPage.findViewById(R.id.generalPullToRefreshGdv);

        // Initial tab look matches page 0: the selected tab gets its _default background and white
        // text, and the others get their _checked background and frame_color text, the same
        // pattern onPageSelected applies.
        history_layout.setBackgroundResource(R.drawable.comic_history_bg_default);
        collect_layout.setBackgroundResource(R.drawable.comic_collect_bg_checked);
        download_layout.setBackgroundResource(R.drawable.comic_download_bg_checked);
        tv_history.setTextColor(Color.WHITE);
        tv_download.setTextColor(getResources().getColor(R.color.frame_color));
        tv_collect.setTextColor(getResources().getColor(R.color.frame_color));
        tv_edit.setVisibility(View.GONE);
        collect_edit.setVisibility(View.GONE);
        // All of these clicks go to this activity's onClick.
        history_layout.setOnClickListener(this);
        download_layout.setOnClickListener(this);
        collect_layout.setOnClickListener(this);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        collect_edit.setOnClickListener(this);
        delete.setOnClickListener(this);
        select_all.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Restyles the tabs for the new page and shows the collection edit controls only on
            // page 1, and there only when collectionList has items. It then logs the move from
            // currentIndex to position.
            @Override
            public void onPageSelected(int position) {
                String from_page = "";
                String to_page = "";

                switch (position) {
                    case 0:
                        // On the history and download pages the edit bar is hidden whatever the
                        // edit mode, but isEdit stays set, so returning to page 1 shows the bar
                        // again.
                        tv_edit.setVisibility(View.GONE);
                        collect_edit.setVisibility(View.GONE);
                        if (collectionAdapter.isEdit) {
                            edit_layout.setVisibility(View.GONE);
                        } else {
                            edit_layout.setVisibility(View.GONE);
                        }
                        history_layout.setBackgroundResource(R.drawable.comic_history_bg_default);
                        collect_layout.setBackgroundResource(R.drawable.comic_collect_bg_checked);
                        download_layout.setBackgroundResource(R.drawable.comic_download_bg_checked);
                        tv_history.setTextColor(getResources().getColor(R.color.white));
                        tv_download.setTextColor(getResources().getColor(R.color.frame_color));
                        tv_collect.setTextColor(getResources().getColor(R.color.frame_color));
                        // Page codes in the logs: crl for history, cfl for collection and cdl for
                        // download, matching the codes in the item-click logs.
                        to_page = "crl";
                        break;
                    case 1:
                        if (collectionList != null && collectionList.size() > 0) {
                            tv_edit.setVisibility(View.VISIBLE);
                            collect_edit.setVisibility(View.VISIBLE);
                        } else {
                            tv_edit.setVisibility(View.GONE);
                            collect_edit.setVisibility(View.GONE);
                        }
                        // The edit bar comes back only if edit mode was left on when the user last
                        // left this page.
                        if (collectionAdapter.isEdit) {
                            edit_layout.setVisibility(View.VISIBLE);
                        } else {
                            edit_layout.setVisibility(View.GONE);
                        }
                        history_layout.setBackgroundResource(R.drawable.comic_history_bg_checked);
                        collect_layout.setBackgroundResource(R.drawable.comic_collect_bg_default);
                        download_layout.setBackgroundResource(R.drawable.comic_download_bg_checked);
                        tv_history.setTextColor(getResources().getColor(R.color.frame_color));
                        tv_download.setTextColor(getResources().getColor(R.color.frame_color));
                        tv_collect.setTextColor(getResources().getColor(R.color.white));
                        to_page = "cfl";

                        break;
                    case 2:
                        tv_edit.setVisibility(View.GONE);
                        collect_edit.setVisibility(View.GONE);
                        if (collectionAdapter.isEdit) {
                            edit_layout.setVisibility(View.GONE);
                        } else {
                            edit_layout.setVisibility(View.GONE);
                        }
                        history_layout.setBackgroundResource(R.drawable.comic_history_bg_checked);
                        collect_layout.setBackgroundResource(R.drawable.comic_collect_bg_checked);
                        download_layout.setBackgroundResource(R.drawable.comic_download_bg_default);
                        tv_history.setTextColor(getResources().getColor(R.color.frame_color));
                        tv_download.setTextColor(getResources().getColor(R.color.white));
                        tv_collect.setTextColor(getResources().getColor(R.color.frame_color));
                        to_page = "cdl";
                        break;
                }
                String type = "move";
                // The flag is consumed on the first selection after a tap, so a later swipe is
                // logged as "move".
                if (isClick) {
                    type = "click";
                    isClick = false;
                }
                // currentIndex still holds the previous page here and moves to position only after
                // logging, so from_page and to_page name different pages.
                switch (currentIndex) {
                    case 0:
                        from_page = "crl";
                        break;
                    case 1:
                        from_page = "cfl";
                        break;
                    case 2:
                        from_page = "cdl";
                        break;
                }
                LogBean logBean = new LogBean(DownloadCatoonSetListActivity.this, from_page, "c", "l", to_page, "c", "l", type, 0);
                LogManager.log(logBean);
                currentIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void initializeData() {
        // Start page: 0 history, 1 collection or 2 download, defaulting to history.
        index = getIntent().getIntExtra("index", 0);
        // Starts with empty lists, so the adapters built below show the empty-state views until
        // loadDataFromDB, called at the end, fills them.
        historyList = new ArrayList<>();
        collectionList = new ArrayList<>();
        list = MyApplication.getDownloadCartoonSetList();

        // Registered here and unregistered only in onDestroy, so download broadcasts reach
        // updateProgress while the activity exists, even when it is paused.
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_NOTIFY");
        filter.addAction("ACTION_UPDATE");
        filter.addAction("ACTION_FINISHED");
        filter.addAction("ACTION_STOP");
        filter.addAction("ACTION_FAILURE");
        registerReceiver(mReceiver, filter);
        list = MyApplication.getDownloadCartoonSetList();
        if (historyList != null && historyList.size() > 0) {
            historyNoContentLayout.setVisibility(View.GONE);
        } else {
            historyNoContentLayout.setVisibility(View.VISIBLE);
        }
        if (collectionList != null && collectionList.size() > 0) {
            collectionNoContentLayout.setVisibility(View.GONE);
        } else {
            collectionNoContentLayout.setVisibility(View.VISIBLE);
        }
        if (list != null && list.size() > 0) {
            downloadNoContentLayout.setVisibility(View.GONE);
        } else {
            downloadNoContentLayout.setVisibility(View.VISIBLE);
        }
        downloadAdapter = new ComicDownloadAdapter(this, list);
        historyAdapter = new ComicCollectionAdapter(this, historyList, 1, updateComics);
        collectionAdapter = new ComicCollectionAdapter(this, collectionList, 0, updateComics);
        history_listview.setAdapter(historyAdapter);
        download_listview.setAdapter(downloadAdapter);
        collection_listview.setAdapter(collectionAdapter);
        ArrayList<View> viewList = new ArrayList<View>();
        viewList.add(historyPage);
        viewList.add(collectionPage);
        viewList.add(downloadPage);
        myViewPagerAdapter = new MyViewPagerAdapter(viewList);
        viewPager.setAdapter(myViewPagerAdapter);
        viewPager.setCurrentItem(index);
        download_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Opens the chapter list of the tapped download set and finishes this activity, so
                // back from that screen does not return here.
                CartoonSetBean cartoonBean = (CartoonSetBean) downloadAdapter.getItem(position);
                Intent intent = new Intent(DownloadCatoonSetListActivity.this, DownloadChapterListActivity.class);
                intent.putExtra("cartoonBean", cartoonBean);
                startActivity(intent);
                finish();
                // Logged after finish(), which only schedules the close, so the activity is still
                // usable as the log's context.
                LogBean logBean = new LogBean(DownloadCatoonSetListActivity.this, "cdl", "c", "l", "cddl", "c", "d", "", cartoonBean.getId());
                LogManager.log(logBean);
            }
        });
        history_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Remembers the history page so the next onResume restores it.
                index = 0;
                final InfoDetailBean inforstripsBean = (InfoDetailBean) historyAdapter.getItem(position);
                int cartoonId = inforstripsBean.getId();
                Log.i("111", "cartoonId = " + cartoonId);
                // Tapping an updated comic hides its dot on the spot and drops its id, so rebuilt
                // adapters stop flagging that comic.
                if (updateComics != null && updateComics.size() > 0 && updateComics.contains("" + inforstripsBean.getId())) {
                    view.findViewById(R.id.circle_point).setVisibility(View.GONE);
                    updateComics.remove("" + inforstripsBean.getId());
                }
                // The stored current chapter id is a string and must parse as an int, or
                // Integer.parseInt throws.
                final int chapterId = Integer.parseInt(inforstripsBean.getCurrentReadChapterId());
                final int readMode = inforstripsBean.getReadMode();
                Bundle bundle = new Bundle();
                CartoonSetBean cartoonSetBean = MyApplication.getCartoonSetBeanBy(cartoonId, false);
                boolean isChapterDownload = false;
                // A chapter counts as downloaded when the stored set contains it and its download
                // status equals 1. With no stored set it counts as not downloaded.
                if (cartoonSetBean != null && cartoonSetBean.contains(chapterId)) {
                    isChapterDownload = cartoonSetBean.getCartoonChapterBeanBy(chapterId, false).getDownloadStatus() == 1;
                }
                // Opens the reader straight away over wifi, when the key_netread preference is on,
                // or for a downloaded chapter. Otherwise a DownloadDialog appears first, and its
                // back() callback opens the reader with isReadByNet set.
                if (WifiUtil.isWifiAvailable(DownloadCatoonSetListActivity.this) || PrefsAccessor.getInstance(DownloadCatoonSetListActivity.this).getBoolean("key_netread", false) || isChapterDownload) {
                    bundle.putInt("ID", chapterId);
                    bundle.putInt("CID", cartoonId);
                    bundle.putInt("readMode", readMode);
                    // Both reader paths pass the same ID, CID, readMode and State 1 extras; only
                    // isReadByNet tells them apart.
                    bundle.putInt("State", 1);
                    Intent intent = new Intent(DownloadCatoonSetListActivity.this, ComicScaleActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    // Logs the move from history (crl) to reading (cd), with the chapter id in the
                    // detail.
                    LogBean logBean = new LogBean(DownloadCatoonSetListActivity.this, "crl", "c", "l", "cd", "c", "d", "", cartoonId);
                    LogDetail detail = new LogDetail();
                    detail.setChapterId(chapterId + "");
                    logBean.setDetail(detail);
                    LogManager.log(logBean);
                } else {
                    // Final copy so the dialog callback can capture the id.
                    final int CartoonId = cartoonId;
                    DownloadDialog dialog = new DownloadDialog(DownloadCatoonSetListActivity.this, new DownloadDialog.OnCustomDialogListener() {
                        @Override
                        public void back() {
                            Bundle bundle = new Bundle();
                            bundle.putInt("ID", chapterId);
                            bundle.putInt("CID", CartoonId);
                            bundle.putInt("readMode", readMode);
                            bundle.putInt("State", 1);
                            Intent intent = new Intent(DownloadCatoonSetListActivity.this, ComicScaleActivity.class);
                            intent.putExtra("isReadByNet", true);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            LogBean logBean = new LogBean(DownloadCatoonSetListActivity.this, "crl", "c", "l", "cd", "c", "d", "", CartoonId);
                            LogDetail detail = new LogDetail();
                            detail.setChapterId(chapterId + "");
                            logBean.setDetail(detail);
                            LogManager.log(logBean);
                        }
                    }, R.style.TOLoginDialogStyle, 1);
                    dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                    // Touches outside the dialog do not dismiss it.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                }
            }
        });

        collection_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Remembers the collection page for the next onResume; this activity stays open
                // under the detail screen.
                index = 1;
                final InfoDetailBean inforstripsBean = (InfoDetailBean) collectionAdapter.getItem(position);
                Intent intent = new Intent(DownloadCatoonSetListActivity.this, ComicDetailActivity.class);
                intent.putExtra("cartoonBean", inforstripsBean);
                intent.putExtra("cartoonId", inforstripsBean.getId());
                startActivity(intent);
                LogBean logBean = new LogBean(DownloadCatoonSetListActivity.this, "cfl", "c", "l", "cd", "c", "d", "", inforstripsBean.getId());
                LogManager.log(logBean);
            }
        });
        // Pull-to-refresh is turned off for history and collection; the download grid keeps
        // whatever mode its layout sets.
        history_listview.setMode(PullToRefreshBase.Mode.DISABLED);
        collection_listview.setMode(PullToRefreshBase.Mode.DISABLED);
        loadDataFromDB();

    }

    private void initShakeUtils() {
        // The log bean always names cdl as the origin, whichever page is showing; onShake passes
        // control to doShake with this activity.
        LogBean logBean = new LogBean(DownloadCatoonSetListActivity.this, "cdl", "c", "l", "sf", "p", "l", "", 0);
        mShakeListener = new ShakeListener(DownloadCatoonSetListActivity.this, logBean);
        mShakeListener
                .setOnShakeListener(new ShakeListener.OnShakeListener() {
                    @Override
                    public void onShake() {
                        mShakeListener.doShake(DownloadCatoonSetListActivity.this);
                    }
                });
    }

    /**
     * Dispatches on view id: back, the three tabs, edit-mode toggle, select-all and delete.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                // After a splash launch, back goes to HomeActivity at initPosition 1 with the
                // close animation instead of only finishing; onKeyDown repeats this for the
                // hardware back key.
                if (isFromSplashActivity) {
                    Intent intent = new Intent(DownloadCatoonSetListActivity.this, HomeActivity.class);
                    intent.putExtra("initPosition", 1);
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
                    finish();
                } else {
                    finish();
                }
                break;
            case R.id.collect_layout:
                // isClick is set only when the tap changes page, since setCurrentItem to the page
                // already shown selects nothing new and no onPageSelected would consume the flag.
                isClick = viewPager.getCurrentItem() != 1;
                viewPager.setCurrentItem(1);
                currentIndex = 1;
                break;
            case R.id.history_layout:
                isClick = viewPager.getCurrentItem() != 0;
                viewPager.setCurrentItem(0);
                currentIndex = 0;
                break;
            case R.id.download_layout:
                isClick = viewPager.getCurrentItem() != 2;
                viewPager.setCurrentItem(2);
                currentIndex = 2;
                break;
            case R.id.collect_edit:
                // Edit mode toggles on the tv_edit label: "取消" means edit mode is on, so a tap
                // leaves it, and any other label enters it.
                if (tv_edit.getText().toString().equals("取消")) {
                    tv_edit.setText("编辑");
                    collectionAdapter.isEdit = false;
                    // Slides the edit bar down by its own height over 500 ms. The bar is hidden
                    // and delete disabled only when the animation ends, and fillAfter false
                    // returns the bar to its place before it is hidden.
                    TranslateAnimation anim = new TranslateAnimation(0, 0,
                            0, edit_layout.getHeight());
                    anim.setFillAfter(false);
                    anim.setDuration(500);
                    edit_layout.startAnimation(anim);
                    anim
                            .setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    edit_layout.setVisibility(View.GONE);
                                    delete.setEnabled(false);
                                }
                            });
                } else {
                    tv_edit
                            .setText("取消");
                    if (collectionAdapter.isCheckMap
                            .size() > 0) {
                        delete.setTextColor(Color.WHITE);
                    } else {
                        delete.setTextColor(Color.WHITE);
                    }
                    collectionAdapter.isEdit = true;
                    // The bar is made visible before it slides up from 200 px below, and delete is
                    // enabled only once the 500 ms slide ends.
                    edit_layout.setVisibility(View.VISIBLE);
                    TranslateAnimation anim = new TranslateAnimation(0, 0,
                            200, 0);
                    anim.setFillAfter(false);
                    anim.setDuration(500);
                    edit_layout.startAnimation(anim);
                    anim
                            .setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    edit_layout.setVisibility(View.VISIBLE);
                                    delete.setEnabled(true);
                                }
                            });
                }
                // Redraws the collection grid for the new isEdit value.
                collectionAdapter.notifyDataSetChanged();
                break;
            case R.id.select_all:
                // Select-all also toggles on its label: the first tap fills isCheckMap with every
                // collection bean keyed by id, and the next clears it. With an empty collection
                // the label still flips but the map stays empty.
                if (select_all.getText().equals("全选")) {
                    select_all.setText("取消全选");
                    collectionAdapter.isCheckMap.clear();
                    for (InfoDetailBean bean : collectionList) {
                        collectionAdapter.isCheckMap.put(bean.getId(), bean);
                        collectionAdapter.notifyDataSetChanged();
                    }
                } else {
                    select_all.setText("全选");
                    collectionAdapter.isCheckMap.clear();
                    collectionAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.delete:

                // Each checked bean is unmarked (status 0), saved locally, removed from
                // collectionList and queued as id, status and collect time; one upload then sends
                // the whole batch. Removal uses equals, so the map has to hold beans that match
                // the list's entries, as select_all puts them.
                if (collectionAdapter.isCheckMap != null) {
                    if (collectionAdapter.isCheckMap.size() > 0) {
                        ArrayList<CartoonCollectionBean> arrayList = new ArrayList<>();
                        for (Integer key : collectionAdapter.isCheckMap.keySet()) {
                            InfoDetailBean bean = collectionAdapter.isCheckMap.get(key);
                            bean.setCollectionStatus(0);
                            CartoonCollectionBean cartoonCollectionBean = new CartoonCollectionBean(bean.getId(), bean.getCollectionStatus(), bean.getCollectTime());
                            arrayList.add(cartoonCollectionBean);
                            InfoDetailBeanController.addOrUpdate(bean);
                            collectionList.remove(bean);
                        }
                        collectionAdapter.isCheckMap.clear();
                        uploadCollectionStatus(arrayList);
                        collectionAdapter.notifyDataSetChanged();
                        // Once the last collection is gone, the edit controls are hidden.
                        if (collectionList.size() < 1) {
                            tv_edit.setVisibility(View.GONE);
                            collect_edit.setVisibility(View.GONE);
                        }
                        // One log entry per delete tap, however many comics were removed.
                        LogBean logBean = new LogBean(this, "cfl", "c", "l", "cfl", "c", "a", "delete", 0);
                        LogManager.log(logBean);
                    }
                }
                break;
        }
    }

    /**
     * 取消收藏，上传状态
     */
    private void uploadCollectionStatus(ArrayList<CartoonCollectionBean> arrayList) {
        // Posts the unmarked collections as a Gson JSON array under postData to the
        // cartoonCollection/synUserCollectionInfo route. On success it records
        // lastUpdateCollectionTime in seconds in the same preferences file as the history sync
        // time. On failure it only logs, and the local database keeps the unmarked status.
        Gson gson = new Gson();
        String postData = gson.toJson(arrayList);
        Log.i("uploadCollectionStatus", postData);
        VolleyStringRequest<UpHistoryRootBean> volleyStringRequest = new VolleyStringRequest<UpHistoryRootBean>();
        volleyStringRequest.put("r", "cartoonCollection/synUserCollectionInfo");
        volleyStringRequest.put("postData", postData);
        volleyStringRequest.setRetry(20000, 0, 1.0f);
        volleyStringRequest.requestPost(this, UpHistoryRootBean.class, new VolleyCallback<UpHistoryRootBean>(this) {
            @Override
            public void onSuccess(UpHistoryRootBean response) {
                Log.i("uploadCollectionStatus", response.getMessage());
                // sharefs is only set once the history has been synced
                if (sharefs == null) {
                    sharefs = getSharedPreferences("UpdateCartoonInfoTime", MODE_PRIVATE);
                }
                SharedPreferences.Editor editor = sharefs.edit();
                editor.putLong("lastUpdateCollectionTime", System.currentTimeMillis() / 1000);
                editor.commit();
            }

            @Override
            public void onFailure(VolleyError error) {
                Log.i("uploadCollectionStatus", String.valueOf(error.getMessage()));
            }
        });
    }


    /**
     * Finds the first download set whose id equals the set id of the history entry, lets that set
     * update its own status from the entry and refreshes the grid. Ids are compared with equals,
     * and a set missing from list is passed over without any change.
     */
    public void updateProgress(DownloadHistoryBean downloadHistoryBean) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId().equals(downloadHistoryBean.getCartoonSet().getId())) {
                list.get(i).updateDownLoadStatus(downloadHistoryBean);

                if (downloadAdapter != null) {
                    downloadAdapter.notifyDataSetChanged();
                }
                break;
            }
        }

    }

    BroadcastReceiver mReceiver = new BroadcastReceiver() {

        // Both handled actions run the same lookup and refresh, so finished and failed downloads
        // both show through whatever status the stored history bean carries.
        @Override
        public void onReceive(Context context, Intent intent) {

            // Among the registered actions only ACTION_FINISHED and ACTION_FAILURE are acted on. ACTION_NOTIFY,
            // ACTION_UPDATE and ACTION_STOP arrive and are ignored.
            if ("ACTION_FINISHED".equals(intent.getAction())) {
                Bundle myBundle = intent.getExtras();
                int type = myBundle.getInt("type");
                int cartoonId = myBundle.getInt("cartoonId");
                int chapterId = myBundle.getInt("chapterId");
                // albumId keys the DownloadHistoryBean lookup; Bundle.getLong gives 0 when the
                // extra is missing.
                Long albumId = myBundle.getLong("albumId");
                DownloadHistoryBean downloadHistoryBean = DownloadHistoryBeanController.queryById(albumId);
                updateProgress(downloadHistoryBean);
            } else if ("ACTION_FAILURE".equals(intent.getAction())) {
                Bundle myBundle = intent.getExtras();
                int type = myBundle.getInt("type");
                int cartoonId = myBundle.getInt("cartoonId");
                int chapterId = myBundle.getInt("chapterId");
                Long albumId = myBundle.getLong("albumId");
                DownloadHistoryBean downloadHistoryBean = DownloadHistoryBeanController.queryById(albumId);
                updateProgress(downloadHistoryBean);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initializeData.
        unregisterReceiver(mReceiver);
        LogManager.unregisterActivity(this);
    }

    /**
     * Chooses the delete label colour from the check map size; the empty and the non-empty case
     * both choose white.
     */
    public void changeDeleteColor() {
        if (collectionAdapter.isCheckMap.size() > 0) {
            delete.setTextColor(Color.WHITE);
        } else {
            delete.setTextColor(Color.WHITE);
        }
    }

    /**
     * Acts only on the first back event (repeat count 0), not on repeats from a held key, with the
     * same splash-dependent exit as the back arrow. The event is still passed to the superclass
     * afterwards.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (isFromSplashActivity) {
                Intent intent = new Intent(DownloadCatoonSetListActivity.this, HomeActivity.class);
                intent.putExtra("initPosition", 1);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
                finish();
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
