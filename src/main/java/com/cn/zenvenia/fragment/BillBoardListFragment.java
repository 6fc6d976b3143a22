/*
 * Shows a paged leaderboard in a pull-to-refresh list, served first from a local database cache
 * and refreshed from the server with a Volley GET. When the view is created, initializeView builds
 * the adapter chain and loading listener. initializeData then reads the last save time, fills the
 * list from the database and fetches page one when the cache is empty or stale. Refresh and
 * load-more both go through loadDataFromServer and share pageNum with the listener: the listener
 * moves the counter first, and the callback rolls it back when a page is empty or fails. Only a
 * non-empty refresh rewrites the database and the save time.
 */
package com.cn.zenvenia.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.lib.fragment.BaseImageloaderSupportFragment;
import com.android.volley.VolleyError;
import com.cn.jalvovia.volley.VolleyCallback;
import com.android.volley.zenvenia.VolleyStringRequest;
import com.cn.zenvenia.R;
import com.cn.zenvenia.adapter.BaseRecycleAdapter;
import com.cn.zenvenia.adapter.BillBoardAdapter;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.bean.InforankingBean;
import com.cn.zenvenia.bean.RankingRoot;
import com.cn.zenvenia.db.InforankingBeanController;
import com.cn.zenvenia.log.LogBean;
import com.cn.zenvenia.log.LogManager;
import com.cn.zenvenia.utils.ShakeListener;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import it.gmariotti.recyclerview.adapter.ScaleInAnimatorAdapter;

import java.util.ArrayList;

public class BillBoardListFragment extends BaseImageloaderSupportFragment {
    private XRecyclerView                        billBoard_recycleView;
    private BaseRecycleAdapter<?>                baseRecycleAdapter;
    /**
     * The one list instance the adapter holds; it is cleared and refilled in place, never
     * replaced, so the adapter always reads current rows.
     */
    private ArrayList<Object>                    billBoardList = new ArrayList<Object>();
    private ScaleInAnimatorAdapter<?>            scaleInAnimatorAdapter;
    /**
     * One-based page last requested from the server; the listener changes it before a request and
     * the callbacks correct it afterwards.
     */
    private int                                  pageNum       = 1;
    private int                                  pageSize      = 10;
    private ShakeListener                        mShakeListener     = null;
    private SharedPreferences                    sharefs;
    /**
     * Milliseconds of the last non-empty refresh; the default of 0 makes a first launch count as
     * stale.
     */
    private long                                 saveTime;
    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_billboard_list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(this.getFragmentLayoutId(), container,
                false);
        // Views must exist before data loads, because the database load and the server callbacks
        // use the adapter and the recycler view.
        initializeView(view);
        initializeData(getArguments());
        return view;
    }

    @Override
    public void initializeView(View view) {
        billBoard_recycleView = (XRecyclerView) view
                .findViewById(R.id.billBoard_recycleView);
        billBoard_recycleView
                .setRefreshProgressStyle(22);
        billBoard_recycleView.setPullRefreshEnabled(true);
        billBoard_recycleView
                .setLoadingMoreProgressStyle(7);
        billBoard_recycleView.setLayoutManager(new LinearLayoutManager(
                getActivity()));
        baseRecycleAdapter = new BillBoardAdapter(getActivity(), billBoardList);
        // The recycler shows this animated wrapper, while change notifications go to the inner
        // adapter that owns billBoardList.
        scaleInAnimatorAdapter = new ScaleInAnimatorAdapter<>(
                baseRecycleAdapter, billBoard_recycleView);
        billBoard_recycleView.setAdapter(scaleInAnimatorAdapter);
        billBoard_recycleView.setLoadingListener(loadingListener);
    }

    @Override
    public void initializeData(Bundle bundle) {
        super.initializeData(bundle);
        // sharefs must be set before any server reply arrives, since a successful refresh writes
        // its timestamp through it.
        sharefs = getActivity().getSharedPreferences("sharefs_billboard_time", Context.MODE_PRIVATE);
        saveTime = sharefs.getLong("saveTime",0);
        loadDataFromDB();
        // reload from the server when the cached list is older than a week
        if((saveTime+604800000L)<System.currentTimeMillis()){
            loadDataFromServer(false);
        }
    }
    
    private void loadDataFromDB() {
        ArrayList<InforankingBean> queryAll = InforankingBeanController.queryAll();
        if(queryAll!=null&&queryAll.size()>0){
            // A recreated view must not append the cache again to the rows the fragment kept.
            billBoardList.clear();
            billBoardList.addAll(queryAll);
            // Cached rows count as page one, so the next load-more asks for page 2.
            pageNum = 1;
        }else{
            loadDataFromServer(false);
        }
    }

    private void loadDataFromServer(final boolean isLoadMore) {
        VolleyStringRequest<RankingRoot> volleyRequest = new VolleyStringRequest<RankingRoot>();
        volleyRequest.put("r", "cartoonBillBoard/list");
        volleyRequest.put("page", pageNum);
        volleyRequest.put("size", pageSize);
        volleyRequest.requestGet(getActivity(), RankingRoot.class,
                new VolleyCallback<RankingRoot>(getActivity()) {

                    @Override
                    public void onSuccess(RankingRoot response) {
                        ArrayList<InforankingBean> results = response
                                .getResults();
                        // Load-more appends to the shown rows; a refresh replaces them.
                        if (isLoadMore) {
                            if (results != null && results.size() > 0) {
                                billBoardList.addAll(results);
                                baseRecycleAdapter.notifyDataSetChanged();
                            }else {
                                // An empty page undoes the increment made in onLoadMore, so the
                                // next scroll asks for the same page again.
                                pageNum --;
                                Toast.makeText(getActivity(), "亲，没有更多数据了哦",
                                        Toast.LENGTH_SHORT).show();
                            }
                            billBoard_recycleView.loadMoreComplete();
                        } else {
                            // An empty refresh result leaves the shown rows, the database and the
                            // save time unchanged.
                            if (results != null && results.size() > 0) {
                                billBoardList.clear();
                                billBoardList.addAll(results);
                                baseRecycleAdapter.notifyDataSetChanged();
                                // The cache is replaced with this refresh result only; pages
                                // appended by load-more are never written to the database.
                                InforankingBeanController.deleteAll();
                                InforankingBeanController.addOrUpdate(results);
                                saveTime = System.currentTimeMillis();
                                // commit writes synchronously, so the new timestamp is on disk
                                // before the next staleness check.
                                sharefs.edit().putLong("saveTime", saveTime).commit();
                            }
                            billBoard_recycleView.refreshComplete();
                        }
                    }

                    @Override
                    public void onFailure(VolleyError volleyError) {
                        if (isLoadMore) {
                            pageNum --;
                            billBoard_recycleView.loadMoreComplete();
                        } else {
                            // The rows already shown are kept, so the page counter follows them.
                            pageNum = Math.max(1, (billBoardList.size() + pageSize - 1) / pageSize);
                            billBoard_recycleView.refreshComplete();
                        }
                    }
                });
    }

    XRecyclerView.LoadingListener loadingListener = new XRecyclerView.LoadingListener() {
        public void onRefresh() {
            // A pull-to-refresh always restarts from the first page.
            pageNum = 1;
            loadDataFromServer(false);
            LogBean logBean = new LogBean(getActivity(), "cbh", "c", "h", "cbh", "c", "h", "refresh", 0);
            LogManager.log(logBean);
        }

        public void onLoadMore() {
            // The counter is raised before the request so the request carries the next page; the
            // callback lowers it again on an empty page or a failure.
            pageNum++;
            loadDataFromServer(true);
            LogBean logBean = new LogBean(getActivity(), "cbh", "c", "h", "cbh", "c", "h", "more", 0);
            LogManager.log(logBean);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // A new ShakeListener is built on every resume and stopped in onPause.
        initShakeUtils();
    }

    @Override
    public void onPause() {
        super.onPause();
        mShakeListener.stop();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels requests in the app queue tagged with the list route string, which is the same
        // value sent as parameter r.
        MyApplication.getHttpQueues().cancelAll("cartoonBillBoard/list");
    }
    
    private void initShakeUtils() {
        LogBean logBean = new LogBean(getActivity(), "cbh", "c", "h", 
                "sf", "p", "l", "", 
                0);
        mShakeListener = new ShakeListener(getActivity(),logBean);
        mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
            @Override
            public void onShake() {
                // The activity is read again when the shake happens, not kept from setup.
                mShakeListener.doShake(getActivity());
            }
        });
    }
}
