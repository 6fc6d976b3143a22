/*
 * Hosts three child tabs (recommend, topic, category) in a ViewPager. The starting tab comes from
 * the activity intent's "page" extra, and a page view is logged each time a tab becomes visible. A
 * bus subscription lives from onCreate to onDestroy; an event whose Integer payload is 0 makes the
 * tab recorded in currentTab scroll to top and refresh. currentTab is shared by the page listener,
 * the bus handler and showPage. showPage also stores the URL returned by getComicUrl and sets the
 * application session id.
 */
package com.cn.zenvenia.comic;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import base.TabFragmentAdapter;

import com.cn.zenvenia.R;
import com.cn.zenvenia.binding.ComicFragmentBinding;
import com.cn.zenvenia.application.MyApplication;
import com.cn.zenvenia.comic.category.CategoryFragment;
import com.cn.zenvenia.comic.recommend.RecommendFragment;
import com.cn.zenvenia.comic.topic.TopicFragment;
import com.cn.zenvenia.log.PageCode;
import com.cn.zenvenia.log.PageRegistry;

import rx.BusEvent;
import rx.RxSchedulers;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.Detail;
import model.Injection;

import utils.LogUtils;
import utils.NotificationHelper;

public class ComicFragment extends Fragment {

    /**
     * Set in onCreateView; setupTabs and the page listener depend on it.
     */
    private ComicFragmentBinding binding;

    // 保存三个Fragment的引用用于刷新
    private RecommendFragment recommendFragment;
    private TopicFragment topicFragment;
    private CategoryFragment categoryFragment;

    // RxBus
    private CompositeDisposable disposables;

    // 当前选中的Tab index：0=推荐, 1=专题, 2=分类
    private int currentTab;
    /**
     * Null until showPage first runs.
     */
    private String comicUrl;
    /**
     * Cleared by the first showPage call, so only the first page view logged by this instance
     * carries the notification detail.
     */
    private boolean firstLoad = true;

    /**
     * No arguments bundle is set; the starting tab is read from the host activity's intent
     * instead.
     */
    public static ComicFragment newInstance() {
        ComicFragment fragment = new ComicFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Subscribed in onCreate rather than onCreateView, so it outlives view recreation until
        // onDestroy disposes it.
        disposables = new CompositeDisposable();
        disposables.add(MyApplication.getInstance().getApiComponent()
                .toObservable(27)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<BusEvent>() {
                    @Override public void accept(BusEvent busEvent) throws Exception {
                        // The payload is cast to Integer; scrollToTopAndRefresh ignores every
                        // value but 0.
                        Integer index = (Integer) busEvent.getData();
                        scrollToTopAndRefresh(index);
                    }
                }, new Consumer<Throwable>() {
                    // Errors are dropped here; in RxJava 2 an error also ends the subscription, so
                    // no later events arrive.
                    @Override public void accept(Throwable throwable) throws Exception {

                    }
                }));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.comic_fragment, container, false);
        ComicViewModel viewModel = new ComicViewModel(
                Injection.provideTasksRepository(),
                getActivity()
        );
        binding.setViewModel(viewModel);
        binding.tabLayout.setTabTextColors(0xb4ffffff,0xffffffff);

        // Each call builds new child fragments, so recreating the view replaces the three stored
        // references.
        setupTabs();

        return binding.getRoot();
    }

    private void setupTabs() {
        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();

        recommendFragment = new RecommendFragment();
        topicFragment = new TopicFragment();
        categoryFragment = new CategoryFragment();

        fragments.add(recommendFragment);
        fragments.add(topicFragment);
        fragments.add(categoryFragment);
        titles.add(getString(R.string.title_recommend));
        titles.add(getString(R.string.title_topic));
        titles.add(getString(R.string.title_category));

        // The fragment and title lists must stay in the same order, because indices 0, 1 and 2 are
        // the ones currentTab, scrollToTopAndRefresh and showPage use.
        TabFragmentAdapter adapter = new TabFragmentAdapter(getChildFragmentManager(), fragments, titles);
        binding.viewPager.setAdapter(adapter);
        binding.tabLayout.setupWithViewPager(binding.viewPager);

        // 检查 Intent 中是否指定了 tab
        String page = getActivity().getIntent().getStringExtra("page");

        if ("recommend".equals(page)) {
            binding.viewPager.setCurrentItem(0);
            currentTab = 0;
        } else if ("topic".equals(page)) {
            binding.viewPager.setCurrentItem(1);
            currentTab = 1;
        } else if ("category".equals(page)) {
            binding.viewPager.setCurrentItem(2);
            currentTab = 2;
        } else {
            // 默认显示推荐 Tab
            binding.viewPager.setCurrentItem(0);
            currentTab = 0;
        }
        // The page listener is attached only after the first selection, so the initially shown
        // tab's view is logged here directly.
        showPage(currentTab);
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Fires once per change, so both swipes and tab taps log exactly one view.
                currentTab = i;
                showPage(currentTab);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }
    /**
     * 滚动到顶部并刷新当前Tab
     */
    private void scrollToTopAndRefresh(int clickedIndex) {
        // Any index other than 0 is ignored.
        if (clickedIndex != 0) {
            return;
        }
        // 根据当前显示的 Tab 刷新对应的 Fragment
        switch (currentTab) {
            case 0: // 推荐
                // The null checks let an event pass silently while a child or its view model is
                // not yet available.
                if (recommendFragment != null && recommendFragment.getViewModel() != null) {
                    recommendFragment.getViewModel().scrollTopRefresh();
                }
                break;
            case 1: // 专题
                if (topicFragment != null && topicFragment.getTopicFragVM() != null) {
                    topicFragment.getTopicFragVM().scrollTopRefresh();
                }
                break;
            case 2: // 分类
                if (categoryFragment != null && categoryFragment.getViewModel() != null) {
                    categoryFragment.getViewModel().scrollTopRefresh();
                }
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // After disposal, bus events no longer reach child fragments that are gone.
        disposables.dispose();
    }

    /**
     * The parameter shadows the field; both callers pass currentTab. Example: tab 2 logs the
     * COMIC_CATEGORY URL as "turl" and makes it the session id.
     */
    private void showPage(int currentTab) {
        String url = null;
        switch(currentTab) {
            case 0:
                url = PageRegistry.getInstance().formatPlain(PageCode.COMIC_RECOMMEND);
                break;
            case 1:
                url = PageRegistry.getInstance().formatPlain(PageCode.COMIC_TOPIC);
                break;
            case 2:
                url = PageRegistry.getInstance().formatPlain(PageCode.COMIC_CATEGORY);
                break;
        }
        comicUrl = url;
        Log.i("RoutersUtils","comicUrl = "+ url);

        Map<String, Object> param = new HashMap<>();
        param.put("turl", url);

        if (firstLoad) {
            firstLoad = false;
            Detail detail = new Detail();
            // push is 1 when notifications are enabled, else 0.
            detail.setPush(NotificationHelper.areNotificationsEnabled() ? 1 : 0);
            param.put("detail", detail);
        }

        LogUtils.send(param);

        // The session id tracks the visible tab's URL, so it changes on every tab switch.
        MyApplication.getInstance().setSessionId(url);
    }

    public String getComicUrl() {
        return comicUrl;
    }
}
