/*
 * Builds the news tab in initializeView. The main list pages through r=message/list by
 * pull-to-refresh and load-more. The search box drives a separate results list, fed by the same
 * request with a title filter. Search history is read from SearchHistoryBeanController at start
 * and shown as tips in the search view, and each search moves its text to the top. closeSearch,
 * the glass taps and the search callbacks mostly switch the static views between visible and gone,
 * so the layers are defined by which of those views show.
 */
package com.cn.zenvenia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.lib.fragment.BaseImageloaderSupportFragment;
import com.android.volley.VolleyError;
import com.android.volley.zenvenia.VolleyRequest;
import com.cn.jalvovia.volley.RootListBean;
import com.cn.jalvovia.volley.VolleyCallback;
import com.cn.zenvenia.R;
import com.cn.zenvenia.activity.InformationLabelListActivity;
import com.cn.zenvenia.activity.InformationSpecialListActivity;
import com.cn.zenvenia.adapter.InformationAdapter;
import com.cn.zenvenia.adapter.SearchHistryAdapter;
import com.cn.zenvenia.bean.InformationBean;
import com.cn.zenvenia.bean.SearchHistoryBean;
import com.cn.zenvenia.db.SearchHistoryBeanController;
import com.cn.zenvenia.widget.CustomSearchView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 萌资讯: the news tab of the home screen. Lists the news (r=message/list), opens the label and
 * special lists, and searches news by title.
 *
 * The search layers are static because HomeActivity's back key walks them: bg_glass covers the
 * list while the search box is open (first layer), the search results or llayout_nodata replace
 * networkLayout (second layer), and bg_glass_two covers the results while the history tips show
 * again (third layer).
 */
public class InformationListFragment extends BaseImageloaderSupportFragment implements View.OnClickListener {

    /**
     * Set in initializeView, so they are null before the first view is created and afterwards
     * point at the views of the fragment created most recently.
     */
    public static CustomSearchView mSearchView;
    public static LinearLayout networkLayout;
    public static XRecyclerView search_information_recycleView;
    public static LinearLayout llayout_nodata;
    public static View bg_glass;
    public static View bg_glass_two;
    /** The text searched for; InformationAdapter marks it in the result titles. */
    public static String search_title;

    private XRecyclerView information_recycleView;
    /**
     * The adapter holds this same list object, so the list is cleared and refilled in place and
     * never reassigned.
     */
    private ArrayList<Object> informationList = new ArrayList<Object>();
    private ArrayList<Object> searchList = new ArrayList<Object>();
    private InformationAdapter informationAdapter;
    private InformationAdapter searchAdapter;
    private ArrayList<SearchHistoryBean> historyList = new ArrayList<SearchHistoryBean>();
    private SearchHistryAdapter historyAdapter;
    /**
     * The last page requested, starting at 1. onRefresh resets it and onLoadMore raises it before
     * the request, and the callbacks lower it again when the page brings nothing.
     */
    private int pageNum = 1;
    private int pageSize = 10;

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_information_news_list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initializeView binds the views and starts the first load, so the news are fetched each
        // time the view is created.
        View view = inflater.inflate(getFragmentLayoutId(), container, false);
        initializeView(view);
        return view;
    }

    @Override
    public void initializeView(View view) {
        mSearchView = (CustomSearchView) view.findViewById(R.id.mSearchView);
        networkLayout = (LinearLayout) view.findViewById(R.id.networkLayout);
        information_recycleView = (XRecyclerView) view.findViewById(R.id.information_recycleView);
        search_information_recycleView = (XRecyclerView) view.findViewById(R.id.search_information_recycleView);
        llayout_nodata = (LinearLayout) view.findViewById(R.id.llayout_nodata);
        bg_glass = view.findViewById(R.id.bg_glass);
        bg_glass_two = view.findViewById(R.id.bg_glass_two);
        view.findViewById(R.id.tv_information_label).setOnClickListener(this);
        view.findViewById(R.id.tv_information_special).setOnClickListener(this);
        bg_glass.setOnClickListener(this);
        bg_glass_two.setOnClickListener(this);

        information_recycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        informationAdapter = new InformationAdapter(getActivity(), informationList, "information");
        information_recycleView.setAdapter(informationAdapter);
        information_recycleView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                loadInformation(false);
            }

            @Override
            public void onLoadMore() {
                pageNum++;
                loadInformation(true);
            }
        });

        search_information_recycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Results come in a single request of up to 50 rows, so pull and load-more are turned off
        // on this list.
        search_information_recycleView.setPullRefreshEnabled(false);
        search_information_recycleView.setLoadingMoreEnabled(false);
        searchAdapter = new InformationAdapter(getActivity(), searchList, "informationSearch");
        search_information_recycleView.setAdapter(searchAdapter);

        // The stored history may come back null. The existing list object is refilled rather than
        // replaced because historyAdapter is built on it.
        ArrayList<SearchHistoryBean> stored = SearchHistoryBeanController.queryAll();
        historyList.clear();
        if (stored != null) {
            historyList.addAll(stored);
        }
        historyAdapter = new SearchHistryAdapter(getActivity(), historyList);
        historyAdapter.setIsAll(false, 2);
        mSearchView.setTipsHintAdapter(historyAdapter);
        mSearchView.setOnCustomSearchListener(new CustomSearchView.OnCustomSearchListener() {
            @Override
            public void showSearchView() {
                bg_glass.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCancel() {
                closeSearch();
            }

            @Override
            public void lvTipsShow(boolean isShow) {
                // Over shown results the tips get the second glass.
                if (search_information_recycleView.getVisibility() == View.VISIBLE
                        || llayout_nodata.getVisibility() == View.VISIBLE) {
                    bg_glass_two.setVisibility(isShow ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onClearText() {
                // Clearing the text wipes the stored history and the shown tips together.
                SearchHistoryBeanController.deleteAll();
                historyList.clear();
                historyAdapter.notifyDataSetChanged();
            }
        });
        mSearchView.setSearchViewListener(new CustomSearchView.SearchViewListener() {
            @Override
            public void onRefreshAutoComplete(String text) {
            }

            @Override
            public void onSearch(String text, String type) {
                search(text);
            }
        });

        // The first page loads as a refresh, so it replaces the list.
        loadInformation(false);
    }

    private void closeSearch() {
        // Dropping search_title keeps later adapter bindings from marking old search text.
        search_title = null;
        bg_glass.setVisibility(View.GONE);
        bg_glass_two.setVisibility(View.GONE);
        search_information_recycleView.setVisibility(View.GONE);
        llayout_nodata.setVisibility(View.GONE);
        // Back to the first state: only the news list is visible.
        networkLayout.setVisibility(View.VISIBLE);
    }

    /** Page pageNum of the news; isLoadMore appends it, else it replaces the list. */
    private void loadInformation(final boolean isLoadMore) {
        VolleyRequest<RootListBean<InformationBean>> volleyRequest = new VolleyRequest<RootListBean<InformationBean>>();
        volleyRequest.put("r", "message/list");
        volleyRequest.put("page", pageNum);
        volleyRequest.put("size", pageSize);
        volleyRequest.requestGet(getActivity(), InformationBean.class, new VolleyCallback<RootListBean<InformationBean>>(getActivity()) {
            @Override
            public void onSuccess(RootListBean<InformationBean> response) {
                List<InformationBean> list = response.getResults();
                // A refresh clears the rows even when the page comes back empty, so an empty first
                // page leaves an empty list.
                if (!isLoadMore) {
                    informationList.clear();
                }
                if (list != null && list.size() > 0) {
                    informationList.addAll(list);
                } else if (isLoadMore) {
                    // An empty extra page does not count, so pageNum goes back and the next
                    // load-more asks for the same page again.
                    pageNum--;
                    Toast.makeText(getActivity(), "亲，没有更多数据了哦", Toast.LENGTH_SHORT).show();
                }
                informationAdapter.notifyDataSetChanged();
                // Both completions are called whichever load ran, so either spinner stops.
                information_recycleView.refreshComplete();
                information_recycleView.loadMoreComplete();
            }

            @Override
            public void onFailure(VolleyError error) {
                // Example: with 23 rows kept and pageSize 10, (23 + 9) / 10 = 3, so the next
                // load-more asks for page 4. With no rows the counter stays at 1.
                if (isLoadMore) {
                    pageNum--;
                } else {
                    // The rows already shown are kept, so the page counter follows them.
                    pageNum = Math.max(1, (informationList.size() + pageSize - 1) / pageSize);
                }
                information_recycleView.refreshComplete();
                information_recycleView.loadMoreComplete();
            }
        }, true);
    }

    /** Searches the news titles for text and shows the results, or llayout_nodata when none. */
    private void search(final String text) {
        // Set before the request, so the adapter can mark the text when the results are bound.
        search_title = text;
        SearchHistoryBean history = new SearchHistoryBean(text, null);
        // Stores or updates the entry, then mirrors that in memory: older entries with the same
        // text are removed and the new one goes first.
        SearchHistoryBeanController.addOrUpdate(history);
        // The loop walks backwards so that a removal does not shift the indexes still to be
        // checked.
        for (int i = historyList.size() - 1; i >= 0; i--) {
            if (text.equals(historyList.get(i).getSearch_text())) {
                historyList.remove(i);
            }
        }
        historyList.add(0, history);
        historyAdapter.notifyDataSetChanged();

        VolleyRequest<RootListBean<InformationBean>> volleyRequest = new VolleyRequest<RootListBean<InformationBean>>();
        volleyRequest.put("r", "message/list");
        // Always page 1 with a size of 50, so at most 50 results are shown.
        volleyRequest.put("page", 1);
        volleyRequest.put("size", 50);
        volleyRequest.put("title", text);
        volleyRequest.requestGet(getActivity(), InformationBean.class, new VolleyCallback<RootListBean<InformationBean>>(getActivity()) {
            @Override
            public void onSuccess(RootListBean<InformationBean> response) {
                List<InformationBean> list = response.getResults();
                searchList.clear();
                if (list != null) {
                    searchList.addAll(list);
                }
                searchAdapter.notifyDataSetChanged();
                // Success hides both glasses and the news list. Exactly one of the results list
                // and llayout_nodata becomes visible, depending on whether any rows came back.
                bg_glass.setVisibility(View.GONE);
                bg_glass_two.setVisibility(View.GONE);
                networkLayout.setVisibility(View.GONE);
                search_information_recycleView.setVisibility(searchList.isEmpty() ? View.GONE : View.VISIBLE);
                llayout_nodata.setVisibility(searchList.isEmpty() ? View.VISIBLE : View.GONE);
            }

            // On failure the views stay as they were.
            @Override
            public void onFailure(VolleyError error) {
            }
        }, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_information_label:
                startActivity(new Intent(getActivity(), InformationLabelListActivity.class));
                break;
            case R.id.tv_information_special:
                startActivity(new Intent(getActivity(), InformationSpecialListActivity.class));
                break;
            case R.id.bg_glass:
                // A tap beside the open search box closes it.
                mSearchView.cancleSearch();
                closeSearch();
                break;
            case R.id.bg_glass_two:
                // Closes only the third layer: the tips and the second glass go away, and the
                // results stay.
                mSearchView.cancleResearch();
                bg_glass_two.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
