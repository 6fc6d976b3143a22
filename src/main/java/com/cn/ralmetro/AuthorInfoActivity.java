/*
 * Shows a user's profile page for the route's userId: a collapsing header above a tabbed pager.
 * The tabs depend on whether the page belongs to the signed-in user and on that user's type. A
 * UserFollowPresenter loads the user on every onResume and feeds the header, while each tab gets
 * its own presenter or view model built for the same userId. An app bar offset listener tracks
 * three toolbar states and swaps header views when the state changes. Each tab selection logs a
 * formatted page URL and stores it in AppManager, and getCurrentUrl rebuilds the same URL from
 * currentPage.
 */
package com.cn.ralmetro;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.cn.daltelor.core.AppManager;
import com.cn.zenvenia.log.PageCode;
import com.cn.zenvenia.log.PageUtils;
import com.cn.ralmetro.databinding.ProfileAuthorInfoBinding;
import com.github.mzule.activityrouter.annotation.Router;

import base.BaseActivity;
import base.FragmentPageAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import model.Injection;

import type.ComicGateType;

import utils.DensityAdapter;
import utils.LogHelper;
import utils.ScreenUtils;


@Router(longParams = {"userId"},stringParams = {"type"},
        value = {"profile/authorinfo/:userId/:type"})
public class AuthorInfoActivity extends BaseActivity {
    // Loads the user and exposes the user and isSelf fields, which this class reads when building
    // tabs and when collapsing the header.
    private UserFollowPresenter presenter;
    private ProfileAuthorInfoBinding binding;
    // Index of the selected tab, 0 to 4, read by getCurrentUrl; it is set from the route's type
    // and by the page change listener.
    private int currentPage;
    // Kept boxed so it can be compared with equals against the signed-in user's id; getLongExtra
    // gives 0 when the extra is missing.
    private Long userId;
    // Starts as null, so the first offset callback always counts as a state change and runs its
    // branch.
    private CollapsingToolbarLayoutState toolbarState;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DensityAdapter.adaptDensity(this,this.getApplication());
        ScreenUtils.setStatusBarColor(this,0);

        userId = getIntent().getLongExtra("userId",0);
        presenter = new UserFollowPresenter(Injection.provideProfileRepository(),this);

        binding = DataBindingUtil.setContentView(this, R.layout.profile_author_info_activity);
        binding.setViewModel(presenter);
        presenter.setBinding(binding);

        // The toolbar becomes the action bar so the home-as-up arrow shows; its navigation click
        // calls onBackPressed, so it acts like the system back key.
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        binding.toolbar.setNavigationIcon(R.drawable.btn_back);
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
		// verticalOffset is 0 when fully expanded and reaches minus getTotalScrollRange when fully
		// collapsed. With a range of 300, offsets 0, -150 and -300 map to EXPANDED, INTERNEDIATE
		// and COLLAPSED. Each branch acts only when the state changes, so repeated callbacks
		// within one state do nothing.
		binding.appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset == 0) {
                    if (toolbarState != CollapsingToolbarLayoutState.EXPANDED) {
                        restoreHeaderAfterCollapse();
                        toolbarState = CollapsingToolbarLayoutState.EXPANDED;
                    }
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    if (toolbarState != CollapsingToolbarLayoutState.COLLAPSED) {
                        // When collapsed, the header content is made INVISIBLE so it keeps its
                        // space, and the nickname appears in the toolbar instead.
                        binding.contentLayout.setVisibility(View.INVISIBLE);
                        binding.toolbarNickname.setVisibility(View.VISIBLE);
                        // The follow button shows in the collapsed toolbar only when isSelf is
                        // false, that is, on another user's page.
                        binding.followButton.setVisibility(presenter.isSelf.get() ? View.GONE : View.VISIBLE);
                        binding.titleView.setVisibility(View.GONE);
                        binding.moreIcon.setVisibility(View.GONE);
                        toolbarState = CollapsingToolbarLayoutState.COLLAPSED;
                    }
                } else {
                    if (toolbarState != CollapsingToolbarLayoutState.INTERNEDIATE) {
                        // Views are restored only when leaving COLLAPSED. Reaching EXPANDED straight
                        // from COLLAPSED restores them too.
                        restoreHeaderAfterCollapse();
                        toolbarState = CollapsingToolbarLayoutState.INTERNEDIATE;
                    }
                }
            }

        });
        // The tabs are built in onCreate, before onResume calls loadUser.
        setupViewPager();
    }

    // Leaving COLLAPSED, for the middle or straight for EXPANDED, brings the header back.
    private void restoreHeaderAfterCollapse() {
        if (toolbarState == CollapsingToolbarLayoutState.COLLAPSED) {
            binding.contentLayout.setVisibility(View.VISIBLE);
            binding.toolbarNickname.setVisibility(View.INVISIBLE);
            binding.followButton.setVisibility(View.GONE);
            binding.titleView.setVisibility(View.GONE);
            binding.moreIcon.setVisibility(View.GONE);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();

        // This runs on every resume, not only the first, so the user is fetched again each time
        // the screen returns to the front.
        presenter.loadUser(userId);
    }

    // INTERNEDIATE covers any offset strictly between fully expanded and fully collapsed.
    private enum CollapsingToolbarLayoutState {
        EXPANDED,COLLAPSED,INTERNEDIATE
    }

    private void setupViewPager() {
        List<Fragment> fragmentList = new ArrayList<>();
        List<String> titleList = new ArrayList<>();

        AuthorInfoDetailFragment detailFragment = new AuthorInfoDetailFragment();
        // The detail presenter reads userId from the intent again instead of the field, with the
        // same default of 0.
        AuthorDetailPresenter detailPresenter = new AuthorDetailPresenter(Injection.provideProfileRepository(),getIntent().getLongExtra("userId",0),this);
        detailFragment.setPresenter(detailPresenter);

        UserInfoFragment postFragment = new UserInfoFragment();
        // The third constructor argument, 0 to 3, follows the order of the post, image, comment
        // and like tabs listed below.
        UserInfoViewModel postViewModel = new UserInfoViewModel(Injection.provideProfileRepository(),this, 0,getIntent().getLongExtra("userId",0));
        // setUser receives whatever presenter.user holds at this point, which is before onResume
        // calls loadUser.
        postViewModel.setUser(presenter.user.get());
        postFragment.setViewModel(postViewModel);

        UserInfoFragment imageFragment = new UserInfoFragment();
        UserInfoViewModel imageViewModel = new UserInfoViewModel(Injection.provideProfileRepository(), this,1,getIntent().getLongExtra("userId",0));
        imageFragment.setViewModel(imageViewModel);
        imageViewModel.setUser(presenter.user.get());

        UserInfoFragment commentFragment = new UserInfoFragment();
        UserInfoViewModel commentViewModel = new UserInfoViewModel(Injection.provideProfileRepository(),this,2,getIntent().getLongExtra("userId",0));
        commentFragment.setViewModel(commentViewModel);
        commentViewModel.setUser(presenter.user.get());

        UserInfoFragment favouriteFragment = new UserInfoFragment();
        UserInfoViewModel favouriteViewModel = new UserInfoViewModel(Injection.provideProfileRepository(), this,3,getIntent().getLongExtra("userId",0));
        favouriteFragment.setViewModel(favouriteViewModel);
        favouriteViewModel.setUser(presenter.user.get());

        //如果是自己的页面
        if (AppManager.getInstance().isRegisteredUser()&&AppManager.getInstance().getUser().getId().equals(userId)) {
            // An own page of the AUTHOR or ZENVENIA user type gets all five tabs. Any other own
            // page, like another user's page, gets only detail and post. setAuthorEnable is false
            // only in the five-tab case.
            if (AppManager.getInstance().getUser()!=null&&AppManager.getInstance().getUser().getUserType()!=null&&(AppManager.getInstance().getUser().getUserType() == ComicGateType.UserType.AUTHOR.getCode()||AppManager.getInstance().getUser().getUserType() == ComicGateType.UserType.ZENVENIA.getCode())) {
                fragmentList.add(detailFragment);
                fragmentList.add(postFragment);
                fragmentList.add(imageFragment);
                fragmentList.add(commentFragment);
                fragmentList.add(favouriteFragment);

                titleList.add(getString(R.string.author_user_detail));
                titleList.add(getString(R.string.post_title));
                titleList.add(getString(R.string.upload_image_title));
                titleList.add(getString(R.string.comment_title));
                titleList.add(getString(R.string.like));

                postViewModel.setAuthorEnable(false);

            }else {
                fragmentList.add(detailFragment);
                fragmentList.add(postFragment);

                titleList.add(getString(R.string.author_user_detail));
                titleList.add(getString(R.string.post_title));
                postViewModel.setAuthorEnable(true);
            }

        }else {//如果是别人的页面
            fragmentList.add(detailFragment);
            fragmentList.add(postFragment);
            titleList.add(getString(R.string.author_user_detail));
            titleList.add(getString(R.string.post_title));
            postViewModel.setAuthorEnable(true);
        }

        // Fragments and titles are parallel lists; on a two-tab page only indices 0 and 1 exist.
        FragmentPageAdapter adapter = new FragmentPageAdapter(getSupportFragmentManager(),fragmentList,titleList);
        binding.viewPager.setAdapter(adapter);
        // The adapter is set first so the tab strip attaches to a pager that already has its
        // pages.
        binding.tabLayout.setViewPager(binding.viewPager);

        // When type is null or empty, no tab is selected here and no starting page is tracked, so
        // the first tracking happens only on a later tab change.
        String type = getIntent().getStringExtra("type");
        if (!TextUtils.isEmpty(type)) {
            if (type.equals("detail")) {
                binding.viewPager.setCurrentItem(0);
                currentPage = 0;
            }else if (type.equals("post")) {
                binding.viewPager.setCurrentItem(1);
                currentPage = 1;
            }else if (type.equals("image")) {
                binding.viewPager.setCurrentItem(2);
                currentPage = 2;
            }else if (type.equals("comment")) {
                binding.viewPager.setCurrentItem(3);
                currentPage = 3;
            }else if (type.equals("like")) {
                binding.viewPager.setCurrentItem(4);
                currentPage = 4;
            }
            // ViewPager clamps setCurrentItem to its last page, so on a two-tab page a type of
            // "image" lands on tab 1. Reading getCurrentItem back keeps currentPage equal to the
            // tab actually shown, and an unknown type leaves it at 0.
            currentPage = binding.viewPager.getCurrentItem();
            // The starting tab is tracked here.
            trackPage(currentPage);


        }
        // The listener is added after the initial selection, so the setCurrentItem calls above do
        // not fire it and the starting tab is tracked only once.
        binding.viewPager.addOnPageChangeListener(pageChangeListener);

    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Each selection updates currentPage for getCurrentUrl and logs a page event.
            currentPage = position;
            trackPage(currentPage);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    // Builds the AUTHOR_ACCOUNT page URL from userId and a keyword for the tab index, logs it as
    // the "turl" event parameter and stores it through setDownloadPath. For example, tab 1 for
    // user 42 is formatted with "42" and "post". An index outside 0 to 4 leaves the URL null, and
    // null is then logged and stored.
    public void trackPage(int currentPage) {
        String url = null;
        switch (currentPage) {
            case 0:
                // ""+userId turns the Long into text; a missing extra gives "0".
                url = PageUtils.getInstance().getFormatUrl(PageCode.AUTHOR_ACCOUNT,""+userId,"detail");
                break;
            case 1:
                url = PageUtils.getInstance().getFormatUrl(PageCode.AUTHOR_ACCOUNT,""+userId,"post");
                break;
            case 2:
                url = PageUtils.getInstance().getFormatUrl(PageCode.AUTHOR_ACCOUNT,""+userId,"image");
                break;
            case 3:
                url = PageUtils.getInstance().getFormatUrl(PageCode.AUTHOR_ACCOUNT,""+userId,"comment");
                break;
            case 4:
                url = PageUtils.getInstance().getFormatUrl(PageCode.AUTHOR_ACCOUNT,""+userId,"like");
                break;
        }
        HashMap<String,Object> eventParam = new HashMap<>();
        eventParam.put("turl", url);
        LogHelper.logEvent(eventParam);

        AppManager.getInstance().setDownloadPath(url);
    }


    // Returns the same URL that trackPage builds for currentPage, without logging it; the result
    // is null when currentPage is outside 0 to 4.
    @Override
    public String getCurrentUrl() {
        String url = null;
        switch (currentPage) {
            case 0:
                url = PageUtils.getInstance().getFormatUrl(PageCode.AUTHOR_ACCOUNT,""+userId,"detail");
                break;
            case 1:
                url = PageUtils.getInstance().getFormatUrl(PageCode.AUTHOR_ACCOUNT,""+userId,"post");
                break;
            case 2:
                url = PageUtils.getInstance().getFormatUrl(PageCode.AUTHOR_ACCOUNT,""+userId,"image");
                break;
            case 3:
                url = PageUtils.getInstance().getFormatUrl(PageCode.AUTHOR_ACCOUNT,""+userId,"comment");
                break;
            case 4:
                url = PageUtils.getInstance().getFormatUrl(PageCode.AUTHOR_ACCOUNT,""+userId,"like");
                break;
        }
        return url;
    }

}
