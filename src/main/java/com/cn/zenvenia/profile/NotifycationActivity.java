/*
 * Shows three notification tabs, for received comments, received likes and system notices, each a
 * NotifycationFragment with its own NotifycationListPresenter built with index 0, 1 or 2. The
 * activity-level NotifycationViewModel is asked to loadByType for the starting tab and from the
 * page-change listener's b callback, with type 2, 1 and 3 for positions 0, 1 and 2. The intent's
 * type extra picks the starting tab, and while the activity lives it can be reached through the
 * static instance field and its public binding.
 */
package com.cn.zenvenia.profile;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import theme.ThemeResources;

import base.BaseActivity;
import base.BaseFragmentPagerAdapter;

import com.cn.zenvenia.R;
import com.cn.zenvenia.application.MyApplication;
import com.cn.zenvenia.databinding.ProfileNotifycationActivityBinding;

import java.util.ArrayList;
import java.util.List;

import model.Injection;
import model.User;

public class NotifycationActivity extends BaseActivity {

    private NotifycationViewModel viewModel;
    public ProfileNotifycationActivityBinding binding;
    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever no instance of this screen
     * exists; a second instance overwrites it, and destroying either one clears it.
     */
    public static NotifycationActivity instance;
    List<String> titles;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        viewModel = new NotifycationViewModel(Injection.provideProfileRepository(), this);
        binding = DataBindingUtil.setContentView(this, R.layout.profile_notifycation_activity);
        binding.setViewModel(viewModel);
        viewModel.setBinding(binding);
        binding.tabLayout.a(ThemeResources.tabTextColor,ThemeResources.tabSelectedTextColor);
        // init runs before the pager is built, and the first loadByType call comes at the end of
        // setupViewPager.
        viewModel.init();
        setupViewPager();
    }

    private void setupViewPager() {
        List<Fragment> fragments = new ArrayList<>();
        titles = new ArrayList<>();
        NotifycationFragment fragment1 = new NotifycationFragment();
        NotifycationFragment fragment2 = new NotifycationFragment();
        NotifycationFragment fragment3 = new NotifycationFragment();
        NotifycationListPresenter viewModel1 = new NotifycationListPresenter(Injection.provideProfileRepository(), this, 0);
        NotifycationListPresenter viewModel2 = new NotifycationListPresenter(Injection.provideProfileRepository(), this, 1);
        NotifycationListPresenter viewModel3 = new NotifycationListPresenter(Injection.provideProfileRepository(), this, 2);
        fragment1.setViewModel(viewModel1);
        fragment2.setViewModel(viewModel2);
        fragment3.setViewModel(viewModel3);
        fragments.add(fragment1);
        fragments.add(fragment2);
        fragments.add(fragment3);
        User user = MyApplication.getInstance().getCurrentUser();
        // Each title format gets the user's matching notification count as text only when that
        // count is above zero: a count of 3 passes "3", while a count of 0 or no logged-in user
        // passes an empty string.
        titles.add(getString(R.string.recieved_comment,user != null ? (user.getNotificationCommentCount() > 0 ? ""+user.getNotificationCommentCount() : "" ) : ""));
        titles.add(getString(R.string.recieved_like,user != null ? (user.getNotificationPraiseCount() > 0 ? ""+user.getNotificationPraiseCount() : "") : ""));
        titles.add(getString(R.string.system_notifycation,user != null ? (user.getNotificationNoticeCount() > 0 ? ""+user.getNotificationNoticeCount() : "") : ""));
        BaseFragmentPagerAdapter adapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(),fragments,titles);
        binding.viewPager.setAdapter(adapter);
        binding.tabLayout.setupWithViewPager(binding.viewPager);
        String type = getIntent().getStringExtra("type");
        // A missing or unrecognised type leaves the pager on its default first tab.
        if(!TextUtils.isEmpty(type)){
            if(type.equals("comment")){
                binding.viewPager.setCurrentItem(0);
            }else if(type.equals("like")){
                binding.viewPager.setCurrentItem(1);
            }else if(type.equals("system")){
                binding.viewPager.setCurrentItem(2);
            }
        }
        // The listener is added after setCurrentItem, so the start tab does not fire it; the start
        // tab's type is loaded here, mapped as in the listener.
        int start = binding.viewPager.getCurrentItem();
        viewModel.loadByType(start == 0 ? 2 : (start == 1 ? 1 : 3));
        binding.viewPager.a(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void b(int position) {
                // Position 0 maps to type 2 and position 1 to type 1; every other position, here
                // only 2, loads type 3.
                if(position == 0){
                    viewModel.loadByType(2);
                }else if(position == 1){
                    viewModel.loadByType(1);
                }else{
                    viewModel.loadByType(3);
                }
            }

            @Override
            public void a(int state) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference so that it no longer points at this destroyed activity.
        instance = null;
    }
}
