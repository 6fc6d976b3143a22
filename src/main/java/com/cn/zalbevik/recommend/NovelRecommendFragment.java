/*
 * Builds the recommendation screen. It inflates a data-bound list, creates a RecommendViewModel
 * for it, and adds the banner layout as the list's header view, bound to the same view model. The
 * view model receives the list, the fragment binding and the Banner widget before onViewCreated
 * calls initData, so the load callbacks can use them. A scroll listener pauses Fresco image
 * requests while the list settles after a fling, and resumes them when the list is idle or being
 * dragged.
 */
package com.cn.zalbevik.recommend;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import base.BaseFragment;

import com.cn.zalbevik.R;
import com.cn.zalbevik.databinding.NovelBannerBinding;
import com.cn.zalbevik.databinding.NovelRecommendFragmentBinding;
import com.youth.banner.Banner;

import image2.FrescoInitializer;

public class NovelRecommendFragment extends BaseFragment {

    private NovelRecommendFragmentBinding binding;
    private RecommendViewModel recommendViewModel;
    private NovelBannerBinding bannerBinding;

    public static NovelRecommendFragment newInstance() {
        // The arguments bundle carries no values.
        Bundle args = new Bundle();
        NovelRecommendFragment fragment = new NovelRecommendFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.novel_recommend_fragment, container, false);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recommendViewModel = new RecommendViewModel(getActivity());
        binding.setViewModel(recommendViewModel);
        // Only pull-to-refresh is used, because the recommendations come back from one request
        // with no page parameter.
        binding.recyclerView.setLoadingMoreEnabled(false);
        recommendViewModel.setXRecyclerView(binding.recyclerView);
        // The parent is null because XRecyclerView attaches the view itself as a header. Binding
        // it to the same view model lets the header and the list share state.
        bannerBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.novel_banner, null, false);
        bannerBinding.setRecommendModel(recommendViewModel);
        binding.recyclerView.addHeaderView(bannerBinding.getRoot());
        Banner banner = (Banner) bannerBinding.getRoot().findViewById(R.id.convenientBanner);
        // These setters must run before initData in onViewCreated, because the load callbacks use
        // the list, the binding and the banner.
        recommendViewModel.setBinding(binding);
        recommendViewModel.setBanner(banner);
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        FrescoInitializer.resumeRequests();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        FrescoInitializer.resumeRequests();
                        break;
                    // During a fling, image loading is paused. Idle and dragging both resume it.
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        FrescoInitializer.pauseRequests();
                        break;
                }
            }
        });
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts here, after onCreateView has connected the view model to its views.
        recommendViewModel.initData();
    }

    public void handleHiddenChanged(boolean hidden){
        super.onHiddenChanged(hidden);
    }

    public RecommendViewModel getRecommendViewModel(){
        return recommendViewModel;
    }

}
