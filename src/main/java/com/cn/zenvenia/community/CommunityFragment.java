/*
 * Hosts the community section as two tabs, a group feed and an image feed, in a child ViewPager.
 * The starting tab comes from the host activity's "page" extra. On each tab change the fragment
 * updates MainActivity's refresh permission, logs the tab's page URL and keeps that URL for
 * getCommunityUrl. An application event stream, subscribed in onCreate and disposed in onDestroy,
 * delivers integer codes; code 2 refreshes the list of whichever tab is current.
 */
package com.cn.zenvenia.community;

import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import base.TabFragmentAdapter;

import com.cn.zenvenia.MainActivity;
import com.cn.zenvenia.R;
import com.cn.zenvenia.binding.CommunityFragmentBinding;
import com.cn.zenvenia.application.MyApplication;
import com.cn.zenvenia.community.group.GroupFragment;
import com.cn.zenvenia.community.image.ImageFragment;
import com.cn.zenvenia.log.PageCode;
import com.cn.zenvenia.log.PageRegistry;

import rx.BusEvent;
import rx.RxSchedulers;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;

import utils.LogUtils;

public class CommunityFragment extends Fragment {
    public static CommunityFragment newInstance(){
        Bundle args = new Bundle();
        CommunityFragment fragment = new CommunityFragment();
        fragment.setArguments(args);
        return  new CommunityFragment();
    }
    private CommunityFragmentBinding binding;
    private CommunityViewModel viewModel;

    private ArrayList<String> titles;
    private ArrayList<Fragment> fragments;
    private GroupFragment groupFragment;
    private ImageFragment imageFragment;
    private TabFragmentAdapter pagerAdapter;
    private int currentTab;

    private CompositeDisposable disposables;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disposables = new CompositeDisposable();
        // The subscription lives from onCreate to onDestroy, so it outlasts view recreation and
        // can fire before onCreateView has built the tabs; the null checks in refreshCurrentPage
        // cover that case.
        disposables.add(MyApplication.getInstance().getApiComponent().toObservable(27)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(
                        new Consumer()  {
                            @Override
                            public void accept(Object obj) {
                                handleEvent((BusEvent) obj);
                            }
                            public void handleEvent(BusEvent event) {
                                // The event data must be an Integer: any other payload throws
                                // ClassCastException, and a null one throws NullPointerException
                                // on unboxing.
                                int code = (Integer) event.getData();
                                refreshCurrentPage(code);
                            }
                        },
                        new Consumer() {
                            @Override
                            public void accept(Object obj) {
                                handleError((Throwable) obj);
                            }

                            // Errors are ignored, and under RxJava a delivered error ends the
                            // stream, so no later refresh events arrive.
                            public void handleError(Throwable t) {
                            }
                        }
                ));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.community_fragment, container, false);
        viewModel = new CommunityViewModel(getActivity());
        binding.setPresenter(viewModel);
        binding.tabLayout.a(0xB4FFFFFF, Color.WHITE);

        initViews();
        return binding.getRoot();
    }

    private void initViews() {
        titles = new ArrayList<>();
        fragments = new ArrayList<>();

        groupFragment = GroupFragment.newInstance();
        imageFragment = ImageFragment.newInstance();

        titles.add(getString(R.string.title_community));
        titles.add(getString(R.string.title_image));

        fragments.add(groupFragment);
        fragments.add(imageFragment);

        pagerAdapter = new TabFragmentAdapter(getChildFragmentManager(), fragments, titles);
        binding.viewPager.setAdapter(pagerAdapter);
        binding.tabLayout.setupWithViewPager(binding.viewPager);

        // "club" or a missing or unknown value opens the group tab, and "image" opens the image
        // tab.
        String page = getActivity().getIntent().getStringExtra("page");
        if ("club".equals(page)) {
            binding.viewPager.setCurrentItem(0);
            currentTab = 0;
        } else if ("image".equals(page)) {
            binding.viewPager.setCurrentItem(1);
            currentTab = 1;
        } else {
            binding.viewPager.setCurrentItem(0);
            currentTab = 0;
        }
        // The starting tab's refresh permission and page log are set once here; later tab changes
        // repeat both in the listener's b below.
        syncMainTabState();
        if (currentTab == 0 || currentTab == 1) {
            openTab(currentTab);
        }
        binding.viewPager.a(new ViewPager.e_2() {
            @Override
            public void a(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void b(int position) {
                currentTab = position;
                syncMainTabState();
                openTab(currentTab);
            }

            @Override
            public void a(int state) {

            }
        });
    }
    /**
     * Only code 2 triggers a refresh, and all other codes are dropped. Tab 0 refreshes the group
     * fragment's view model and tab 1 the image fragment's presenter, each skipped while that
     * fragment or its model does not yet exist.
     */
    private void refreshCurrentPage(int refreshCode) {
        if (refreshCode != 2) {
            return;
        }
        switch (currentTab) {
            case 0:
                if (groupFragment != null && groupFragment.getViewModel() != null) {
                    groupFragment.getViewModel().refresh();
                }
                break;
            case 1:
                if (imageFragment != null && imageFragment.getPresenter() != null) {
                    imageFragment.getPresenter().refresh();
                }
                break;
        }
    }
    private String communityUrl;
    /**
     * Maps tab 0 to the plain group-home URL and tab 1 to the image-home URL with an empty
     * argument; any other position stores and logs null. The URL is sent as the "turl" log
     * parameter and set as the application session id.
     */
    private void openTab(int position) {
        String communityUrl = null;
        switch (position) {
            case 0:
                communityUrl = PageRegistry.getInstance().formatPlain(PageCode.GROUP_HOME);
                break;
            case 1:
                communityUrl = PageRegistry.getInstance().format(PageCode.IMAGE_HOME, "");
                break;
        }
        this.communityUrl = communityUrl;
        Log.i("RoutersUtils", "communityUrl = " + communityUrl);
        HashMap<String, Object> params = new HashMap<>();
        params.put("turl",communityUrl);
        LogUtils.send(params);
        MyApplication.getInstance().setSessionId(communityUrl);
    }
    /**
     * The main activity may refresh only while the image tab is shown; with no MainActivity
     * instance set, nothing changes.
     */
    private void syncMainTabState() {
        if (MainActivity.instance != null) {
            if (currentTab == 1) {
                MainActivity.instance.setAllowRefresh(true);
            } else {
                MainActivity.instance.setAllowRefresh(false);
            }
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ending the subscription here stops bus events from reaching a destroyed fragment.
        disposables.dispose();
    }

    public String getCommunityUrl(){
        return communityUrl;
    }
}
