/*
 * Builds the recommendation screen. It inflates the data-bound layout, creates a
 * RecommendViewModel over the repository from Injection, and hands that view model the binding,
 * the list and an auto-scrolling banner header. Loading is left to the view model, and the
 * fragment only drives it from lifecycle callbacks: onActivityCreated runs a full reload, every
 * onResume reloads the history row, and onDestroy releases the view model's subscriptions. Tapping
 * a banner opens its URL through the view model and reports the click to the API, and the result
 * of that report is ignored.
 */
package com.cn.zenvenia.comic.recommend;

import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import source.datasource.LoadCallback;
import app.api.ApiManager;
import source.api2.ResultObserver;

import base.DataException;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.b.a_2;
import com.bigkoo.convenientbanner.c.b_2;
import com.cn.zenvenia.R;
import com.cn.zenvenia.binding.NovelBannerBinding;
import com.cn.zenvenia.binding.RecommendFragmentBinding;

import rx.RxSchedulers;

import java.util.ArrayList;
import java.util.HashMap;

import model.Banner;
import model.Injection;
import model.Result;

import widget.BannerViewHolder;

public class RecommendFragment extends Fragment {

    private RecommendFragmentBinding binding;

    private RecommendViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.comic_recommend_fragment, container, false);

        // The view can be rebuilt while the fragment lives, and each rebuild creates a new view
        // model, so the old one is unsubscribed first.
        if(viewModel != null) {
            viewModel.unSubscribe();
        }
        viewModel = new RecommendViewModel(Injection.provideTasksRepository(), getActivity());
        // The load callbacks notify the adapter through this binding and skip the notification
        // while it is null, so it is set before any load starts.
        viewModel.setBinding(binding);
        binding.setViewModel(viewModel);

        viewModel.setXRecyclerView(binding.recyclerView);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.recyclerView.setLoadingMoreEnabled(true);

        NovelBannerBinding novelBannerBinding = null;
        // The header layout depends on the platform level. KITKAT and above get novel_banner,
        // which is also data-bound below, and older devices get comic_banner without a binding.
        // Both layouts need a view with id convenientBanner, because the lookup below casts it
        // without a null check.
        View banner = LayoutInflater.from(getActivity()).inflate(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? R.layout.novel_banner : R.layout.comic_banner, null);
        binding.recyclerView.n(banner);

        final ConvenientBanner convenientBanner = (ConvenientBanner) banner.findViewById(R.id.convenientBanner);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            novelBannerBinding = DataBindingUtil.bind(banner);
        }

        binding.recyclerView.setLoadingMoreEnabled(false);

        // The banner starts with an empty data list. Pages arrive later through
        // RecommendViewModel, which receives this banner through setBanner at the end of this
        // method.
        convenientBanner.a(new a_2() {
            @Override
            public Object a() {
                return createHolder();
            }

            // Each banner page gets a new BannerViewHolder.
            public  BannerViewHolder createHolder()  {
                return new BannerViewHolder();
            }
        }, new ArrayList())
                .a(3000L)
                .a(true)
                .a(new int[]{R.drawable.shape_home_banner_indicator_normal, R.drawable.shape_home_banner_indicator_selected})
                .a(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT)
                .a(new b_2() {
                    @Override
                    public void a(int position) {
                        // The position indexes the banner's current data list, so the clicked item
                        // is whatever the view model's updateBanners last put there.
                        Banner banner = (Banner) convenientBanner.getmDatas().get(position);

                        HashMap<String, Object> properties = new HashMap<>();
                        // The "div" entry tags where the click came from. Module rows use "module"
                        // and "button" for the same key.
                        properties.put("div", "banner");
                        viewModel.openUrl(properties, banner.getClickUrl());

                        // The click report runs after navigation has already been requested. Both
                        // callbacks are empty, so a failed report changes nothing on screen.
                        ApiManager.getInstance()
                                .getApiService()
                                .clickBanner(banner.getId())
                                .compose(RxSchedulers.resultTransformer())
                                .subscribe(new ResultObserver(new LoadCallback() {
                                    @Override
                                    public void onDataLoaded(Result responseBody) {
                                    }

                                    @Override
                                    public void onDataNotAvailable(DataException exception) {
                                    }
                                }));
                    }
                });

        viewModel.setBanner(convenientBanner);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This loads the modules and the banners, and also the history row with book updates.
        viewModel.reload();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(viewModel != null) {
            // Returning to the screen refreshes only the history row, and passing false skips the
            // book-update request.
            viewModel.loadData(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(viewModel != null) {
            // This releases the bus subscription that the view model registered in its
            // constructor.
            viewModel.unSubscribe();
        }
    }

    public RecommendViewModel getViewModel() {
        return viewModel;
    }
}
