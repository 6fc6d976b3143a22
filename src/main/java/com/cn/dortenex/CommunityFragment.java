/*
 * Hosts a three-tab community screen whose tabs (author group, recommend, image) are fragments
 * resolved through the router and paged by a ViewPager. The selected index, currentPage, drives
 * updateTabFlags (two boolean bus events), updateUrl (page URL for logging and the app manager),
 * the reading mode, and a visibility callback on the recommend page. onCreate subscribes to two
 * bus events: event 27 triggers a per-tab event through sendPageEvent, and event 65 carries a URL
 * that selects a tab. These handlers touch binding, so they rely on onCreateView having run first.
 */
package com.cn.dortenex;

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

import com.cn.dortenex.databinding.CommunityFragmentBinding;
import com.cn.daltelor.callback.Callbacks;
import com.cn.daltelor.core.AppManager;
import com.cn.zenvenia.log.PageCode;
import com.cn.zenvenia.log.PageUtils;
import com.flyco.tablayout.widget.MsgView;
import com.github.mzule.activityrouter.annotation.Router;
import com.github.mzule.activityrouter.router.Routers;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;

import rx.RxEvent;
import rx.RxSchedulers;

import utils.LogHelper;
import utils.TabLayoutUtils;
import utils.log.Logger;

@Router("fragment/community")
public class CommunityFragment extends BaseFragment {
    /**
     * Index-aligned with fragments: titles.get(i) labels fragments.get(i) in the pager adapter.
     */
    private ArrayList<String> titles;
    private CommunityFragmentBinding binding;
    private ArrayList<Fragment> fragments;
    private Fragment recommendFragment;
    private Fragment imageFragment;
    private Fragment authorGroupFragment;
    private CommunityPostsViewModel viewModel;
    private FragmentPageAdapter pagerAdapter;
    /**
     * Tab index 0 is the author group, 1 is recommend and 2 is image; the switch statements below
     * rely on this order.
     */
    private int currentPage;
    /**
     * Holds the event 27 subscription; it is disposed in onDestroy.
     */
    private CompositeDisposable disposables;
    /**
     * Holds the event 65 subscription; it is also disposed in onDestroy.
     */
    private CompositeDisposable urlDisposables;
    private String currentUrl;
    /**
     * Set lazily, and only when recommendFragment's simple class name is exactly GroupFragment;
     * otherwise it stays null and no visibility callbacks are made.
     */
    private Callbacks.ResultCallback groupCallback = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disposables = new CompositeDisposable();
        disposables.add(AppManager.getInstance().getDisposables().toObservable(27)
                .compose(RxSchedulers.applySchedulers()).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        handleEvent((RxEvent) o);
                    }

                    public void handleEvent(RxEvent event) {
                        // The first argument must be an Integer: the unboxing cast throws
                        // ClassCastException for another type and NullPointerException for null.
                        int i = (int) event.getFirstArg();
                        sendPageEvent(i);
                    }
                }, new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        Throwable throwable = (Throwable) o;
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) {
                    }
                }));

        //订阅 RxBus， 返回进入群组或者跳转其他tab页的事件处理
        urlDisposables = new CompositeDisposable();
        urlDisposables.add(AppManager.getInstance().getDisposables().toObservable(65)
                .compose(RxSchedulers.applySchedulers()).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        handleEvent((RxEvent) o);
                    }

                    public void handleEvent(RxEvent event) {
                        // A null URL reaches selectPageByUrl, which calls equals on it once tabs
                        // exist.
                        String url = (String) event.getFirstArg();
                        selectPageByUrl(url);
                    }
                }, new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        Throwable throwable = (Throwable) o;
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) {
                    }
                }));

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.community_fragment, container, false);
        // A new view model is created on every view creation; its constructor already loads the
        // badge data once.
        viewModel = new CommunityPostsViewModel(getActivity(), binding);
        binding.setViewModel(viewModel);
        setupTabs();
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Null until onCreateView has run.
        if (viewModel != null) {
            viewModel.initData();
        }
        AppManager.getInstance().setReadingMode(currentPage);
    }

    private void setupTabs() {
        titles = new ArrayList<>();
        fragments = new ArrayList<>();
        // Later code null-checks these fields before posting per-tab events; the values are still
        // added to fragments as they are.
        authorGroupFragment = Routers.resolveFragment("zenvenia://community/authorgroup");
        recommendFragment = Routers.resolveFragment("zenvenia://community/recommend");
        imageFragment = Routers.resolveFragment("zenvenia://community/image");
        titles.add(getString(R.string.title_writer));
        titles.add(getString(R.string.title_community));
        titles.add(getString(R.string.title_image));
        // This insertion order fixes tab indices 0, 1 and 2 for currentPage.
        fragments.add(authorGroupFragment);
        fragments.add(recommendFragment);
        fragments.add(imageFragment);
        pagerAdapter = new FragmentPageAdapter(getChildFragmentManager(), fragments, titles);
        binding.viewPager.setAdapter(pagerAdapter);
        binding.tablayout.setViewPager(binding.viewPager);
        // Examples: "image" opens tab 2, "authorgroup" opens tab 0, and "club", null or any other
        // value opens tab 1.
        String pageName = getActivity().getIntent().getStringExtra("page");
        if ("club".equals(pageName)) {
            binding.viewPager.setCurrentItem(1);
            currentPage = 1;
        } else if ("image".equals(pageName)) {
            binding.viewPager.setCurrentItem(2);
            currentPage = 2;
        } else if ("authorgroup".equals(pageName)) {
            binding.viewPager.setCurrentItem(0);
            currentPage = 0;
        } else {
            binding.viewPager.setCurrentItem(1);
            currentPage = 1;
        }
        // The page listener is attached only after the initial selection, so flags and URL for the
        // starting tab are applied here directly.
        updateTabFlags();
        updateUrl(currentPage);
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                updateTabFlags();
                updateUrl(currentPage);
                // Resolved on first page change as well as in onHiddenChanged, whichever comes
                // first.
                if (groupCallback == null && recommendFragment != null && recommendFragment.getClass().getSimpleName().equals("GroupFragment")) {
                    try {
                        groupCallback = (Callbacks.ResultCallback) recommendFragment;
                    } catch (ClassCastException e) {
                        e.printStackTrace();
                    }
                }
                if (groupCallback != null) {
                    // Leaving recommend for image passes true; returning to tab 1 passes false.
                    if (position == 1) {
                        groupCallback.onResult(false);
                    } else {
                        groupCallback.onResult(true);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // With three tabs, the middle tab keeps both neighbours alive; tab 0 or 2 keeps only tab
        // 1.
        binding.viewPager.setOffscreenPageLimit(1);

        TabLayoutUtils.fitTabsToCount(binding.tablayout, 3);
        // Tab 0's badge gets a background colour of -1, which as an ARGB int is opaque white.
        MsgView imageMsgView = binding.tablayout.getMsgView(0);
        if (imageMsgView != null) {
            imageMsgView.setBackgroundColor(-1);
        }
        AppManager.getInstance().setReadingMode(currentPage);
    }

    private void sendPageEvent(int arg) {
        // Only argument 2 has an effect; the event posted depends on the current tab, and on tab 0
        // the author badge is also hidden.
        if (arg == 2) {
            switch (currentPage) {
                case 0:
                    binding.tablayout.hideMsg(0);
                    if (authorGroupFragment != null) {
                        AppManager.getInstance().getDisposables().post(new RxEvent(77));
                    }
                    break;
                case 1:
                    if (recommendFragment != null) {
                        AppManager.getInstance().getDisposables().post(new RxEvent(68));
                    }
                    break;
                case 2:
                    if (imageFragment != null) {
                        AppManager.getInstance().getDisposables().post(new RxEvent(69));
                    }
                    break;
            }
        }
    }

    /**
     * Reloads the badge data on every hide or show, but reposts tab flags only when shown.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (viewModel != null) {
            viewModel.initData();
        }
        if (!hidden) {
            updateTabFlags();
        }
        if (groupCallback == null && recommendFragment != null && recommendFragment.getClass().getSimpleName().equals("GroupFragment")) {
            try {
                groupCallback = (Callbacks.ResultCallback) recommendFragment;
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }
        // The callback is informed only while on tab 1: hiding the fragment on tab 1 passes true,
        // and showing it passes false.
        if (currentPage == 1 && groupCallback != null) {
            groupCallback.onResult(hidden);
        }
        AppManager.getInstance().setReadingMode(currentPage);
    }

    /**
     * 更新当前页面的 url
     */
    private void updateUrl(int currentPage) {
        // Stays null for an index outside 0–2, and that null is then stored, logged and passed on.
        String url = null;
        switch (currentPage) {
            case 0:
                url = PageUtils.getInstance().getFormatUrl(PageCode.GROUP_WRITER);
                break;
            case 1:
                url = PageUtils.getInstance().getFormatUrl(PageCode.GROUP_HOME);
                break;
            case 2:
                url = PageUtils.getInstance().getFormatUrl(PageCode.IMAGE_HOME, "");
                break;
        }
        currentUrl = url;
        // The same URL becomes the app manager's model, the "turl" log parameter and the download
        // path.
        AppManager.getInstance().setModel(currentUrl);
        Logger.log("RoutersUtils", "communityUrl = " + url);
        HashMap<String, Object> params = new HashMap<>();
        params.put("turl", url);
        LogHelper.logEvent(params);
        AppManager.getInstance().setDownloadPath(url);
    }

    private void updateTabFlags() {
        // Both events are posted on every call: 67 is true only on tab 2, 78 only on tab 0, so
        // each listener also learns when its tab is left.
        if (currentPage == 2) {
            AppManager.getInstance().getDisposables().post(new RxEvent(67, true));
        } else {
            AppManager.getInstance().getDisposables().post(new RxEvent(67, false));
        }
        if (currentPage == 0) {
            AppManager.getInstance().getDisposables().post(new RxEvent(78, true));
        } else {
            AppManager.getInstance().getDisposables().post(new RxEvent(78, false));
        }
    }

    public void selectPageByUrl(String url) {
        // Does nothing before setupTabs has built the adapter; a URL matching no page leaves the
        // tab unchanged.
        if (pagerAdapter != null && pagerAdapter.getCount() > 0) {
            if (url.equals(PageUtils.getInstance().getFormatUrl(PageCode.GROUP_HOME))) {
                // Changing the item goes through the page listener, which updates currentPage,
                // flags, URL and callback.
                binding.viewPager.setCurrentItem(1);
            } else if (url.equals(PageUtils.getInstance().getFormatUrl(PageCode.IMAGE_HOME, ""))) {
                binding.viewPager.setCurrentItem(2);
            } else if (url.equals(PageUtils.getInstance().getFormatUrl(PageCode.GROUP_WRITER, ""))) {
                binding.viewPager.setCurrentItem(0);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both composites were created in onCreate, so neither is null here.
        disposables.dispose();
        urlDisposables.dispose();
    }
}
