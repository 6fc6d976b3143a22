/*
 * Hosts two inner pages, recommend and category, in a ViewPager with tabs, and reports the address
 * of the visible page to AppManager and to the event log. onCreate subscribes to two AppManager
 * event streams. One refreshes the visible page and the other switches pages by address.
 * onCreateView builds the pager, picks the starting page from the activity's "page" intent extra
 * and records its address. From then on, onPageSelected updates the address and tells the
 * recommend page whether it is hidden. Both subscriptions live from onCreate to onDestroy, so
 * their events can arrive while no view exists.
 */
package com.cn.zalbevik;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import base.BaseFragment;
import base.FragmentPageAdapter;

import com.cn.daltelor.core.AppManager;
import com.cn.zenvenia.log.PageCode;
import com.cn.zenvenia.log.PageUtils;
import com.cn.zalbevik.category.NovelCategoryFragment;
import com.cn.zalbevik.databinding.NovelFragmentBinding;
import com.cn.zalbevik.recommend.NovelRecommendFragment;
import com.github.mzule.activityrouter.annotation.Router;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;

import rx.RxEvent;
import rx.RxSchedulers;

import utils.LogHelper;
import utils.TabLayoutUtils;
import utils.log.Logger;

/**
 * 小说首页
 */

@Router("fragment/novelmodule")
public class NovelFragment extends BaseFragment {

    private NovelFragmentBinding binding;
    private NovelViewModel viewModel;

    private ArrayList<String> titles;
    private ArrayList<Fragment> fragments;

    private NovelRecommendFragment recommendFragment;
    private NovelCategoryFragment categoryFragment;

    private FragmentPageAdapter pagerAdapter;

    /**
     * Index of the selected pager page, 0 for recommend or 1 for category. setupViewPager and
     * onPageSelected keep it current, and refreshCurrentTab and onHiddenChanged read it.
     */
    private int currentTab;
    /**
     * Both subscriptions are created in onCreate and disposed in onDestroy, so they outlive each
     * view built in onCreateView.
     */
    private CompositeDisposable refreshSubscription;
    private CompositeDisposable navigateSubscription;

    /**
     * Address last produced by updateUrlForTab. It is null when the tab matched neither case.
     */
    private String currentUrl;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        refreshSubscription = new CompositeDisposable();
        refreshSubscription.add(AppManager.getInstance().getDisposables()
                .toObservable(27)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<RxEvent>() {
                    @Override
                    public void accept(RxEvent rxEvent) throws Exception {
                        // The first argument must be an Integer. Anything else throws here, and
                        // RxJava then disposes this subscription and passes the exception to the
                        // error consumer, so later events are not received.
                        int tabIndex = (int) rxEvent.getFirstArg();
                        refreshCurrentTab(tabIndex);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }));

        navigateSubscription = new CompositeDisposable();
        navigateSubscription.add(AppManager.getInstance().getDisposables()
                .toObservable(64)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<RxEvent>() {
                    @Override
                    public void accept(RxEvent rxEvent) throws Exception {
                        // The address may arrive before onCreateView has run; navigateToUrl
                        // returns early in that case.
                        String pageUrl = (String) rxEvent.getFirstArg();
                        navigateToUrl(pageUrl);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.novel_fragment, container, false);
        // Each time the view is created, a new view model and a new pair of inner pages are made.
        viewModel = new NovelViewModel(getActivity());
        binding.setViewModel(viewModel);
        setupViewPager();
        return binding.getRoot();
    }

    private void setupViewPager() {
        titles = new ArrayList<>(2);
        fragments = new ArrayList<>(2);
        recommendFragment = NovelRecommendFragment.newInstance();
        categoryFragment = NovelCategoryFragment.newInstance();

        titles.add(getString(R.string.title_recommend));
        titles.add(getString(R.string.title_category));

        fragments.add(recommendFragment);
        fragments.add(categoryFragment);

        // The child fragment manager ties the inner pages to this fragment. titles and fragments
        // must stay in the same order: index 0 recommend, 1 category.
        pagerAdapter = new FragmentPageAdapter(getChildFragmentManager(), fragments, titles);
        binding.viewPager.setAdapter(pagerAdapter);
        binding.tabLayout.setViewPager(binding.viewPager);

        // Any "page" value other than "recommend" or "category", including a missing extra, falls
        // to the default branch and shows page 0. For example, "category" selects item 1 and sets
        // currentTab to 1, so the category address is recorded.
        String pageType = getActivity().getIntent().getStringExtra("page");
        if ("recommend".equals(pageType)) {
            binding.viewPager.setCurrentItem(0);
            currentTab = 0;
        } else if ("category".equals(pageType)) {
            binding.viewPager.setCurrentItem(1);
            currentTab = 1;
        } else {
            //默认显示推荐
            binding.viewPager.setCurrentItem(0);
            currentTab = 0;
        }
        // The page listener is attached below, so this initial selection never reaches
        // onPageSelected. The address of the starting tab is recorded here.
        if (currentTab == 0 || currentTab == 1) {
            updateUrlForTab(currentTab);
        }
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // currentTab is updated first so that refreshCurrentTab and onHiddenChanged act on
                // the page now visible.
                currentTab = position;
                updateUrlForTab(currentTab);
                // The recommend page is told it is hidden whenever page 1 is selected, and shown
                // again on page 0.
                if (recommendFragment != null) {
                    if (position == 0) {
                        recommendFragment.handleHiddenChanged(false);
                    } else {
                        recommendFragment.handleHiddenChanged(true);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // With only two pages, a limit of 1 keeps the other page attached, so neither page is
        // destroyed on a swipe.
        binding.viewPager.setOffscreenPageLimit(1);
        TabLayoutUtils.fitTabsToCount(binding.tabLayout, 2);
    }

    /**
     * Only tabIndex 1 triggers anything, and then only the visible page's view model is refreshed.
     * For example, tabIndex 1 with currentTab 0 refreshes the recommend view model. The null
     * checks cover events that arrive before setupViewPager has made the pages, or while a page's
     * view model getter returns null.
     */
    private void refreshCurrentTab(int tabIndex) {
        if (tabIndex == 1) {
            switch (currentTab) {
                case 0:
                    if (recommendFragment != null && recommendFragment.getRecommendViewModel() != null) {
                        recommendFragment.getRecommendViewModel().refresh();
                    }
                    break;
                case 1:
                    if (categoryFragment != null && categoryFragment.getViewModel() != null) {
                        categoryFragment.getViewModel().refresh();
                    }
                    break;
            }
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the recommend page is told about this fragment's hidden state, and only while it is
        // the selected page.
        if (currentTab == 0 && recommendFragment != null) {
            recommendFragment.handleHiddenChanged(hidden);
        }
    }

    /**
     * Maps tab 0 or 1 to its formatted page address. Any other tab leaves the address null, and
     * that null is still stored, logged and passed on. The result goes to currentUrl, to
     * AppManager through setImsi and setDownloadPath, to the debug log, and to LogHelper.logEvent
     * under the key "turl".
     */
    private void updateUrlForTab(int tab) {
        String novelUrl = null;
        switch (tab) {
            case 0:
                novelUrl = PageUtils.getInstance().getFormatUrl(PageCode.NOVEL_RECOMMEND);
                break;
            case 1:
                novelUrl = PageUtils.getInstance().getFormatUrl(PageCode.NOVEL_CATEGORY);
                break;
        }
        currentUrl = novelUrl;
        AppManager.getInstance().setImsi(currentUrl);
        Logger.log("RoutersUtils", "novelUrl = " + novelUrl);

        HashMap<String, Object> turlMap = new HashMap<>();
        turlMap.put("turl", novelUrl);
        LogHelper.logEvent(turlMap);
        AppManager.getInstance().setDownloadPath(novelUrl);
    }

    /**
     * Selects the page whose formatted address equals pageUrl, which must be non-null. An address
     * matching neither page is ignored. The adapter check returns early when the event comes
     * before setupViewPager. A real page change reaches onPageSelected, which records the new
     * address. Asking for the page already shown fires no selection.
     */
    public void navigateToUrl(String pageUrl) {
        if (pagerAdapter == null || pagerAdapter.getCount() <= 0) return;

        if (pageUrl.equals(PageUtils.getInstance().getFormatUrl(PageCode.NOVEL_RECOMMEND))) {
            binding.viewPager.setCurrentItem(0);
        } else if (pageUrl.equals(PageUtils.getInstance().getFormatUrl(PageCode.NOVEL_CATEGORY))) {
            binding.viewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends delivery of both event streams.
        refreshSubscription.dispose();
        navigateSubscription.dispose();
    }
}
