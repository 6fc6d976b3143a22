/*
 * Hosts the bookshelf's three tabs (history, favorites, downloads) in a ViewPager and keeps a page
 * URL for logging in step with the selected tab. onCreate subscribes to two bus events: one
 * refreshes the tab shown and the other rebuilds the URL. onCreateView then creates the
 * BookShelfViewModel, the binding and the pager. Each tab change records currentPage, rebuilds the
 * URL from the tab and the view model's editMode, and tells that tab to load. The bus
 * subscriptions are held in disposables and released in onDestroy, together with the view model's
 * own subscriptions.
 */
package com.cn.zenvenia.bookshelf;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cn.zenvenia.R;
import com.cn.zenvenia.application.MyApplication;
import com.cn.zenvenia.binding.BookshelfFragmentBinding;
import com.cn.zenvenia.log.PageCode;
import com.cn.zenvenia.log.PageRegistry;

import base.TabFragmentAdapter;
import rx.BusEvent;
import rx.RxSchedulers;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;

import model.Injection;

import utils.LogUtils;

public class BookShelfFragment extends Fragment {

    private BookshelfFragmentBinding binding;
    private String currentUrl;
    private BookShelfViewModel viewModel;

    private FavoriteFragment favoriteFragment;
    private HistoryFragment historyFragment;
    private DownloadFragment downloadFragment;
    private int currentPage;
    private CompositeDisposable disposables;

    /**
     * Arguments are an empty bundle; the starting tab comes later from the activity intent's
     * "page" extra.
     */
    public static BookShelfFragment newInstance() {
        Bundle args = new Bundle();
        BookShelfFragment fragment = new BookShelfFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disposables = new CompositeDisposable();
        // Event 27 carries an int page code; only code 3 causes a refresh, see refreshCurrentPage.
        disposables.add(MyApplication.getInstance().getApiComponent().toObservable(27)
                .compose(RxSchedulers.<BusEvent>applySchedulers())
                .subscribe(new Consumer<BusEvent>() {
                    @Override
                    public void accept(BusEvent event) throws Exception {
                        int page = (int) event.getData();

                        refreshCurrentPage(page);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }));
        // BookShelfViewModel posts event 23 when editMode changes, so the URL's comic or novel
        // part is rebuilt for the current tab.
        disposables.add(MyApplication.getInstance().getApiComponent().toObservable(23)
                .compose(RxSchedulers.<BusEvent>applySchedulers())
                .subscribe(new Consumer<BusEvent>() {
                    @Override
                    public void accept(BusEvent event) throws Exception {
                        updateBookShelfUrl(currentPage);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.bookshelf_fragment, container, false);
        // The binding is handed over right after creation because the view model's bus handlers
        // read binding.viewPager.
        viewModel = new BookShelfViewModel(getActivity());
        viewModel.setBinding(binding);
        // ARGB colours: unselected tab text in translucent white, selected tab text in opaque
        // white.
        binding.tabLayout.setTabTextColors(0xb4ffffff, 0xffffffff);
        binding.setHandler(viewModel);
        setupViewPager();

        return binding.getRoot();
    }


    public void selectPage(int page) {
        // Before onCreateView the request is ignored and currentPage keeps its old value.
        if (binding == null || binding.viewPager == null) {
            return;
        }
        currentPage = page;
        binding.viewPager.setCurrentItem(currentPage);

    }

    private void setupViewPager() {
        ArrayList<String> titles = new ArrayList<String>();
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();

        // Each tab fragment gets its view model here, before its own onCreateView, so it does not
        // build a default one.
        historyFragment = new HistoryFragment();
        favoriteFragment = new FavoriteFragment();
        downloadFragment = new DownloadFragment();
        historyFragment.setViewModel(new HistoryViewModel(Injection.provideBooksRepository(), getActivity()));
        favoriteFragment.setViewModel(new FavoriteViewModel(Injection.provideBooksRepository(), getActivity()));
        downloadFragment.setViewModel(new DownloadViewModel(Injection.provideBooksRepository(), getActivity()));
        // Titles and fragments are added in the same order, so index 0 is history, 1 favorites and
        // 2 downloads; the switches in this class rely on that order.
        titles.add(getString(R.string.title_history));
        titles.add(getString(R.string.title_favorite));
        titles.add(getString(R.string.title_download));
        fragments.add(historyFragment);
        fragments.add(favoriteFragment);
        fragments.add(downloadFragment);

        TabFragmentAdapter adapter = new TabFragmentAdapter(getChildFragmentManager(), fragments, titles);
        binding.viewPager.setAdapter(adapter);
        binding.tabLayout.setupWithViewPager(binding.viewPager);
        binding.viewPager.a(pageChangeListener);
        String page = getActivity().getIntent().getStringExtra("page");
        // The "page" extra picks the tab, and a missing or unrecognised value falls back to
        // favorites at index 1.
        if ("history".equals(page)) {
            currentPage = 0;
        } else if ("favourite".equals(page)) {
            currentPage = 1;
        } else if ("download".equals(page)) {
            currentPage = 2;
        } else {
            currentPage = 1;

        }
        // A fresh ViewPager already shows item 0 and does not report selecting the item it already
        // shows, so page 0 gets its URL here; other pages get theirs when the pager reports their
        // selection.
        if (currentPage == 0) {
            updateBookShelfUrl(currentPage);
        }
        binding.viewPager.setCurrentItem(currentPage);

    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Event 32 announces the new tab index to other subscribers before the URL and the
            // data are updated.
            MyApplication.getInstance().getApiComponent().post(
                    new BusEvent(32, position));
            currentPage = position;
            updateBookShelfUrl(currentPage);
            // Loads only the newly shown tab; the three fields are set in setupViewPager before
            // the pager can report any selection.
            switch (position) {
                case 0:
                    historyFragment.loadData();
                    break;
                case 1:
                    favoriteFragment.loadData();
                    break;
                case 2:
                    downloadFragment.loadData();
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private void refreshCurrentPage(int page) {
        // Page codes other than 3 are ignored; e.g. code 3 while currentPage is 2 refreshes the
        // downloads view model, and a tab without a view model is skipped.
        if (page == 3) {
            switch (currentPage) {
                case 0:
                    if (historyFragment != null && historyFragment.getViewModel() != null) {
                        historyFragment.getViewModel().refresh();
                    }
                    break;
                case 1:
                    if (favoriteFragment != null && favoriteFragment.getViewModel() != null) {
                        favoriteFragment.getViewModel().refresh();
                    }

                    break;
                case 2:
                    if (downloadFragment != null && downloadFragment.getViewModel() != null) {
                        downloadFragment.getViewModel().refresh();
                    }
                    break;
            }
        }
    }

    private void updateBookShelfUrl(int page) {
        String url = null;
        // Pages 0 to 2 map to the history, favorite and download codes, with "comic" when editMode
        // is true and "novel" otherwise. Any other page leaves url null, and that null is still
        // stored, logged, sent and set as the session id. It reads viewModel, so onCreateView must
        // have run.
        switch (page) {
            case 0:
                if (viewModel.editMode.get()) {
                    url = PageRegistry.getInstance().format(PageCode.HISTORY, "comic");
                } else {
                    url = PageRegistry.getInstance().format(PageCode.HISTORY, "novel");
                }
                break;
            case 1:
                if (viewModel.editMode.get()) {
                    url = PageRegistry.getInstance().format(PageCode.FAVORITE, "comic");
                } else {
                    url = PageRegistry.getInstance().format(PageCode.FAVORITE, "novel");
                }
                break;
            case 2:
                if (viewModel.editMode.get()) {
                    url = PageRegistry.getInstance().format(PageCode.DOWNLOAD, "comic");
                } else {
                    url = PageRegistry.getInstance().format(PageCode.DOWNLOAD, "novel");
                }
                break;
        }
        this.currentUrl = url;
        Log.i("RoutersUtils", "bookShelfUrl = " + url);
        // The URL is sent under the key "turl" and also becomes the application's session id.
        HashMap<String, Object> mapData = new HashMap<>();
        mapData.put("turl", url);
        LogUtils.send(mapData);
        MyApplication.getInstance().setSessionId(url);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends this fragment's two bus subscriptions, then the view model's, and clears the view
        // model's subscribed flag.
        disposables.dispose();
        if (viewModel != null) {
            viewModel.unSubscribe();
            viewModel.subscribed = false;
        }
    }

    /**
     * Last URL built by updateBookShelfUrl; null until one has been built.
     */
    public String getBookShelfUrl() {
        return this.currentUrl;
    }
}
