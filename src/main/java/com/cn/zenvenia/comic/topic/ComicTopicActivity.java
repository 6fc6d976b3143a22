/*
 * Hosts a topic's comic list and chooses a three-column grid or a single-column list from the
 * "form" intent extra. It tells ComicTopicVM the matching show mode before start triggers the
 * first load, so the first rows already use the right layout. The back button just finishes the
 * activity.
 */
package com.cn.zenvenia.comic.topic;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import base.BaseActivity;

import com.cn.zenvenia.R;
import com.cn.zenvenia.databinding.ActivityComicTopicBinding;

import model.Injection;

public class ComicTopicActivity extends BaseActivity {
    private ComicTopicVM comicTopicVM;
    private ActivityComicTopicBinding binding;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        comicTopicVM = new ComicTopicVM( Injection.provideTasksRepository(), this );
        binding = DataBindingUtil.setContentView( this, R.layout.activity_comic_topic );
        binding.setViewModel( comicTopicVM );
        binding.xRecyclerView.setLoadingMoreEnabled( true );
        binding.xRecyclerView.setPullRefreshEnabled( true );
        // This manager is replaced further down once the form extra has been read.
        binding.xRecyclerView.setLayoutManager( new LinearLayoutManager( this ) );
        comicTopicVM.setBinding( binding );
        comicTopicVM.setXRecyclerView( binding.xRecyclerView );

        String form = getIntent().getStringExtra( "form" );
        // Only the exact value "matrix" picks the grid; a missing extra or any other value falls
        // through to the list.
        if ( form!=null && form.equals( "matrix" ) ) {
            // Mode 0 makes the view model build three-per-line rows, which fit the 3-span grid.
            comicTopicVM.setShowMode( 0 );
            binding.xRecyclerView.setLayoutManager( new GridLayoutManager( this, 3 ) );
        } else {
            binding.xRecyclerView.setLayoutManager( new LinearLayoutManager( this ) );
            comicTopicVM.setShowMode( 1 );
        }

        binding.backButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                finish();
            }
        } );

        comicTopicVM.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
