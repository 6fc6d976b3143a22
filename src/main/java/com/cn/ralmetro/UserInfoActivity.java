/*
 * Shows a user's profile as a collapsing header, driven by UserHeaderViewModel, above four
 * UserInfoFragment tabs for posts, images, comments and likes. The userId and type route
 * parameters arrive as intent extras: userId chooses whose data each view model loads, and type
 * picks the opening tab. An app-bar offset listener tracks whether the header is expanded,
 * collapsed or in between, and swaps the full header for a compact row when collapsed. Tab changes
 * update currentTab and log a page URL built from userId and the tab name; getCurrentUrl rebuilds
 * that same URL from the same state.
 */
package com.cn.ralmetro;

import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.cn.zenvenia.log.PageCode;
import com.cn.zenvenia.log.PageUtils;
import com.cn.daltelor.core.AppManager;
import com.cn.ralmetro.databinding.ProfileUserInfoBinding;
import com.github.mzule.activityrouter.annotation.Router;

import base.BaseActivity;
import base.FragmentPageAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import model.Injection;

import utils.DensityAdapter;
import utils.LogHelper;
import utils.ScreenUtils;

@Router(value = "profile/info/:userId/:type", longParams = {"userId"}, stringParams = {"type"})
public class UserInfoActivity extends BaseActivity {

    // collapsingState starts as null, so the first offset callback always counts as a change of
    // state, whatever the offset.
    private enum CollapsingToolbarLayoutState {
        EXPANDED,
        COLLAPSED,
        INTERNEDIATE
    }

    private ProfileUserInfoBinding binding;
    private UserHeaderViewModel viewModel;
    private CollapsingToolbarLayoutState collapsingState;
    // Position of the shown tab, 0 to 3, in the order used in setupTabs. It starts at 0.
    private int currentTab;
    // Read with a default of 0 when the extra is missing. It is turned into text for every
    // reported URL, so a missing id gives "0".
    private Long userId;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DensityAdapter.adaptDensity(this, getApplication());
        ScreenUtils.setStatusBarColor(this, Color.TRANSPARENT);
        userId = getIntent().getLongExtra("userId", 0);
        viewModel = new UserHeaderViewModel(Injection.provideProfileRepository(), this);
        binding = DataBindingUtil.setContentView(this, R.layout.profile_user_info_activity);
        binding.setViewModel(viewModel);
        viewModel.setBinding(binding);

        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        binding.toolbar.setNavigationIcon(R.drawable.btn_back);
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // verticalOffset is 0 when the bar is fully expanded and becomes negative as it scrolls
        // up. For a total scroll range of 300 px, 0 is expanded, -150 is in between and -300 is
        // collapsed.
        binding.appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset == 0) {
                    // Each branch acts only when the state changes, so views are updated once per
                    // transition rather than on every scroll callback.
                    if (collapsingState != CollapsingToolbarLayoutState.EXPANDED) {
                        restoreHeaderAfterCollapse();
                        collapsingState = CollapsingToolbarLayoutState.EXPANDED;
                    }
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    if (collapsingState != CollapsingToolbarLayoutState.COLLAPSED) {
                        binding.contentLayout.setVisibility(View.INVISIBLE);
                        binding.nicknameSmallText.setVisibility(View.VISIBLE);

                        // The follow button in the compact row is hidden when the model's self
                        // flag is set, and shown otherwise.
                        binding.followButton.setVisibility(viewModel.self.get() ? View.GONE : View.VISIBLE);
                        binding.titleText.setVisibility(View.GONE);
                        binding.backButton.setVisibility(View.GONE);

                        collapsingState = CollapsingToolbarLayoutState.COLLAPSED;
                    }
                } else {
                    if (collapsingState != CollapsingToolbarLayoutState.INTERNEDIATE) {
                        restoreHeaderAfterCollapse();
                        collapsingState = CollapsingToolbarLayoutState.INTERNEDIATE;

                    }
                }
            }
        });

        setupTabs();
    }

    // Leaving COLLAPSED, for the middle or straight for EXPANDED, brings the header back.
    private void restoreHeaderAfterCollapse() {
        // This must run before the caller sets collapsingState, because it reads the state being
        // left. Moving between expanded and in between changes no views.
        if (collapsingState == CollapsingToolbarLayoutState.COLLAPSED) {
            binding.contentLayout.setVisibility(View.VISIBLE);
            binding.nicknameSmallText.setVisibility(View.INVISIBLE);

            binding.followButton.setVisibility(View.GONE);
            binding.titleText.setVisibility(View.GONE);
            binding.backButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The header is loaded on every resume, including the first after onCreate.
        viewModel.load(userId);

    }

    // Builds one fragment and view model per tab, plus the title list, in the same order, so index
    // i of one list matches index i of the other.
    private void setupTabs() {
        List<Fragment> fragmentsList = new ArrayList<>();
        final List<String> titleList = new ArrayList<>();

        UserInfoFragment postFragment = new UserInfoFragment();
        // The third argument is the tab index, equal to this fragment's position in fragmentsList.
        UserInfoViewModel postViewModel = new UserInfoViewModel(
                Injection.provideProfileRepository(),
                this,
                0,
                getIntent().getLongExtra("userId", 0));
        // The header model's user is read here, before onResume makes the first load(userId) call,
        // so each tab model gets whatever the header holds at this point.
        postViewModel.setUser(viewModel.user.get());
        postFragment.setViewModel(postViewModel);

        UserInfoFragment imageFragment = new UserInfoFragment();
        UserInfoViewModel imageViewModel = new UserInfoViewModel(
                Injection.provideProfileRepository(),
                this,
                1,
                getIntent().getLongExtra("userId", 0));
        imageFragment.setViewModel(imageViewModel);
        imageViewModel.setUser(viewModel.user.get());

        UserInfoFragment commentFragment = new UserInfoFragment();
        UserInfoViewModel commentViewModel = new UserInfoViewModel(
                Injection.provideProfileRepository(),
                this,
                2,
                getIntent().getLongExtra("userId", 0));
        commentFragment.setViewModel(commentViewModel);
        commentViewModel.setUser(viewModel.user.get());

        UserInfoFragment likeFragment = new UserInfoFragment();
        UserInfoViewModel likeViewModel = new UserInfoViewModel(
                Injection.provideProfileRepository(),
                this,
                3,
                getIntent().getLongExtra("userId", 0));
        likeFragment.setViewModel(likeViewModel);
        likeViewModel.setUser(viewModel.user.get());

        fragmentsList.add(postFragment);
        fragmentsList.add(imageFragment);
        fragmentsList.add(commentFragment);
        fragmentsList.add(likeFragment);
        titleList.add(getString(R.string.post_title));
        titleList.add(getString(R.string.upload_image_title));
        titleList.add(getString(R.string.comment_title));
        titleList.add(getString(R.string.like));

        FragmentPageAdapter adapter = new FragmentPageAdapter(
                getSupportFragmentManager(), fragmentsList, titleList);

        binding.viewPager.setAdapter(adapter);
        binding.tabLayout.setViewPager(binding.viewPager);

        // A non-empty type that matches none of the four names leaves the pager on its first page
        // with currentTab at 0, and tab 0 is then reported.
        String type = getIntent().getStringExtra("type");
        if (!TextUtils.isEmpty(type)) {
            if (type.equals("post")) {
                binding.viewPager.setCurrentItem(0);
                currentTab = 0;
            } else if (type.equals("image")) {
                binding.viewPager.setCurrentItem(1);
                currentTab = 1;
            } else if (type.equals("comment")) {
                binding.viewPager.setCurrentItem(2);
                currentTab = 2;
            } else if (type.equals("like")) {
                binding.viewPager.setCurrentItem(3);
                currentTab = 3;
            }

            // The page listener is attached only after the initial selection, so setCurrentItem
            // above sends no report. The starting tab is reported here. With no type given,
            // nothing is reported.
            reportTabPage(currentTab);
        }

        binding.viewPager.addOnPageChangeListener(pageChangeListener);
    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        // currentTab is updated before reporting, so getCurrentUrl and the logged URL agree on the
        // selected tab.
        @Override
        public void onPageSelected(int position) {
            currentTab = position;
            reportTabPage(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    // Builds the page URL for userId and the tab name, logs it under "turl", and passes it to
    // AppManager's setDownloadPath. A position outside 0 to 3 leaves turl null, and that null is
    // logged and passed on as is.
    public void reportTabPage(int currentPosition) {
        String turl = null;

        switch (currentPosition) {
            case 0:
                turl = PageUtils.getInstance().getFormatUrl(PageCode.USER, "" + userId, "post");
                break;
            case 1:
                turl = PageUtils.getInstance().getFormatUrl(PageCode.USER, "" + userId, "image");
                break;
            case 2:
                turl = PageUtils.getInstance().getFormatUrl(PageCode.USER, "" + userId, "comment");
                break;
            case 3:
                turl = PageUtils.getInstance().getFormatUrl(PageCode.USER, "" + userId, "like");
                break;
        }

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("turl", turl);
        LogHelper.logEvent(map);
        AppManager.getInstance().setDownloadPath(turl);
    }

    // Builds the same URL as reportTabPage, from currentTab. It returns null when currentTab is
    // outside 0 to 3.
    @Override
    public String getCurrentUrl() {
        String url = null;

        switch (currentTab) {
            case 0:
                url = PageUtils.getInstance().getFormatUrl(PageCode.USER, "" + userId, "post");
                break;
            case 1:
                url = PageUtils.getInstance().getFormatUrl(PageCode.USER, "" + userId, "image");
                break;
            case 2:
                url = PageUtils.getInstance().getFormatUrl(PageCode.USER, "" + userId, "comment");
                break;
            case 3:
                url = PageUtils.getInstance().getFormatUrl(PageCode.USER, "" + userId, "like");
                break;
        }

        return url;
    }
}
