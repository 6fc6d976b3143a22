/*
 * Shows a recommendation list under a banner header, filling both from the local database and from
 * the server. loadDataFromServer fetches recommendation groups, rewrites the cached group and item
 * rows, swaps the history group's contents for recent reading history and refreshes the adapter.
 * loadRecommendDataFromDB rebuilds the same list from those cached rows and falls back to the
 * server when the cache is empty. Banner images follow the same pattern through getHeaderImages
 * and loadDataFromDB, limited to customPosition "2". onResume starts the banner, creates the shake
 * listener and reloads from the database, and onPause stops what onResume started.
 */
package com.cn.zenvenia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.android.lib.fragment.BaseImageloaderSupportFragment;
import com.android.volley.VolleyError;
import com.cn.jalvovia.volley.RootListBean;
import com.cn.jalvovia.volley.VolleyCallback;
import com.android.volley.zenvenia.VolleyRequest;
import com.android.volley.zenvenia.VolleyStringRequest;
import com.cn.zenvenia.R;
import com.cn.zenvenia.activity.HomeActivity;
import com.cn.zenvenia.adapter.RecommendAdapter;
import com.cn.zenvenia.bean.InfoDetailBean;
import com.cn.zenvenia.bean.InfoRecommendBean;
import com.cn.zenvenia.bean.LbtBean;
import com.cn.zenvenia.bean.RecommendBean;
import com.cn.zenvenia.bean.RecommendItemBean;
import com.cn.zenvenia.db.InfoDetailBeanController;
import com.cn.zenvenia.db.InfoRecommendBeanController;
import com.cn.zenvenia.db.LbtBeanController;
import com.cn.zenvenia.db.RecommendItemBeanController;
import com.cn.zenvenia.log.LogBean;
import com.cn.zenvenia.log.LogManager;
import com.cn.zenvenia.utils.ShakeListener;
import com.cn.zenvenia.widget.HomeWantHeader;
import com.cn.zenvenia.widget.NoNetworkLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.socialize.utils.Log;

import it.gmariotti.recyclerview.adapter.ScaleInAnimatorAdapter;

import java.util.ArrayList;

public class Home_1 extends BaseImageloaderSupportFragment implements View.OnClickListener {
    private XRecyclerView recommend_listview;

    private RecommendAdapter newRecommendAdapter;

    /**
     * The adapter receives this list at construction, so every loader clears and refills it in
     * place rather than reassigning it. Its elements are cast to RecommendItemBean wherever they
     * are read.
     */
    private ArrayList<Object> recommendList = new ArrayList<Object>();
    private ArrayList<LbtBean> lbtList = new ArrayList<LbtBean>();

    private Button btn_retryRefresh;
    private NoNetworkLayout noNetworkLayout;
    private LinearLayout networkLayout;

    private HomeWantHeader header;

    /**
     * Set true by successful responses and false by a failed recommendation request;
     * showNetWorkLayout reads it.
     */
    private boolean hasNetwork = true;

    public boolean isLoadMore;

    /**
     * Static, so it is shared by every instance; this class only sets it to true, on each
     * onResume.
     */
    public static boolean isCanSkip = true;

    /**
     * Stays false until the first successful recommendation response, so until then each initView
     * starts the initial loads again.
     */
    boolean isCreate = false;

    private ScaleInAnimatorAdapter<?>     scaleInAnimatorAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery attaches the returned view itself.
        View rootView = inflater.inflate(getFragmentLayoutId(), container, false);
        initializeView(rootView);
        return rootView;
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.home_1;
    }

    @Override
    public void initializeView(View rootView) {
        initView(rootView);
    }

    public void initView(View rootView) {
        noNetworkLayout = (NoNetworkLayout) rootView
                .findViewById(R.id.noNetworkLayout);

        networkLayout = (LinearLayout) rootView.findViewById(R.id.networkLayout);

        btn_retryRefresh = noNetworkLayout.getBtn_retryRefresh();

        btn_retryRefresh.setOnClickListener(this);

        recommend_listview = (XRecyclerView) rootView
                .findViewById(R.id.recommend_listview);

        // With load-more off and onLoadMore empty, only pull-to-refresh and the lifecycle calls
        // trigger loads.
        recommend_listview.setLoadingMoreEnabled(false);
        recommend_listview.setLoadingMoreProgressStyle(7);

        recommend_listview.setLayoutManager(new LinearLayoutManager(getActivity()));

        newRecommendAdapter = new RecommendAdapter(getActivity(), recommendList, header , recommend_listview);

        scaleInAnimatorAdapter=new ScaleInAnimatorAdapter<>(newRecommendAdapter, recommend_listview);

        recommend_listview.setAdapter(scaleInAnimatorAdapter);

        header = new HomeWantHeader(getActivity(), "c");

        recommend_listview.addHeaderView(header.getView());

        // A pull-to-refresh logs an event and then refetches both the banner and the list; the
        // list callbacks call refreshComplete to end the spinner.
        recommend_listview.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                LogBean logBean=new LogBean(getActivity(), "crh", "c", "h","crh", "c", "h", "refresh", 0);
                LogManager.log(logBean);
                getHeaderImages();
                loadDataFromServer();
            }

            @Override
            public void onLoadMore() {
            }

        });
        // Starts the server fetch and shows cached banners at once; later server responses replace
        // what the cache showed.
        if (!isCreate) {

            loadDataFromServer();
            loadDataFromDB();
            getHeaderImages();

        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Turning starts here and stops in onPause, so the banner only rotates while the fragment
        // is resumed.
        header.convenientBanner.startTurning(2000);

        isCanSkip = true;

        // A new ShakeListener is built on each resume; onPause stops the one current at that time.
        initShakeUtils();
        // Reloading from the database on each resume lets the history group pick up reading done
        // since the last load.
        loadRecommendDataFromDB();
        loadDataFromDB();
    }

    private    ShakeListener mShakeListener   = null;
    private void initShakeUtils() {
        LogBean logBean=new LogBean(getActivity(), "crh", "c", "h","sf", "p", "l", "", 0);
        mShakeListener = new ShakeListener(getActivity(),logBean);
        mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
            public void onShake() {
                mShakeListener.doShake(getActivity());
            }
        });
    }

    // 直接请求服务器，
    private void loadDataFromServer() {
        // isNew is 0 when this string is non-empty and 1 when it is null or empty; categorys is
        // sent either way.
        String categorys = InfoDetailBeanController.queryGuessFavotite();
        VolleyStringRequest<RecommendBean> volleyStringRequest = new VolleyStringRequest<RecommendBean>();
        volleyStringRequest.put("r", "v5/recommend/getUserRecommendList");
        volleyStringRequest.put("page", 1);
        // Page 1 with size 999 asks for the whole list in one response, which matches the disabled
        // load-more.
        volleyStringRequest.put("size", 999);

        if (categorys != null && !categorys.equals("")) {
            volleyStringRequest.put("isNew", 0);
        } else {
            volleyStringRequest.put("isNew", 1);
        }
        volleyStringRequest.put("categorys", categorys);
        volleyStringRequest.requestGet(this.getActivity(), RecommendBean.class, new VolleyCallback<RecommendBean>(this.getActivity()) {
            @Override
            public void onSuccess(RecommendBean response) {
                // Any non-zero code shows the server's error text and ends the refresh without
                // touching the list or the cache.
                if (response.getCode() == 0) {
                    ArrayList<RecommendItemBean> list = response.getResults();
                    // A null or empty result keeps the current list and cache and only shows the
                    // toast.
                    if (list != null && list.size() > 0) {
                        recommendList.clear();
                        recommendList.addAll(list);

                        // Both tables are emptied before the rewrite, so groups the server no
                        // longer returns do not survive in the cache.
                        InfoRecommendBeanController.deleteAll();
                        RecommendItemBeanController.deleteAll();

                        // Each child row is stored with type set to its group id, which is the key
                        // loadRecommendDataFromDB later passes to queryByType. A group's cartoon
                        // set list must be non-null here or the loop throws.
                        for (Object object : recommendList) {
                            for (InfoRecommendBean recommendBean : ((RecommendItemBean) object).getCartoonSetList()) {
                                recommendBean.setType(((RecommendItemBean) object).getId());
                                InfoRecommendBeanController.addOrUpdate(recommendBean);
                            }

                            RecommendItemBeanController.addOrUpdate(((RecommendItemBean) object));
                        }

                        // This pass runs after caching, so the cache keeps the server's contents
                        // for the history group while the displayed list shows local history
                        // instead.
                        for (Object object : recommendList) {
                            if (((RecommendItemBean) object).getTitle().equals("继续撸")) { // 添加最近的历史记录

                                if (((RecommendItemBean) object).getCartoonSetList() != null) {
                                    ((RecommendItemBean) object).getCartoonSetList().clear();
                                }

                                ((RecommendItemBean) object).getCartoonSetList().clear();
                                // Each recent history record is converted by initInfoDetailBean
                                // into an InfoRecommendBean so the adapter can show it like any
                                // other item.
                                ArrayList<InfoDetailBean> list_detail = (ArrayList<InfoDetailBean>) (InfoDetailBeanController
                                        .queryHistoryRecent());
                                if (list_detail != null && list_detail.size() > 0) {
                                    for (InfoDetailBean bean : list_detail) {
                                        InfoRecommendBean detailBean = new InfoRecommendBean();
                                        detailBean.initInfoDetailBean(bean);
                                        ((RecommendItemBean) object).getCartoonSetList().add(detailBean);
                                    }
                                }
                            }
                            // A type ending in "1", such as "1" or "11", marks a group whose
                            // single cartoonIDInfo is also cached under the group id.
                            // loadRecommendDataFromDB puts rows of such groups back into
                            // cartoonIDInfo.
                            if (((RecommendItemBean) object).getType().trim().endsWith("1")) {

                                InfoRecommendBean recommendInfo = ((RecommendItemBean) object).getCartoonIDInfo();
                                recommendInfo.setType(((RecommendItemBean) object).getId());
                                InfoRecommendBeanController.addOrUpdate(recommendInfo);
                            }
                        }

                        // 判断是否保存了历史
                        for (int i = 0; i < recommendList.size(); i++) {
                            RecommendItemBean recommendItemBean = (RecommendItemBean) recommendList.get(i);
                            if (recommendItemBean.getTitle().equals("继续撸")) {
                                if (recommendItemBean.getCartoonSetList() == null || recommendItemBean.getCartoonSetList().size() <= 0) {
                                    recommendList.remove(recommendItemBean);
                                    break;
                                }
                            }
                        }

                        // The activity checks keep a detached or finishing fragment from touching
                        // the UI.
                        if (recommendList != null && recommendList.size() > 0 && getActivity() != null && !getActivity().isFinishing()) {
                            // With no list view, the home activity is restarted at initPosition 2
                            // and this one finished; the return skips refreshComplete and the flag
                            // updates below.
                            if (recommend_listview == null) {
                                Intent intent = new Intent(getActivity(), HomeActivity.class);
                                intent.putExtra("initPosition", 2);
                                getActivity().startActivity(intent);
                                getActivity().finish();
                                return;
                            } else {
                                newRecommendAdapter.notifyDataSetChanged();
                            }
                        }

                    } else {

                        showToast("亲，没有更多数据了哦!");
                    }
                    // Runs for both the non-empty and the empty result.
                    recommend_listview.refreshComplete();
                    hasNetwork = true;
                    showNetWorkLayout();
                    // The only place isCreate becomes true, which stops later initView calls from
                    // repeating the initial loads.
                    if (!isCreate) {

                        isCreate = true;
                    }
                } else {
                    showToast(response.getError());
                    recommend_listview.refreshComplete();
                }

            }

            @Override
            public void onFailure(VolleyError error) {
                // Only the flag changes; the layout visibility is left as it is.
                recommend_listview.refreshComplete();
                hasNetwork = false;
            }
        });

    }

    /**
     * Each group's children come from queryByType(Integer.parseInt(id)), so a non-numeric group id
     * throws NumberFormatException.
     */
    public void loadRecommendDataFromDB() {
        Log.i("loadRecommendDataFromDB", "loadRecommendDataFromDB");
        ArrayList<RecommendItemBean> list = (ArrayList<RecommendItemBean>) RecommendItemBeanController.queryAll();
        if (list != null && list.size() > 0) {
            for (RecommendItemBean object : list) {
                // The history group is filled from recent reading history rather than from cached
                // rows, appending to the cartoon set list that queryAll returned.
                if (object.getTitle().equals("继续撸")) { // 添加最近的历史记录

                    ArrayList<InfoDetailBean> list_detail = (ArrayList<InfoDetailBean>) (InfoDetailBeanController
                            .queryHistoryRecent());
                    if (list_detail != null && list_detail.size() > 0) {
                        for (InfoDetailBean bean : list_detail) {
                            InfoRecommendBean detailBean = new InfoRecommendBean();
                            detailBean.initInfoDetailBean(bean);
                            object.getCartoonSetList().add(detailBean);
                        }
                    }
                } else {
                    ArrayList<InfoRecommendBean> listInfo = (ArrayList<InfoRecommendBean>) (InfoRecommendBeanController
                            .queryByType(Integer.parseInt(object.getId())));
                    if (listInfo != null && listInfo.size() > 0) {
                        for (InfoRecommendBean info : listInfo) {
                            if (object.getType() != null && object.getType().trim().endsWith("1")) {
                                // Every row of an item whose type ends in "1" overwrites cartoonIDInfo, so only
                                // the last row returned by queryByType is kept.
                                object.setCartoonIDInfo(info);
                            } else {
                                object.getCartoonSetList().add(info);
                            }
                        }
                    }
                }
            }

            // 判断是否保存了历史
            for (int i = 0; i < list.size(); i++) {
                RecommendItemBean recommendItemBean = (RecommendItemBean) list.get(i);
                if (recommendItemBean.getTitle().equals("继续撸")) {
                    if (recommendItemBean.getCartoonSetList() == null
                            || recommendItemBean.getCartoonSetList().size() <= 0) {
                        // Removing and then breaking matches the server path: only the first empty
                        // history group is dropped.
                        list.remove(recommendItemBean);
                        break;
                    }
                }
            }
            // Refilled in place because the adapter holds this same list object.
            recommendList.clear();
            recommendList.addAll(list);

            newRecommendAdapter.notifyDataSetChanged();

        } else {
            // On first creation, initView has already started a server request, so an empty cache
            // here starts a second one.
            loadDataFromServer();
        }
    }

    /**
     * Banner images are requested for customPosition "2", the same value loadDataFromDB filters
     * cached rows by.
     */
    private void getHeaderImages() {
        VolleyRequest<RootListBean<LbtBean>> volleyRequest = new VolleyRequest<RootListBean<LbtBean>>();
        volleyRequest.put("r", "adImage/list");
        volleyRequest.put("page", 1);
        volleyRequest.put("size", 999);
        volleyRequest.put("customPosition", "2");
        volleyRequest.requestGet(getActivity(), LbtBean.class, new VolleyCallback<RootListBean<LbtBean>>(getActivity()) {
            @Override
            public void onSuccess(RootListBean<LbtBean> response) {
                if (response != null && response.getResults() != null) {
                    lbtList = (ArrayList<LbtBean>) response.getResults();
                    if (lbtList != null && lbtList.size() > 0) {
                        // When header is null the images are neither shown nor cached.
                        if (header != null) {
                            header.setImageData(lbtList);
                            // Only cached rows for position "2" are deleted before the new list is
                            // saved; rows for other positions are kept.
                            ArrayList<LbtBean> list = LbtBeanController.queryAll();
                            if (list != null && list.size() > 0) {
                                for (int i = 0; i < list.size(); i++) {
                                    if ("2".equals(list.get(i).getCustomPosition())) {
                                        LbtBeanController.delete(list.get(i).getId());
                                    }
                                }
                            }

                            LbtBeanController.addOrUpdate(lbtList);
                        }
                    }
                    hasNetwork = true;
                }
                // Any success callback sets the flag, even when the results are null.
                hasNetwork = true;
            }

            @Override
            public void onFailure(VolleyError error) {
            }
        }, true);

    }

    /**
     * Shows cached position "2" banners; when there are none, the header keeps whatever it already
     * shows.
     */
    private void loadDataFromDB() {
        ArrayList<LbtBean> list = LbtBeanController.queryAll();
        ArrayList<LbtBean> dbList = new ArrayList<LbtBean>();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if ("2".equals(list.get(i).getCustomPosition())) {
                    dbList.add(list.get(i));
                }
            }

            if (dbList != null && dbList.size() > 0) {
                header.setImageData(dbList);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A retry refetches only the banner images; the recommendation list is not reloaded here.
        if (id == R.id.btn_retryRefresh) {// 重试
            getHeaderImages();
            hasNetwork = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // onPause always follows onResume, which assigns mShakeListener, so it is non-null here.
        mShakeListener.stop();

        header.convenientBanner.stopTurning();
    }

    /**
     * Only makes the layout visible; nothing in this method hides it.
     */
    private void showNetWorkLayout() {
        if (hasNetwork) {
            networkLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the given layout when the flag passed in is false; the parameters shadow the fields of
     * the same names.
     */
    private void showNoNetWorkLayout(boolean hasNetwork, NoNetworkLayout nonetworkLayout, LinearLayout networkLayout) {

        if (!hasNetwork) {
            networkLayout.setVisibility(View.GONE);
        }
    }

}
