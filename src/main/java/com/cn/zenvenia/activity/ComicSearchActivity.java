/*
 * Runs a comic search screen that slides up from a vertical offset passed in the intent and later
 * slides back down and fades out before finishing. Its suggestion panel holds two three-column
 * grids, one of hot keywords and one of billboard titles. Each grid is filled from a local
 * database first and fetched from the server when its table is empty or the shared timestamp is
 * over seven days old. A keyboard editor action stores the query and loads page one of a paged
 * result grid, and load-more appends later pages. A shake listener runs only between onResume and
 * onPause, and onStop cancels this screen's pending requests by route tag.
 */
package com.cn.zenvenia.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.lib.activity.BaseImageLoaderSupportActivity;
import com.android.volley.VolleyError;
import com.cn.jalvovia.volley.RootListBean;
import com.cn.jalvovia.volley.VolleyCallback;
import com.android.volley.zenvenia.VolleyRequest;
import com.android.volley.zenvenia.VolleyStringRequest;
import com.cn.zenvenia.R;
import com.cn.zenvenia.adapter.BaseRecycleAdapter;
import com.cn.zenvenia.adapter.ComicSearchRecycleAdapter;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.bean.ComicRoot;
import com.cn.zenvenia.bean.ExtraInfoBean;
import com.cn.zenvenia.bean.HitBillBoardBean;
import com.cn.zenvenia.bean.InfoDetailBean;
import com.cn.zenvenia.bean.InfoReSouBean;
import com.cn.zenvenia.db.HitBillBoardBeanController;
import com.cn.zenvenia.db.InfoReSouBeanController;
import com.cn.zenvenia.log.LogBean;
import com.cn.zenvenia.log.LogDetail;
import com.cn.zenvenia.log.LogManager;
import com.cn.zenvenia.utils.ShakeListener;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import it.gmariotti.recyclerview.adapter.ScaleInAnimatorAdapter;

import java.util.ArrayList;
import java.util.List;

public class ComicSearchActivity extends BaseImageLoaderSupportActivity implements View.OnClickListener {
    /**
     * Pixel distance the content slides through on open and close, read from the "clickY" intent
     * extra and defaulting to half the screen height.
     */
    private int clickY;
    private LinearLayout layout_root;

    private RecyclerView often_search_recyclerView;//经常搜索的漫画
    private BaseRecycleAdapter<?> oftenSearchRecycleAdapter;
    private ScaleInAnimatorAdapter<?> oftenSearchAnimatorAdapter;
    /**
     * The three backing lists are only ever cleared and refilled, never reassigned, with a notify
     * call after each change so the grid redraws.
     */
    private ArrayList<Object> oftenSearchList = new ArrayList<Object>();

    private RecyclerView often_read_recyclerView;//经常读的漫画
    private BaseRecycleAdapter<?> oftenReadRecycleAdapter;
    private ScaleInAnimatorAdapter<?> oftenReadAnimatorAdapter;
    private ArrayList<Object> oftenReadList = new ArrayList<Object>();

    private XRecyclerView search_comic_recyclerView;//搜索出来的漫画
    private BaseRecycleAdapter<?> searchComicRecycleAdapter;
    private ScaleInAnimatorAdapter<?> searchComicAnimatorAdapter;
    private ArrayList<Object> searchComicList = new ArrayList<Object>();

    private LinearLayout llayout_search_comic;//搜索结果的展示
    private LinearLayout llayout_often_comic;//常用的漫画
    private TextView text_search_comic;
    private TextView text_cancel_search;
    private ImageView delete_text;
    public EditText editext_search_comic;
    private long saveTime;
    private SharedPreferences sharefs;

    private String searchName;
    /**
     * One-based page of search results: reset to 1 for a new query or refresh, raised before a
     * load-more request, and lowered again when that request fails or returns nothing, so the next
     * attempt asks for the same page.
     */
    private int pageNum = 1;
    /**
     * Nine items per request, which fills three rows of the three-column grid; the billboard
     * request reuses it.
     */
    private int pageSize = 9;

    private ShakeListener mShakeListener = null;
    /**
     * Refresh reloads page one and replaces the results, while load-more moves to the next page
     * and appends to them.
     */
    XRecyclerView.LoadingListener loadingListener = new XRecyclerView.LoadingListener() {
        @Override
        public void onRefresh() {
            pageNum = 1;
            loadSearchDataFromServer(false);
        }

        @Override
        public void onLoadMore() {
            pageNum++;
            loadSearchDataFromServer(true);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogManager.registerActivity(this);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_comic_search);
    }

    @Override
    public void initializeView() {
        super.initializeView();
        clickY = getIntent().getIntExtra("clickY", MyApplication.screenHeight / 2);
        often_search_recyclerView = (RecyclerView) findViewById(R.id.often_search_recyclerView);
        often_search_recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // The same adapter class serves all three grids; the third argument is a distinct tag
        // string for each list.
        oftenSearchRecycleAdapter = new ComicSearchRecycleAdapter(this, oftenSearchList, "oftenSearch");
        oftenSearchAnimatorAdapter = new ScaleInAnimatorAdapter<>(oftenSearchRecycleAdapter, often_search_recyclerView);
        often_search_recyclerView.setAdapter(oftenSearchAnimatorAdapter);

        often_read_recyclerView = (RecyclerView) findViewById(R.id.often_read_recyclerView);
        often_read_recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        oftenReadRecycleAdapter = new ComicSearchRecycleAdapter(this, oftenReadList, "oftenRead");
        oftenReadAnimatorAdapter = new ScaleInAnimatorAdapter<>(oftenReadRecycleAdapter, often_read_recyclerView);
        often_read_recyclerView.setAdapter(oftenReadAnimatorAdapter);

        search_comic_recyclerView = (XRecyclerView) findViewById(R.id.search_comic_recyclerView);
        search_comic_recyclerView.setRefreshProgressStyle(22);
        // Pull-to-refresh is switched off, so the user pages through results only by loading more
        // at the bottom.
        search_comic_recyclerView.setPullRefreshEnabled(false);
        search_comic_recyclerView.setLoadingMoreProgressStyle(7);
        search_comic_recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        searchComicRecycleAdapter = new ComicSearchRecycleAdapter(this, searchComicList, "searchComic");
        searchComicAnimatorAdapter = new ScaleInAnimatorAdapter<>(searchComicRecycleAdapter, search_comic_recyclerView);
        search_comic_recyclerView.setAdapter(searchComicAnimatorAdapter);
        search_comic_recyclerView.setLoadingListener(loadingListener);

        layout_root = (LinearLayout) findViewById(R.id.layout_root);
        llayout_search_comic = (LinearLayout) findViewById(R.id.llayout_search_comic);
        llayout_often_comic = (LinearLayout) findViewById(R.id.llayout_often_comic);
        text_search_comic = (TextView) findViewById(R.id.text_search_comic);
        text_cancel_search = (TextView) findViewById(R.id.text_cancel_search);
        delete_text = (ImageView) findViewById(R.id.delete_text);
        editext_search_comic = (EditText) findViewById(R.id.editext_search_comic);
        editext_search_comic.addTextChangedListener(textWatcher);
        editext_search_comic.setOnEditorActionListener(onEditorActionListener);
        text_cancel_search.setOnClickListener(this);
        delete_text.setOnClickListener(this);
        openAnimation();
    }

    private void openAnimation() {
        layout_root.clearAnimation();
        // Starts the content clickY pixels below its place and moves it up over 300 ms; fillAfter
        // is false because the end state is the layout's normal position.
        Animation openAnimation = new TranslateAnimation(0, 0, clickY, 0);
        openAnimation.setDuration(300);
        openAnimation.setFillAfter(false);
        openAnimation.setRepeatCount(0);
        layout_root.startAnimation(openAnimation);
    }

    @Override
    public void initializeData() {
        // This preference file holds one value, the time of the last successful suggestion fetch
        // from the server.
        sharefs = getSharedPreferences("sharefs_comic_search", MODE_PRIVATE);
        saveTime = sharefs.getLong("saveTime", 0);
        loadDataFromDB();
        // 604800000 ms is 7 × 24 × 3600 × 1000, one week. A missing saveTime reads as 0, so a
        // first launch always fetches. Data saved at day 0 and opened on day 8 is fetched again.
        // The database load runs first, so cached rows show at once and a successful fetch
        // replaces them.
        if (saveTime + 604800000 < System.currentTimeMillis()) {
            loadOftenSearchFromServer();
            loadOftenReadFromServer();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //开启震动搜索
        initShakeUtils();
    }

    /**
     * Builds a new ShakeListener on every resume; the Activity lifecycle always calls onResume
     * before onPause, so onPause always finds a listener to stop.
     */
    private void initShakeUtils() {
        //摇一摇data
        LogBean logBean = new LogBean(ComicSearchActivity.this, "csh", "m", "h", "sf", "p", "l", "", 0);
        mShakeListener = new ShakeListener(this, logBean);
        mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
            @Override
            public void onShake() {
                mShakeListener.doShake(ComicSearchActivity.this);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        //关闭震动搜索
        mShakeListener.stop();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // These tags are the same strings as the "r" route values of the three requests this
        // screen sends.
        MyApplication.getHttpQueues().cancelAll("cartoonSearch/keywordList");
        MyApplication.getHttpQueues().cancelAll("cartoonBillBoard/hitBillBoard");
        MyApplication.getHttpQueues().cancelAll("cartoonSet/list");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogManager.unregisterActivity(this);
    }

    /**
     * For each grid, cached rows win; a null or empty table triggers that grid's server fetch
     * instead.
     */
    private void loadDataFromDB() {
        ArrayList<InfoReSouBean> infoReSouBeans = InfoReSouBeanController.queryAll();
        if (infoReSouBeans != null && infoReSouBeans.size() > 0) {
            Log.i("comicSearch", "数据库-infoReSouBeans");
            oftenSearchList.clear();
            oftenSearchList.addAll(infoReSouBeans);
            oftenSearchAnimatorAdapter.notifyDataSetChanged();
        } else {
            loadOftenSearchFromServer();
        }

        ArrayList<HitBillBoardBean> hitBillBoardBeans = HitBillBoardBeanController.queryAll();
        if (hitBillBoardBeans != null && hitBillBoardBeans.size() > 0) {
            Log.i("comicSearch", "数据库-hitBillBoardBeans");
            oftenReadList.clear();
            oftenReadList.addAll(hitBillBoardBeans);
            oftenReadAnimatorAdapter.notifyDataSetChanged();
        } else {
            loadOftenReadFromServer();
        }
    }

    /**
     * An empty query makes no request and only switches back to the suggestion panel. Otherwise
     * the result panel is shown and page pageNum is requested for searchName.
     */
    private void loadSearchDataFromServer(final boolean isLoadMore) {
        if (TextUtils.isEmpty(searchName)) {
            llayout_search_comic.setVisibility(View.GONE);
            llayout_often_comic.setVisibility(View.VISIBLE);
        } else {
            llayout_search_comic.setVisibility(View.VISIBLE);
            llayout_often_comic.setVisibility(View.GONE);
            VolleyStringRequest<ComicRoot> volleyStringRequest = new VolleyStringRequest<ComicRoot>();
            volleyStringRequest.put("r", "cartoonSet/list");
            volleyStringRequest.put("page", pageNum);
            volleyStringRequest.put("size", pageSize);
            volleyStringRequest.put("searchName", searchName);
            volleyStringRequest.requestGet(this, ComicRoot.class, new VolleyCallback<ComicRoot>(this) {
                @Override
                public void onSuccess(ComicRoot response) {
                    if (response.getCode() == 0) {
                        ExtraInfoBean extraInfoBean = response.getExtraInfo();
                        // The header is written only for a first-page load, since load-more
                        // responses must not overwrite it. An otherType of 1 reports the total
                        // match count. Any other value means the items are recommendations.
                        if (extraInfoBean != null && !isLoadMore) {
                            if (1 == extraInfoBean.getOtherType()) {
                                text_search_comic.setText("搜索到" + extraInfoBean.getCountTotal() + "个关于“" + searchName + "”的漫画：");
                            } else {
                                text_search_comic.setText("未搜索到关于“" + searchName + "”的漫画，为您推荐：");
                            }
                        }
                        ArrayList<InfoDetailBean> result = response.getResults();
                        if (isLoadMore) {
                            if (result != null && result.size() > 0) {
                                searchComicList.addAll(result);
                                searchComicRecycleAdapter.notifyDataSetChanged();
                            } else {
                                // An empty page means the end of the results, so the page number
                                // is stepped back and a later load-more retries this same page.
                                pageNum--;
                                Toast.makeText(ComicSearchActivity.this, "亲，没有更多数据了哦", Toast.LENGTH_SHORT).show();
                            }
                            search_comic_recyclerView.loadMoreComplete();
                        } else {
                            closeProgress();
                            // Cleared even when the new result is empty, so results from an
                            // earlier query never stay on screen.
                            searchComicList.clear();
                            if (result != null && result.size() > 0) {
                                searchComicList.addAll(result);
                            }
                            searchComicRecycleAdapter.notifyDataSetChanged();
                            search_comic_recyclerView.refreshComplete();
                        }
                    } else if (isLoadMore) {
                        search_comic_recyclerView.loadMoreComplete();
                    } else {
                        closeProgress();
                        search_comic_recyclerView.refreshComplete();
                    }
                }

                @Override
                public void onFailure(VolleyError error) {
                    // A failed load-more rolls pageNum back. A failed first-page load leaves the
                    // current results in place and only ends the progress display.
                    if (isLoadMore) {
                        pageNum--;
                        search_comic_recyclerView.loadMoreComplete();
                    } else {
                        closeProgress();
                        search_comic_recyclerView.refreshComplete();
                    }
                }
            });
        }
    }

    /**
     * Fetches page one of the hit billboard. On a non-empty result it replaces the grid, rewrites
     * the whole table with deleteAll then addOrUpdate, and stamps saveTime. An empty or failed
     * response leaves both the cached list and saveTime unchanged.
     */
    private void loadOftenReadFromServer() {
        VolleyRequest<RootListBean<HitBillBoardBean>> volleyRequest = new VolleyRequest<RootListBean<HitBillBoardBean>>();
        volleyRequest.put("r", "cartoonBillBoard/hitBillBoard");
        volleyRequest.put("page", 1);
        volleyRequest.put("size", pageSize);
        volleyRequest.requestGet(this, HitBillBoardBean.class, new VolleyCallback<RootListBean<HitBillBoardBean>>(this) {
            @Override
            public void onSuccess(RootListBean<HitBillBoardBean> response) {
                List<HitBillBoardBean> result = response.getResults();
                if (result != null && result.size() > 0) {
                    Log.i("comicSearch", "服务器-hitBillBoardBeans");
                    oftenReadList.clear();
                    oftenReadList.addAll(result);
                    oftenReadAnimatorAdapter.notifyDataSetChanged();
                    HitBillBoardBeanController.deleteAll();
                    HitBillBoardBeanController.addOrUpdate((ArrayList<HitBillBoardBean>) result);
                    // Both suggestion fetches write this one saveTime, so a success of either one
                    // pushes back the weekly refresh of both.
                    sharefs.edit().putLong("saveTime", System.currentTimeMillis()).commit();
                }
            }

            @Override
            public void onFailure(VolleyError error) {

            }
        }, true);
    }

    /**
     * Fetches six hot keywords, two rows of the three-column grid, and caches them in the same way
     * as the billboard fetch.
     */
    private void loadOftenSearchFromServer() {
        VolleyRequest<RootListBean<InfoReSouBean>> volleyRequest = new VolleyRequest<RootListBean<InfoReSouBean>>();
        volleyRequest.put("r", "cartoonSearch/keywordList");
        volleyRequest.put("page", 1);
        volleyRequest.put("size", 6);
        volleyRequest.requestGet(this, InfoReSouBean.class, new VolleyCallback<RootListBean<InfoReSouBean>>(this) {
            @Override
            public void onSuccess(RootListBean<InfoReSouBean> response) {
                List<InfoReSouBean> result = response.getResults();
                if (result != null && result.size() > 0) {
                    Log.i("comicSearch", "服务器-infoReSouBeans");
                    oftenSearchList.clear();
                    oftenSearchList.addAll(result);
                    oftenSearchAnimatorAdapter.notifyDataSetChanged();
                    InfoReSouBeanController.deleteAll();
                    InfoReSouBeanController.addOrUpdate((ArrayList<InfoReSouBean>) result);
                    sharefs.edit().putLong("saveTime", System.currentTimeMillis()).commit();
                }
            }

            @Override
            public void onFailure(VolleyError error) {

            }
        }, true);
    }

    /**
     * Typing alone never searches; a search runs only on an editor action. Emptying the field
     * hides the delete icon and returns to the suggestions, but searchName and the old results
     * stay.
     */
    TextWatcher textWatcher = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(s.toString())) {
                delete_text.setVisibility(View.GONE);
                llayout_search_comic.setVisibility(View.GONE);
                llayout_often_comic.setVisibility(View.VISIBLE);
            } else {
                delete_text.setVisibility(View.VISIBLE);
            }
        }
    };

    TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            hideKeyboard(v);
            searchComicName();
            LogBean logBean = new LogBean(ComicSearchActivity.this, "csh", "c", "h",
                    "csl", "c", "l", "input", 0);
            LogDetail logDetail = new LogDetail();
            logDetail.setKeyword(v.getText().toString());
            logDetail.setSize("0");
            logBean.setDetail(logDetail);
            LogManager.log(logBean);
            return false;
        }
    };

    /**
     * Starts a new query from page one; with empty text this only shows the suggestion panel.
     */
    public void searchComicName() {
        searchName = editext_search_comic.getText().toString();
        pageNum = 1;
        loadSearchDataFromServer(false);
    }

    /**
     * Hides the soft keyboard only when the input method is active, using the window token of the
     * given view.
     */
    public static void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
                INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_text://删除搜索框里的进行再次搜索
                // Setting empty text fires afterTextChanged, which hides this icon and shows the
                // suggestions.
                editext_search_comic.setText("");
                break;
            case R.id.text_cancel_search://取消搜索
                exitAnimation();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 means a held back key starts the exit only once; the method returns
        // false for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            exitAnimation();
        }
        return false;
    }

    /**
     * Slides the content down by clickY over 300 ms and holds it there with fillAfter. The
     * keyboard is hidden as the slide starts. When the slide ends, a 300 ms fade from opaque to
     * transparent runs, and the Activity finishes when the fade ends, about 600 ms after the
     * start.
     */
    private void exitAnimation() {
        layout_root.clearAnimation();
        Animation exitTranslateAnimation = new TranslateAnimation(0, 0, 0, clickY);
        exitTranslateAnimation.setDuration(300);
        exitTranslateAnimation.setFillAfter(true);
        layout_root.startAnimation(exitTranslateAnimation);
        exitTranslateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                hideKeyboard(editext_search_comic);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The fade also keeps fillAfter, so the content stays invisible until finish()
                // removes the screen.
                Animation exitAlphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                exitAlphaAnimation.setDuration(300);
                exitAlphaAnimation.setFillAfter(true);
                layout_root.startAnimation(exitAlphaAnimation);
                exitAlphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        finish();
                    }
                });
            }
        });
    }
}
