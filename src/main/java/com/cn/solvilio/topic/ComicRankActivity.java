/*
 * Shows comic rankings as swipeable tabs, one per topic. onCreate requests the topic list once,
 * and when it arrives initViewPager builds one ComicRankFragment per topic and wires the tab
 * strip. It then selects the topic whose code came in the code intent extra, or the first topic
 * when that extra is absent or "-1". Whichever page becomes current, setCurrentUrl formats its
 * rank-list page URL, logs it and publishes it to AppManager, and getCurrentUrl hands that same
 * value back. The request is disposed in onDestroy.
 */
package com.cn.solvilio.topic;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import base.BaseActivity;

import com.cn.solvilio.R;
import com.cn.solvilio.databinding.ComicRankBinding;
import com.cn.daltelor.core.AppManager;
import com.cn.zenvenia.log.PageCode;
import com.cn.zenvenia.log.PageUtils;
import com.github.mzule.activityrouter.annotation.Router;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import model.Result;
import model.Topic;

import rx.RxSchedulers;

import source.api2.RetrofitManager;

import utils.LogHelper;
import utils.StatusBarUtils;
import utils.log.Logger;

@Router(value = "comic/topicrank/:code", stringParams = {"code"})
public class ComicRankActivity extends BaseActivity {
    private ComicRankBinding binding;
    // Page URL of the current tab. Only setCurrentUrl writes it, so it stays null until a tab has
    // been chosen.
    private String url;
    private int currentPosition;
    // Held so onDestroy can cancel the topic request and keep its callback from building pages on
    // a destroyed activity.
    private Disposable topicsDisposable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor(this, R.color.comic_dark);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_comic_rank);
        binding.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComicRankActivity.this.finish();
            }
        });

        // Fetches the topics with fixed arguments. A result with null data leaves the screen
        // without pages, and a failure is only logged.
        topicsDisposable = RetrofitManager.getInstance().getDefaultService().getTopics(1, 20, 2)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(
                        new Consumer<Result<List<Topic>>>() {
                            @Override
                            public void accept(Result<List<Topic>> result) {
                                if (result.getData() != null) {
                                    initViewPager(result.getData());
                                }

                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                Logger.log("ComicRankActivity", "getTopics failed: " + throwable);
                            }
                        });
    }

    @Override
    protected void onDestroy() {
        if (topicsDisposable != null) {
            topicsDisposable.dispose();
        }
        super.onDestroy();
    }

    // Builds the pager for the fetched topics and picks the starting tab. The page listener is
    // added after setAdapter, so the pager's initial page 0 never reaches onPageSelected. The
    // selection code below therefore calls setCurrentUrl itself whenever the pager does not
    // actually move.
    private void initViewPager(final List<Topic> topics) {
        String code = getIntent().getStringExtra("code");
        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager(), topics);
        binding.viewPager.setAdapter(adapter);
        binding.tabLayout.setViewPager(binding.viewPager);
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                // Each swipe or tab tap republishes the page URL for the newly selected topic.
                setCurrentUrl(topics.get(position));
                // Drops Fresco's in-memory image caches on every page change, so the previous
                // page's images are loaded again when the user swipes back.
                com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().clearMemoryCaches();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // A code of "-1" counts the same as no code: start on the first topic. With a code, every
        // topic is checked and the last one whose code matches is selected. If none matches, the
        // pager stays on page 0 and url is left as it was.
        if (code != null && !"-1".equals(code)) {
            for (int index = 0; index < topics.size(); index++) {
                if (code.equals(topics.get(index).getCode())) {
                    // ViewPager only notifies onPageSelected when the item actually changes.
                    // Example: the code matches topic 0 on a fresh pager, so setCurrentItem(0) is
                    // silent and setCurrentUrl must be called here.
                    boolean alreadyCurrent = binding.viewPager.getCurrentItem() == index;
                    binding.viewPager.setCurrentItem(index);
                    if (alreadyCurrent) {
                        setCurrentUrl(topics.get(index));
                    }
                }
            }
        } else if (!topics.isEmpty()) {
            // Same reason: selecting page 0 on a fresh pager fires no callback, so the URL is set
            // directly. An empty list sets neither.
            binding.viewPager.setCurrentItem(0);
            setCurrentUrl(topics.get(0));
        }
    }

    // url is overwritten even when formatting yields an empty value. Only a non-empty URL is
    // logged as a turl event and stored in AppManager.
    private void setCurrentUrl(Topic topic) {
        url = PageUtils.getInstance().getFormatUrl(PageCode.COMIC_RANK_LIST, topic.getCode());
        if (!TextUtils.isEmpty(url)) {
            Logger.log("RoutersUtils", "mainUrl = " + url);
            HashMap<String, Object> eventInfo = new HashMap<String, Object>();
            eventInfo.put("turl", url);
            LogHelper.logEvent(eventInfo);
            AppManager.getInstance().setPageUrl(url);
        }
    }

    @Override
    public String getCurrentUrl() {
        return url;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // One page per topic, in list order and titled by topic name. Each page is a ComicRankFragment
    // made from the topic's code.
    private class MyPagerAdapter extends FragmentPagerAdapter {
        private List<Topic> topics = new ArrayList<>();

        public MyPagerAdapter(FragmentManager fm, List<Topic> topics) {
            super(fm);
            this.topics = topics;
        }

        @Override
        public Fragment getItem(int position) {
            return ComicRankFragment.newInstance(topics.get(position).getCode());
        }

        @Override
        public int getCount() {
            return topics.size();
        }

        /**
         * With no super call, FragmentPagerAdapter never detaches a page's fragment, so pages
         * swiped far away keep their views and loaded lists.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            //不做操作
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return topics.get(position).getName();
        }
    }
}
