/*
 * Shows recently updated comics in seven weekday tabs, Sunday first, where each tab is a ViewPager
 * page with its own pull-to-refresh list, empty view and backing list. bindViews builds the tab
 * strip and pages, computes timeType (the day offset, 0 to -6, from today back to each tab's most
 * recent weekday) and opens on today's tab. Selecting a page recolours the tabs, slides the
 * triangle indicator, sends a log report and loads the list if it is still empty. Every request
 * goes through loadData, which sends the tab's timeType (plus lastID when paging); its callback
 * maps the type back to a tab with indexOfTimeType before filling or appending that tab's list,
 * where a trailing null marks that paging found nothing more. Lifecycle hooks report page creation
 * and destruction and run a shake-triggered log tracker between onResume and onPause.
 */
package com.cn.zenvenia.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cn.jalvovia.volley.RootListBean;
import com.cn.jalvovia.volley.VolleyCallback;
import com.android.volley.zenvenia.VolleyRequest;
import com.cn.zenvenia.R;
import com.cn.zenvenia.adapter.CartoonUpdateAdapter;
import com.cn.zenvenia.adapter.PageViewAdapter;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.bean.CartoonUpdateBean;
import com.cn.zenvenia.log.LogBean;
import com.cn.zenvenia.log.LogDetail;
import com.cn.zenvenia.log.LogReporter;
import com.cn.zenvenia.utils.ShakeListener;
import com.cn.zenvenia.widget.VacancyLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import it.gmariotti.recyclerview.adapter.ScaleInAnimatorAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Each per-tab member below comes in seven numbered copies, 0 for Sunday through 6 for Saturday,
 * matching the order of weeks and of the pages. A change to one tab has to be repeated in every
 * seven-case switch and listener.
 */
public class ComicUpdateActivity extends BaseTitleActivity {

    /**
     * One pull-to-refresh list per tab, created in initPages and later completed or refreshed by
     * loadData's callback.
     */
    private XRecyclerView recyclerTab0;
    private XRecyclerView recyclerTab1;
    private XRecyclerView recyclerTab2;
    private XRecyclerView recyclerTab3;
    private XRecyclerView recyclerTab4;
    private XRecyclerView recyclerTab5;
    private XRecyclerView recyclerTab6;

    /**
     * Each adapter holds the matching itemsN list by reference, so loadData changes the list first
     * and then calls notifyDataSetChanged on this adapter.
     */
    private CartoonUpdateAdapter adapterTab0;
    private CartoonUpdateAdapter adapterTab1;
    private CartoonUpdateAdapter adapterTab2;
    private CartoonUpdateAdapter adapterTab3;
    private CartoonUpdateAdapter adapterTab4;
    private CartoonUpdateAdapter adapterTab5;
    private CartoonUpdateAdapter adapterTab6;

    /**
     * Made visible by a refresh that returns no beans and hidden by one that returns some;
     * load-more never touches it.
     */
    private VacancyLayout emptyViewTab0;
    private VacancyLayout emptyViewTab1;
    private VacancyLayout emptyViewTab2;
    private VacancyLayout emptyViewTab3;
    private VacancyLayout emptyViewTab4;
    private VacancyLayout emptyViewTab5;
    private VacancyLayout emptyViewTab6;

    /**
     * Backing lists of CartoonUpdateBean entries, where a null as the last element means load-more
     * came back empty. Each starts non-null and empty, which is the state loadListIfEmpty tests to
     * decide on a first load.
     */
    private ArrayList<Object> items0 = new ArrayList<>();
    private ArrayList<Object> items1 = new ArrayList<>();
    private ArrayList<Object> items2 = new ArrayList<>();
    private ArrayList<Object> items3 = new ArrayList<>();
    private ArrayList<Object> items4 = new ArrayList<>();
    private ArrayList<Object> items5 = new ArrayList<>();
    private ArrayList<Object> items6 = new ArrayList<>();

    private LinearLayout tabContainer;

    private ViewPager viewPager;
    /**
     * Page views in tab order, filled by initPages and handed to PageViewAdapter, so page position
     * equals tab index.
     */
    private ArrayList<View> pageViewList = new ArrayList<>();

    private ImageView tabTriangle;
    /**
     * One seventh of the screen width, used both as the triangle's width and as its offset per
     * tab.
     */
    private int indicatorWidth;

    /**
     * Weekday characters in Calendar order, Sunday first, so a tab index equals DAY_OF_WEEK minus
     * 1. The array's length of seven sets the number of tabs, pages and indicator steps.
     */
    private String[] weeks = new String[] {"日", "一", "二", "三", "四", "五", "六"};
    /**
     * Day codes per tab, used as the log tag and by getCurrentDay: the Sunday tab gives 7, Monday
     * through Saturday give 1 to 6.
     */
    private int[] typeId = new int[]{7, 1, 2, 3, 4, 5, 6};

    /**
     * Index of the selected page; bindViews sets it before any page is selected so getCurrentDay
     * is right on entry.
     */
    private int currentTab = 0;
    /**
     * Null until the first onResume builds it.
     */
    private ShakeListener pageLogTracker = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the onPageDestroy report in onDestroy.
        LogReporter.onPageCreate(this);
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_comic_update);
    }

    @Override
    public void bindViews() {
        super.bindViews();
        setTitleText("最近更新");

        viewPager = (ViewPager) findViewById(R.id.comic_update_viewPager);
        tabContainer = (LinearLayout) findViewById(R.id.tabContainer);
        tabTriangle = (ImageView) findViewById(R.id.image_tab_triangle);

        // The tabs must be in tabContainer before updateTabColors runs, and the pages must be in
        // pageViewList before PageViewAdapter is built; both happen here, above the first page
        // selection.
        initWeekTabs();
        initPages();
        // timeType must be assigned here, before setCurrentItem below, because selecting today's
        // page calls loadTabIfEmpty, which reads timeType[index].
        timeType = getTimeType();

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tabTriangle.getLayoutParams();
        // Integer division: on a 1080-pixel-wide screen each step is 1080 / 7 = 154 pixels, so the
        // Wednesday tab (index 3) starts at 3 * 154 = 462.
        indicatorWidth = MyApplication.screenWidth / weeks.length;
        params.width = indicatorWidth;
        tabTriangle.setLayoutParams(params);

        viewPager.setAdapter(new PageViewAdapter(pageViewList));

        // The listener is attached before setCurrentItem so that jumping to a non-zero today index
        // fires onPageSelected, which colours, loads and logs that tab.
        viewPager.addOnPageChangeListener(pageChangeListener);

        // Set directly because when today is Sunday (index 0) no callback runs to set it.
        currentTab = getTodayIndex();
        // false jumps straight to the page without the scroll animation.
        viewPager.setCurrentItem(getTodayIndex(), false);

        // page 0 does not fire onPageSelected, so colour its tab and load it here
        if (getTodayIndex() == 0)  {
            // The triangle needs no move here because its translation starts at 0; unlike
            // onPageSelected, this path sends no log report.
            updateTabColors(getTodayIndex());
            loadTabIfEmpty(getTodayIndex());
        }
    }

    /**
     * Inflates seven copies of the same page layout with no parent and wires each copy's empty
     * view, list, adapter and loading listener into the numbered fields for that tab. The seven
     * cases differ only in which fields, item list and listener they use.
     */
    private void initPages() {
        for (int i = 0; i < weeks.length; i ++) {
            View pageView = LayoutInflater.from(this).inflate(R.layout.layout_comic_update_view, null);

            switch (i) {
                case 0:
                    emptyViewTab0 = (VacancyLayout) pageView.findViewById(R.id.vacancyLayout);
                    emptyViewTab0.setViewData(19);
                    recyclerTab0 = (XRecyclerView) pageView.findViewById(R.id.comic_update_xRecyclerView);
                    recyclerTab0.setLayoutManager(new LinearLayoutManager(this));
                    recyclerTab0.setRefreshProgressStyle(22);
                    recyclerTab0.setLoadingMoreProgressStyle(-1);
                    // Pull-down and load-more both reach loadData through refreshListenerTab0,
                    // with loadMore false for a refresh and true for paging.
                    recyclerTab0.setPullRefreshEnabled(true);
                    recyclerTab0.setLoadingMoreEnabled(true);
                    recyclerTab0.setLoadingListener(refreshListenerTab0);
                    adapterTab0 = new CartoonUpdateAdapter(this, items0);
                    // The scale-in animator wrapper is what the list displays, while adapterTab0
                    // is the adapter notified after the data changes.
                    ScaleInAnimatorAdapter animatorAdapter = new ScaleInAnimatorAdapter(adapterTab0, recyclerTab0);
                    recyclerTab0.setAdapter(animatorAdapter);
                    break;
                case 1:
                    emptyViewTab1 = (VacancyLayout) pageView.findViewById(R.id.vacancyLayout);
                    emptyViewTab1.setViewData(19);
                    recyclerTab1 = (XRecyclerView) pageView.findViewById(R.id.comic_update_xRecyclerView);
                    recyclerTab1.setLayoutManager(new LinearLayoutManager(this));
                    recyclerTab1.setRefreshProgressStyle(22);
                    recyclerTab1.setLoadingMoreProgressStyle(-1);
                    recyclerTab1.setPullRefreshEnabled(true);
                    recyclerTab1.setLoadingMoreEnabled(true);
                    recyclerTab1.setLoadingListener(refreshListenerTab1);
                    adapterTab1 = new CartoonUpdateAdapter(this, items1);
                    ScaleInAnimatorAdapter animatorAdapter1 = new ScaleInAnimatorAdapter(adapterTab1, recyclerTab1);
                    recyclerTab1.setAdapter(animatorAdapter1);
                    break;
                case 2:
                    emptyViewTab2 = (VacancyLayout) pageView.findViewById(R.id.vacancyLayout);
                    emptyViewTab2.setViewData(19);
                    recyclerTab2 = (XRecyclerView) pageView.findViewById(R.id.comic_update_xRecyclerView);
                    recyclerTab2.setLayoutManager(new LinearLayoutManager(this));
                    recyclerTab2.setRefreshProgressStyle(22);
                    recyclerTab2.setLoadingMoreProgressStyle(-1);
                    recyclerTab2.setPullRefreshEnabled(true);
                    recyclerTab2.setLoadingMoreEnabled(true);
                    recyclerTab2.setLoadingListener(refreshListenerTab2);
                    adapterTab2 = new CartoonUpdateAdapter(this, items2);
                    ScaleInAnimatorAdapter animatorAdapter2 = new ScaleInAnimatorAdapter(adapterTab2, recyclerTab2);
                    recyclerTab2.setAdapter(animatorAdapter2);
                    break;
                case 3:
                    emptyViewTab3 = (VacancyLayout) pageView.findViewById(R.id.vacancyLayout);
                    emptyViewTab3.setViewData(19);
                    recyclerTab3 = (XRecyclerView) pageView.findViewById(R.id.comic_update_xRecyclerView);
                    recyclerTab3.setLayoutManager(new LinearLayoutManager(this));
                    recyclerTab3.setRefreshProgressStyle(22);
                    recyclerTab3.setLoadingMoreProgressStyle(-1);
                    recyclerTab3.setPullRefreshEnabled(true);
                    recyclerTab3.setLoadingMoreEnabled(true);
                    recyclerTab3.setLoadingListener(refreshListenerTab3);
                    adapterTab3 = new CartoonUpdateAdapter(this, items3);
                    ScaleInAnimatorAdapter animatorAdapter3 = new ScaleInAnimatorAdapter(adapterTab3, recyclerTab3);
                    recyclerTab3.setAdapter(animatorAdapter3);
                    break;
                case 4:
                    emptyViewTab4 = (VacancyLayout) pageView.findViewById(R.id.vacancyLayout);
                    emptyViewTab4.setViewData(19);
                    recyclerTab4 = (XRecyclerView) pageView.findViewById(R.id.comic_update_xRecyclerView);
                    recyclerTab4.setLayoutManager(new LinearLayoutManager(this));
                    recyclerTab4.setRefreshProgressStyle(22);
                    recyclerTab4.setLoadingMoreProgressStyle(-1);
                    recyclerTab4.setPullRefreshEnabled(true);
                    recyclerTab4.setLoadingMoreEnabled(true);
                    recyclerTab4.setLoadingListener(refreshListenerTab4);
                    adapterTab4 = new CartoonUpdateAdapter(this, items4);
                    ScaleInAnimatorAdapter animatorAdapter4 = new ScaleInAnimatorAdapter(adapterTab4, recyclerTab4);
                    recyclerTab4.setAdapter(animatorAdapter4);
                    break;
                case 5:
                    emptyViewTab5 = (VacancyLayout) pageView.findViewById(R.id.vacancyLayout);
                    emptyViewTab5.setViewData(19);
                    recyclerTab5 = (XRecyclerView) pageView.findViewById(R.id.comic_update_xRecyclerView);
                    recyclerTab5.setLayoutManager(new LinearLayoutManager(this));
                    recyclerTab5.setRefreshProgressStyle(22);
                    recyclerTab5.setLoadingMoreProgressStyle(-1);
                    recyclerTab5.setPullRefreshEnabled(true);
                    recyclerTab5.setLoadingMoreEnabled(true);
                    recyclerTab5.setLoadingListener(refreshListenerTab5);
                    adapterTab5 = new CartoonUpdateAdapter(this, items5);
                    ScaleInAnimatorAdapter animatorAdapter5 = new ScaleInAnimatorAdapter(adapterTab5, recyclerTab5);
                    recyclerTab5.setAdapter(animatorAdapter5);
                    break;
                case 6:
                    emptyViewTab6 = (VacancyLayout) pageView.findViewById(R.id.vacancyLayout);
                    emptyViewTab6.setViewData(19);
                    recyclerTab6 = (XRecyclerView) pageView.findViewById(R.id.comic_update_xRecyclerView);
                    recyclerTab6.setLayoutManager(new LinearLayoutManager(this));
                    recyclerTab6.setRefreshProgressStyle(22);
                    recyclerTab6.setLoadingMoreProgressStyle(-1);
                    recyclerTab6.setPullRefreshEnabled(true);
                    recyclerTab6.setLoadingMoreEnabled(true);
                    recyclerTab6.setLoadingListener(refreshListenerTab6);
                    adapterTab6 = new CartoonUpdateAdapter(this, items6);
                    ScaleInAnimatorAdapter animatorAdapter6 = new ScaleInAnimatorAdapter(adapterTab6, recyclerTab6);
                    recyclerTab6.setAdapter(animatorAdapter6);
                    break;

            }

            // Added after the switch so the page at position i belongs to tab i.
            pageViewList.add(pageView);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        initTracker();
    }

    /**
     * A new tracker is built on every onResume and stopped in onPause. It logs the page when
     * the phone is shaken. onPause relies on onResume having created it, which the
     * activity lifecycle ensures.
     */
    private void initTracker() {
        // The detail stays unset here, unlike the page-selection report, which adds the tab's day
        // code as its tag.
        LogBean bean = new LogBean(this, "cul", "c", "l"
                , "sf", "p", "l", "", 0);
        pageLogTracker = new ShakeListener(this, bean);
        // The callback reads the field pageLogTracker when the shake happens, so it uses whichever
        // tracker the latest onResume created.
        pageLogTracker.setOnShakeListener(new ShakeListener.OnShakeListener() {
            @Override
            public void onShake() {
                pageLogTracker.doShake(ComicUpdateActivity.this);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        pageLogTracker.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogReporter.onPageDestroy(this);
    }

    /**
     * Handles every page change after the first: tab swipes, tab clicks and the initial jump to a
     * non-zero today index all pass through onPageSelected.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

        @Override
        public void onPageSelected(int position) {
            // Keeps getCurrentDay in step with the visible page.
            currentTab = position;
            // Moves the triangle in whole tab widths over 300 ms, e.g. position 5 with 154-pixel
            // tabs ends at 770 pixels.
            tabTriangle.animate().translationX(indicatorWidth * position).setDuration(300).start();

            updateTabColors(position);

            // A list holding beans or the null end marker is left as it is, so revisiting a loaded
            // tab sends no request.
            loadTabIfEmpty(position);

            // A report goes out on every selection, including a return to a tab already loaded,
            // tagged with the day code typeId gives that tab.
            LogBean bean = new LogBean(ComicUpdateActivity.this, "cul", "c"
                    , "l", "cul", "c"
                    , "l", "", 0);
            LogDetail logDetail = new LogDetail();
            logDetail.setTag(typeId[position]);
            bean.setDetail(logDetail);
            LogReporter.report(bean);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Maps a tab index to its backing list; an index outside 0 to 6 matches no case and does
     * nothing.
     */
    private void loadTabIfEmpty(int position) {
        switch (position) {
            case 0:
                loadListIfEmpty(items0, 0);
                break;
            case 1:
                loadListIfEmpty(items1, 1);
                break;
            case 2:
                loadListIfEmpty(items2, 2);
                break;
            case 3:
                loadListIfEmpty(items3, 3);
                break;
            case 4:
                loadListIfEmpty(items4, 4);
                break;
            case 5:
                loadListIfEmpty(items5, 5);
                break;
            case 6:
                loadListIfEmpty(items6, 6);
                break;
        }
    }

    /**
     * Starts a refresh, not load-more, using the tab's timeType. The list stays empty until the
     * reply arrives, and an empty reply leaves it empty, so selecting the tab again in either
     * state sends another request.
     */
    private void loadListIfEmpty(ArrayList<Object> items, int index) {
        if (items != null && items.isEmpty()) {
            loadData(timeType[index], false);
        }
    }

    /**
     * Returns the selected tab's day code, e.g. currentTab 0 (Sunday) returns 7 and currentTab 3
     * (Wednesday) returns 3.
     */
    public int getCurrentDay() {
        int currentDay = typeId[currentTab];
        return currentDay;
    }

    /**
     * Day offset per tab, sent as the request's timeType; it is assigned once in bindViews and
     * read later by every loader and by indexOfTimeType.
     */
    private int[] timeType;
    // 根据今天是周几，算出七张卡的timeType
    private int[] getTimeType() {
        // A new int array starts as zeros, so today's slot keeps 0. Example with today Wednesday
        // (index 3): the first loop gives indexes 0 to 2 the values -3, -2, -1, and the second
        // loop gives indexes 4 to 6 the values 1-7, 2-7, 3-7, so the result is [-3, -2, -1, 0, -6,
        // -5, -4].
        int[] timeType = new int[7];
        int todayIndex = getTodayIndex();
        if (todayIndex < 0) todayIndex = 0;
        for (int i = 0; i < weeks.length; i++) {
            // Tabs before today fell earlier this week, so their offset is how far back they lie
            // from today.
            if (i < todayIndex) {
                timeType[i] = i - todayIndex;
            }
        }

        // Tabs after today last fell in the previous week, so tab todayIndex+i lies 7-i days back.
        // With today Sunday (0) only this loop runs and yields [0, -6, -5, -4, -3, -2, -1].
        for (int i = 1; i < weeks.length - todayIndex; i++) {
            timeType[todayIndex + i] = i - 7;
        }

        // The seven values are distinct, from 0 to -6, which indexOfTimeType depends on to map a
        // type back to exactly one tab.
        return timeType;
    }

    /**
     * Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives the
     * tab index: Sunday 0, Thursday 4. The current date is read anew on every call.
     */
    private int getTodayIndex() {
        Calendar calendar = Calendar.getInstance();
        int w = 0;
        calendar.setTime(new Date());
        w = calendar.get(Calendar.DAY_OF_WEEK);
        w = w - 1;
        if (w < 0) w = 0;
        return w;
    }

    /**
     * Builds the tab strip in code, one vertical LinearLayout per weekday holding a small label
     * over the bold weekday character. The two TextViews carry string tags that updateTabColors
     * uses to find them again, and the starting colours here are the ones it restores on
     * deselected tabs.
     */
    private void initWeekTabs() {

        for (int i = 0; i < weeks.length; i++) {
            LinearLayout tabItemLayout = new LinearLayout(this);
            tabItemLayout.setOrientation(LinearLayout.VERTICAL);
            tabItemLayout.setGravity(Gravity.CENTER);
            // Weight 1 on each of the seven items makes them share the container width equally,
            // matching indicatorWidth.
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            tabItemLayout.setLayoutParams(itemParams);

            TextView weekTitle = new TextView(this);
            weekTitle.setTag("text_week_tag");
            LinearLayout.LayoutParams weekTitleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            weekTitleParams.gravity = Gravity.CENTER;
            weekTitle.setLayoutParams(weekTitleParams);
            weekTitle.setText("周");
            weekTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            weekTitle.setTextColor(ContextCompat.getColor(this, R.color.text_color_light));

            TextView weekIndex = new TextView(this);
            weekIndex.setTag("text_week_value");
            LinearLayout.LayoutParams weekIndexParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            weekIndexParams.gravity = Gravity.CENTER;
            weekIndex.setLayoutParams(weekIndexParams);
            weekIndex.setText(weeks[i]);
            weekIndex.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            weekIndex.setTextColor(ContextCompat.getColor(this, R.color.text_color_medium));
            weekIndex.getPaint().setFakeBoldText(true);

            tabItemLayout.addView(weekTitle);
            tabItemLayout.addView(weekIndex);

            // The index stored as the tag lets each tab's click handler know which page to open.
            tabItemLayout.setTag(i);
            tabItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unboxes the Integer tag set above. Tapping the tab already shown does not
                    // change the page, so ViewPager fires no onPageSelected and nothing reloads.
                    int index = (int) v.getTag();
                    viewPager.setCurrentItem(index, false);
                }
            });

            tabContainer.addView(tabItemLayout);
        }
    }

    /**
     * Recolours all seven tabs: the selected one gets frame_color on both lines, the rest go back
     * to the light and medium colours. It relies on tabContainer's first seven children being the
     * tabs in order, since getChildAt(i) is matched against index.
     */
    private void updateTabColors(int index) {
        for (int i = 0; i < weeks.length; i++) {
            View tabItemLayout = tabContainer.getChildAt(i);
            TextView weekTitle = (TextView) tabItemLayout.findViewWithTag("text_week_tag");
            TextView weekIndex = (TextView) tabItemLayout.findViewWithTag("text_week_value");

            if (i == index) {
                weekTitle.setTextColor(ContextCompat.getColor(this, R.color.frame_color));
                weekIndex.setTextColor(ContextCompat.getColor(this, R.color.frame_color));
            } else {
                weekTitle.setTextColor(ContextCompat.getColor(this, R.color.text_color_light));
                weekIndex.setTextColor(ContextCompat.getColor(this, R.color.text_color_medium));
            }
        }
    }

    /**
     * Pull-down reloads tab 0 from scratch; scrolling to the end pages on from its last bean.
     * timeType is read when a callback fires, not when this field is created, which is why its
     * assignment in bindViews can come after this initializer.
     */
    XRecyclerView.LoadingListener refreshListenerTab0 = new XRecyclerView.LoadingListener() {
        @Override
        public void onRefresh() {
            loadData(timeType[0], false);
        }

        @Override
        public void onLoadMore() {
            loadData(timeType[0], true);
        }
    };
    /**
     * Same as tab 0's listener, using timeType[1]; tabs 2 to 6 below follow the same pattern with
     * their own index.
     */
    XRecyclerView.LoadingListener refreshListenerTab1 = new XRecyclerView.LoadingListener() {
        @Override
        public void onRefresh() {
            loadData(timeType[1], false);
        }

        @Override
        public void onLoadMore() {
            loadData(timeType[1], true);
        }
    };
    XRecyclerView.LoadingListener refreshListenerTab2 = new XRecyclerView.LoadingListener() {
        @Override
        public void onRefresh() {
            loadData(timeType[2], false);
        }

        @Override
        public void onLoadMore() {
            loadData(timeType[2], true);
        }
    };
    XRecyclerView.LoadingListener refreshListenerTab3 = new XRecyclerView.LoadingListener() {
        @Override
        public void onRefresh() {
            loadData(timeType[3], false);
        }

        @Override
        public void onLoadMore() {
            loadData(timeType[3], true);
        }
    };
    XRecyclerView.LoadingListener refreshListenerTab4 = new XRecyclerView.LoadingListener() {
        @Override
        public void onRefresh() {
            loadData(timeType[4], false);
        }

        @Override
        public void onLoadMore() {
            loadData(timeType[4], true);
        }
    };
    XRecyclerView.LoadingListener refreshListenerTab5 = new XRecyclerView.LoadingListener() {
        @Override
        public void onRefresh() {
            loadData(timeType[5], false);
        }

        @Override
        public void onLoadMore() {
            loadData(timeType[5], true);
        }
    };
    XRecyclerView.LoadingListener refreshListenerTab6 = new XRecyclerView.LoadingListener() {
        @Override
        public void onRefresh() {
            loadData(timeType[6], false);
        }

        @Override
        public void onLoadMore() {
            loadData(timeType[6], true);
        }
    };

    /**
     * Builds one request for the recent-update endpoint carrying the tab's timeType; for load-more
     * it also carries lastID, the id of the last bean already in that tab's list. The reply is
     * routed by indexOfTimeType(type), not by the selected page, so a reply that arrives after the
     * user switched tabs still fills the tab it was asked for.
     */
    private void loadData(final int type, final boolean loadMore) {
        VolleyRequest<CartoonUpdateBean> request = new VolleyRequest<>();
        request.put("r", "v3/cartoonSet/recentUpdate");
        request.put("timeType", type);
        if (loadMore) {
            // a trailing null marks the end of the list, so skip it
            int id = 0;
            // Example: with items2 holding beans with ids 40 and 35 followed by null, the null is
            // skipped and lastID is 35; with no null it is the last element's id. Load-more relies
            // on the list holding at least one bean.
            int index = indexOfTimeType(type);
            switch (index) {
                case 0:
                    if (items0.get(items0.size() - 1) == null) {
                        id = ((CartoonUpdateBean) items0.get(items0.size() - 2)).getId();
                    } else {
                        id = ((CartoonUpdateBean) items0.get(items0.size() - 1)).getId();
                    }
                    break;
                case 1:
                    if (items1.get(items1.size() - 1) == null) {
                        id = ((CartoonUpdateBean) items1.get(items1.size() - 2)).getId();
                    } else {
                        id = ((CartoonUpdateBean) items1.get(items1.size() - 1)).getId();
                    }
                    break;
                case 2:
                    if (items2.get(items2.size() - 1) == null) {
                        id = ((CartoonUpdateBean) items2.get(items2.size() - 2)).getId();
                    } else {
                        id = ((CartoonUpdateBean) items2.get(items2.size() - 1)).getId();
                    }
                    break;
                case 3:
                    if (items3.get(items3.size() - 1) == null) {
                        id = ((CartoonUpdateBean) items3.get(items3.size() - 2)).getId();
                    } else {
                        id = ((CartoonUpdateBean) items3.get(items3.size() - 1)).getId();
                    }
                    break;
                case 4:
                    if (items4.get(items4.size() - 1) == null) {
                        id = ((CartoonUpdateBean) items4.get(items4.size() - 2)).getId();
                    } else {
                        id = ((CartoonUpdateBean) items4.get(items4.size() - 1)).getId();
                    }
                    break;
                case 5:
                    if (items5.get(items5.size() - 1) == null) {
                        id = ((CartoonUpdateBean) items5.get(items5.size() - 2)).getId();
                    } else {
                        id = ((CartoonUpdateBean) items5.get(items5.size() - 1)).getId();
                    }
                    break;
                case 6:
                    if (items6.get(items6.size() - 1) == null) {
                        id = ((CartoonUpdateBean) items6.get(items6.size() - 2)).getId();
                    } else {
                        id = ((CartoonUpdateBean) items6.get(items6.size() - 1)).getId();
                    }
                    break;

            }

            // A refresh sends no lastID, and its reply replaces the whole list.
            request.put("lastID", id);
        }

        // type and loadMore are final so this anonymous callback can read them when the reply
        // arrives.
        VolleyCallback callback = new VolleyCallback(this) {
            @Override
            public void onSuccess(Object rootObbject) {
                // The result object is cast unchecked to a list root of CartoonUpdateBean;
                // handleResult does the per-tab work.
                handleResult((RootListBean<CartoonUpdateBean>) rootObbject);
            }

            @Override
            public void onFailure(VolleyError error) {
                // The failure path does not look up the tab, so it ends the matching indicator,
                // load-more or refresh, on all seven lists.
                if (loadMore) {
                    recyclerTab0.loadMoreComplete();
                    recyclerTab1.loadMoreComplete();
                    recyclerTab2.loadMoreComplete();
                    recyclerTab3.loadMoreComplete();
                    recyclerTab4.loadMoreComplete();
                    recyclerTab5.loadMoreComplete();
                    recyclerTab6.loadMoreComplete();
                } else {
                    recyclerTab0.refreshComplete();
                    recyclerTab1.refreshComplete();
                    recyclerTab2.refreshComplete();
                    recyclerTab3.refreshComplete();
                    recyclerTab4.refreshComplete();
                    recyclerTab5.refreshComplete();
                    recyclerTab6.refreshComplete();
                }
            }

            public void handleResult(RootListBean<CartoonUpdateBean> rootObbject) {

                // A null root leaves the lists, adapters and indicators as they were.
                if (rootObbject != null) {
                    List<CartoonUpdateBean> beans = rootObbject.getResults();
                    // Load-more appends the new page; an empty or null page instead adds one null
                    // end marker, and the contains check keeps it from being added twice on
                    // repeated empty pages.
                    if (loadMore) {
                        switch (indexOfTimeType(type)) {
                            case 0:
                                if (beans != null && beans.size() > 0) {
                                    items0.addAll(beans);
                                } else {
                                    if (!items0.contains(null)) {
                                        items0.add(null);
                                    }
                                }
                                // Notifying after the list change, then ending the load-more
                                // state, lets the list show the new rows or the end marker.
                                adapterTab0.notifyDataSetChanged();
                                recyclerTab0.loadMoreComplete();
                                break;
                            case 1:
                                if (beans != null && beans.size() > 0) {
                                    items1.addAll(beans);
                                } else {
                                    if (!items1.contains(null)) {
                                        items1.add(null);
                                    }
                                }
                                adapterTab1.notifyDataSetChanged();
                                recyclerTab1.loadMoreComplete();
                                break;
                            case 2:
                                if (beans != null && beans.size() > 0) {
                                    items2.addAll(beans);
                                } else {
                                    if (!items2.contains(null)) {
                                        items2.add(null);
                                    }
                                }
                                adapterTab2.notifyDataSetChanged();
                                recyclerTab2.loadMoreComplete();
                                break;
                            case 3:
                                if (beans != null && beans.size() > 0) {
                                    items3.addAll(beans);
                                } else {
                                    if (!items3.contains(null)) {
                                        items3.add(null);
                                    }
                                }
                                adapterTab3.notifyDataSetChanged();
                                recyclerTab3.loadMoreComplete();
                                break;
                            case 4:
                                if (beans != null && beans.size() > 0) {
                                    items4.addAll(beans);
                                } else {
                                    if (!items4.contains(null)) {
                                        items4.add(null);
                                    }
                                }
                                adapterTab4.notifyDataSetChanged();
                                recyclerTab4.loadMoreComplete();
                                break;
                            case 5:
                                if (beans != null && beans.size() > 0) {
                                    items5.addAll(beans);
                                } else {
                                    if (!items5.contains(null)) {
                                        items5.add(null);
                                    }
                                }
                                adapterTab5.notifyDataSetChanged();
                                recyclerTab5.loadMoreComplete();
                                break;
                            case 6:
                                if (beans != null && beans.size() > 0) {
                                    items6.addAll(beans);
                                } else {
                                    if (!items6.contains(null)) {
                                        items6.add(null);
                                    }
                                }
                                adapterTab6.notifyDataSetChanged();
                                recyclerTab6.loadMoreComplete();
                                break;

                        }
                    } else {
                        // Refresh replaces the list. Clearing first also drops any null end
                        // marker, so paging can resume after a refresh; with no beans the list
                        // stays empty and the empty view shows instead.
                        switch (indexOfTimeType(type)) {
                            case 0:
                                items0.clear();
                                if (beans != null && beans.size() > 0) {
                                    emptyViewTab0.setVisibility(View.GONE);
                                    items0.addAll(beans);
                                } else {
                                    emptyViewTab0.setVisibility(View.VISIBLE);
                                }
                                adapterTab0.notifyDataSetChanged();
                                recyclerTab0.refreshComplete();
                                break;
                            case 1:
                                items1.clear();
                                if (beans != null && beans.size() > 0) {
                                    emptyViewTab1.setVisibility(View.GONE);
                                    items1.addAll(beans);
                                } else {
                                    emptyViewTab1.setVisibility(View.VISIBLE);
                                }
                                adapterTab1.notifyDataSetChanged();
                                recyclerTab1.refreshComplete();
                                break;
                            case 2:
                                items2.clear();
                                if (beans != null && beans.size() > 0) {
                                    emptyViewTab2.setVisibility(View.GONE);
                                    items2.addAll(beans);
                                } else {
                                    emptyViewTab2.setVisibility(View.VISIBLE);
                                }
                                adapterTab2.notifyDataSetChanged();
                                recyclerTab2.refreshComplete();
                                break;
                            case 3:
                                items3.clear();
                                if (beans != null && beans.size() > 0) {
                                    emptyViewTab3.setVisibility(View.GONE);
                                    items3.addAll(beans);
                                } else {
                                    emptyViewTab3.setVisibility(View.VISIBLE);
                                }
                                adapterTab3.notifyDataSetChanged();
                                recyclerTab3.refreshComplete();
                                break;
                            case 4:
                                items4.clear();
                                if (beans != null && beans.size() > 0) {
                                    emptyViewTab4.setVisibility(View.GONE);
                                    items4.addAll(beans);
                                } else {
                                    emptyViewTab4.setVisibility(View.VISIBLE);
                                }
                                adapterTab4.notifyDataSetChanged();
                                recyclerTab4.refreshComplete();
                                break;
                            case 5:
                                items5.clear();
                                if (beans != null && beans.size() > 0) {
                                    emptyViewTab5.setVisibility(View.GONE);
                                    items5.addAll(beans);
                                } else {
                                    emptyViewTab5.setVisibility(View.VISIBLE);
                                }
                                adapterTab5.notifyDataSetChanged();
                                recyclerTab5.refreshComplete();
                                break;
                            case 6:
                                items6.clear();
                                if (beans != null && beans.size() > 0) {
                                    emptyViewTab6.setVisibility(View.GONE);
                                    items6.addAll(beans);
                                } else {
                                    emptyViewTab6.setVisibility(View.VISIBLE);
                                }
                                adapterTab6.notifyDataSetChanged();
                                recyclerTab6.refreshComplete();
                                break;
                        }
                    }
                }
            }
        };
        request.requestGetNoCancel(this, CartoonUpdateBean.class, callback, true);
    }

    // 根据timeType找到与他对应的数组位置
    private int indexOfTimeType(int type) {
        int result = 0;
        for (int i = 0; i < timeType.length; i++) {
            if (type == timeType[i]) {
                result = i;
            }
        }
        return result;
    }


}
