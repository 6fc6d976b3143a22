/*
 * Shows a seven-tab weekday screen of recent comic updates, one ComicUpdateFragment per tab, each
 * with its own list view model set to a day offset from today. Tab i matches Calendar day i+1
 * (index 0 is Sunday), which is also how dayOfWeekCodes maps it. It opens on today's tab or the
 * routed day, reports the selected tab's page URL through reportPage, and reports again on every
 * page change.
 */
package com.cn.solvilio.update;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import base.BaseActivity;
import base.FragmentPageAdapter;

import com.cn.solvilio.R;
import com.cn.solvilio.databinding.ComicUpdateBinding;
import com.cn.daltelor.core.AppManager;
import com.cn.zenvenia.log.PageCode;
import com.cn.zenvenia.log.PageUtils;
import com.github.mzule.activityrouter.annotation.Router;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import model.Injection;

import utils.LogHelper;

@Router(value = "comic/update/:day", intParams = {"day"})
public class ComicUpdateActivity extends BaseActivity {
    private List<Fragment> fragments;
    private List<String> titles;
    private ComicUpdateBinding binding;
    private ComicUpdateActivityViewModel viewModel;
    private String[] weekdays;
    // Index-aligned with the tabs; offsets[i] is the day passed to tab i's list view model.
    private int[] offsets;
    private FragmentPageAdapter pagerAdapter;
    private int currentIndex;
    private FragmentManager fragmentManager = getSupportFragmentManager();
    // Converts a tab index to the day code used in page URLs: index 0 (Sunday) gives 7 and index 3
    // gives 3.
    private int[] dayOfWeekCodes = new int[]{7, 1, 2, 3, 4, 5, 6};
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            currentIndex = position;
            reportPage(currentIndex);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        viewModel = new ComicUpdateActivityViewModel(Injection.provideTasksRepository(), this);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_comic_update);
        binding.setViewModel(viewModel);
        // Unselected tab text is white with alpha 0xB4, and selected text is opaque white (-1).
        binding.tabLayout.setTabTextColors(0xB4FFFFFF, -1);
        binding.toolbar.setNavigationIcon(R.drawable.btn_back);
        binding.toolbar.setTitleTextColor(-174745);
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setTitle(R.string.lastest_update);
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        initPages();
    }

    private void initPages() {
        fragments = new ArrayList<>();
        titles = new ArrayList<>();
        weekdays = getResources().getStringArray(R.array.update_weekdays);
        // weekdays must be loaded first, because computeOffsets loops over weekdays.length.
        offsets = computeOffsets();
        // Assumes the weekday string array has at least seven entries; fewer would throw in the
        // loop or in computeOffsets.
        for (int i = 0; i < 7; i++) {
            ComicUpdateFragment fragment = new ComicUpdateFragment();
            // The view model is attached before the fragment creates its view, so the fragment
            // uses it instead of building a default one with day 0.
            ComicUpdateListViewModel listViewModel = new ComicUpdateListViewModel(Injection.provideTasksRepository(), this);
            listViewModel.setDay(offsets[i]);
            fragment.setViewModel(listViewModel);
            fragments.add(fragment);
            titles.add(weekdays[i]);
        }
        pagerAdapter = new FragmentPageAdapter(fragmentManager, fragments, titles);
        binding.viewPager.setAdapter(pagerAdapter);
        binding.tabLayout.setupWithViewPager(binding.viewPager);
        currentIndex = getTodayIndex();
        // The routed day is a day code as in dayOfWeekCodes (Sunday 7, Monday to Saturday 1 to 6);
        // 0, as the latest-update entrance sends, keeps today's tab.
        int day = getIntent().getIntExtra("day", 0);
        if (day > 0) {
            // Codes wrap modulo 7: 7 (Sunday) gives tab 0, 3 gives tab 3, and 8 gives tab 1; zero
            // or negative keeps today.
            currentIndex = day % 7;
        }
        binding.viewPager.setCurrentItem(currentIndex);
        // The page listener is added only afterwards, so this initial selection never reaches
        // reportPage through it. The initial tab is reported here directly.
        reportPage(currentIndex);
        binding.viewPager.addOnPageChangeListener(pageChangeListener);
    }

    // index must be 0–6, or dayOfWeekCodes throws.
    public void reportPage(int index) {
        HashMap<String, Object> params = new HashMap<>();
        String turl = PageUtils.getInstance().getFormatUrl(PageCode.COMIC_UPDATE, "" + dayOfWeekCodes[index]);
        params.put("turl", turl);
        LogHelper.logEvent(params);
        AppManager.getInstance().setDownloadPath(turl);
    }

    @Override
    public String getCurrentUrl() {
        // Builds the same URL that reportPage last reported for the current tab.
        return PageUtils.getInstance().getFormatUrl(PageCode.COMIC_UPDATE, "" + dayOfWeekCodes[currentIndex]);
    }

    /**
     * 计算每个标签页相对今天的天数偏移量，数据请求使用。<br/>
     * 今天之前的标签为负的偏移量，今天为 0，<br/>
     * 今天之后的标签对应上一周的同一天（偏移量为 i - 7）。<br/>
     */
    private int[] computeOffsets() {
        int[] result = new int[7];//偏移量的位移数组
        // Example with today Wednesday (index 3): tabs 0–2 get −3, −2 and −1, tab 3 keeps the
        // default 0, and tabs 4–6 get −6, −5 and −4.
        int todayIndex = getTodayIndex();
        todayIndex = todayIndex < 0 ? 0 : todayIndex;
        for (int i = 0; i < weekdays.length; i++) {
            if (i < todayIndex) {
                result[i] = i - todayIndex;
            }
        }
        // i counts days after today, so tab i+todayIndex receives i − 7, the same weekday one week
        // earlier.
        for (int i = 1; i < weekdays.length - todayIndex; i++) {
            result[i + todayIndex] = i - 7;
        }
        return result;
    }

    private int getTodayIndex() {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives tab indices
        // 0–6.
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
        dayOfWeek -= 1;
        dayOfWeek = dayOfWeek < 0 ? 0 : dayOfWeek;
        return dayOfWeek;
    }
}
