/*
 * Hosts a feed screen. onCreateView inflates a recycler list through data binding, creates a view
 * model, and hands it the list and a banner header view. onViewCreated then asks the view model to
 * load data. The view model is rebuilt each time the view is created and released in onDestroy.
 */
package com.cn.zenvenia.community.group;

import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.youth.banner.Banner;
import com.cn.zenvenia.R;
import com.cn.dorvaria.GroupFragmentViewModel;
import com.cn.dorvaria.databinding.GroupFragmentBinding;
import com.cn.dorvaria.databinding.GroupNovelBannerBinding;

public class GroupFragment extends Fragment {
    private GroupFragmentBinding binding;
    private GroupFragmentViewModel viewModel;

    /**
     * Creates the fragment with an empty arguments bundle; nothing in this class reads from it.
     */
    public static GroupFragment newInstance() {
        Bundle args = new Bundle();
        GroupFragment fragment = new GroupFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.group_fragment, container, false);
        //init recyclerView
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setHasFixedSize(true);
        // onCreateView can run again for the same fragment instance when its view is recreated, so
        // the old view model's subscriptions are released before it is replaced.
        if (viewModel != null) {
            viewModel.unSubscribe();
        }
        viewModel = new GroupFragmentViewModel(getActivity());
        binding.setViewModel(viewModel);
        viewModel.setXRecyclerView(binding.recyclerView);
        //init banner
        final Banner bannerView;
        // On KITKAT (API 19) and above the novel banner layout is used, otherwise the comic one;
        // in either layout the view with id convenientBanner must be a Banner for the cast below.
        View header =
                LayoutInflater.from(getActivity()).inflate(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? R.layout.group_novel_banner :
                        R.layout.group_comic_banner, null);
        binding.recyclerView.addHeaderView(header);
        bannerView = (Banner) header.findViewById(R.id.convenientBanner);
        GroupNovelBannerBinding novelBannerBinding;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            novelBannerBinding = DataBindingUtil.bind(header);
        }
        // The view model fills and starts the banner when its banners arrive.
        // Must run before onViewCreated, because loadBanners writes into this banner as soon as
        // data arrives.
        viewModel.setBanner(bannerView);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel.initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Subscriptions are released when the fragment itself is destroyed; a view-only recreation
        // is handled by the release at the top of onCreateView.
        viewModel.unSubscribe();
    }

    /**
     * get GroupFragment ViewModel
     */
    public GroupFragmentViewModel getViewModel() {
        return viewModel;
    }

}
