/*
 * Loads the list of comic topics for TopicFragment and turns each one into a TopicItemVM. Requests
 * go through loadTopics, whose local and remote results are handled alike. Page 1 replaces the
 * rows and later pages append, type-2 topics past the first four of each page are dropped, and a
 * page under 20 items is reported as data_list_empty. scrollTopRefresh and the refresh listener
 * restart at page 1, and the banner opens the rank list.
 */
package com.cn.solvilio.topic;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import base.BaseViewModel;
import base.DataException;

import binding.LayoutManagers;

import com.cn.solvilio.BR;
import com.cn.solvilio.R;
import com.cn.zenvenia.log.PageCode;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

import model.Result;
import model.Topic;

import source.ContentRepository;
import source.datasource.LoadCallback;

public class TopicFragVM extends BaseViewModel {

    public ObservableArrayList<TopicItemVM> topicItemVMs;
    private int page = 1;
    private final ContentRepository mComicsRepository;
    /**
     * Positions 0 to 3 of each returned page may hold type-2 topics; from index 4 on they are
     * removed.
     */
    private static final int TOP_MAX_COUNT = 4;

    public TopicFragVM(ContentRepository repository, Context context) {
        mComicsRepository = repository;
        mContext = context;
        topicItemVMs = new ObservableArrayList<>();
    }

    @Override
    public String providerSimpleName() {
        return "TopicFragVM";
    }

    @Override
    public void start() {
        page = 1;
        getComicTopics(false);
    }

    /**
     * Scrolls to the top and shows the refresh indicator before reloading page 1. Without a
     * recycler view it only reloads.
     */
    public void scrollTopRefresh() {
        if (mXRecyclerView != null) {
            mXRecyclerView.smoothScrollToPosition(0);
            mXRecyclerView.setRefreshing(true);
        }
        start();
    }

    private void getComicTopics(final boolean isLoadMore) {
        mComicsRepository.loadTopics(page, 1, new LoadCallback<List<Topic>>() {
            @Override
            public void onLocalDataLoaded(Result<List<Topic>> result) {
                int count = result.getData().size();
                notifyData(isLoadMore, result.getData());
                // The count is taken before notifyData removes filtered type-2 topics from this
                // same list. For example, 20 returned with 2 removed still counts as 20.
                if (count < 20) {
                    dealThrowable(new Throwable("data_list_empty"));
                }
            }

            @Override
            public void onRemoteDataLoaded(Result<List<Topic>> result) {
                int count = result.getData().size();
                notifyData(isLoadMore, result.getData());
                if (count < 20) {
                    dealThrowable(new Throwable("data_list_empty"));
                }
            }

            @Override
            public void onDataNotAvailable(DataException dataException) {
                if (isLoadMore) {
                    // Undo onLoadMore's increment so the same page is asked for again.
                    page--;
                }
                dealThrowable(dataException);
            }
        });
    }

    public void onBannerClick(){

        // Opens the rank list with code -1, the value ComicRankActivity.initViewPager treats as no
        // preselected topic.
        openUrl(PageCode.COMIC_RANK_LIST,"-1");
    }

    private void notifyData(boolean isLoadMore, @NonNull List<Topic> list) {
        if (!isLoadMore) {
            topicItemVMs.clear();
        }
        // 排在前几位之后的 type 2 专题不显示
        for(int i=0; i<list.size(); i++){
            // The index counts within this page's list, so each appended page can keep type-2
            // topics in its own first four places. The caller's list is changed in place. Example:
            // [A,B,C,D,E(type 2),F] loses E, and i-- makes the loop check F, now at index 4.
            if(list.get(i).getType() == 2 ){
                if(i >= TOP_MAX_COUNT ){
                    list.remove(i);
                    i--;
                }
            }
        }
        for (int i = 0; i < list.size(); i++) {
            // Priority continues the running count: with 20 rows already shown, the next page's
            // topics get 20, 21, and so on.
            list.get(i).setPriority(topicItemVMs.size() + i);
        }
        if (mXRecyclerView != null) {
            // Passed the row count from before this page is added: 0 after a refresh clears the
            // rows, or 20 when a second page follows a first page of 20.
            mXRecyclerView.setPageCount(topicItemVMs.size());
        }
        for (int i = 0; i < list.size(); i++) {
            topicItemVMs.add(new TopicItemVM(mContext, list.get(i), R.layout.comic_topic_item, BR.viewModel));
        }
        refreshXRecyclerView();
    }


    public XRecyclerView.LoadingListener loadingListener() {
        return new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getComicTopics(false);
            }

            @Override
            public void onLoadMore() {
                page++;
                getComicTopics(true);
            }
        };
    }

    /**
     * Two-column grid factory that also attaches the manager to the recycler view itself.
     */
    public LayoutManagers.LayoutManagerFactory getLayoutManager() {
        return new LayoutManagers.LayoutManagerFactory() {
            @Override
            public RecyclerView.LayoutManager create(RecyclerView recyclerView) {
                GridLayoutManager layoutManager1 = new GridLayoutManager(recyclerView.getContext(), 2);
                layoutManager1.setSmoothScrollbarEnabled(true);
                layoutManager1.setAutoMeasureEnabled(true);
                recyclerView.setLayoutManager(layoutManager1);
                recyclerView.setHasFixedSize(true);
                recyclerView.setNestedScrollingEnabled(true);
                return layoutManager1;
            }
        };
    }

}
