/*
 * Shows one comic billboard whose id and title come from the launching Intent, fetching pages of
 * entries from the server with a GET of r, id, page and size. Each fetched entry first takes the
 * collection and reading progress already stored locally for its id, then the batch is saved back,
 * so that state survives a reload. A refresh puts the first three entries in a three-column grid
 * inside the list header and the rest in the main list, and posts the cover URL through a Handler
 * to load the header image; loading more appends to the main list. On every resume a shake
 * listener starts and the main list is reloaded from the local store, and onPause stops the
 * listener.
 */
package com.cn.zenvenia.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.android.lib.activity.BaseTitleActivity;
import com.android.volley.VolleyError;
import com.cn.jalvovia.volley.VolleyCallback;
import com.android.volley.zenvenia.VolleyStringRequest;
import com.cn.zenvenia.R;
import com.cn.zenvenia.adapter.BaseRecycleAdapter;
import com.cn.zenvenia.adapter.BillBoardDetailListAdapter;
import com.cn.zenvenia.bean.BillBoardDetailListRoot;
import com.cn.zenvenia.bean.ExtraInfoBean;
import com.cn.zenvenia.bean.InfoDetailBean;
import com.cn.zenvenia.db.InfoDetailBeanController;
import com.cn.zenvenia.log.LogBean;
import com.cn.zenvenia.log.LogManager;
import com.cn.zenvenia.utils.ShakeListener;
import com.cn.zenvenia.widget.ScaleImageView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import it.gmariotti.recyclerview.adapter.ScaleInAnimatorAdapter;

import java.util.ArrayList;

public class BillBoardDetailListActivity extends BaseTitleActivity {

    /**
     * Main list below the header, holding page one's entries after the first three plus any
     * appended pages. All items are InfoDetailBean, which refreshDatas relies on when it casts.
     */
    private ArrayList<Object> billBoardDetailList = new ArrayList<>();
    private BaseRecycleAdapter<?> baseRecycleAdapter;
    private ScaleInAnimatorAdapter<?> scaleInAnimatorAdapter;
    private XRecyclerView billboard_detail_list_recycleView;
    /**
     * Zero is the default when the Intent has no "_id", and it makes loadDataFromServer send
     * nothing.
     */
    private int billBoardDetailListId;//点击进来传进来的排行榜id
    /**
     * Current server page, starting at 1; it is raised before a load-more request and stepped back
     * when that request fails or returns nothing.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private String title;//标题
    private ShakeListener mShakeListener = null;
    private static final int LOAD_HEADER_COVER = 0x01;

    private ScaleImageView image_header_cover;
    /**
     * Header grid items: at most the first three entries of the latest non-empty refresh.
     */
    private ArrayList<Object> billBoardDetailHeaderList = new ArrayList<>();
    private BaseRecycleAdapter<?> headerRecycleViewAdapter;
    private ScaleInAnimatorAdapter<?> headerScaleInAnimatorAdapter;
    private RecyclerView header_comic_recycleView;

    /**
     * Runs initImageHeaderCover for LOAD_HEADER_COVER messages; a null obj becomes a null cover,
     * which that method skips.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOAD_HEADER_COVER:
                    initImageHeaderCover(msg.obj == null ? null : msg.obj.toString());
                    break;
            }
        }
    };

    XRecyclerView.LoadingListener loadingListener = new XRecyclerView.LoadingListener() {
        @Override
        public void onRefresh() {
            // A refresh restarts at page 1 and replaces both lists instead of appending.
            pageNum = 1;
            loadDataFromServer(false);

            LogBean logBean = new LogBean(
                    BillBoardDetailListActivity.this, "cbl","c","l","cbl","c","l","refresh",billBoardDetailListId);
            LogManager.log(logBean);

        }

        @Override
        public void onLoadMore() {
            // The page is raised before the request so that it asks for the next page. For
            // example, from 1 it asks for page 2; an empty or failed reply sets it back to 1, so
            // the next attempt asks for page 2 again.
            pageNum++;
            loadDataFromServer(true);
            LogBean logBean = new LogBean(
                    BillBoardDetailListActivity.this, "cbl","c","l","cbl","c","l","more",billBoardDetailListId);
            LogManager.log(logBean);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册Activity
        LogManager.registerActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //注销Activity
        LogManager.unregisterActivity(this);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_billboard_detail_list);
    }

    @Override
    public void initializeView() {
        super.initializeView();

        // Read here because loadDataFromServer returns without a request while this id is 0.
        billBoardDetailListId = getIntent().getIntExtra("_id", 0);
        title = getIntent().getStringExtra("_title");
        setTitle(title);

        billboard_detail_list_recycleView = (XRecyclerView) findViewById(R.id.billboard_detail_list_recycleView);
        // 设置刷新样式
        billboard_detail_list_recycleView.setRefreshProgressStyle(22);
        billboard_detail_list_recycleView.setPullRefreshEnabled(true);
        // 设置加载更多样式
        billboard_detail_list_recycleView.setLoadingMoreProgressStyle(7);
        billboard_detail_list_recycleView.setLayoutManager(new LinearLayoutManager(this));
        baseRecycleAdapter = new BillBoardDetailListAdapter(this, billBoardDetailList,"billboard");
        // The RecyclerView holds this animator wrapper, so change notifications go through
        // scaleInAnimatorAdapter, not baseRecycleAdapter.
        scaleInAnimatorAdapter = new ScaleInAnimatorAdapter<>(baseRecycleAdapter, billboard_detail_list_recycleView);
        billboard_detail_list_recycleView.setAdapter(scaleInAnimatorAdapter);
        billboard_detail_list_recycleView.setLoadingListener(loadingListener);

        // The header is inflated without a parent and added to the XRecyclerView, so the cover and
        // the grid scroll with the list.
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_billboard_detail_list, null);
        billboard_detail_list_recycleView.addHeaderView(headerView);

        //封面图片
        image_header_cover = (ScaleImageView) headerView.findViewById(R.id.image_header_cover);
        //漫画展示适配器
        header_comic_recycleView = (RecyclerView) headerView.findViewById(R.id.header_comic_recycleView);
        // The three columns hold the up to three entries a refresh puts into the header.
        header_comic_recycleView.setLayoutManager(new GridLayoutManager(this, 3));
        headerRecycleViewAdapter = new BillBoardDetailListAdapter(this, billBoardDetailHeaderList,"billboard_header");
        headerScaleInAnimatorAdapter = new ScaleInAnimatorAdapter<>(headerRecycleViewAdapter, header_comic_recycleView);
        header_comic_recycleView.setAdapter(headerScaleInAnimatorAdapter);

        image_header_cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(BillBoardDetailListActivity.this, "我仅仅是一张封面图哦。", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void initializeData() {
        super.initializeData();
        // First load of page 1, handled as a refresh rather than an append.
        loadDataFromServer(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new ShakeListener is created on each resume and stopped in onPause, so shakes are
        // handled only while this screen is in front.
        initShakeUtils();
        // Reloading from the local store shows each entry's stored collection and reading state
        // after the screen comes back.
        refreshDatas();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mShakeListener.stop();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 摇一摇
     */
    private void initShakeUtils() {
        LogBean logBean = new LogBean(
                this, "cbl","c","l","sf","p","l","",0);
        mShakeListener = new ShakeListener(this,logBean);
        mShakeListener
                .setOnShakeListener(new ShakeListener.OnShakeListener() {

                    @Override
                    public void onShake() {
                        mShakeListener.doShake(BillBoardDetailListActivity.this);
                    }
                });
    }

    /**
     * Replaces each main-list entry with its stored copy by id, writes the set back, and redraws.
     * Header entries are not reloaded, and nothing happens when the main list is empty.
     */
    private void refreshDatas() {
        ArrayList<InfoDetailBean> infoDetailBeanList = new ArrayList<InfoDetailBean>();
        if (null != billBoardDetailList && billBoardDetailList.size() > 0) {
            //遍历找出被缓存的项，加入集合
            for (Object object : billBoardDetailList) {
                InfoDetailBean bean = (InfoDetailBean) object;
                InfoDetailBean infoDetailBean = InfoDetailBeanController.queryById(bean.getId());
                infoDetailBeanList.add(infoDetailBean);
            }
            InfoDetailBeanController.addOrUpdate(infoDetailBeanList);

            billBoardDetailList.clear();
            billBoardDetailList.addAll(infoDetailBeanList);
            scaleInAnimatorAdapter.notifyDataSetChanged();
        }
    }

    private void loadDataFromServer(final boolean isLoadMore) {
        if (billBoardDetailListId > 0) {

            VolleyStringRequest<BillBoardDetailListRoot> volleyStringRequest = new VolleyStringRequest<>();
            volleyStringRequest.put("r", "cartoonBillBoard/getCartoonSetListByBillBoard");
            volleyStringRequest.put("id", billBoardDetailListId);
            volleyStringRequest.put("page", pageNum);
            volleyStringRequest.put("size", pageSize);
            volleyStringRequest.requestGet(this, BillBoardDetailListRoot.class, new VolleyCallback<BillBoardDetailListRoot>(this) {
                @Override
                public void onSuccess(BillBoardDetailListRoot response) {
                    //数据存入数据库
                    ArrayList<InfoDetailBean> result = response.getResults();
                    if (result != null && result.size() > 0) {

                        // Collection status and time, chapter index and current reading position
                        // are copied from the stored bean with the same id. Entries with no stored
                        // copy keep the server values.
                        for (InfoDetailBean bean : result) {
                            InfoDetailBean infoDetailBean = InfoDetailBeanController.queryById(bean.getId());
                            if (infoDetailBean != null) {
                                bean.setCollectionStatus(infoDetailBean.getCollectionStatus());
                                bean.setCollectTime(infoDetailBean.getCollectTime());

                                bean.setChapterIndex(infoDetailBean.getChapterIndex());
                                bean.setCurrentReadAlbumIndex(infoDetailBean.getCurrentReadAlbumIndex());
                                bean.setCurrentReadAlbumId(infoDetailBean.getCurrentReadAlbumId());
                                bean.setCurrentReadChapterIndex(infoDetailBean.getCurrentReadChapterIndex());
                                bean.setCurrentReadChapterId(infoDetailBean.getCurrentReadChapterId());
                                bean.setIsRead(infoDetailBean.getIsRead());
                                bean.setLastReadTime(infoDetailBean.getLastReadTime());
                            }
                        }
                        // Saving after the merge keeps the copied collection and reading fields in
                        // the stored rows.
                        InfoDetailBeanController.addOrUpdate(result);
                    }

                    if (isLoadMore) {


                        // An empty page ends paging: the page number is rolled back and a toast
                        // says there is no more data.
                        if (result != null && result.size() > 0) {
                            billBoardDetailList.addAll(result);
                            scaleInAnimatorAdapter.notifyDataSetChanged();
                        } else {
                            pageNum--;
                            Toast.makeText(BillBoardDetailListActivity.this, "亲，没有更多数据了哦", Toast.LENGTH_SHORT).show();
                        }
                        // Called in both outcomes so the load-more footer stops.
                        billboard_detail_list_recycleView.loadMoreComplete();
                    } else {

                        // The cover is posted even when the result is empty; a missing extraInfo
                        // posts null, which leaves the header image as it was.
                        ExtraInfoBean extraInfoBean = response.getExtraInfo();

                        Message msg = new Message();
                        msg.what = LOAD_HEADER_COVER;
                        msg.obj = extraInfoBean == null ? null : extraInfoBean.getCover();
                        handler.sendMessage(msg);

                        // After an empty refresh, both lists keep their old contents.
                        if (result != null && result.size() > 0) {
                            billBoardDetailList.clear();
                            billBoardDetailHeaderList.clear();

                            //将漫画信息分成两部分
                            if (result.size() > 3) {
                                // For example, 10 results put items 0–2 in the header grid and 7
                                // in the main list, while 2 results both go to the header and
                                // leave the main list empty.
                                for (int i = 0; i < 3; i++) {
                                    billBoardDetailHeaderList.add(result.get(i));
                                }

                                for (int i = 3; i < result.size(); i++) {
                                    billBoardDetailList.add(result.get(i));
                                }
                            } else {
                                for (int i = 0; i < result.size(); i++) {
                                    billBoardDetailHeaderList.add(result.get(i));
                                }
                            }

                            scaleInAnimatorAdapter.notifyDataSetChanged();
                            headerScaleInAnimatorAdapter.notifyDataSetChanged();
                        }
                        billboard_detail_list_recycleView.refreshComplete();
                    }
                }

                @Override
                public void onFailure(VolleyError error) {
                    // On a load-more failure the page step is undone so the same page is requested
                    // next time; in both cases the matching spinner is ended.
                    if (isLoadMore) {
                        pageNum--;
                        billboard_detail_list_recycleView.loadMoreComplete();
                    } else {
                        billboard_detail_list_recycleView.refreshComplete();
                    }
                }
            });

        }
    }

    //set the header image
    private void initImageHeaderCover(String cover) {
        // A null or empty cover leaves the header image unchanged.
        if (!TextUtils.isEmpty(cover)) {
            imageLoader.displayImage(cover, image_header_cover, options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // Once the bitmap loads, its pixel width and height are passed to the
                    // ScaleImageView.
                    image_header_cover.setImageWidth(loadedImage.getWidth());
                    image_header_cover.setImageHeight(loadedImage.getHeight());

                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }

            });
        }
    }
}
