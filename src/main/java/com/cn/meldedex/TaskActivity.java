/*
 * Shows two swipeable tabs, task and achievement, in a ViewPager, with the opening tab chosen from
 * the intent's "type" string. onCreate sets the initial position, binds TaskVM to the layout and
 * then builds the pager, in that order, because initViewPager reads binding. Each tab the user
 * selects after that is logged as a page URL, which is also stored with AppManager. The activity
 * can also show an attendance dialog fragment that is reused by its tag.
 */
package com.cn.meldedex;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;

import base.BaseActivity;
import base.FragmentPageAdapter;

import com.cn.daltelor.AttendDanceDialogFragment;
import com.cn.daltelor.core.AppManager;
import com.cn.zenvenia.log.PageCode;
import com.cn.zenvenia.log.PageUtils;
import com.cn.meldedex.databinding.ActivityTaskBinding;
import com.github.mzule.activityrouter.annotation.Router;

import java.util.ArrayList;
import java.util.HashMap;

import utils.DensityAdapter;
import utils.LogHelper;
import utils.ShareUtils;
import utils.StatusBarUtils;
import utils.TabLayoutUtils;

/**
 * 任务
 */
@Router(value = {"profile/reward/:type"}, stringParams = {"type"})
public class TaskActivity extends BaseActivity {
    // These strings match the type parameter of the route on this class. Any other value, or none,
    // leaves the task tab selected.
    public static final String TYPE_TASK = "task";
    public static final String TYPE_ACHIEVEMENT = "achievement";
    private String type = TYPE_TASK;
    private ActivityTaskBinding binding;
    private TaskVM taskVM;
    private TaskFragment taskFragment;
    private AchievementFragment achievementFragment;
    private AttendDanceDialogFragment attenDanceDialog;
    // Tab index: 0 is tasks and 1 is achievements. It is set from the intent in onCreate and
    // updated in onPageSelected.
    private int currentPosition = 0;

    public void showAttenDanceDialog() {
        // Looking the dialog up by the tag "atten" first means repeated calls reuse the instance
        // already in the fragment manager, so only one copy is ever added.
        AttendDanceDialogFragment fragment = (AttendDanceDialogFragment) getSupportFragmentManager().findFragmentByTag("atten");
        attenDanceDialog = fragment == null ? new AttendDanceDialogFragment() : fragment;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // only add the dialog when it is not attached yet
        if (fragment == null) {
            transaction.add(attenDanceDialog, "atten");
        }
        transaction.show(attenDanceDialog);
        transaction.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor(this, R.color.comic_dark);
        DensityAdapter.adaptDensity(this, getApplication());
        // The extra may be absent, giving null; calling equals on the constants keeps that from
        // throwing, and currentPosition then stays 0.
        type = getIntent().getStringExtra("type");
        if (TYPE_TASK.equals(type)) {
            currentPosition = 0;
        } else if (TYPE_ACHIEVEMENT.equals(type)) {
            currentPosition = 1;
        }
        taskVM = new TaskVM(this);
        // The binding must exist before initViewPager runs, since it fills binding.viewPager and
        // binding.tabLayout.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_task);
        binding.setViewModel(taskVM);
        taskVM.setBinding(binding);
        initViewPager();
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Calling onResume on the fragments directly runs TaskFragment's reload, TaskFrmVM.start,
        // each time the activity resumes. The null checks cover a resume before initViewPager has
        // made them.
        if (taskFragment != null) {
            taskFragment.onResume();
        }
        if (achievementFragment != null) {
            achievementFragment.onResume();
        }
    }

    /**
     * 初始化Viewpager
     */
    private void initViewPager() {
        final ArrayList<String> titles = new ArrayList<>();
        ArrayList<Fragment> fragments = new ArrayList<>();
        taskFragment = new TaskFragment();
        achievementFragment = new AchievementFragment();
        titles.add(getString(R.string.task_task));
        titles.add(getString(R.string.task_achievement));
        fragments.add(taskFragment);
        fragments.add(achievementFragment);
        FragmentPageAdapter adapter = new FragmentPageAdapter(getSupportFragmentManager(), fragments, titles);
        binding.viewPager.setAdapter(adapter);
        binding.tabLayout.setViewPager(binding.viewPager);
        // The start tab is set before the listener is added, so this first selection is not
        // logged; only later tab changes reach setCurrentUrl.
        binding.viewPager.setCurrentItem(currentPosition);
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                setCurrentUrl(currentPosition);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The count 2 matches the two fragments and titles added above.
        TabLayoutUtils.fitTabsToCount(binding.tabLayout, 2);
    }

    private void setCurrentUrl(int position) {
        String url = null;
        // Only positions 0 and 1 set a URL; any other index would log and store null.
        switch (position) {
            case 0:
                url = PageUtils.getInstance().getFormatUrl(PageCode.USER_TASK, "task");
                break;
            case 1:
                url = PageUtils.getInstance().getFormatUrl(PageCode.USER_TASK, "achievement");
                break;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("turl", url);
        LogHelper.logEvent(params);
        AppManager.getInstance().setDownloadPath(url);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ShareUtils.getInstance().reset();
    }
}
