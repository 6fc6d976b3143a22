/*
 * Loads pages of comic topics and exposes them as TopicItemVM rows for a recycler view with
 * pull-to-refresh and load-more. Both local and remote results from the repository go through
 * notifyData. notifyData drops pinned topics beyond the allowed count, numbers the remaining
 * topics after the rows already shown, and appends them, clearing the list first on a first-page
 * load. scrollTopRefresh scrolls back to the top, shows the refresh spinner and restarts from page
 * 1.
 */
package com.cn.zenvenia.comic.topic;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import adapter.LayoutManagers;

import base.BaseViewModel;
import base.DataException;

import com.cn.zenvenia.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import data.ComicsRepository;
import data.source.TopicsLoadCallback;

import java.util.List;

import model.Result;
import model.Topic;

public class TopicFragVM extends BaseViewModel {
    public ObservableArrayList<TopicItemVM> topicItemVMs;

    private int page = 1;

    /**
     * Pinned topics may sit only at positions 0 to 3 of a page's list; any pinned topic at a later
     * position is dropped.
     */
    private static final int TOP_MAX_COUNT = 4;

    private final ComicsRepository mComicsRepository;

    public TopicFragVM( ComicsRepository mComicsRepository, Context mContext ) {
        this.mComicsRepository = mComicsRepository;
        this.mContext = mContext;
        topicItemVMs = new ObservableArrayList<>();

    }

    public void start() {
        page = 1;
        getComicTopics( false );

    }

    public void scrollTopRefresh() {
        // The recycler view is touched only when one has been attached, but the reload in start
        // runs either way.
        if( mXRecyclerView != null ) {
            mXRecyclerView.c( 0 );
            mXRecyclerView.setRefreshing( true );
        }
        start();
    }

    private void getComicTopics( final boolean isLoadMore ) {
        mComicsRepository.getComicTopics( page, new TopicsLoadCallback<List<Topic>>() {
            @Override
            public void onLocalDataLoaded( Result<List<Topic>> result ) {
                notifyData( isLoadMore, result.getData() );
            }

            @Override
            public void onRemoteDataLoaded( Result<List<Topic>> result ) {
                notifyData( isLoadMore, result.getData() );
            }

            @Override
            public void onDataNotAvailable( DataException exception ) {
                if( isLoadMore ) {
                    page--;
                }
                dealThrowable( exception );
            }
        } );

    }

    private void notifyData( boolean isLoadMore, List<Topic> topicList ) {
        if( !isLoadMore ) {
            topicItemVMs.clear();
        }

        //对话题列表进行处理，去除话题列表置顶后多余的话题
        for( int i = 0; i < topicList.size(); i++ ) {
            if( topicList.get( i ).getType() == TopicItemVM.TOPSTYLE ) { //判断这一话题是否为置顶话题
                // Removing at i shifts the next topic into slot i, so i-- makes the loop check it
                // too; with types [2,2,2,2,2,1], index 4 is dropped and the type-1 topic now at
                // index 4 is examined next.
                if( i >= TOP_MAX_COUNT ) { //判断置顶话题的位置是否超出最大置顶数
                    topicList.remove( i );
                    i--;
                }
            }
        }

        for( int i = 0; i < topicList.size(); i++ ) {
            // Priority continues from the rows already held: with 20 rows shown, this page's
            // topics get 20, 21 and so on, and after a clear the numbering starts at 0.
            topicList.get( i ).setPriority( topicItemVMs.size() + i );
        }
        // This receives the row count from before this page's topics are added.
        if( mXRecyclerView != null )
            mXRecyclerView.setPageCount( topicItemVMs.size() );

        for( int i = 0; i < topicList.size(); i++ ) {
            topicItemVMs.add( new TopicItemVM( mContext, topicList.get( i ), R.layout
                    .comic_topic_item,
                    375 ) );
        }
        refreshXRecyclerView();
    }

    public XRecyclerView.LoadingListener loadingListener() {
        XRecyclerView.LoadingListener loadingListener = new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getComicTopics( false );
            }

            @Override
            public void onLoadMore() {
                page++;
                getComicTopics( true );
            }
        };
        return loadingListener;
    }

    public LayoutManagers.LayoutManagerFactory getLayoutManager() {
        LayoutManagers.LayoutManagerFactory layoutManager = new LayoutManagers
                .LayoutManagerFactory() {
            @Override
            public RecyclerView.LayoutManager create( RecyclerView recyclerView ) {
                GridLayoutManager manager = new GridLayoutManager( recyclerView
                        .getContext(), 2 );
                manager.c( true );
                manager.d( true );
                // Unlike the factory in ComicTopicVM, this one also attaches the grid to the
                // recycler view before returning it.
                recyclerView.setLayoutManager( manager );
                recyclerView.setHasFixedSize( true );
                recyclerView.setNestedScrollingEnabled( true );
                return manager;
            }
        };
        return layoutManager;
    }

}
