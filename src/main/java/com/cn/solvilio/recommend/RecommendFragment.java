/*
 * Hosts the recommendation list screen: onCreateView inflates the layout, builds a new
 * RecommendViewModel and hands it the binding, the XRecyclerView and the banner that sits in the
 * list header. Lifecycle calls drive loading: onActivityCreated runs the first full load, onResume
 * reloads the reading history, and onDestroy releases the view model's subscriptions. A scroll
 * listener pauses image requests while the list is flinging.
 */
package com.cn.solvilio.recommend;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import base.BaseFragment;

import com.cn.solvilio.R;
import com.cn.solvilio.databinding.ComicBannerBinding;
import com.cn.solvilio.databinding.ComicRecommendFragmentBinding;
import com.youth.banner.Banner;

import image2.FrescoInitializer;

import model.Injection;

public class RecommendFragment extends BaseFragment {

    private ComicRecommendFragmentBinding binding;
    private ComicBannerBinding bannerBinding;
    private RecommendViewModel viewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.comic_recommend_fragment, container, false);
        // onCreateView can run again when the view is recreated; the previous view model's
        // subscriptions are released first so bus events do not trigger two sets of loads.
        if (viewModel != null)
            viewModel.unSubscribe();
        viewModel = new RecommendViewModel(Injection.provideTasksRepository(), getActivity());
        // The view model checks this binding before notifying the adapter, so it must be set
        // before any load completes.
        viewModel.setBinding(binding);
        binding.setViewModel(viewModel);

        // The view model uses this list to scroll to the top, show the refresh spinner, and check
        // whether the list is empty before reporting a load error.
        viewModel.setXRecyclerView(binding.recyclerView);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Only pull-to-refresh is used; the view model's onLoadMore just marks the list as having
        // no more items.
        binding.recyclerView.setLoadingMoreEnabled(false);


        //add banner to adapter header
        bannerBinding = DataBindingUtil.inflate(getLayoutInflater(),
                R.layout.comic_banner, null, false);
        // The banner header binds to the same view model as the list, so both read one shared
        // state.
        bannerBinding.setViewModel(viewModel);
        // As a header view the banner scrolls with the list, above every adapter row.
        binding.recyclerView.addHeaderView(bannerBinding.getRoot());
        Banner banner = (Banner) (bannerBinding.getRoot().findViewById(R.id.convenientBanner));
        // showBanners does nothing while the banner is null, so it must be handed over before
        // start() in onActivityCreated triggers the first banner load.
        viewModel.setBanner(banner);

        // pause image requests while the list is settling, resume otherwise
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Dragging resumes requests as idle does; only settling after a fling pauses them.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        FrescoInitializer.resumeRequests();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        FrescoInitializer.resumeRequests();
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        FrescoInitializer.pauseRequests();
                        break;
                }
            }
        });
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the binding, list and banner are already in place when
        // loading starts.
        viewModel.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // false skips syncing book updates; only pull-to-refresh asks for that.
        if (viewModel != null)
            viewModel.loadHistory(false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the bus subscriptions so later events no longer reload data.
        if (viewModel != null)
            viewModel.unSubscribe();
    }

    public void updateBannerState(boolean isDownScroll) {
        if (isDownScroll) {
            if (bannerBinding != null) {
            }
        } else {
            if (bannerBinding != null) {
            }
        }
    }

    /**
     * Returns null until onCreateView has run.
     */
    public RecommendViewModel getViewModel() {
        return viewModel;
    }
}
