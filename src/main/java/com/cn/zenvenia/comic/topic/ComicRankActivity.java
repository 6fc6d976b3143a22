/*
 * Shows a ranked comic list for one topic in a pull-to-refresh, load-more recycler view under a
 * collapsing app bar. onCreate builds the ComicRankVM, binds it to the layout and hands it the
 * binding and recycler view, and only then calls start to fetch the first page. An offset listener
 * on the app bar switches the toolbar between a transparent look and a colored one as the header
 * collapses. It keeps the last look it applied in a private state, so colors are written only when
 * the look changes.
 */
package com.cn.zenvenia.comic.topic;

import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;

import base.BaseActivity;

import com.cn.zenvenia.R;
import com.cn.zenvenia.databinding.ActivityComicRankBinding;

import model.Injection;

import utils.StatusBarHelper;

public class ComicRankActivity extends BaseActivity {
    private ComicRankVM comicRankVM;
    private ActivityComicRankBinding binding;
    private CollapsingToolbarLayoutState state;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        StatusBarHelper.setStatusBarColor( this, 0 );

        comicRankVM = new ComicRankVM( Injection.provideTasksRepository(), this );
        binding = DataBindingUtil.setContentView( this, R.layout.activity_comic_rank );
        binding.setViewModel( comicRankVM );
        binding.xRecyclerView.setLoadingMoreEnabled( true );
        binding.xRecyclerView.setPullRefreshEnabled( true );
        binding.xRecyclerView.setLayoutManager( new LinearLayoutManager( this ) );
        comicRankVM.setBinding( binding );
        comicRankVM.setXRecyclerView( binding.xRecyclerView );

        // Both titles of the collapsing layout are transparent, so the only title that can show is
        // toolbarTitle, whose color the offset listener sets.
        binding.collapsingToolbarLayout.setExpandedTitleColor( Color.TRANSPARENT );
        binding.collapsingToolbarLayout.setCollapsedTitleTextColor( Color.TRANSPARENT );
        binding.appBarLayout.addOnOffsetChangedListener( new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged( AppBarLayout appBarLayout, int i ) {
                // The offset i is 0 when the bar is fully expanded and turns more negative as it
                // collapses; state starts null, so the first callback always applies a look.
                if( i == 0 ) { //EXPANDED
                    if( state != CollapsingToolbarLayoutState.EXPANDED ) {
                        state = CollapsingToolbarLayoutState.EXPANDED;
                        binding.toolbar.setBackgroundColor( Color.TRANSPARENT );
                        binding.toolbarTitle.setTextColor( Color.TRANSPARENT );
                    }
                } else if( Math.abs( i ) >= appBarLayout.getTotalScrollRange() ) {
                    if( state != CollapsingToolbarLayoutState.COLLAPSED ) {
                        // Only the collapsed state gets a solid background and a white title;
                        // expanded and intermediate share the transparent look.
                        binding.toolbar.setBackgroundColor( 0xFFFD5567 );
                        binding.toolbarTitle.setTextColor( 0xFFFFFFFF );
                        state = CollapsingToolbarLayoutState.COLLAPSED;
                    }
                } else {
                    if( state != CollapsingToolbarLayoutState.INTERNEDIATE ) {
                        binding.toolbar.setBackgroundColor( Color.TRANSPARENT );
                        binding.toolbarTitle.setTextColor( Color.TRANSPARENT );
                        state = CollapsingToolbarLayoutState.INTERNEDIATE;
                    }
                }
            }
        } );


        comicRankVM.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Names the three app-bar positions the listener tells apart; INTERNEDIATE covers any partial
     * collapse.
     */
    private enum CollapsingToolbarLayoutState {
        EXPANDED,
        COLLAPSED,
        INTERNEDIATE
    }

}
