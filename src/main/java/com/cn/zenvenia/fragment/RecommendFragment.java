/*
 * Fills a pull-to-refresh recommendation list from local DAO caches and from two network requests:
 * one for recommendation items and one for banners with customPosition "2". A successful non-empty
 * list response replaces the cached items. The list load paths then rebuild the shared items list
 * that the adapter displays, putting a synthetic type "14" entry that carries lbtList at index 0.
 * Banner responses and cached banners patch that head entry in place. r() redraws from the cache
 * and refetches only after two minutes, while pull-to-refresh and the retry button always refetch.
 */
package com.cn.zenvenia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.cn.jalvovia.volley.RootListBean;
import com.cn.jalvovia.volley.VolleyCallback;
import com.android.volley.zenvenia.VolleyRequest;
import com.android.volley.zenvenia.VolleyStringRequest;
import com.cn.zenvenia.R;
import com.cn.zenvenia.activity.HomeActivity;
import com.cn.zenvenia.adapter.RecommendAdapter;
import com.cn.zenvenia.bean.InfoDetailBean;
import com.cn.zenvenia.bean.LbtBean;
import com.cn.zenvenia.bean.RecommendBean;
import com.cn.zenvenia.bean.RecommendItemBean;
import com.cn.zenvenia.db.AppDataManager;
import com.cn.zenvenia.db.InfoDetailDao;
import com.cn.zenvenia.db.LbtDao;
import com.cn.zenvenia.db.RecommendDbHelper;
import com.cn.zenvenia.db.RecommendItemDao;
import com.cn.zenvenia.log.LogBean;
import com.cn.zenvenia.log.LogReporter;
import com.cn.zenvenia.utils.ShakeListener;
import com.cn.zenvenia.widget.NoNetworkLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import it.gmariotti.recyclerview.adapter.ScaleInAnimatorAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐界面
 */
public class RecommendFragment extends BaseImageloaderSupportFragment implements
        LoaderCallbacks<List<Object>>, OnClickListener {

    /**
     * Passed to RecommendAdapter at construction and changed in place, with each change followed
     * by notifyDataSetChanged. Every clear drops the type "14" head entry, so each rebuild adds it
     * back at index 0.
     */
    private ArrayList<Object> items = new ArrayList<Object>();
    private XRecyclerView recommendList;
    private RecommendAdapter adapter;
    /**
     * Starts at zero, so the first r() call always passes the two-minute check and fetches from
     * the network.
     */
    private long lastRefreshTime;
    /**
     * Latest banner list. Every new type "14" head entry is given this reference, so whatever
     * value it holds at rebuild time is what the header shows.
     */
    private ArrayList<LbtBean> lbtList = new ArrayList<LbtBean>();
    private NoNetworkLayout noNetworkLayout;
    private LinearLayout networkLayout;
    private Button retryButton;
    public static boolean resumed = true;
    /**
     * Gates updateNetworkVisibility. It is cleared only by a failed list request and set again by
     * successful responses or a retry click.
     */
    private boolean dataLoaded = true;
    /**
     * Set only after a successful list response. While it is false, initViews seeds lbtList from
     * the banner cache.
     */
    boolean hasLoaded = false;
    private ShakeListener pageLogger = null;

    RecommendDbHelper recommendDbHelper = null;
    /**
     * Holds the results of the last successful list response; it can become null when the response
     * has no results.
     */
    ArrayList<RecommendItemBean> recommendItems = new ArrayList<RecommendItemBean>();

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
        recommendDbHelper = new RecommendDbHelper(j());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recommend;
    }

    @Override
    public void onViewCreated(View v) {
        initViews(v);
    }

    /**
     * Finds the retry button and list views and wraps RecommendAdapter in ScaleInAnimatorAdapter
     * for display. It must run before any path that calls adapter.notifyDataSetChanged.
     */
    public void initViews(View v) {
        noNetworkLayout = (NoNetworkLayout) v.findViewById(R.id.noNetworkLayout);
        networkLayout = (LinearLayout) v.findViewById(R.id.networkLayout);
        retryButton = noNetworkLayout.getBtn_retryRefresh();
        retryButton.setOnClickListener(this);

        recommendList = (XRecyclerView) v.findViewById(R.id.recommend_listview);
        // With load-more off, onLoadMore stays empty and only a pull-down refresh starts loading.
        // The list request asks for everything in one page of size 999 instead of paging.
        recommendList.setLoadingMoreEnabled(false);
        recommendList.setLoadingMoreProgressStyle(7);
        recommendList.setLayoutManager(new LinearLayoutManager(j()));
        adapter = new RecommendAdapter(j(), items);
        ScaleInAnimatorAdapter mAdapter = new ScaleInAnimatorAdapter(
                adapter, recommendList);

        recommendList.setAdapter(mAdapter);

        recommendList.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                // Logs the refresh gesture, then refetches banners and the list in parallel
                // without waiting for either.
                LogReporter.report(new LogBean(j(), "crh", "c", "h", "crh", "c", "h",
                        "refresh", 0));

                loadBanners();
                loadRecommendList();
            }

            @Override
            public void onLoadMore() {

            }

        });
        // When items is still empty, this only sets lbtList, which the next head entry built by a
        // list load picks up.
        if (!hasLoaded) {
            loadBannersFromDb();
        }
    }

    @Override
    public void r() {
        super.r();
        adapter.resume();
        resumed = true;
        initPageLogger();
        loadRecommendListFromDb();
        if (System.currentTimeMillis() - lastRefreshTime > 2 * 60 * 1000) {
            lastRefreshTime = System.currentTimeMillis();
            loadRecommendList();
            loadBanners();
        }
    }

    /**
     * A new ShakeListener is built on every r() call, and s() stops the current one. Each shake
     * calls doShake with the page log prepared here.
     */
    private void initPageLogger() {
        LogBean pageLog = new LogBean(j(), "crh", "c", "h", "sf", "p", "l", "", 0);

        pageLogger = new ShakeListener(j(), pageLog);
        pageLogger.setOnShakeListener(new ShakeListener.OnShakeListener() {
            @Override
            public void onShake() {
                pageLogger.doShake(j());
            }
        });
    }

    /**
     * Requests page 1 with size 999, passing the category ids cached in InfoDetailDao. The
     * response handler also rewrites the recommendation, detail and banner-header state.
     */
    private void loadRecommendList() {
        String ids = InfoDetailDao.queryCategoryIds();
        VolleyStringRequest<RecommendBean> request = new VolleyStringRequest<RecommendBean>();
        request.put("r", "v8/recommend/getUserRecommendList");
        request.put("page", 1);
        request.put("size", 999);
        //没有分类数据时isNew = 1,否则isNew = 0
        if (ids != null && !ids.equals("")) {
            request.put("isNew", 0);
        } else {
            request.put("isNew", 1);
        }
        // The ids value is sent as it is, even when it is null or empty.
        request.put("categorys",ids);
        request.requestNoCancelGet(j(), RecommendBean.class, new VolleyCallback(j()) {
            @Override
            public void onSuccess(Object obj) {
                handleRecommendResponse((RecommendBean) obj);
            }

            public void handleRecommendResponse(RecommendBean root) {
                // Code 0 means success. Any other response shows its error text and only stops the
                // refresh spinner, leaving items and dataLoaded unchanged.
                if (root != null && root.getCode() == 0) {
                    recommendItems = root.getResults();
                    // An empty result keeps the currently displayed items and only shows a toast.
                    if (recommendItems != null && recommendItems.size() > 0) {
                        items.clear();
                        items.addAll(recommendItems);

                        //存数据库
                        RecommendItemDao.deleteRecommendItems();
                        for (RecommendItemBean itemBean : recommendItems) {
                            // Type "1" items carry a single detail, whose id is stored as infoIds.
                            // All other types carry a set whose ids are joined into infoIds.
                            if(itemBean.getType().equals("1")){
                                if (itemBean.getCartoonIDInfo() != null) {
                                    InfoDetailBean detailBean = itemBean.getCartoonIDInfo();
                                    InfoDetailBean temp = InfoDetailDao.queryInfoDetail(itemBean.getCartoonIDInfo().getId());
                                    itemBean.setInfoIds(itemBean.getCartoonIDInfo().getId() + "");
                                    // When a stored detail exists, initInfoDetail is called on it
                                    // with the server bean, and the stored object replaces the
                                    // item's detail. Otherwise the server bean itself is saved.
                                    if (temp != null) {
                                        temp.initInfoDetail(detailBean);
                                        itemBean.setCartoonIDInfo(temp);
                                    } else {
                                        temp = detailBean;
                                    }
                                    InfoDetailDao.saveInfoDetail(temp);
                                }
                            }else {
                                if (itemBean.getCartoonSetList() != null && itemBean.getCartoonSetList().size() > 0) {
                                    // Builds a comma-terminated id list, re-set on each pass. Set
                                    // ids 5 and 9 give "5,", then "5,9,", which
                                    // loadRecommendListFromDb splits back.
                                    String tempInfoID = "";
                                    for (InfoDetailBean detailBean : itemBean.getCartoonSetList()) {
                                        InfoDetailBean temp = InfoDetailDao.queryInfoDetail(detailBean.getId());
                                        if (temp != null) {
                                            temp.initInfoDetail(detailBean);
                                            detailBean = temp;
                                        }
                                        temp = detailBean;
                                        InfoDetailDao.saveInfoDetail(temp);
                                        tempInfoID += (detailBean.getId() + ",");
                                        itemBean.setInfoIds(tempInfoID);
                                    }
                                }
                            }
                            RecommendItemDao.saveRecommendItem(itemBean);
                        }


                        //继续撸
                        List<InfoDetailBean> temList = InfoDetailDao.queryContinueList();
                        ArrayList<InfoDetailBean> tempCartoonSet = (ArrayList<InfoDetailBean>) temList;
                        // The item with this fixed title gets its set replaced by the local
                        // continue list, or is removed when that list is empty. The break after
                        // remove is needed because continuing a for-each after removing would
                        // throw ConcurrentModificationException.
                        for (Object obj : items) {
                            if (((RecommendItemBean) obj).getTitle().equals("继续撸")) {
                                if (tempCartoonSet != null && tempCartoonSet.size() > 0) {
                                    if (((RecommendItemBean) obj).getCartoonSetList() != null) {
                                        ((RecommendItemBean) obj).getCartoonSetList().clear();
                                        ((RecommendItemBean) obj).getCartoonSetList().addAll(
                                                tempCartoonSet);
                                    }
                                } else {
                                    items.remove(obj);
                                    break;
                                }
                            }
                        }

                        // Updates the display only when items remain and j() is non-null and not
                        // finishing.
                        if (items != null && items.size() > 0 && j() != null
                                && !j().isFinishing()) {
                            // If the views were never built, it restarts HomeActivity with
                            // initPosition 2 and finishes. The return then skips refreshComplete
                            // and the dataLoaded update.
                            if (recommendList == null || adapter == null) {
                                Intent intent = new Intent(j(), HomeActivity.class);
                                intent.putExtra("initPosition", 2);
                                j().startActivity(intent);
                                j().finish();
                                return;
                            } else {

                                // The head entry is added after the cache loop, so it is never
                                // saved through RecommendItemDao.
                                RecommendItemBean recommendItemBean = new RecommendItemBean();
                                recommendItemBean.setType("14");
                                recommendItemBean.setLbtList(lbtList);
                                items.add(0, recommendItemBean);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        showToast("亲，没有更多数据了哦!");
                    }

                    // Stops the pull-down spinner, then marks data as loaded so
                    // updateNetworkVisibility shows networkLayout.
                    if (recommendList != null) {
                        recommendList.refreshComplete();
                    }
                    dataLoaded = true;
                    updateNetworkVisibility();
                    hasLoaded = true;
                } else {
                    if (root != null) {
                        showToast(root.getError());
                    }
                    if (recommendList != null) {
                        recommendList.refreshComplete();
                    }
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                // Only the spinner and dataLoaded change. The currently shown items stay, and
                // networkLayout is not hidden here.
                if (recommendList != null) {
                    recommendList.refreshComplete();
                }
                dataLoaded = false;
            }
        });
    }

    /**
     * Rebuilds items from the item cache, reattaching details by the ids stored in infoIds. An
     * empty cache falls back to a network request.
     */
    public void loadRecommendListFromDb() {
        ArrayList<RecommendItemBean> tempItems = (ArrayList<RecommendItemBean>) RecommendItemDao
                .queryRecommendItems();

        if(tempItems != null && tempItems.size() > 0){
            for(RecommendItemBean recommendItemBean : tempItems){
                if(recommendItemBean.getInfoIds() != null) {
                    if (recommendItemBean.getType().equals("1")) {
                        // For type "1", infoIds holds one id, which is parsed with
                        // Integer.parseInt.
                        recommendItemBean.setCartoonIDInfo(InfoDetailDao.queryInfoDetail(Integer
                                .parseInt(recommendItemBean.getInfoIds())));
                    } else {
                        // String.split drops trailing empty strings, so "5,9," yields ["5", "9"].
                        // The empty-string check skips inner gaps such as "5,,9".
                        String[] infoIDs = recommendItemBean.getInfoIds().split(",");
                        for (int i = 0; i < infoIDs.length; i++) {
                            if (!infoIDs[i].equals(",") && !infoIDs[i].equals("")) {
                                InfoDetailBean infoDetailBean = InfoDetailDao.queryInfoDetail(
                                        Integer.parseInt(infoIDs[i]));
                                recommendItemBean.getCartoonSetList().add(infoDetailBean);
                            }
                        }
                    }
                }
            }

            // Applies the same continue-section rule as the network path: refresh the set from the
            // local continue list, or drop the item, breaking right after removal.
            for (Object obj : tempItems) {
                if (((RecommendItemBean) obj).getTitle().equals("继续撸")) {
                    List<InfoDetailBean> temList = InfoDetailDao.queryContinueList();
                    ArrayList<InfoDetailBean> tempCartoonSet = (ArrayList<InfoDetailBean>) temList;
                    if (tempCartoonSet != null && tempCartoonSet.size() > 0) {
                        if (((RecommendItemBean) obj).getCartoonSetList() != null) {
                            ((RecommendItemBean) obj).getCartoonSetList().clear();
                            ((RecommendItemBean) obj).getCartoonSetList().addAll(
                                    tempCartoonSet);
                        }
                    } else {
                        tempItems.remove(obj);
                        break;
                    }
                }
            }



            // Replaces the displayed items wholesale and then adds the banner head entry using the
            // current lbtList.
            items.clear();
            items.addAll(tempItems);

            RecommendItemBean recommendItemBean = new RecommendItemBean();
            recommendItemBean.setType("14");
            recommendItemBean.setLbtList(lbtList);
            items.add(0, recommendItemBean);

            adapter.notifyDataSetChanged();
        }else {
            loadRecommendList();
        }


    }

    /**
     * Requests every banner for customPosition "2" in one page of size 999. A failure is ignored,
     * so the previous banners stay.
     */
    private void loadBanners() {
        VolleyRequest<LbtBean> lbtRequest = new VolleyRequest<LbtBean>();
        lbtRequest.put("r", "adImage/list");
        lbtRequest.put("page", 1);
        lbtRequest.put("size", 999);
        lbtRequest.put("customPosition", "2");

        lbtRequest.requestGet(j(), LbtBean.class, new VolleyCallback(j()) {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Object obj) {
                handleBannerResponse((RootListBean<LbtBean>) obj);
            }

            @SuppressWarnings("unchecked")
            public void handleBannerResponse(RootListBean<LbtBean> result) {
                if (result != null && result.getResults() != null) {
                    // lbtList is replaced even by an empty result. The head entry is patched only
                    // when index 0 is a type "14" item, which assumes index 0 is a
                    // RecommendItemBean.
                    lbtList = (ArrayList<LbtBean>) result.getResults();
                    if (items != null && items.size() > 0) {
                        Object obj = items.get(0);
                        if (((RecommendItemBean) obj).getType().equals("14")) {
                            ((RecommendItemBean) obj).setLbtList(lbtList);
                            adapter.notifyDataSetChanged();
                        }

                    }

                    // Only a non-empty response touches the cache. It deletes stored banners with
                    // customPosition "2" before saving the new ones, leaving other positions in
                    // place.
                    if (lbtList != null && lbtList.size() > 0) {
                        ArrayList<LbtBean> lbtBeans = LbtDao.queryLbtList();
                        if (lbtBeans != null && lbtBeans.size() > 0) {
                            for (int i = 0; i < lbtBeans.size(); i++) {
                                if ("2".equals(lbtBeans.get(i).getCustomPosition())) {
                                    LbtDao.deleteLbt(lbtBeans.get(i).getId());
                                }
                            }
                        }
                        LbtDao.saveLbtList(lbtList);
                    }
                    dataLoaded = true;
                }
                dataLoaded = true;
            }

            @Override
            public void onFailure(VolleyError error) {

            }

        }, true);
    }

    /**
     * Filters cached banners to customPosition "2". If none match, lbtList keeps its current
     * value.
     */
    private void loadBannersFromDb() {
        ArrayList<LbtBean> lbtBeans = LbtDao.queryLbtList();
        ArrayList<LbtBean> tempList = new ArrayList<LbtBean>();

        if (lbtBeans != null && lbtBeans.size() > 0) {
            for (int i = 0; i < lbtBeans.size(); i++) {
                if ("2".equals(lbtBeans.get(i).getCustomPosition())) {
                    tempList.add(lbtBeans.get(i));
                }
            }
            if (tempList != null && tempList.size() > 0) {
                lbtList = tempList;
                if (items != null && items.size() > 0) {
                    Object obj = items.get(0);
                    if (((RecommendItemBean) obj).getType().equals("14")) {
                        ((RecommendItemBean) obj).setLbtList(lbtList);
                        adapter.notifyDataSetChanged();
                    }

                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A retry reloads the banners and the recommendation list.
        if (id == R.id.btn_retryRefresh) {
            loadBanners();
            loadRecommendList();
            // Set right away, before either response arrives; a later list failure clears it
            // again.
            dataLoaded = true;
        }
    }

    @Override
    public void s() {
        super.s();
        pageLogger.stop();
        adapter.pause();
    }

    /**
     * Only ever shows networkLayout; no code path here hides it.
     */
    private void updateNetworkVisibility() {
        if (dataLoaded) {
            networkLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public Loader<List<Object>> onCreateLoader(int id, Bundle args) {
        return new AppDataManager(j());
    }

    @Override
    public void onLoadFinished(Loader<List<Object>> loader, List<Object> data) {
        if (data != null && data.size() > 0) {
            for (Object obj : data) {
                if (((RecommendItemBean) obj).getTitle().equals("继续撸")) {
                    List<InfoDetailBean> temList = InfoDetailDao.queryContinueList();
                    ArrayList<InfoDetailBean> tempCartoonSet = (ArrayList<InfoDetailBean>) temList;

                    if (tempCartoonSet != null && tempCartoonSet.size() > 0) {
                        if (((RecommendItemBean) obj).getCartoonSetList() != null) {
                            ((RecommendItemBean) obj).getCartoonSetList().clear();
                            ((RecommendItemBean) obj).getCartoonSetList().addAll(
                                    tempCartoonSet);
                        }
                    } else {
                        // The loader's own list is changed in place, and the break stops the
                        // for-each before it fails on the changed list.
                        data.remove(obj);
                        break;
                    }
                }
            }

            items.clear();
            items.addAll(data);

            RecommendItemBean recommendItemBean = new RecommendItemBean();
            recommendItemBean.setType("14");
            recommendItemBean.setLbtList(lbtList);
            items.add(0, recommendItemBean);

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoaderReset(Loader<List<Object>> loader) {

    }


}
