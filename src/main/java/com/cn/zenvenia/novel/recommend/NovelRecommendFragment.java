/*
 * Builds the novel recommendation tab: a pull-to-refresh list whose first header is a rotating
 * banner, both driven by a NovelRecommendPresenter. onCreateView creates the presenter, hands it
 * the recycler view and the banner, and sets up the banner's page holder, indicators and click
 * handling. onViewCreated then starts the first load, so the presenter holds both views before any
 * data arrives. A banner click opens the banner's URL through the presenter and reports the click
 * to the API, ignoring the result.
 */
package com.cn.zenvenia.novel.recommend;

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
import com.cn.zenvenia.R;
import com.cn.zenvenia.binding.NovelBannerBinding;
import com.cn.zenvenia.binding.NovelRecommendFragmentBinding;

import rx.RxSchedulers;

import java.util.ArrayList;
import java.util.HashMap;

import model.Banner;
import model.Result;

import source.datasource.LoadCallback;
import app.api.ApiManager;
import source.api2.ResultObserver;

import widget.BannerViewHolder;

public class NovelRecommendFragment extends Fragment {

    private NovelRecommendFragmentBinding binding;
    private NovelRecommendPresenter presenter;

    /**
     * The arguments bundle is empty; the fragment takes no parameters.
     */
    public static NovelRecommendFragment newInstance() {
        Bundle args = new Bundle();
        NovelRecommendFragment fragment = new NovelRecommendFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.novel_recommend_fragment, container, false);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        presenter = new NovelRecommendPresenter(getActivity());
        binding.setRecommend(presenter);
        binding.recyclerView.setLoadingMoreEnabled(false);
        presenter.setXRecyclerView(binding.recyclerView);
        // API level 19 and above use the novel banner layout with a data binding, and older
        // devices use the comic banner layout without one. Both layouts must contain a view with
        // id convenientBanner.
        View banner = LayoutInflater.from(getActivity()).inflate(Build.VERSION.SDK_INT >= 19 ? R.layout.novel_banner : R.layout.comic_banner, null);
        binding.recyclerView.n(banner);
        final ConvenientBanner convenientBanner = (ConvenientBanner) banner.findViewById(R.id.convenientBanner);
        if (Build.VERSION.SDK_INT >= 19) {
            NovelBannerBinding bannerBinding = DataBindingUtil.bind(banner);
        }
        // The banner starts with an empty list, which the presenter fills and refreshes once
        // banners load.
        convenientBanner.a(new com.bigkoo.convenientbanner.b.a_2<BannerViewHolder>() {
            @Override
            public BannerViewHolder a() {
                return new BannerViewHolder();
            }
        }, new ArrayList()).a(3000L)
                .a(true)
                .a(new int[]{R.drawable.shape_home_banner_indicator_normal, R.drawable.shape_home_banner_indicator_selected})
                .a(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT)
                .a(new com.bigkoo.convenientbanner.c.b_2() {
                    @Override
                    public void a(int position) {
                        // The position indexes the banner's current data list, which the presenter
                        // fills with Banner objects, so the cast holds for loaded data.
                        Banner datum = (Banner) convenientBanner.getmDatas().get(position);
                        HashMap<String, Object> extra = new HashMap<>();
                        // The div extra marks the open as coming from the banner, just as
                        // NovelRecommendModule marks its opens with module.
                        extra.put("div", "banner");

                        presenter.openUrl(extra, datum.getClickUrl());
                        // The report is sent after the URL opens and both outcomes are ignored, so
                        // a failed report does not affect navigation.
                        ApiManager.getInstance().getApiService().reportBannerClick(datum.getId())
                                .compose(RxSchedulers.forRequests())
                                .subscribe(new ResultObserver(new LoadCallback() {
                                    @Override
                                    public void onDataLoaded(Result data) {
                                    }

                                    @Override
                                    public void onDataNotAvailable(DataException throwable) {

                                    }
                                }));
                    }
                });
        presenter.setBanner(convenientBanner);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts only once the view exists, since the presenter's callbacks use the
        // recycler view and banner set in onCreateView.
        presenter.load();
    }

    public NovelRecommendPresenter getPresenter() {
        return presenter;
    }
}
