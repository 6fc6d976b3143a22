package com.cn.zenvenia.community.group;

import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import base.DataException;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.cn.zenvenia.community.group.OnItemClickListener;
import com.cn.zenvenia.R;
import com.cn.zenvenia.binding.GroupFragmentBinding;
import com.cn.zenvenia.binding.NovelBannerBinding;

import source.datasource.LoadCallback;
import app.api.ApiManager;
import source.api2.ResultObserver;

import rx.RxSchedulers;

import java.util.ArrayList;
import java.util.HashMap;

import model.Banner;
import model.Result;

import widget.BannerViewHolder;

/**
 * Group home screen: a recycler view whose first header is an auto-turning banner, fed by a
 * GroupListViewModel created anew in onCreateView.
 */
public class GroupFragment extends Fragment {
    private GroupFragmentBinding binding;
    private GroupListViewModel viewModel;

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
        layoutManager.d(true);
        layoutManager.c(true);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setHasFixedSize(true);
        // The view model must exist before onViewCreated calls loadData, which fetches banners and
        // group sections.
        viewModel = new GroupListViewModel(getActivity());
        binding.setViewModel(viewModel);
        viewModel.setXRecyclerView(binding.recyclerView);
        //init banner
        final ConvenientBanner bannerView;
        // KitKat and above use the novel banner layout, older versions the comic one. Both must
        // contain R.id.convenientBanner for the cast below, and only the novel layout is bound
        // with data binding.
        View header =
                LayoutInflater.from(getActivity()).inflate(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? R.layout.novel_banner :
                        R.layout.comic_banner, null);
        binding.recyclerView.n(header);
        bannerView = (ConvenientBanner) header.findViewById(R.id.convenientBanner);
        NovelBannerBinding novelBannerBinding;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            novelBannerBinding = DataBindingUtil.bind(header);
        }
        // Pages start from an empty list. loadBanners later refills the list returned by getmDatas
        // in place. Pages turn every 3000 ms.
        bannerView.setPages(new CBViewHolderCreator<BannerViewHolder>() {
            @Override
            public BannerViewHolder createHolder() {
                return new BannerViewHolder();
            }
        }, new ArrayList<Banner>())
                .startTurning(3000L)
                .a(true)
                .setPageIndicator(new int[]{
                        R.drawable.shape_home_banner_indicator_normal,
                        R.drawable.shape_home_banner_indicator_selected})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT).setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes the banner's current data list, so it reads whatever
                // loadBanners last put there.
                Banner banner = (Banner) bannerView.getmDatas().get(position);
                HashMap<String, Object> data = new HashMap<String, Object>();
                data.put("div", "banner");
                viewModel.openUrl(data, banner.getClickUrl());

                // The click report is sent after navigation has started. Its result and failure
                // are both ignored.
                ApiManager.getInstance().getApiService().reportBannerClick(banner.getId())
                        .compose(RxSchedulers.ioToMain())
                        .subscribe(new ResultObserver(new LoadCallback() {
                            @Override
                            public void onDataLoaded(Result result) {

                            }

                            @Override
                            public void onDataNotAvailable(DataException e) {

                            }
                        }));
            }
        });

        // Must run before onViewCreated, because loadBanners writes into this banner as soon as
        // data arrives.
        viewModel.setBanner(bannerView);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel.loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the event-bus subscriptions the view model registered in its constructor.
        viewModel.unSubscribe();
    }

    /**
     * get GroupFragment ViewModel
     */
    public GroupListViewModel getViewModel() {
        return viewModel;
    }

}
