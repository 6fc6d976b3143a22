/*
 * Holds the comic and novel shelves as child tabs of a view pager and picks the start tab from the
 * host activity's "page" intent extra. Bus subscriptions made in onCreate react to code 27 by
 * reloading the visible tab when the payload is 3, and to code 23 by recording the current page
 * address again; onDestroy disposes them. Selecting a tab posts code 32 with the position, records
 * the page address and asks that tab to load its data. currentPage is shared by the listener,
 * setCurrentPage and the bus handlers.
 */
package com.cn.zenvenia.bookshelf.myshelf;

import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cn.zenvenia.R;
import com.cn.zenvenia.application.MyApplication;
import com.cn.zenvenia.databinding.MyBookShelfBinding;
import com.cn.zenvenia.log.PageCode;
import com.cn.zenvenia.log.PageLogger;

import base.TabPagerAdapter;

import rx.RxEvent;
import rx.RxSchedulers;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;

import model.Injection;

import utils.ParamUtils;

public class MyBookShelfFragment extends Fragment {

    /**
     * Index of the visible tab: 0 is comic and 1 is novel.
     */
    private int currentPage;

    private MyBookShelfBinding binding;

    private MyBookShelfPresenter presenter;

    /**
     * Created in onCreate, which runs before onCreateView, so the subscriptions exist before the
     * view does.
     */
    private CompositeDisposable disposables;

    private ComicBookShelfFragment comicFragment;

    private NovelBookShelfFragment novelFragment;

    private String pageUrl;

    /**
     * Returns a fragment with an empty arguments bundle; the start tab comes from the activity
     * intent instead.
     */
    public static MyBookShelfFragment newInstance() {
        Bundle bundle = new Bundle();
        MyBookShelfFragment fragment = new MyBookShelfFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.mybookshelf_fragment, container, false);
        // A new presenter is built on every view creation and given the binding before the layout
        // binds it.
        presenter = new MyBookShelfPresenter(getActivity());
        presenter.setBinding(binding);
        // Unselected tabs show white at alpha 0xB4 (about 71 percent); the selected tab is full
        // white.
        binding.tabLayout.setTabTextColors(0xB4FFFFFF, Color.WHITE);
        binding.setPresenter(presenter);
        initViewPager();

        return binding.getRoot();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disposables = new CompositeDisposable();
        // Events with code 27 arrive on the thread set by applySchedulers, and their payload is
        // read as an Integer that is passed to refreshCurrentPage.
        disposables.add(MyApplication.getInstance().getRxBus().toObservable(27)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) {
                        onEvent((RxEvent) o);
                    }

                    public void onEvent(RxEvent event) {
                        int eventCode = (Integer) event.getData();
                        refreshCurrentPage(eventCode);
                    }

                }, new Consumer() {
                    @Override
                    public void accept(Object o) {
                        onError((Throwable) o);
                    }

                    // Because an error consumer is supplied, a stream error ends this subscription
                    // without reaching RxJava's global error handler.
                    public void onError(Throwable throwable) {
                    }
                }));
        // Events with code 23 only record the visible tab's page address again; their payload is
        // ignored.
        disposables.add(MyApplication.getInstance().getRxBus().toObservable(23)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) {
                        onEvent((RxEvent) o);
                    }

                    public void onEvent(RxEvent event) {
                        trackPage(currentPage);
                    }

                }, new Consumer() {
                    @Override
                    public void accept(Object o) {
                        onError((Throwable) o);
                    }

                    public void onError(Throwable throwable) {
                    }
                }));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter refreshes each time the fragment resumes.
        presenter.refresh();
    }

    @Override
    public void onDestroy() {
        // Disposing ends both bus subscriptions, so no handler runs after the fragment is
        // destroyed.
        if (disposables != null) {
            disposables.dispose();
        }
        super.onDestroy();
    }

    /**
     * Only a payload of 3 reloads anything, and only for the visible tab: with currentPage 1 and
     * payload 3, the novel presenter reloads. Other payloads or pages do nothing.
     */
    private void refreshCurrentPage(int eventCode) {
        if (eventCode == 3) {
            switch (currentPage) {
                case 0:
                    if (comicFragment != null && comicFragment.getPresenter() != null) {
                        comicFragment.getPresenter().reload();
                    }
                    break;
                case 1:
                    if (novelFragment != null && novelFragment.getPresenter() != null) {
                        novelFragment.getPresenter().reload();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Does nothing until the view exists: before onCreateView, neither currentPage nor the pager
     * changes. Moving to a different page also fires onPageSelected, which tracks that page and
     * loads its data.
     */
    public void setCurrentPage(int currentPage) {
        if (binding != null && binding.viewPager != null) {
            this.currentPage = currentPage;
            binding.viewPager.setCurrentItem(this.currentPage);

        }
    }

    private void initViewPager() {
        ArrayList<String> titles = new ArrayList<>();
        ArrayList<Fragment> fragments = new ArrayList<>();

        comicFragment = new ComicBookShelfFragment();
        novelFragment = new NovelBookShelfFragment();
        comicFragment.setPresenter(new ComicBookShelfPresenter(Injection.provideBooksRepository(), getActivity()));
        novelFragment.setPresenter(new NovelBookShelfPresenter(Injection.provideBooksRepository(), getActivity()));

        titles.add(getString(R.string.book_shelf_comic));
        titles.add(getString(R.string.book_shelf_novel));

        fragments.add(comicFragment);
        fragments.add(novelFragment);

        // Uses the child fragment manager because the tabs live inside this fragment.
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager(), fragments, titles);
        binding.viewPager.setAdapter(adapter);
        binding.tabLayout.setupWithViewPager(binding.viewPager);

        // The listener is attached before the start page is chosen. Starting on page 1 then fires
        // onPageSelected, which tracks the page and loads it, while page 0 is already current and
        // fires nothing, so page 0 is tracked explicitly below.
        binding.viewPager.addOnPageChangeListener(pageChangeListener);

        // "comic" or a missing or unknown value selects 0, and "novel" selects 1.
        String pageType = getActivity().getIntent().getStringExtra("page");
        if ("comic".equals(pageType)) {
            currentPage = 0;
        } else if ("novel".equals(pageType)) {
            currentPage = 1;
        } else {
            currentPage = 0;
        }
        if (currentPage == 0) {
            trackPage(currentPage);
        }
        binding.viewPager.setCurrentItem(currentPage);
    }

    /**
     * Maps 0 to the comic shelf address and 1 to the novel shelf address. Any other position
     * stores and sends null, and each call replaces the value getPageUrl returns.
     */
    private void trackPage(int position) {

        String url = null;
        switch (position) {
            case 0:
                url = PageLogger.getInstance().getPageUrl(PageCode.COMIC_BOOKSHELF);
                break;
            case 1:
                url = PageLogger.getInstance().getPageUrl(PageCode.NOVEL_BOOKSHELF);
                break;
            default:
                break;
        }
        pageUrl = url;
        Log.i("RoutersUtils", "bookShelfUrl = " + url);

        HashMap<String, Object> map = new HashMap<>();
        map.put("turl", url);
        ParamUtils.putParams(map);
        MyApplication.getInstance().setPageUrl(url);
    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The bus event is posted before currentPage changes, so subscribers run while
            // currentPage still holds the old tab.
            MyApplication.getInstance().getRxBus().post(new RxEvent(32, position));
            currentPage = position;
            trackPage(currentPage);
            // Loads the newly selected tab; both fragments exist once initViewPager has run.
            switch (position) {
                case 0:
                    comicFragment.loadData();
                    break;
                case 1:
                    novelFragment.loadData();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Returns the address from the latest trackPage call, or null before any tracking has
     * happened.
     */
    public String getPageUrl() {
        return pageUrl;
    }
}
