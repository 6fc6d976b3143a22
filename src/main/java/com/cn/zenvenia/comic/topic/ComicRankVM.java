/*
 * Loads one topic's books page by page from the repository and exposes them as ComicItemVM rows,
 * along with the topic's title and cover image. The constructor reads the topic id and code from
 * the launching intent's extras. A shared page counter is moved by the refresh and load-more
 * listener and by the failure callback. Each result either replaces the list (first load or
 * refresh) or is appended to it (load more), and the recycler view is refreshed afterwards.
 */
package com.cn.zenvenia.comic.topic;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableField;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import base.BaseViewModel;
import base.DataException;

import com.cn.zenvenia.R;
import com.cn.zenvenia.comic.ComicItemVM;
import com.cn.zenvenia.databinding.ActivityComicRankBinding;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import data.ComicsRepository;
import source.datasource.DataCallback;

import java.util.List;

import model.Book;
import model.Result;

public class ComicRankVM extends BaseViewModel {
    public ObservableArrayList<ComicItemVM> comicItemVMs;

    public ObservableField<String> title = new ObservableField(); //话题名称

    public ObservableField<String> coverUrl;

    /**
     * A 1-based page number sent with each request; onRefresh resets it to 1, and onLoadMore
     * advances it before asking for the next page.
     */
    private int page = 1;

    private Long topicId;

    private ComicsRepository mComicsRepository;
    private ActivityComicRankBinding binding;

    private String code = "";  //topicCode

    public ComicRankVM( ComicsRepository mComicsRepository, Context mContext ) {
        this.mComicsRepository = mComicsRepository;
        this.mContext = mContext;
        comicItemVMs = new ObservableArrayList<ComicItemVM>();
        coverUrl = new ObservableField<String>();

        topicId = getLongExtra( "topicId" );
        code = getStringExtra( "code" );

    }

    /**
     * start does not reset page, so it fetches whatever page currently holds, which is 1 on a
     * fresh instance.
     */
    public void start() {
        getTopicComics( false );
    }

    private void getTopicComics( final boolean isLoadMore ) {

        mComicsRepository.getTopicComics( topicId, code, page, new DataCallback<List<Book>>() {

            @Override
            public void onDataLoaded( Result<List<Book>> result ) {
                // Title and cover are taken only from a first-page or refresh result, so appended
                // pages never overwrite the header.
                if( !isLoadMore && result.getMeta() != null ) {
                    coverUrl.set( result.getMeta().getImages() );
                    title.set(result.getMeta().getTitle());
                }
                notifyData( isLoadMore, result.getData() );
            }

            @Override
            public void onDataNotAvailable( DataException exception ) {
                if( isLoadMore ) {
                    // Undoes the increment from onLoadMore so the next load-more asks for the same
                    // page again: if page 3 fails, page goes back to 2 and the next scroll retries
                    // 3.
                    page--;
                }
                dealThrowable( exception );
            }

        } );

    }

    private void notifyData( boolean isLoadMore, List<Book> bookList ) {

        // A result that is not a load-more replaces the rows instead of adding to them.
        if( !isLoadMore ) {
            comicItemVMs.clear();
        }
        for( int i = 0; i < bookList.size(); i++ ) {
            // First-page rows get their position 0..n-1 as their priority, while every appended
            // row gets -1.
            if( !isLoadMore ) {
                bookList.get( i ).setPriority( i );
            } else {
                bookList.get( i ).setPriority( -1 );
            }
            comicItemVMs.add( new ComicItemVM( mContext, bookList.get( i ), R.layout.comic_topic_rank_item,
                    291 ) );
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

    public void setTopicId( Long topicId ) {
        this.topicId = topicId;
    }

    public void setBinding( ActivityComicRankBinding binding ) {
        this.binding = binding;
    }

    /**
     * mContext must be an AppCompatActivity, as it is when the activity passes itself in;
     * finishing it closes the screen.
     */
    public void close( View view ) {
            ( (AppCompatActivity) mContext ).finish();
    }
}
