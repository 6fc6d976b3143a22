/*
 * Shows a two-column photo feed filtered by one search label, with a collapsible label panel for
 * searching, recent history and a four-slot title row above it. bindViews wires the recyclers to
 * shared lists, then loads photos and labels. Each label tap sets searchLabel, reloads page one,
 * collapses the panel and records history through saveSearchHistory. Label lists come from
 * LabelDbHelper and HistoryDbHelper, with the server refilling the label table when it is empty or
 * older than seven days. Results from the upload screens and the full-size viewer come back
 * through onActivityResult by request code.
 */
package com.cn.zenvenia.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.cn.jalvovia.volley.RootListBean;
import com.cn.jalvovia.volley.VolleyCallback;
import com.android.volley.zenvenia.VolleyOnlyStringRequest;
import com.android.volley.zenvenia.VolleyRequest;
import com.android.volley.zenvenia.VolleyStringRequest;
import com.cn.zenvenia.R;
import com.cn.zenvenia.adapter.LabelAdapter;
import com.cn.zenvenia.adapter.PhotoAdapter;
import com.cn.zenvenia.adapter.listener.ItemClickListener;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.bean.BeautifulPicBean;
import com.cn.zenvenia.bean.BeautifulPicLabelsBean;
import com.cn.zenvenia.bean.BeautifulPicLabelsHistoryBean;
import com.cn.zenvenia.bean.BeautifulPicRoot;
import com.cn.zenvenia.db.HistoryDbHelper;
import com.cn.zenvenia.db.LabelDbHelper;
import com.cn.zenvenia.fragment.GoLoginDialogFragment;
import com.cn.zenvenia.log.LogBean;
import com.cn.zenvenia.log.LogDetail;
import com.cn.zenvenia.log.LogReporter;
import com.cn.zenvenia.utils.ActionStatUtil;
import com.cn.zenvenia.utils.ShakeListener;
import com.cn.zenvenia.widget.CustomGridLayoutManager;
import com.cn.zenvenia.widget.VacancyLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import it.gmariotti.recyclerview.adapter.ScaleInAnimatorAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 美图
 */

public class PrettyPhotoLabelActivity extends BaseTitleActivity implements View.OnClickListener {

    //******************** 图片Grid
    private XRecyclerView photoRecycler;
    /**
     * Wraps photoList, so every change to that list must be followed by a notify call on this
     * adapter.
     */
    private PhotoAdapter photoAdapter;
    private CustomGridLayoutManager photoLayoutManager;
    /**
     * Holds BeautifulPicBean items; the list is passed whole to the viewer and replaced by the
     * viewer's copy on return.
     */
    private ArrayList<Object> photoList = new ArrayList<>();
    /**
     * Local page counter: raised on load-more, reset to 1 on refresh, lowered again when a load
     * fails or returns nothing; sent to the viewer as serverPage.
     */
    private int page = 1;
    /**
     * Number of photos asked for per request.
     */
    private int pageSize = 10;

    //******************** 头部查询部分
    private EditText labelSearchEdit;                     //label查询editText
    private ImageView deleteSearchButton;                 //删除输入内容
    private RecyclerView allLabelsRecycler, historyRecyclerView, titleLabelsRecycler;         //查询结果recyclerView，历史记录列表
    private LabelAdapter allLabelsAdapter, historyAdapter, titleLabelsAdapter;                //查询结果适配器,历史记录适配器
    /**
     * Label strings backing the search-result grid, at most 100 when filled from the database.
     */
    private ArrayList<Object> allLabels = new ArrayList<>();           //搜索结果labels
    /**
     * Label strings from HistoryDbHelper, capped at six entries by saveSearchHistory.
     */
    private ArrayList<Object> historyLabels = new ArrayList<>();       //历史搜索labels
    /**
     * "全部" followed by up to three labels, with the last slot swapped for the current label when
     * it is not already shown.
     */
    private ArrayList<Object> titleLabels = new ArrayList<>();         //头部标题labels 4个
    private ImageView uploadHistoryButton;                //历史上传记录
    private ImageView uploadPhotoButton;                  //上传图片
    private ImageView expandButton;                       //更多label
    private LinearLayout historyLayout;                   //历史搜索Layout
    private ScrollView gridScrollView;                    //历史搜索底部ScrollView
    private VacancyLayout noDataLayout;                  //暂无结果


    /**
     * Replaced with a new instance on each onResume, so it is null until the first resume.
     */
    private ShakeListener tracker = null;
    /**
     * Cleared when the viewer is opened and set again in onResume, so repeated taps before
     * returning open only one viewer.
     */
    private boolean canOpenPhoto = true;      //防止连续点击打开图片
    /**
     * Toggled only by expandLabels and collapseLabels, and read by the expand button to decide
     * which one to call.
     */
    private boolean labelsExpanded = false;          //是否展开label
    /**
     * Empty string means no filter; the title row shows that case as "全部".
     */
    private String searchLabel = "";        //查询图片label
    /**
     * Milliseconds since the epoch of the last successful label download, 0 if there has never
     * been one.
     */
    private long lastSaveTime;       //上一次获取标签的时间
    /**
     * Private preferences file holding the single "saveTime" key.
     */
    private SharedPreferences labelPrefs;       //记录

    /**
     * Inflates the layout; the ids looked up in bindViews must exist in it.
     */
    @Override
    public void initContentView() {
        setContentView(R.layout.activity_pretty_photo_label);
    }

    /**
     * Must run after initContentView because every findViewById here reads the inflated layout;
     * the list and adapter setup has to finish before the loads at the end start filling those
     * lists.
     */
    @Override
    public void bindViews() {
        super.bindViews();
        // The label this screen was opened with; it may be null if the extra is absent.
        searchLabel = getIntent().getStringExtra("search_label");
        setTitleText(searchLabel);

        photoRecycler = (XRecyclerView) findViewById(R.id.pretty_photo_recyclerView);          //主界面照片流
        photoRecycler.setRefreshProgressStyle(22);
        photoRecycler.setPullRefreshEnabled(true);
        photoRecycler.setLoadingMoreProgressStyle(7);
        // Two columns; the same manager is later queried for visible positions in
        // onActivityResult.
        photoLayoutManager = new CustomGridLayoutManager(2, GridLayoutManager.VERTICAL);
        photoRecycler.setLayoutManager(photoLayoutManager);
        // The adapter keeps a reference to photoList, so later clear/addAll calls on the list
        // change what it shows.
        photoAdapter = new PhotoAdapter(this, photoList);
        photoRecycler.setAdapter(photoAdapter);
        // Pull-to-refresh and load-more both go through loadingListener, which adjusts page and
        // calls loadPhotos.
        photoRecycler.setLoadingListener(loadingListener);
        photoAdapter.setItemClickListener(photoClickListener);

        //查询结果label
        allLabelsRecycler = (RecyclerView) findViewById(R.id.label_all_recyclerView);
        // All three label grids share this setup: a GridLayoutManager, a LabelAdapter over its own
        // list, and a ScaleInAnimatorAdapter set to start at once with a 500 ms animation.
        allLabelsRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        allLabelsAdapter = new LabelAdapter(this, allLabels);
        ScaleInAnimatorAdapter scaleInAnimatorAdapter = new ScaleInAnimatorAdapter(allLabelsAdapter, allLabelsRecycler);
        scaleInAnimatorAdapter.getViewAnimator().setAnimationDelayMillis(0);        //延迟
        scaleInAnimatorAdapter.getViewAnimator().setAnimationDurationMillis(500);   //动画时间
        allLabelsRecycler.setAdapter(scaleInAnimatorAdapter);
        allLabelsAdapter.setItemClickListener(allLabelClickListener);

        //历史标签
        historyRecyclerView = (RecyclerView) findViewById(R.id.label_history_recyclerView);
        historyRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        historyAdapter = new LabelAdapter(this, historyLabels);
        scaleInAnimatorAdapter = new ScaleInAnimatorAdapter(historyAdapter, historyRecyclerView);
        scaleInAnimatorAdapter.getViewAnimator().setAnimationDelayMillis(0);        //延迟
        scaleInAnimatorAdapter.getViewAnimator().setAnimationDurationMillis(500);   //动画时间
        historyRecyclerView.setAdapter(scaleInAnimatorAdapter);
        historyAdapter.setItemClickListener(historyClickListener);

        //头部标题标签
        titleLabelsRecycler = (RecyclerView) findViewById(R.id.title_labels_recycleView);
        titleLabelsRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        titleLabelsAdapter = new LabelAdapter(this, titleLabels);
        scaleInAnimatorAdapter = new ScaleInAnimatorAdapter(titleLabelsAdapter, titleLabelsRecycler);
        scaleInAnimatorAdapter.getViewAnimator().setAnimationDelayMillis(0);        //延迟
        scaleInAnimatorAdapter.getViewAnimator().setAnimationDurationMillis(500);   //动画时间
        titleLabelsRecycler.setAdapter(scaleInAnimatorAdapter);
        titleLabelsAdapter.setItemClickListener(titleLabelClickListener);


        uploadHistoryButton = (ImageView) findViewById(R.id.image_upload_history);
        uploadPhotoButton = (ImageView) findViewById(R.id.image_upload_photo);
        expandButton = (ImageView) findViewById(R.id.expand);
        historyLayout = (LinearLayout) findViewById(R.id.llayout_label_history);
        gridScrollView = (ScrollView) findViewById(R.id.sv_gridview);
        labelSearchEdit = (EditText) findViewById(R.id.mImageLabelSearch);
        deleteSearchButton = (ImageView) findViewById(R.id.deleteImage);
        noDataLayout = (VacancyLayout) findViewById(R.id.llayout_nodata);
        noDataLayout.setViewData(1);

        expandButton.setOnClickListener(this);
        uploadHistoryButton.setOnClickListener(this);
        uploadPhotoButton.setOnClickListener(this);

        // Prefs are read before refreshLabelData so that a stale timestamp can trigger
        // fetchLabelList below.
        labelPrefs = getSharedPreferences("sharefs_photo_label_time", Context.MODE_PRIVATE);
        lastSaveTime = labelPrefs.getLong("saveTime", 0);    //上一次保存时间

        // Order matters: listeners first, then the photo request, then the local label fill from
        // the databases.
        bindSearchListeners();              //绑定搜索的editText监听
        loadPhotos(false);                  //获取图片列表
        refreshLabelData();                 //获取标签
        // 7*24*60*60*1000 is 604,800,000 ms, which still fits in an int. With saveTime 0 the sum
        // is far in the past, so a first launch always fetches.
        if (lastSaveTime + 7 * 24 * 60 * 60 * 1000 < System.currentTimeMillis()) {  //超过7天拉取一次下拉列表
            fetchLabelList();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // A new tracker is created on every resume, and onPause stops the current one.
        canOpenPhoto = true;
        initTracker();
    }

    /**
     * Stops the tracker made in the matching onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        tracker.stop();
        tracker.stop();
    }

    /**
     * Each shake calls doShake on the same tracker, passing the LogBean given at construction.
     */
    private void initTracker() {
        LogBean logBean = new LogBean(this, "inl", "i", "l", "sf", "p", "l", "", 0);
        tracker = new ShakeListener(this, logBean);
        tracker.setOnShakeListener(new ShakeListener.OnShakeListener() {
            @Override
            public void onShake() {
                tracker.doShake(PrettyPhotoLabelActivity.this);
            }
        });
    }

    /**
     * The upload-history and upload buttons each need a logged-in user, and otherwise show the
     * login dialog. Both start activities with request code 1, whose result onActivityResult
     * handles.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_upload_history:                             //上传记录
                if (MyApplication.getLoginUser() != null) {
                    startActivityForResult(new Intent(this, PhotoUploadHistoryActivity.class), 1);
                    LogReporter.report(new LogBean(this, "inl", "i", "l", "ipl", "i", "l", "", 0));
                } else {
                    GoLoginDialogFragment.getInstance("才能查看图片哦~", "残忍拒绝", "马上登录", 10).show(getSupportFragmentManager(), "");
                    LogReporter.report(new LogBean(this, "inl", "i", "l", "nl", "i", "l", "history", 0));
                }
                break;
            case R.id.image_upload_photo:                              //上传图片
                if (MyApplication.getLoginUser() != null) {
                    Intent intent = new Intent(this, PhotoPickerActivity.class);
                    intent.putExtra("is_show_camera", false);
                    intent.putExtra("select_mode", 0);
                    intent.putExtra("max_num", 1);
                    startActivityForResult(intent, 1);
                    this.overridePendingTransition(R.anim.in_from_bottom, R.anim.stay);
                    LogReporter.report(new LogBean(this, "inl", "i", "l", "iuc", "i", "r", "upload_from_outside", 0));
                } else {
                    GoLoginDialogFragment.getInstance("才能上传图片哦~", "残忍拒绝", "马上登录", 10).show(getSupportFragmentManager(), "");
                    LogReporter.report(new LogBean(this, "inl", "i", "l", "nl", "i", "r", "upload", 0));
                }
                break;
            case R.id.expand:                                    //展开
                // Both branches flip labelsExpanded through the helper they call, so a second
                // click always does the opposite.
                if (labelsExpanded) {                                       //收起标签
                    collapseLabels();
                    LogReporter.report(new LogBean(this, "itl", "i", "l", "itl", "i", "l", "hide_label", 0));
                } else {
                    expandLabels();
                    LogReporter.report(new LogBean(this, "itl", "i", "l", "itl", "i", "l", "show_label", 0));
                }
                break;
        }
    }


    /**
     * Code 1 covers the upload screens and code 2 the full-size viewer. Other codes and results
     * that are not RESULT_OK do nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1 && resultCode == RESULT_OK) {                //返回上传结果，刷新图片列表
            // A missing extra counts as false and shows the failure toast.
            boolean isUpload = data.getBooleanExtra("isUpload", false);
            if (isUpload) {
                Toast.makeText(this, "上传成功", Toast.LENGTH_SHORT).show();
                page = 1;
                // Resetting page before loadPhotos(false) makes the list restart from its first
                // page, so the new upload can appear.
                loadPhotos(false);
                ActionStatUtil.onEvent(this, "imageUpload");
            } else {
                Toast.makeText(this, "上传失败", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 2 && resultCode == RESULT_OK) {         //图片列表返回，更新点赞数
            boolean isNotifyData = data.getBooleanExtra("isNotifyData", false);
            if (isNotifyData) {
                ArrayList<BeautifulPicBean> newList = (ArrayList<BeautifulPicBean>) data.getSerializableExtra("photoList");
                // A null or empty list means nothing changed in the viewer, so the current list
                // and visible rows are left as they are.
                if (newList == null || newList.size() <= 0) return;                //说明后来没有点赞评论，不用更新
                photoList.clear();
                photoList.addAll(newList);
                // Refreshes only the rows on screen instead of notifying the adapter, so scroll
                // position is kept. With two spans and first positions {5, 4}, the minimum is 4,
                // so child i maps to photoList index 3 + i.
                int[] firstPositions = new int[photoLayoutManager.getSpanCount()];
                firstPositions = photoLayoutManager.findFirstVisibleItemPositions(firstPositions);
                int firstVisibleItemPosition = findMinPosition(firstPositions);
                int chlidCount = photoLayoutManager.getChildCount();
                for (int i = 0; i < chlidCount; i++) {
                    // The minus one matches the one-item offset also used in photoClickListener
                    // between adapter positions and photoList indexes.
                    updatePhotoCounters(photoLayoutManager.getChildAt(i), firstVisibleItemPosition + i - 1);
                }
            }
        }
    }

    //******************** 初始化editText文本改变监听
    private void bindSearchListeners() {
        // Returning false leaves normal touch handling, focus and cursor, to the EditText.
        labelSearchEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                return false;
            }
        });

        labelSearchEdit.addTextChangedListener(new TextWatcher() {    //搜索editText
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Called with isSearch false, so only an emptied box has an effect: it restores
                // the full label list and history. Typing does not start a server query.
                filterLabels(s.toString(), false);

            }
        });

        labelSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                hideKeyboard(v);
                // Only the keyboard action runs the server search, after hiding the keyboard.
                filterLabels(labelSearchEdit.getText().toString(), true);
                LogBean logBean = new LogBean(PrettyPhotoLabelActivity.this, "inl", "i", "l", "ils", "i", "l", "search", 0);
                LogDetail detail = new LogDetail();
                detail.setKeyword(labelSearchEdit.getText().toString());
                logBean.setDetail(detail);
                LogReporter.report(logBean);
                // Returning false lets the default editor action run as well.
                return false;
            }
        });

        deleteSearchButton.setOnClickListener(new View.OnClickListener() {            //删除按钮
            @Override
            public void onClick(View view) {
                // Clearing the text fires afterTextChanged, which restores the full label list
                // through filterLabels.
                labelSearchEdit.setText("");
            }
        });
    }


    //******************** 图片列表点击事件
    ItemClickListener photoClickListener = new ItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // photoList index is position - 1, because the click position counts one row ahead of
            // the photo list.
            BeautifulPicBean picBean = (BeautifulPicBean) photoList.get(position - 1);
            // Ad items open their url in whatever app handles a VIEW intent, after reporting the
            // click; they never reach the viewer.
            if (picBean.getIsAD() == 1) {
                reportAdClick(picBean.getId());
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri url = Uri.parse(picBean.getUrl());
                intent.setData(url);
                startActivity(intent);
            } else {
                if (canOpenPhoto) {                      //防止连点一直生成新的activity
                    canOpenPhoto = false;
                    Intent intent = new Intent(PrettyPhotoLabelActivity.this, LookBigImageByViewPagerActivity.class);
                    intent.putExtra("key_selected_position", position - 1);
                    intent.putExtra("photoWidth", (float) view.getWidth());
                    intent.putExtra("photoHeight", (float) view.getHeight());
                    // clickX is the horizontal centre of the tapped cell: right 540 and width 500
                    // give 540 - 250 = 290.
                    intent.putExtra("clickX", (float) (view.getRight() - (view.getWidth() / 2)));
                    // clickY is the vertical centre of the cell plus a fixed 240 dp converted to
                    // pixels by dpToPx.
                    intent.putExtra("clickY", (float) (view.getBottom() - (view.getHeight() / 2) + MyApplication.dpToPx(240)));
                    intent.putExtra("photoList", photoList);
                    // The viewer gets the whole list, the page counter and the label so it can
                    // keep paging; its changed list returns with request code 2.
                    intent.putExtra("serverPage", page);
                    intent.putExtra("search_label", searchLabel);
                    startActivityForResult(intent, 2);
                    // Integer.parseInt throws if the id is not a decimal number; the activity has
                    // already been started by then.
                    LogReporter.report(new LogBean(PrettyPhotoLabelActivity.this, "inl", "i", "l", "id", "i", "d", "", Integer.parseInt(picBean.getId())));
                }
            }
        }
    };

    //******************** 上方选择label的点击事件
    ItemClickListener allLabelClickListener = new ItemClickListener() {                         //label的recycler点击事件
        @Override
        public void onItemClick(View view, int position) {
            // All three label listeners follow the same sequence: choose a label, restart at page
            // 1, reload, close the panel, then record the label in history and the title row.
            searchLabel = allLabels.get(position).toString();
            page = 1;
            loadPhotos(false);
            collapseLabels();
            saveSearchHistory(searchLabel);
        }
    };

    ItemClickListener titleLabelClickListener = new ItemClickListener() {                            //头部label的
        @Override
        public void onItemClick(View view, int position) {
            searchLabel = titleLabels.get(position).toString();
            // "全部" maps back to the empty filter; saveSearchHistory then skips the history write
            // but still labels the title "全部".
            if (searchLabel.equals("全部"))
                searchLabel = "";
            page = 1;
            loadPhotos(false);
            collapseLabels();
            saveSearchHistory(searchLabel);
        }
    };

    ItemClickListener historyClickListener = new ItemClickListener() {          //历史recycler点击事件
        @Override
        public void onItemClick(View view, int position) {
            searchLabel = historyLabels.get(position).toString();
            page = 1;
            loadPhotos(false);
            collapseLabels();
            saveSearchHistory(searchLabel);
        }
    };

    XRecyclerView.LoadingListener loadingListener = new XRecyclerView.LoadingListener() {
        @Override
        public void onRefresh() {
            // Refresh always restarts at page 1 and replaces the list.
            page = 1;
            loadPhotos(false);
            LogReporter.report(new LogBean(PrettyPhotoLabelActivity.this, "inl", "i", "l", "inl", "i", "l", "refresh", 0));
        }

        @Override
        public void onLoadMore() {
            // page is raised before the request; loadPhotos lowers it again if the request fails
            // or returns nothing.
            page++;
            loadPhotos(true);
            LogReporter.report(new LogBean(PrettyPhotoLabelActivity.this, "inl", "i", "l", "inl", "i", "l", "more", 0));
        }
    };


    /**
     * Rewrites the praise and comment widgets of one row view from photoList[index]. A null view
     * or an index outside the list leaves the row unchanged.
     */
    public void updatePhotoCounters(View view, int index) {
        if (view == null) return;
        TextView mPraiseCountTextView, mcommentCountTextView;
        ImageView imageComment, imagePraise;

        mPraiseCountTextView = (TextView) view.findViewById(R.id.tv_praise_num);
        mcommentCountTextView = (TextView) view.findViewById(R.id.tv_comment_num);
        imageComment = (ImageView) view.findViewById(R.id.image_comment);
        imagePraise = (ImageView) view.findViewById(R.id.image_praise);

        if (index >= 0 && index < photoList.size()) {
            BeautifulPicBean bean = (BeautifulPicBean) photoList.get(index);
            if (mPraiseCountTextView != null) {
                // An empty or "0" praise count hides the number but keeps its space (INVISIBLE),
                // while an empty comment count removes both icon and number (GONE).
                if (!bean.getPraiseCount().equals("") && !bean.getPraiseCount().equals("0")) {
                    mPraiseCountTextView.setVisibility(View.VISIBLE);
                    mPraiseCountTextView.setText(bean.getPraiseCount());
                } else
                    mPraiseCountTextView.setVisibility(View.INVISIBLE);   //如果点赞数为0，不显示
            }
            if (imagePraise != null) {
                // Only the string "1" counts as praised; any other value, null included, shows the
                // unpraised icon.
                if ("1".equals(bean.getIsPraise())) {                                       //是否点赞
                    imagePraise.setImageResource(R.drawable.image_praise);
                } else {
                    imagePraise.setImageResource(R.drawable.image_nopraise);
                }
            }
            if (mcommentCountTextView != null && imageComment != null) {                    //评论数
                if (!(bean.getContentCount().equals("")) && !(bean.getContentCount().equals(("0")))) {
                    imageComment.setVisibility(View.VISIBLE);
                    mcommentCountTextView.setVisibility(View.VISIBLE);
                    mcommentCountTextView.setText(bean.getContentCount());
                } else {
                    mcommentCountTextView.setVisibility(View.GONE);
                    imageComment.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * 广告点击统计
     *
     * @param adId
     */
    public void reportAdClick(String adId) {
        // Posts the ad id to the "adBit/addLog" route; both outcomes are only written to the log
        // and change no UI.
        VolleyOnlyStringRequest request = new VolleyOnlyStringRequest();
        request.put("r", "adBit/addLog");
        request.put("adID", adId);
        VolleyCallback callback = new VolleyCallback<String>(this) {
            public void onSuccess(String response) {
                logAdResponse(response);
            }

            public void onFailure(VolleyError error) {
                logAdError(error);
            }

            public void logAdResponse(String response) {
                Log.i("addAdBit", response.toString());
            }

            public void logAdError(VolleyError error) {
                Log.i("addAdBit", error.toString() + error.getMessage() + error.getCause());
            }
        };
        request.requestPost(PrettyPhotoLabelActivity.this, String.class, callback);
    }

    //******************** 筛选搜索
    private void filterLabels(String filter, boolean isSearch) {
        // An empty filter rebuilds the result grid from every stored label, without the 100 cap
        // used in refreshLabelData. If the table is empty it asks the server, and it shows the
        // history section again.
        if (TextUtils.isEmpty(filter)) {
            ArrayList<BeautifulPicLabelsBean> allLabels = LabelDbHelper.getAll();
            if (allLabels != null && allLabels.size() > 0) {
                this.allLabels.clear();
                for (BeautifulPicLabelsBean bean : allLabels) {
                    this.allLabels.add(bean.getLabel());
                }
                allLabelsAdapter.notifyDataSetChanged();
            } else {
                // The grid is filled later, through refreshLabelData, when fetchLabelList
                // succeeds.
                fetchLabelList();
            }
            allLabelsRecycler.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            historyLayout.setVisibility(View.VISIBLE);
            deleteSearchButton.setVisibility(View.GONE);

        } else if (isSearch) {
            // A non-empty filter with isSearch false falls through both branches and changes
            // nothing.
            VolleyRequest requset = new VolleyRequest();
            requset.put("r", "prettyImages/getLabelList");
            requset.put("page", 1);
            // A size of 999 asks for all matches in one page.
            requset.put("size", 999);
            requset.put("search_name", filter);
            VolleyCallback callback = new VolleyCallback<RootListBean<String>>(this) {
                public void onSuccess(RootListBean<String> response) {
                    handleSearchResults(response);
                }

                public void onFailure(VolleyError error) {
                }

                public void handleSearchResults(RootListBean<String> response) {
                    if (response != null) {
                        historyLayout.setVisibility(View.GONE);
                        deleteSearchButton.setVisibility(View.VISIBLE);
                        List<String> labels = response.getResults();
                        // A null response changes nothing. An empty or null result list hides the
                        // grid and shows the no-data layout, leaving allLabels with its old
                        // contents.
                        if (labels != null && labels.size() > 0) {
                            allLabelsRecycler.setVisibility(View.VISIBLE);
                            noDataLayout.setVisibility(View.GONE);
                            allLabels.clear();
                            allLabels.addAll(labels);
                            allLabelsAdapter.notifyDataSetChanged();
                        } else {
                            allLabelsRecycler.setVisibility(View.GONE);
                            noDataLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            };
            // The response type given here is String.class while the callback expects
            // RootListBean<String>; the request class is left to do that conversion.
            requset.requestGetNoCancel(PrettyPhotoLabelActivity.this, String.class, callback, true);
        }
    }


    /**
     * @param label      被点击标记label
     * @describe 保存查询历史
     */

    private void saveSearchHistory(String label) {
        // The database and title-row updates run only for a non-empty label. The title text, the
        // selected-label markers and the log report below run even for the empty "all" case.
        if (!TextUtils.isEmpty(label)) {
            ArrayList<BeautifulPicLabelsHistoryBean> historys = HistoryDbHelper.getAll();
            // Removing an existing copy first means the label is stored once and re-added as a new
            // row.
            if (historys != null && historys.size() > 0) {
                for (int i = 0; i < historys.size(); i++) {
                    if (label.equals(historys.get(i).getHistoryLabel())) {
                        HistoryDbHelper.deleteHistory(label);          //去掉重复的
                    }
                }
            }
            BeautifulPicLabelsHistoryBean historyBean = new BeautifulPicLabelsHistoryBean();
            historyBean.setHistoryLabel(label);
            HistoryDbHelper.insertHistory(historyBean);                 //数据库中加入最新这一条

            ArrayList<BeautifulPicLabelsHistoryBean> hisBeans = HistoryDbHelper.getAll();
            // Keeps the first six rows in getAll order and deletes every row after them by label.
            if (hisBeans != null && hisBeans.size() > 6) {
                for (int i = 6; i < hisBeans.size(); i++) {
                    HistoryDbHelper.deleteHistory(hisBeans.get(i).getHistoryLabel());
                }
            }
            ArrayList<BeautifulPicLabelsHistoryBean> latestBeans = HistoryDbHelper.getAll();
            historyLabels.clear();
            // historyLabels is rebuilt from a fresh read, but historyAdapter is not notified here;
            // the change shows when that adapter next rebinds.
            if (hisBeans != null && latestBeans.size() > 0) {
                for (int i = 0; i < latestBeans.size(); i++) {
                    historyLabels.add(latestBeans.get(i).getHistoryLabel());           //更新到historyLabels中
                }
            }
            // When the label is not already in the title row, the last slot is swapped for it, so
            // the row keeps its size. titleLabelsAdapter is not notified here, but
            // setSelectedLabel below is called on it.
            if (titleLabels != null && titleLabels.size() > 0) {
                if (!titleLabels.contains(label)) {
                    titleLabels.remove(titleLabels.size() - 1);
                    titleLabels.add(label);
                }
            }
        }
        // The empty label is shown as "全部", matching the first title slot, so that slot shows as
        // selected.
        String displayLabel = label.equals("") ? "全部" : label;
        setTitleText(displayLabel);
        titleLabelsAdapter.setSelectedLabel(displayLabel);
        historyAdapter.setSelectedLabel(displayLabel);
        allLabelsAdapter.setSelectedLabel(displayLabel);
        LogReporter.report(new LogBean(this, "itl", "i", "l", "inl", "i", "l", label, 0));
    }


    /**
     * Swaps the photo feed for the label panel; the history section is shown only when there is at
     * least one history label.
     */
    private void expandLabels() {
        expandButton.setImageResource(R.drawable.shangla);
        photoRecycler.setVisibility(View.GONE);
        gridScrollView.setVisibility(View.VISIBLE);
        labelsExpanded = true;
        if (historyLabels != null && historyLabels.size() > 0) {
            historyLayout.setVisibility(View.VISIBLE);
        } else {
            historyLayout.setVisibility(View.GONE);
        }
    }

    private void collapseLabels() {
        expandButton.setImageResource(R.drawable.xiangxiala);
        photoRecycler.setVisibility(View.VISIBLE);
        gridScrollView.setVisibility(View.GONE);
        labelsExpanded = false;
        // Clearing the box calls filterLabels("", false) through the text watcher, so the panel
        // holds the full label list the next time it opens.
        labelSearchEdit.setText("");
        hideKeyboard(labelSearchEdit);
    }

    /**
     * Static and uses only the view's context, so it works with any view attached to a window.
     */
    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // isActive() checks first, so the hide request is sent only when the input method is
        // active.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }

    /**
     * @describe 刷新标签数据，获取下拉列表和历史标签列表
     */

    private void refreshLabelData() {

        //下拉列表
        ArrayList<BeautifulPicLabelsBean> beautifulPicLabelsBeans = LabelDbHelper.getAll();
        if (beautifulPicLabelsBeans != null && beautifulPicLabelsBeans.size() > 0) {
            int length = beautifulPicLabelsBeans.size();
            // Caps the result grid at 100 labels; the title row is built from the first three of
            // these.
            if (length > 100) {
                length = 100;
            }
            allLabels.clear();
            for (int i = 0; i < length; i++) {
                allLabels.add(beautifulPicLabelsBeans.get(i).getLabel());
            }
            allLabelsAdapter.notifyDataSetChanged();
            allLabelsAdapter.setSelectedLabel(searchLabel);

            // Example: labels [a, b, c, d] with searchLabel "x" give [全部, a, b, c], and since "x"
            // is missing the list becomes [全部, a, b, x].
            if (allLabels != null && allLabels.size() > 0) {
                titleLabels.clear();
                titleLabels.add("全部");
                // The title row is "全部" plus the first three labels, four slots in all, or
                // fewer when fewer labels are loaded.
                titleLabels.addAll(allLabels.subList(0, Math.min(3, allLabels.size())));
                // When searchLabel is null from a missing intent extra, contains fails and null is
                // put in the last slot.
                if (!titleLabels.contains(searchLabel)) {
                    titleLabels.remove(titleLabels.size() - 1);
                    titleLabels.add(searchLabel);
                }
                titleLabelsAdapter.notifyDataSetChanged();
                titleLabelsAdapter.setSelectedLabel(searchLabel);
            }
        } else {
            fetchLabelList();
        }

        //历史标签
        ArrayList<BeautifulPicLabelsHistoryBean> mBeautifulPicLabelsHistoryBeans = HistoryDbHelper.getAll();
        // An empty history table leaves historyLabels as it was, which is empty on first bind.
        if (mBeautifulPicLabelsHistoryBeans != null && mBeautifulPicLabelsHistoryBeans.size() > 0) {
            historyLabels.clear();
            for (int i = 0; i < mBeautifulPicLabelsHistoryBeans.size(); i++) {

                historyLabels.add(mBeautifulPicLabelsHistoryBeans.get(i).getHistoryLabel());
            }
            historyAdapter.notifyDataSetChanged();
            historyAdapter.setSelectedLabel(searchLabel);
        }
    }

    /**
     * @describe 获取美图列表
     */

    public void loadPhotos(final boolean isLoadMore) {
        // The label filter is sent with every request, so refresh and load-more both stay inside
        // the current label.
        VolleyStringRequest request = new VolleyStringRequest();
        request.put("r", "prettyImages/list");
        request.put("searchLabel", searchLabel);
        // The server page is always 1; load-more moves forward through lastID, and the local page
        // field is not sent.
        request.put("page", 1);
        request.put("size", pageSize);
        // The cursor is only added when the list holds more than one item. It is the last item's
        // id joined with its images value.
        if (isLoadMore && photoList.size() > 1) {               //加载更多时带上最后一张图片的标识
            BeautifulPicBean picPic = (BeautifulPicBean) photoList.get(photoList.size() - 1);
            request.put("lastID", picPic.getId() + picPic.getImages());
        }
        VolleyCallback callback = new VolleyCallback<BeautifulPicRoot>(this) {
            public void onSuccess(BeautifulPicRoot response) {
                handlePhotoResults(response);
            }

            // Any failure lowers page, including a failed refresh. The matching progress indicator
            // is stopped either way, so the list does not stay stuck loading.
            public void onFailure(VolleyError error) {
                page--;
                if (isLoadMore) {
                    photoRecycler.loadMoreComplete();
                } else {
                    photoRecycler.refreshComplete();
                }
            }

            public void handlePhotoResults(BeautifulPicRoot response) {
                ArrayList<BeautifulPicBean> picList = response.getResults();
                // On load-more, new items are appended. An empty page lowers page back, shows a
                // no-more-data toast and still ends the loading state.
                if (isLoadMore) {//加载更多
                    if (picList != null && picList.size() > 0) {
                        photoList.addAll(picList);
                        photoAdapter.notifyDataSetChanged();
                    } else {
                        page--;
                        Toast.makeText(PrettyPhotoLabelActivity.this, "亲，没有更多数据了哦", Toast.LENGTH_SHORT).show();
                    }
                    photoRecycler.loadMoreComplete();
                } else {//刷新
                    // On refresh the list is cleared even when the response has no results, which
                    // leaves the feed empty.
                    photoList.clear();
                    if (picList != null)
                        photoList.addAll(picList);
                    photoAdapter.notifyDataSetChanged();
                    // Scrolls to the top so the reloaded first page is in view.
                    photoRecycler.smoothScrollToPosition(0);
                    photoRecycler.refreshComplete();
                }
            }
        };
        request.requestGet(PrettyPhotoLabelActivity.this, BeautifulPicRoot.class, callback);
    }


    /**
     * @describe 获取美图下拉列表
     */
    private void fetchLabelList() {
        // Asks for the full label list with no search name; on success the local label table is
        // replaced.
        VolleyRequest volleyRequest = new VolleyRequest();
        volleyRequest.put("r", "prettyImages/getLabelList");
        VolleyCallback callback = new VolleyCallback<RootListBean<String>>(PrettyPhotoLabelActivity.this) {
            public void onSuccess(RootListBean<String> response) {
                handleLabelList(response);
            }

            public void onFailure(VolleyError error) {
            }

            public void handleLabelList(RootListBean<String> response) {
                ArrayList<String> labels = (ArrayList<String>) response.getResults();
                // An empty or null result keeps the old table and does not save a time, so the
                // next bindViews fetches again.
                if (labels != null && labels.size() > 0) {
                    // Clears the table before inserting, so labels that disappeared on the server
                    // are dropped.
                    LabelDbHelper.clear();
                    for (int i = 0; i < labels.size(); i++) {
                        BeautifulPicLabelsBean newLabel = new BeautifulPicLabelsBean();
                        newLabel.setLabel(labels.get(i));
                        LabelDbHelper.insert(newLabel);
                    }
                    // Fills the grids and title row from the new rows, then closes the panel,
                    // which also clears the search box.
                    refreshLabelData();                                      //获取标签
                    collapseLabels();
                    // commit() writes the timestamp synchronously, so the seven-day check in
                    // bindViews sees it on the next launch.
                    labelPrefs.edit().putLong("saveTime", System.currentTimeMillis()).commit();       //保存当前获取时间
                }
            }
        };
        volleyRequest.requestGetNoCancel(this, String.class, callback, true);
    }


    /**
     * Returns the smallest first-visible position across the grid's spans; an empty array returns
     * Integer.MAX_VALUE.
     */
    private int findMinPosition(int[] positions) {
        int min = Integer.MAX_VALUE;
        for (int position : positions)
            min = Math.min(min, position);
        return min;
    }

}
