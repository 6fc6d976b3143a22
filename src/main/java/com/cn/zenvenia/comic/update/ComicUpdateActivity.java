/*
 * Shows the latest-update screen as seven weekday tabs, each a ComicUpdateFragment whose list view
 * model gets a day offset so it loads that weekday's most recent updates. onCreate binds the
 * layout and toolbar, then initPages builds the tabs, picks the starting tab from today or the
 * "day" extra, and logs it. Tab positions follow Calendar order with Sunday at 0, and dayCodes
 * maps each position to the logged code. Each later tab change updates currentPosition and logs
 * again, so getCurrentUrl returns the URL of the last logged tab.
 */
package com.cn.zenvenia.comic.update;

import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import base.BaseActivity;
import base.TabFragmentAdapter;

import com.cn.zenvenia.R;
import com.cn.zenvenia.binding.ActivityComicUpdateBinding;
import com.cn.zenvenia.application.MyApplication;
import com.cn.zenvenia.log.PageCode;
import com.cn.zenvenia.log.PageRegistry;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import model.Injection;

import utils.LogUtils;

/**
 * 最新也界面
 */
public class ComicUpdateActivity extends BaseActivity {
    private ComicUpdatePresenter presenter;

    private FragmentManager fragmentManager;
    private List<Fragment> fragments;
    private List<String> titles;
    private TabFragmentAdapter pagerAdapter;

    private int[] offsets;
    private String[] weekdays;

    private int currentPosition;

    private ActivityComicUpdateBinding binding;

    public ComicUpdateActivity() {
        fragmentManager = getSupportFragmentManager();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new ComicUpdatePresenter(Injection.provideTasksRepository(), this);
        binding = DataBindingUtil.setContentView(ComicUpdateActivity.this, R.layout.activity_comic_update);
        binding.setUpdate(presenter);
        binding.tabLayout.a(0xB4FFFFFF, Color.WHITE);
        binding.toolbar.setNavigationIcon(R.drawable.btn_back);
        binding.toolbar.setTitleTextColor(0xfffd5567);
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().a(R.string.lastest_update);
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        initPages();
    }

    private void initPages() {
        ComicUpdateFragment comicUpdateFragment;
        ComicUpdateListViewModel viewModel;
        fragments = new ArrayList<>();
        titles = new ArrayList<>();
        // weekdays must be loaded before computeOffsets, because that method's loops are bounded
        // by weekdays.length; the loop below then reads seven titles and offsets by tab index.
        weekdays = getResources().getStringArray(R.array.update_weekdays);
        offsets = computeOffsets();

        for(int i = 0; i < 7; i++) {
            comicUpdateFragment = new ComicUpdateFragment();
            viewModel = new ComicUpdateListViewModel(Injection.provideTasksRepository(), this);
            viewModel.setDayOffset(offsets[i]);
            comicUpdateFragment.setViewModel(viewModel);
            fragments.add(comicUpdateFragment);
            titles.add(weekdays[i]);
        }
        pagerAdapter = new TabFragmentAdapter(fragmentManager, fragments, titles);
        binding.viewPager.setAdapter(pagerAdapter);
        binding.tabLayout.setupWithViewPager(binding.viewPager);

        currentPosition = getTodayIndex();
        // The routed day is a day code as in dayCodes (Sunday 7, Monday to Saturday 1 to 6); 0
        // keeps today's tab.
        int day = getIntent().getIntExtra("day", 0);
        if (day > 0) {
            // A Sunday code of 7 wraps to tab 0, and Monday's 1 stays tab 1.
            currentPosition = day % 7;
        }

        binding.viewPager.setCurrentItem(currentPosition);

        // The initial position gets its page log here.
        openDay(currentPosition);
        binding.viewPager.a(pageChangeListener);
    }

    /**
     * Tab 0, Sunday, logs code 7; tabs 1 to 6 log their own index.
     */
    private int[] dayCodes = {7,1,2,3,4,5,6};

    /**
     * Formats the page URL for this tab's day code, sends it as the "turl" log parameter and
     * stores it as the application session id; a day outside 0 to 6 makes the dayCodes lookup
     * throw.
     */
    public void openDay(int day) {
        HashMap<String, Object> params = new HashMap<>();
        String url = PageRegistry.getInstance().format(PageCode.COMIC_UPDATE, ""+dayCodes[day]);
        params.put("turl",url);
        LogUtils.send(params);
        MyApplication.getInstance().setSessionId(url);
    }

    /**
     * Builds the same URL as openDay for the current tab, but neither logs it nor touches the
     * session id.
     */
    public String getCurrentUrl(){
        String url = PageRegistry.getInstance().format(PageCode.COMIC_UPDATE, ""+dayCodes[currentPosition]);
        return  url;
    }

    ViewPager.e_2 pageChangeListener = new ViewPager.e_2() {
        @Override
        public void a(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void b(int position) {
            currentPosition = position;
            openDay(currentPosition);
        }

        @Override
        public void a(int state) {

        }
    };

    /**
     * Gives each tab the signed day distance back to that weekday's latest occurrence, from 0 for
     * today down to -6. Tabs before today get i - index, and tabs after it get the same weekday of
     * last week. Example with today Wednesday (index 3): tabs 0 to 2 get -3, -2, -1, tab 3 keeps
     * 0, and tabs 4, 5, 6 get -6, -5, -4.
     */
    private int[] computeOffsets() {
        int[] offsets = new int[7];
        int index = getTodayIndex();
        if (index < 0) {
            index = 0;
        }

        for (int i = 0; i < weekdays.length; i++) {
            if (i < index) {
                offsets[i] = i - index;
            }
        }

        for (int i = 1; i < weekdays.length - index; i++) {
            offsets[i + index] = i - 7;
        }
        return offsets;
    }

    /**
     * Calendar.DAY_OF_WEEK runs from Sunday 1 to Saturday 7, so subtracting one gives tab index 0
     * to 6 for the current date in the default time zone.
     */
    private int getTodayIndex() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (dayOfWeek < 0) {
            dayOfWeek = 0;
        }
        return dayOfWeek;
    }


}
