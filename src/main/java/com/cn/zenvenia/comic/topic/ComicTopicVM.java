/*
 * Fetches a topic's books page by page and turns each book into a ComicItemVM whose row layout
 * depends on showMode, which the activity sets before start. The topic id and code come from the
 * intent extras, and only the title is taken from the response metadata. A shared page counter is
 * reset by start and by refresh and advanced by load-more. A failed load-more steps it back, so a
 * retry asks for the same page.
 */
package com.cn.zenvenia.comic.topic;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableField;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import adapter.LayoutManagers;

import base.BaseViewModel;
import base.DataException;

import com.cn.zenvenia.R;
import com.cn.zenvenia.comic.ComicItemVM;
import com.cn.zenvenia.databinding.ActivityComicTopicBinding;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import data.ComicsRepository;

import java.util.List;

import model.Book;
import model.Result;

public class ComicTopicVM extends BaseViewModel {
    public ObservableArrayList<ComicItemVM> comicItemVMs;

    public ObservableField<String> coverUrl;

    public ObservableField<String> mTitle;

    private int page = 1;

    private Long topicId;

    private ComicsRepository mComicsRepository;

    private String code = "";

    /**
     * 0 selects the three-per-line layout, and any other value selects the one-per-line layout.
     */
    private int showMode;
    private ActivityComicTopicBinding binding;

    public ComicTopicVM( ComicsRepository mComicsRepository, Context mContext ) {
        this.mComicsRepository = mComicsRepository;
        this.mContext = mContext;
        comicItemVMs = new ObservableArrayList<ComicItemVM>();
        coverUrl = new ObservableField<String>();
        mTitle = new ObservableField<String>();

        topicId = getLongExtra( "topicId" );
        code = getStringExtra( "code" );

    }

    public void start() {
        // Resetting the counter makes a repeated start reload from the first page rather than from
        // the last page loaded.
        page = 1;
        getTopicComics( false );
    }

    private void getTopicComics( final boolean isLoadMore ) {

        mComicsRepository.getTopicComics( topicId, code, page, new data.source.DataCallback<List<Book>>() {

            @Override
            public void onDataLoaded( Result<List<Book>> result ) {
                // Only a first-page or refresh result updates the title.
                if( !isLoadMore && result.getMeta() != null ) {
                    mTitle.set( result.getMeta().getTitle() );
                }
                notifyData( isLoadMore, result.getData() );
            }

            @Override
            public void onDataNotAvailable( DataException exception ) {
                if( isLoadMore ) {
                    // Undoes onLoadMore's increment after a failed request.
                    page--;
                }
                dealThrowable( exception );
            }

        } );

    }

    private void notifyData( boolean isLoadMore, List<Book> bookList ) {

        if( !isLoadMore ) {
            comicItemVMs.clear();
        }
        for( int i = 0; i < bookList.size(); i++ ) {
            // Priority restarts at 0 for every page, so appended rows reuse the numbers 0..n-1
            // already given to earlier pages.
            bookList.get( i ).setPriority( i );
            if( showMode == 0 ) {
                comicItemVMs.add( new ComicItemVM( mContext, bookList.get( i ), R.layout.comic_base_three_per_line_item,
                        364 ) );
            } else {
                comicItemVMs.add( new ComicItemVM( mContext, bookList.get( i ),
                        R.layout.comic_base_one_per_line_item,
                        243 ) );
            }
        }
        refreshXRecyclerView();
    }

    public XRecyclerView.LoadingListener loadingListener() {
        XRecyclerView.LoadingListener loadingListener = new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getTopicComics( false );
            }

            @Override
            public void onLoadMore() {
                page++;
                getTopicComics( true );
            }
        };
        return loadingListener;
    }

    /**
     * Builds a factory for a 2-column grid; unlike the factory in TopicFragVM, it returns the
     * manager without attaching it to the recycler view.
     */
    public LayoutManagers.LayoutManagerFactory getLayoutManager() {
        return new LayoutManagers.LayoutManagerFactory() {
            @Override
            public RecyclerView.LayoutManager create( RecyclerView recyclerView ) {
                GridLayoutManager manager = new GridLayoutManager( recyclerView.getContext(), 2 );
                manager.c( true );
                manager.d( true );
                recyclerView.setHasFixedSize( true );
                recyclerView.setNestedScrollingEnabled( true );
                return manager;
            }
        };
    }

    public void setShowMode( int showMode ) {
        this.showMode = showMode;
    }

    public void setBinding( ActivityComicTopicBinding binding ) {
        this.binding = binding;
    }
}
