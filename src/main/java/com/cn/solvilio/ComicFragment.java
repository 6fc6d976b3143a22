/*
 * Shows three comic tabs (recommend, topic and category) in a ViewPager linked to a tab layout,
 * opening on the tab named by the activity intent's page extra. Each time a tab becomes current,
 * updateUrl builds its page URL, stores it on AppManager and logs it unless routing is disabled.
 * Two bus subscriptions made in onCreate feed in: one refreshes the current tab, and the other
 * selects a tab by URL through selectTab. currentPage links the pager listener, the refresh
 * handler and onHiddenChanged.
 */
package com.cn.solvilio;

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

import com.cn.zenvenia.comic.category.CategoryFragment;
import com.cn.solvilio.databinding.ComicFragmentBinding;
import com.cn.solvilio.recommend.RecommendFragment;
import com.cn.solvilio.topic.TopicFragment;
import com.cn.daltelor.core.AppManager;
import com.cn.zenvenia.log.PageCode;
import com.cn.zenvenia.log.PageUtils;
import com.github.mzule.activityrouter.annotation.Router;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import model.Detail;
import model.Injection;

import rx.RxEvent;
import rx.RxSchedulers;

import utils.LogHelper;
import utils.NotificationHelper;
import utils.TabLayoutUtils;
import utils.log.Logger;

@Router("fragment/comic")
public class ComicFragment extends BaseFragment {
    private ComicFragmentBinding binding;
    private List<Fragment> fragments;
    private List<String> tabTitles;
    private RecommendFragment recommendFragment;
    private TopicFragment topicFragment;
    private CategoryFragment categoryFragment;
    private FragmentPageAdapter pagerAdapter;
    /**
     * Index 0 to 2 of the visible tab, kept in step by setupViewPager and onPageSelected.
     */
    private int currentPage;
    private String currentUrl;
    /**
     * True until the first updateUrl call. Only that first call attaches a Detail carrying the
     * notification-permission state, and later page views log just the URL.
     */
    private boolean pushPending = true;
    /**
     * Set from selectTab's second argument. When false, updateUrl still stores the URL but skips
     * LogHelper.logEvent, and the value stays in force for later tab changes until selectTab runs
     * again.
     */
    private boolean routeEnabled = true;
    private CompositeDisposable createDisposables;
    private CompositeDisposable resumeDisposables;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createDisposables = new CompositeDisposable();
        // The int argument is passed to refreshCurrentPage, which acts only when it is 0.
        createDisposables.add(AppManager.getInstance().getDisposables().toObservable(27)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<RxEvent>() {
                    @Override
                    public void accept(RxEvent rxEvent) throws Exception {
                        int from = (int) rxEvent.getFirstArg();
                        refreshCurrentPage(from);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }));

        resumeDisposables = new CompositeDisposable();
        // Argument 0 must be a URL String and argument 1 a Boolean, which becomes selectTab's
        // enabled flag.
        resumeDisposables.add(AppManager.getInstance().getDisposables().toObservable(62)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<RxEvent>() {
                    @Override
                    public void accept(RxEvent rxEvent) throws Exception {
                        String url = (String) rxEvent.getArg(0);
                        boolean fromJpush = (boolean) rxEvent.getArg(1);
                        selectTab(url, fromJpush);
                    }
                }));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.comic_fragment, container, false);
        ComicViewModel comicViewModel = new ComicViewModel(Injection.provideTasksRepository(), getActivity());
        binding.setViewModel(comicViewModel);
        setupViewPager();
        return binding.getRoot();
    }

    /**
     * The fragment order and the title order must match: 0 is recommend, 1 is topic and 2 is
     * category. currentPage, refreshCurrentPage, updateUrl and selectTab all assume this mapping.
     */
    private void setupViewPager() {
        fragments = new ArrayList<>();
        tabTitles = new ArrayList<>();
        recommendFragment = new RecommendFragment();
        topicFragment = new TopicFragment();
        categoryFragment = new CategoryFragment();
        fragments.add(recommendFragment);
        fragments.add(topicFragment);
        fragments.add(categoryFragment);

        tabTitles.add(getString(R.string.title_recommend));
        tabTitles.add(getString(R.string.title_topic));
        tabTitles.add(getString(R.string.title_category));

        pagerAdapter = new FragmentPageAdapter(getChildFragmentManager(), fragments, tabTitles);
        binding.mViewPager.setAdapter(pagerAdapter);
        binding.mTabLayout.setViewPager(binding.mViewPager);
        // A missing or unknown page extra falls back to tab 0. getActivity() must be non-null at
        // this point.
        String targetPage = getActivity().getIntent().getStringExtra("page");
        if ("recommend".equals(targetPage)) {
            binding.mViewPager.setCurrentItem(0);
            currentPage = 0;
        } else if ("topic".equals(targetPage)) {
            binding.mViewPager.setCurrentItem(1);
            currentPage = 1;
        } else if ("category".equals(targetPage)) {
            binding.mViewPager.setCurrentItem(2);
            currentPage = 2;
        } else {
            binding.mViewPager.setCurrentItem(0);
            currentPage = 0;
        }

        // The page listener is added after setCurrentItem, so the initial selection never reaches
        // onPageSelected; the page shown on open is logged here.
        updateUrl(currentPage);
        binding.mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                updateUrl(currentPage);
                if (recommendFragment != null) {
                    if (position == 0) {
                        recommendFragment.updateBannerState(false);
                    } else {
                        recommendFragment.updateBannerState(true);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Keeps one page on each side of the current one. From tab 1 both other tabs stay alive,
        // while from tab 0 the category tab may be destroyed and rebuilt.
        binding.mViewPager.setOffscreenPageLimit(1);

        TabLayoutUtils.fitTabsToCount(binding.mTabLayout, 3);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (currentPage == 0 && recommendFragment != null) {
            recommendFragment.updateBannerState(hidden);
        }
    }

    // 刷新当前页面
    private void refreshCurrentPage(int from) {
        if (from == 0) {
            switch (currentPage) {
                case 0:
                    if (recommendFragment != null && recommendFragment.getViewModel() != null) {
                        recommendFragment.getViewModel().refresh();
                    }
                    break;
                case 1:
                    if (topicFragment != null && topicFragment.getTopicFragVM() != null) {
                        topicFragment.getTopicFragVM().scrollTopRefresh();
                    }
                    break;
                case 2:
                    if (categoryFragment != null && categoryFragment.getViewModel() != null) {
                        categoryFragment.getViewModel().refresh();
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Example: opening with page set to topic gives position 1. The map then holds turl for the
     * topic URL plus a Detail with push 1 or 0, and pushPending turns false. A position outside 0
     * to 2 leaves url null, and that null is still stored and logged.
     */
    private void updateUrl(int position) {
        String url = null;
        switch (position) {
            case 0:
                url = PageUtils.getInstance().getFormatUrl(PageCode.COMIC_RECOMMEND);
                break;
            case 1:
                url = PageUtils.getInstance().getFormatUrl(PageCode.COMIC_TOPIC);
                break;
            case 2:
                url = PageUtils.getInstance().getFormatUrl(PageCode.COMIC_CATEGORY);
                break;
            default:
                break;
        }
        currentUrl = url;
        AppManager.getInstance().setImei(currentUrl);
        Logger.debug("RoutersUtils", "comicUrl = " + url);

        HashMap<String, Object> map = new HashMap<>();
        map.put("turl", url);

        if (pushPending) {
            pushPending = false;
            Detail detail = new Detail();
            detail.setPush(NotificationHelper.areNotificationsEnabled() ? 1 : 0);
            map.put("detail", detail);
        }

        if (routeEnabled) {
            LogHelper.logEvent(map);
        }

        AppManager.getInstance().setDownloadPath(url);
    }

    // 根据URL选择tab
    public void selectTab(String url, boolean enabled) {
        if (pagerAdapter == null || pagerAdapter.getCount() <= 0) {
            return;
        }
        routeEnabled = enabled;
        if (url.equals(PageUtils.getInstance().getFormatUrl(PageCode.COMIC_RECOMMEND))) {
            binding.mViewPager.setCurrentItem(0);
        } else if (url.equals(PageUtils.getInstance().getFormatUrl(PageCode.COMIC_TOPIC))) {
            binding.mViewPager.setCurrentItem(1);
        } else if (url.equals(PageUtils.getInstance().getFormatUrl(PageCode.COMIC_CATEGORY))) {
            binding.mViewPager.setCurrentItem(2);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both subscription groups are ended only here, so the bus handlers stay active while the
        // fragment is merely hidden or stopped.
        createDisposables.dispose();
        resumeDisposables.dispose();
    }
}
