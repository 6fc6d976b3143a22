/*
 * Shows a user's profile page with a collapsing header over four content tabs. onCreate reads the
 * user id from the launch intent, builds a UserInfoPresenter, binds the layout, wires the toolbar,
 * attaches a header visibility handler and builds the tabs, and onResume then reloads the user
 * info on every return to the screen. The app bar callback keeps the current header state in
 * toolbarState so the views change only when that state changes. The tab index is held in
 * currentTab, which is set from the "type" extra and by page changes, and it drives the page URL
 * that trackPage records and getCurrentPageUrl returns.
 */
package com.cn.zenvenia.profile;

import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import base.BaseActivity;
import base.TabPagerAdapter;
import com.cn.zenvenia.R;
import com.cn.zenvenia.application.MyApplication;
import com.cn.zenvenia.databinding.UserInfoActivityBinding;
import com.cn.zenvenia.log.PageCode;
import com.cn.zenvenia.log.PageLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import model.Injection;
import utils.ParamUtils;
import utils.StatusBarHelper;

public class UserInfoActivity extends BaseActivity {

    private UserInfoActivityBinding binding;
    private UserInfoPresenter presenter;
    /**
     * Index of the selected tab, 0 to 3 in the order built by setupTabs. It starts at 0 when no
     * "type" extra picks another tab.
     */
    private int currentTab;
    private enum CollapsingToolbarLayoutState {
        EXPANDED,
        COLLAPSED,
        INTERNEDIATE
    }
    /**
     * Starts as null, so the first offset callback always matches one branch, sets a state and
     * runs that branch's view changes.
     */
    private CollapsingToolbarLayoutState toolbarState;
    /**
     * Defaults to 0 when the intent has no "userId" extra, and that 0 then reaches both the
     * presenter load and the tracked page URLs.
     */
    private Long userId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setStatusBarColor(this, Color.TRANSPARENT);
        // Read once here and reused by onResume, trackPage and getCurrentPageUrl. setupTabs reads
        // the extra again from the intent.
        userId = getIntent().getLongExtra("userId",0);
        presenter = new UserInfoPresenter(Injection.provideProfileRepository(), this);
        binding = DataBindingUtil.setContentView(this, R.layout.profile_user_info_activity);
        binding.setPresenter(presenter);
        presenter.setView(binding);
        binding.tabLayout.a(0xB4FFFFFF,Color.WHITE);
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().a(true);
        binding.toolbar.setNavigationIcon(R.drawable.btn_back);
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        binding.appBarLayout.a(new AppBarLayout.a_2() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                if (offset == 0) {

                    if (toolbarState != CollapsingToolbarLayoutState.EXPANDED) {
                        // Runs before the state is updated, because restoreHeaderAfterCollapse
                        // decides what to do from the old state.
                        restoreHeaderAfterCollapse();
                        toolbarState = CollapsingToolbarLayoutState.EXPANDED;
                    }
                } else if (Math.abs(offset) >= appBarLayout.getTotalScrollRange()) {

                    if (toolbarState != CollapsingToolbarLayoutState.COLLAPSED) {
                        binding.expandedHeader.setVisibility(View.INVISIBLE);
                        binding.collapsedHeader.setVisibility(View.VISIBLE);
                        // The collapsed action view is hidden on the user's own profile and shown
                        // on anyone else's.
                        binding.collapsedActionView.setVisibility(presenter.isSelf.get() ? View.GONE : View.VISIBLE);
                        binding.firstExtraView.setVisibility(View.GONE);
                        binding.secondExtraView.setVisibility(View.GONE);
                        toolbarState = CollapsingToolbarLayoutState.COLLAPSED;
                    }
                } else {
                    if (toolbarState != CollapsingToolbarLayoutState.INTERNEDIATE) {
                        // Entering the middle from COLLAPSED brings the expanded header back,
                        // while entering it from EXPANDED leaves the views as they are.
                        restoreHeaderAfterCollapse();
                        toolbarState = CollapsingToolbarLayoutState.INTERNEDIATE;
                    }
                }
            }
        });
        setupTabs();
    }

    // Leaving COLLAPSED, for the middle or straight for EXPANDED, brings the header back.
    private void restoreHeaderAfterCollapse() {
        // The views change only when leaving COLLAPSED. From null, EXPANDED or INTERNEDIATE this
        // does nothing.
        if(toolbarState == CollapsingToolbarLayoutState.COLLAPSED){
            binding.expandedHeader.setVisibility(View.VISIBLE);
            binding.collapsedHeader.setVisibility(View.INVISIBLE);
            binding.collapsedActionView.setVisibility(View.GONE);
            binding.firstExtraView.setVisibility(View.GONE);
            binding.secondExtraView.setVisibility(View.GONE);
        }
    }
    @Override
    protected void onResume(){
        super.onResume();
        // Runs on every resume, not only the first one, so the profile is fetched again each time
        // the user comes back to this screen.
        presenter.loadUserInfo(userId);
    }
    ViewPager.e_2 pageChangeListener = new ViewPager.e_2() {
        @Override
        public void a(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void b(int pos) {
            currentTab = pos;
            trackPage(pos);
        }

        @Override
        public void a(int state) {
        }
    };

    /**
     * Builds four UserInfoFragment tabs, each with its own UserTabPresenter that gets the tab
     * index 0 to 3 and the user id. The tab titles are added in the same order as the fragments so
     * the titles and pages line up.
     */
    private void setupTabs(){
        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        UserInfoFragment fragment1 = new UserInfoFragment();
        UserTabPresenter presenter1 = new UserTabPresenter(Injection.provideProfileRepository(),this,0 ,getIntent().getLongExtra("userId",0));
        // The user info is read here during onCreate, which is before the first loadUserInfo call
        // in onResume.
        presenter1.setUserInfo(presenter.userInfo.get());
        fragment1.setPresenter(presenter1);

        UserInfoFragment fragment2 = new UserInfoFragment();
        UserTabPresenter presenter2 = new UserTabPresenter(Injection.provideProfileRepository(),this,1,getIntent().getLongExtra("userId",0));
        fragment2.setPresenter(presenter2);
        presenter2.setUserInfo(presenter.userInfo.get());

        UserInfoFragment fragment3 = new UserInfoFragment();
        UserTabPresenter presenter3 = new UserTabPresenter(Injection.provideProfileRepository(),this,2,getIntent().getLongExtra("userId",0));
        fragment3.setPresenter(presenter3);
        presenter3.setUserInfo(presenter.userInfo.get());

        UserInfoFragment fragment4 = new UserInfoFragment();
        UserTabPresenter presenter4 = new UserTabPresenter(Injection.provideProfileRepository(),this,3,getIntent().getLongExtra("userId",0));
        fragment4.setPresenter(presenter4);
        presenter4.setUserInfo(presenter.userInfo.get());

        fragments.add(fragment1);
        fragments.add(fragment2);
        fragments.add(fragment3);
        fragments.add(fragment4);
        titles.add(getString(R.string.post_title));
        titles.add(getString(R.string.upload_image_title));
        titles.add(getString(R.string.comment_title));
        titles.add(getString(R.string.like));
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, titles);
        binding.viewPager.setAdapter(tabPagerAdapter);
        binding.tabLayout.setupWithViewPager(binding.viewPager);
        // Picks the starting tab from the "type" extra: post goes to 0, image to 1, comment to 2
        // and like to 3. Any other non-empty value keeps the default tab 0 and still tracks it.
        // With no type set, nothing is tracked here.
        String type = getIntent().getStringExtra("type");
        if (!TextUtils.isEmpty(type)){
            if (type.equals("post")){
                binding.viewPager.setCurrentItem(0);
                currentTab = 0;
            }else if(type.equals("image")){
                binding.viewPager.setCurrentItem(1);
                currentTab = 1;
            }else if(type.equals("comment")){
                binding.viewPager.setCurrentItem(2);
                currentTab = 2;
            }else if(type.equals("like")){
                binding.viewPager.setCurrentItem(3);
                currentTab = 3;
            }
            // The starting tab is tracked here directly, because the page listener in
            // pageChangeListener is wired up only after this point.
            trackPage(currentTab);
        }
        binding.viewPager.a(pageChangeListener);
    }

    /**
     * Builds the page URL for a tab from the user id and that tab's label. For example, tab 2 with
     * userId 42 passes "42" and "comment". The URL goes into the "turl" parameter through
     * ParamUtils.addParams and is also stored as the application's current page URL. A tab outside
     * 0 to 3 passes null to both.
     */
    public void trackPage(int currentTab){
        String pageUrl = null;
        switch (currentTab){
            case 0:
                pageUrl = PageLogger.getInstance().getPageUrl(PageCode.USER,userId+"","post");
                break;
            case 1:
                pageUrl = PageLogger.getInstance().getPageUrl(PageCode.USER,userId+"","image");
                break;
            case 2:
                pageUrl = PageLogger.getInstance().getPageUrl(PageCode.USER,userId+"","comment");
                break;
            case 3:
                pageUrl = PageLogger.getInstance().getPageUrl(PageCode.USER,userId+"","like");
                break;
            default:
                break;
        }
        HashMap<String ,Object> params = new HashMap<>();
        params.put("turl",pageUrl);
        ParamUtils.addParams(params);
        MyApplication.getInstance().setCurrentPageUrl(pageUrl);
    }

    /**
     * Uses the same tab-to-label mapping as trackPage but records nothing, so the two switches
     * must be kept in step.
     */
    public String getCurrentPageUrl(){
        String pageUrl = null;
        switch (currentTab){
            case 0:
                pageUrl = PageLogger.getInstance().getPageUrl(PageCode.USER,userId+"","post");
                break;
            case 1:
                pageUrl = PageLogger.getInstance().getPageUrl(PageCode.USER,userId+"","image");
                break;
            case 2:
                pageUrl = PageLogger.getInstance().getPageUrl(PageCode.USER,userId+"","comment");
                break;
            case 3:
                pageUrl = PageLogger.getInstance().getPageUrl(PageCode.USER,userId+"","like");
                break;
            default:
                break;
        }
        return pageUrl;
    }
}
