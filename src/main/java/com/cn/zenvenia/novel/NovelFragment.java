/*
 * Hosts the novel section's two tabs, recommend and category, in a ViewPager and tracks which one
 * is showing. onCreate subscribes to an event stream from the application's API component; an
 * event carrying 1 refreshes the current tab's content. onCreateView builds the pager and picks
 * the starting tab from the activity intent's "page" extra. Each time a tab is recorded,
 * loadTabUrl stores its page URL, sends it as "turl" through LogUtils and sets it as the
 * application session id. getNovelUrl returns the last URL stored, and the subscription lives from
 * onCreate until onDestroy.
 */
package com.cn.zenvenia.novel;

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
import com.cn.zenvenia.application.MyApplication;
import com.cn.zenvenia.binding.NovelFragmentBinding;
import com.cn.zenvenia.log.PageCode;
import com.cn.zenvenia.log.PageRegistry;
import com.cn.zenvenia.novel.category.NovelCategoryFragment;
import com.cn.zenvenia.novel.recommend.NovelRecommendFragment;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;

import rx.BusEvent;
import rx.RxSchedulers;

import utils.LogUtils;

public class NovelFragment extends Fragment {
    private NovelViewModel viewModel;
    private NovelFragmentBinding binding;
    private ArrayList<String> titles;
    private ArrayList<Fragment> fragments;
    private TabFragmentAdapter pagerAdapter;
    private NovelRecommendFragment recommendFragment;
    private NovelCategoryFragment categoryFragment;
    /**
     * 0 is the recommend tab and 1 the category tab, matching the order used in setupViewPager;
     * refreshCurrentTab switches on it.
     */
    private int currentTab;
    /**
     * Holds the event subscription so onDestroy can dispose it.
     */
    private CompositeDisposable disposables;
    /**
     * Null until loadTabUrl first runs in setupViewPager.
     */
    private String novelUrl;

    public static NovelFragment newInstance() {
        Bundle args = new Bundle();
        NovelFragment fragment = new NovelFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disposables = new CompositeDisposable();
        // The subscription is made in onCreate, before any view exists. refreshCurrentTab
        // therefore has to tolerate fragments whose presenter or view model is missing.
        disposables.add(MyApplication.getInstance().getApiComponent().toObservable(27).compose(RxSchedulers.<BusEvent>applySchedulers()).subscribe(new Consumer<BusEvent>() {
            @Override
            public void accept(BusEvent event) throws Exception {
                // The event data must be an Integer. Only 1 triggers a refresh; other values are
                // ignored by refreshCurrentTab.
                int refresh = (int) event.getData();
                refreshCurrentTab(refresh);
            }
        }, new Consumer<Throwable>() {
            // Errors are swallowed here, and in RxJava an error also ends the stream, so no
            // further refresh events arrive after one.
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        }));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.novel_fragment, container, false);

        viewModel = new NovelViewModel(getActivity());
        binding.setViewModel(viewModel);
        // setupViewPager reads binding and the activity intent, so it has to run after the binding
        // is inflated.
        binding.tabLayout.a(0xB4FFFFFF, 0xFFFFFFFF);

        setupViewPager();
        return binding.getRoot();
    }

    private void setupViewPager() {
        // Titles and fragments must stay in the same order; index 0 is recommend and 1 is
        // category, which refreshCurrentTab and loadTabUrl rely on.
        titles = new ArrayList<>();
        fragments = new ArrayList<>();
        recommendFragment = NovelRecommendFragment.newInstance();
        categoryFragment = NovelCategoryFragment.newInstance();
        titles.add(getString(R.string.title_recommend));
        titles.add(getString(R.string.title_category));
        fragments.add(recommendFragment);
        fragments.add(categoryFragment);

        // The child fragment manager nests the two tab fragments inside this fragment's lifecycle.
        pagerAdapter = new TabFragmentAdapter(getChildFragmentManager(), fragments, titles);
        binding.viewPager.setAdapter(pagerAdapter);
        binding.tabLayout.setupWithViewPager(binding.viewPager);

        // "category" opens tab 1; "recommend", a missing extra or any other value opens tab 0.
        String page = getActivity().getIntent().getStringExtra("page");
        if ("recommend".equals(page)) {
            binding.viewPager.setCurrentItem(0);
            currentTab = 0;
        } else if ("category".equals(page)) {
            binding.viewPager.setCurrentItem(1);
            currentTab = 1;
        } else {
            binding.viewPager.setCurrentItem(0);
            currentTab = 0;
        }

        // The pager listener is attached after setCurrentItem, so it does not see the starting
        // tab. The starting tab has its URL recorded here.
        if (currentTab == 0 || currentTab == 1) {
            loadTabUrl(currentTab);
        }

        // Of the three overrides, only the one taking a position does work: it stores the new tab
        // and records its URL. The other two are empty.
        binding.viewPager.a(new ViewPager.e() {
            @Override
            public void a(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void b(int position) {
                currentTab = position;
                loadTabUrl(currentTab);
            }

            @Override
            public void a(int state) {

            }
        });
    }

    /**
     * The null checks skip a tab that is not ready yet; for example, the category fragment's view
     * model stays null until its onCreateView has run.
     */
    private void refreshCurrentTab(int refresh) {
        if (refresh == 1) {
            switch (currentTab) {
                case 0:
                    if (recommendFragment != null && recommendFragment.getPresenter() != null) {
                        recommendFragment.getPresenter().refresh();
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


    /**
     * Records the page URL of the selected tab.
     *
     * @param position fragment position
     */
    private void loadTabUrl(int position) {
        // A position other than 0 or 1 leaves url null, and that null is still stored, logged and
        // set as the session id.
        String url = null;
        switch (position) {
            case 0:
                url = PageRegistry.getInstance().formatPlain(PageCode.NOVEL_RECOMMEND);
                break;
            case 1:
                url = PageRegistry.getInstance().formatPlain(PageCode.NOVEL_CATEGORY);
                break;
        }
        novelUrl = url;
        Log.i("RoutersUtils", "novelUrl = " + url);
        // update turl
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("turl", url);
        LogUtils.send(hashMap);
        // The session id follows the visible tab, so it changes on every tab switch.
        MyApplication.getInstance().setSessionId(url);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops refresh events from reaching this fragment after it is destroyed.
        disposables.dispose();
    }

    public String getNovelUrl() {
        return novelUrl;
    }
}
