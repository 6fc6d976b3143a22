/*
 * Notification centre with three tabs: comments, likes and system notices. Each tab is a
 * NotifycationFragment backed by its own NotificationViewModel. onCreate binds and starts a
 * FeedbackVM, then asks the repository for unread counts. When online, the pager is built inside
 * the callback, on success or failure alike; offline, it is built at once without counts. The
 * route's type picks the opening tab. Each later page change updates currentPage, logs a page
 * event and sends FeedbackVM a code. A static instance field points at the live activity from
 * onCreate until onDestroy.
 */
package com.cn.ralmetro;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import base.BaseActivity;
import base.DataException;
import base.FragmentPageAdapter;

import com.cn.daltelor.core.AppManager;
import com.cn.zenvenia.log.PageCode;
import com.cn.zenvenia.log.PageUtils;
import com.cn.ralmetro.databinding.ProfileNotifycationActivityBinding;
import com.github.mzule.activityrouter.annotation.Router;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import model.Injection;
import model.NotificationCount;
import model.Result;

import source.DataRepository;
import source.datasource.DataCallback;

import utils.DensityAdapter;
import utils.LogHelper;
import utils.NetworkUtils;

/**
 * 通知
 */
@Router("profile/notification/:type")
public class NotifycationActivity extends BaseActivity {

    /**
     * This is set in onCreate and cleared in onDestroy, so it reads null once the screen is
     * destroyed.
     */
    public static NotifycationActivity instance;
    public ProfileNotifycationActivityBinding binding;

    private DataRepository repository;

    private FeedbackVM presenter;

    /**
     * Stays null when offline or when the load fails, and the tab titles then carry no counts.
     */
    private NotificationCount notificationCount;

    /**
     * Rebuilt on every setupViewPager call, in the same order as the fragment list.
     */
    private List<String> pageTitles;

    //当前fragment的位置
    private int currentPage = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DensityAdapter.adaptDensity(this,getApplication());
        instance = this;
        repository = Injection.provideProfileRepository();
        presenter = new FeedbackVM(repository, this);
        binding = DataBindingUtil.setContentView(this, R.layout.profile_notifycation_activity);
        binding.setModel(presenter);
        presenter.setFeedbackView(binding);

        // Unselected tab text is white with alpha 0xB4, about 71% opacity. The selected tab is
        // fully opaque white.
        binding.tabLayout.setTabTextColors(0xB4FFFFFF, 0xFFFFFFFF);
        presenter.start();
        loadData();
    }

    /**
     * Each call fetches the counts again and rebuilds all three pages along with new view models.
     */
    public void loadData(){
        loadNotificationCount();
    }

    private void loadNotificationCount() {
        if (NetworkUtils.isConnected()) {
            // Both callbacks build the pager, so the tabs appear either way; only the titles
            // differ.
            repository.loadNotificationCount(new DataCallback<NotificationCount>() {
                @Override
                public void onDataLoaded(Result<NotificationCount> result) {
                    notificationCount = result.getData();
                    setupViewPager();
                }

                @Override
                public void onDataNotAvailable(DataException e) {
                    setupViewPager();
                }
            });
        } else {
            setupViewPager();
        }
    }

    private void setupViewPager() {
        List<Fragment> fragmentList = new ArrayList<>();
        pageTitles = new ArrayList<>();
        NotifycationFragment commentNotifycationFragment = new NotifycationFragment();
        NotifycationFragment likeNotifycationFragment = new NotifycationFragment();
        NotifycationFragment systemNotifycationFragment = new NotifycationFragment();
        // The third argument is each view model's tab index and matches the order in which the
        // fragments are added below.
        NotificationViewModel commentPresenter = new NotificationViewModel(Injection.provideProfileRepository(), this, 0);
        NotificationViewModel likePresenter = new NotificationViewModel(Injection.provideProfileRepository(), this, 1);
        NotificationViewModel systemPresenter = new NotificationViewModel(Injection.provideProfileRepository(), this, 2);
        commentNotifycationFragment.setPresenter(commentPresenter);
        likeNotifycationFragment.setPresenter(likePresenter);
        systemNotifycationFragment.setPresenter(systemPresenter);
        fragmentList.add(commentNotifycationFragment);
        fragmentList.add(likeNotifycationFragment);
        fragmentList.add(systemNotifycationFragment);
        if (notificationCount != null) {
            // A count above zero is appended in brackets. For example, 5 new comments passes "(5)"
            // into the title string, while 0 passes an empty string.
            pageTitles.add(getString(R.string.recieved_comment, notificationCount.getNoticeCommentMessageCount() > 0 ? "(" +
                    notificationCount.getNoticeCommentMessageCount() + ")" : ""));
            pageTitles.add(getString(R.string.recieved_like, notificationCount.getNoticePraiseMessageCount() > 0 ? "(" +
                    notificationCount.getNoticePraiseMessageCount() + ")" : ""));
            pageTitles.add(getString(R.string.system_notifycation, notificationCount.getNoticeNoticeMessageCount() > 0 ? "(" +
                    notificationCount.getNoticeNoticeMessageCount() + ")" : ""));
            // The feedback button follows the same rule. For example, 3 unread items give the
            // feedback label followed by "(3)", and 0 gives the bare label.
            binding.saveButton.setText(notificationCount.getNoticeFeedbackMessageCount() > 0 ? (getString(R.string.feedback) + "(" + notificationCount
                    .getNoticeFeedbackMessageCount() + ")") : getString(R.string.feedback));

        } else {
            pageTitles.add(getString(R.string.recieved_comment, ""));
            pageTitles.add(getString(R.string.recieved_like, ""));
            pageTitles.add(getString(R.string.system_notifycation, ""));

        }

        // The adapter pairs fragments with titles by index, so both lists must have the same
        // length and order.
        FragmentPageAdapter adapter = new FragmentPageAdapter(getSupportFragmentManager(), fragmentList, pageTitles);
        binding.viewPager.setAdapter(adapter);
        binding.tabLayout.setupWithViewPager(binding.viewPager);
        // An empty or unknown type leaves the pager on page 0 and currentPage at 0.
        final String type = getIntent().getStringExtra("type");
        if (!TextUtils.isEmpty(type)) {
            if (type.equals("comment")) {
                binding.viewPager.setCurrentItem(0);
                currentPage = 0;
            } else if (type.equals("like")) {
                binding.viewPager.setCurrentItem(1);
                currentPage = 1;
            } else if (type.equals("system")) {
                binding.viewPager.setCurrentItem(2);
                currentPage = 2;
            }
        }
        // The page listener is added below, after the initial selection, so it never sees that
        // selection; here the initial page is reported.
        reportPage(currentPage);
        // The initial page is mapped to a code the same way as in the listener.
        presenter.onPositionChanged(currentPage == 0 ? 2 : (currentPage == 1 ? 1 : 3));
        binding.viewPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Positions 0, 1 and 2 map to a formatted notification page URL. Any other position leaves url
     * null, and the event is still logged with a null turl. AppManager receives the same URL as
     * its download path.
     */
    public void reportPage(final int position) {
        String url = null;
        switch (position) {
            case 0:
                url = PageUtils.getInstance().getFormatUrl(PageCode.NOTIFICATION, "comment");
                break;
            case 1:
                url = PageUtils.getInstance().getFormatUrl(PageCode.NOTIFICATION, "like");
                break;
            case 2:
                url = PageUtils.getInstance().getFormatUrl(PageCode.NOTIFICATION, "system");
                break;
        }
        HashMap<String, Object> parms = new HashMap<>();
        parms.put("turl", url);
        LogHelper.logEvent(parms);
        AppManager.getInstance().setDownloadPath(url);
    }
    /**
     * Uses the same mapping as reportPage but for currentPage, which onPageSelected keeps equal to
     * the visible page.
     */
    @Override
    public String getCurrentUrl() {
        String url = null;
        switch (currentPage) {
            case 0:
                url = PageUtils.getInstance().getFormatUrl(PageCode.NOTIFICATION, "comment");
                break;
            case 1:
                url = PageUtils.getInstance().getFormatUrl(PageCode.NOTIFICATION, "like");
                break;
            case 2:
                url = PageUtils.getInstance().getFormatUrl(PageCode.NOTIFICATION, "system");
                break;
        }
        return url;
    }

    /**
     * Position 0 sends code 2, position 1 sends code 1, and any other position sends code 3. The
     * FeedbackVM codes therefore differ from the page indices.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            currentPage = position;
            reportPage(currentPage);
            if (position == 0) {
                presenter.onPositionChanged(2);
            } else if (position == 1) {
                presenter.onPositionChanged(1);
            } else {
                presenter.onPositionChanged(3);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared here so the static field does not keep the destroyed activity reachable.
        instance = null;
    }
}
