/*
 * Shows a paged category list with the same cache-then-server flow as the leaderboard. Here the
 * database cache is loaded inside initializeView, so cached rows are in place before
 * initializeData reads the save time from shared preferences and decides whether the cache is
 * stale. loadDataFromServer requests a page of categories. On load-more it appends the rows and
 * notifies only the inserted range. On refresh it replaces the rows, the database table and the
 * timestamp. pageNum is shared between the loading listener, which moves it first, and the
 * callbacks, which roll it back on empty or failed pages.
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
import com.cn.jalvovia.volley.RootListBean;
import com.cn.jalvovia.volley.VolleyCallback;
import com.android.volley.zenvenia.VolleyRequest;
import com.cn.zenvenia.R;
import com.cn.zenvenia.adapter.BaseRecycleAdapter;
import com.cn.zenvenia.adapter.CategoryAdaper;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.bean.CategoryBean;
import com.cn.zenvenia.db.CategoryBeanController;
import com.cn.zenvenia.log.LogBean;
import com.cn.zenvenia.log.LogManager;
import com.cn.zenvenia.utils.ShakeListener;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import it.gmariotti.recyclerview.adapter.ScaleInAnimatorAdapter;

import java.util.ArrayList;
import java.util.List;

public class CategoryListFragment extends BaseImageloaderSupportFragment {
    private XRecyclerView                        category_recycleView;
    private BaseRecycleAdapter<?>                baseRecycleAdapter;
	/**
	 * The list the adapter wraps; it is only ever mutated in place.
	 */
	private ArrayList<Object>					categoryList = new ArrayList<Object>();
    private ScaleInAnimatorAdapter<?>            scaleInAnimatorAdapter;
    private int                                  pageNum       = 1;
    private int                                  pageSize      = 10;
    private ShakeListener                        mShakeListener     = null;
    private SharedPreferences                    sharefs;
    /**
     * Milliseconds of the last non-empty refresh; 0 when never saved, which makes the week check
     * true.
     */
    private long                                 saveTime;
    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_category_list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(this.getFragmentLayoutId(), container,
                false);
        initializeView(view);
        initializeData(getArguments());
        return view;
    }

    @Override
    public void initializeView(View view) {
        category_recycleView = (XRecyclerView) view
                .findViewById(R.id.category_recycleView);
        category_recycleView
                .setRefreshProgressStyle(22);
        category_recycleView.setPullRefreshEnabled(true);
        category_recycleView
                .setLoadingMoreProgressStyle(7);
        category_recycleView.setLayoutManager(new LinearLayoutManager(
                getActivity()));
        baseRecycleAdapter = new CategoryAdaper(getActivity(), categoryList);
        scaleInAnimatorAdapter = new ScaleInAnimatorAdapter<>(
                baseRecycleAdapter,
                category_recycleView);
        category_recycleView.setAdapter(scaleInAnimatorAdapter);

        category_recycleView.setLoadingListener(loadingListener);
        // Runs before initializeData, so the cached rows show before the staleness check and the
        // shared preferences are read.
        loadDataFromDB();
    }

    @Override
    public void initializeData(Bundle bundle) {
        super.initializeData(bundle);
        sharefs = getActivity().getSharedPreferences("sharefs_category_time", Context.MODE_PRIVATE);
		saveTime = sharefs.getLong("saveTime",0);
		// reload from the server when the cached list is older than a week
		if((saveTime+604800000L)<System.currentTimeMillis()){
			loadDataFromServer(false);
		}
    }

    XRecyclerView.LoadingListener loadingListener = new XRecyclerView.LoadingListener() {
        public void onRefresh() {
            pageNum = 1;
            loadDataFromServer(false);
            LogBean logBean = new LogBean(getActivity(), "cch", "c", "h", "cch", "c", "l", "refresh", 0);
            LogManager.log(logBean);
        }

        public void onLoadMore() {
            // The page is advanced before the request goes out, so the request carries the new
            // page number.
            pageNum++;
            loadDataFromServer(true);
            LogBean logBean = new LogBean(getActivity(), "cch", "c", "h", "cch", "c", "l", "more", 0);
            LogManager.log(logBean);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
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
        // Drops queued requests tagged with the category route string, so their callbacks no
        // longer run once the fragment stops.
        MyApplication.getHttpQueues().cancelAll("cartoonCategory/list");
    }

    private void initShakeUtils() {
        LogBean logBean = new LogBean(getActivity(), "cch", "c", "h",
                "sf", "p", "l", "",
                0);
        mShakeListener = new ShakeListener(getActivity(),logBean);
        mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
            @Override
            public void onShake() {
                // Reads the current activity at shake time.
                mShakeListener.doShake(getActivity());
            }
        });
    }
    private void loadDataFromDB() {
    	ArrayList<CategoryBean> list = CategoryBeanController.queryAll();
    	if(list!=null&&list.size()>0){
    		// A recreated view must not append the cache again to the rows the fragment kept.
    		categoryList.clear();
    		categoryList.addAll(list);
    		pageNum = 1;
    		// The adapter is already attached at this point, so it must be told that the rows
    		// changed.
    		baseRecycleAdapter.notifyDataSetChanged();
    	}else{
    		loadDataFromServer(false);
    	}
	}

    private void loadDataFromServer(final boolean isLoadMore) {
        VolleyRequest<RootListBean<CategoryBean>> volleyRequest = new VolleyRequest<RootListBean<CategoryBean>>();
        volleyRequest.put("r", "cartoonCategory/list");
        volleyRequest.put("page", pageNum);
        volleyRequest.put("size", pageSize);
        // Passes the element class CategoryBean and a trailing true flag to requestGet; the typed
        // RootListBean reaches onSuccess.
        volleyRequest.requestGet(getActivity(), CategoryBean.class,
                new VolleyCallback<RootListBean<CategoryBean>>(getActivity()) {
                    @Override
                    public void onSuccess(RootListBean<CategoryBean> response) {
                        List<CategoryBean> results = response.getResults();
						if (isLoadMore) {
							if (results != null && results.size() > 0) {
								categoryList.addAll(results);
								// For example, 10 shown rows plus 10 new ones give an insert
								// starting at position 20 - 10 = 10 with a count of 10.
								baseRecycleAdapter.notifyItemRangeInserted(categoryList.size() - results.size(), results.size());
							} else {
								// An empty page cancels the increment made in onLoadMore, so the
								// same page is asked for again next time.
								pageNum--;
								Toast.makeText(getActivity(), "亲，没有更多数据了哦", Toast.LENGTH_SHORT).show();
							}
							category_recycleView.loadMoreComplete();
						} else {
							// An empty refresh result keeps the current rows and the cache as they
							// are.
							if (results != null && results.size() > 0) {
								categoryList.clear();
								categoryList.addAll(results);
								baseRecycleAdapter.notifyDataSetChanged();
								CategoryBeanController.deleteAll();
								// The cast requires the parsed results to be an ArrayList, and it
								// throws ClassCastException if they are any other List.
								CategoryBeanController.addOrUpdate((ArrayList<CategoryBean>) results);
								saveTime = System.currentTimeMillis();
								// Stores a fresh clock reading rather than saveTime, so the saved
								// and in-memory values can differ by a few milliseconds.
								sharefs.edit().putLong("saveTime", System.currentTimeMillis()).commit();
							}
							category_recycleView.refreshComplete();
						}
                    }

                    @Override
                    public void onFailure(VolleyError volleyError) {
						if(isLoadMore){
							pageNum--;
							category_recycleView.loadMoreComplete();
						}else{
							// The rows already shown are kept, so the page counter follows them.
							pageNum = Math.max(1, (categoryList.size() + pageSize - 1) / pageSize);
							category_recycleView.refreshComplete();
						}
                    }
                },true);
    }
}
