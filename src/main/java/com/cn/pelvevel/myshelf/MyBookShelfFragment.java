/*
 * Runs the bookshelf screen: a ViewPager with comic and novel shelf tabs held in the child
 * fragment manager, plus a BookshelfNotifyVM for notifications. onCreate subscribes to three
 * app-bus streams before any view exists. Event 27 refreshes the current tab's view model, 23
 * re-records the current tab's page address, and 66 switches tab from outside. currentPosition is
 * the shared state: it is set from the activity's "page" extra, tab selection and event 66, and
 * read by the refresh and address paths. Showing or resuming the fragment rechecks notifications
 * and calls both child tabs' onResume directly.
 */
package com.cn.pelvevel.myshelf;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import base.BaseFragment;

import com.cn.pelvevel.R;
import com.cn.pelvevel.databinding.MyBookshelfFragmentBinding;
import com.cn.daltelor.core.AppManager;
import com.cn.zenvenia.log.PageCode;
import com.cn.zenvenia.log.PageUtils;
import com.github.mzule.activityrouter.annotation.Router;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;

import base.FragmentPageAdapter;

import rx.RxEvent;
import rx.RxSchedulers;

import utils.LogHelper;
import utils.TabLayoutUtils;

/*
 * 功能描述：书架
 */
@Router("fragment/bookshelf")
public class MyBookShelfFragment extends BaseFragment {

    private MyBookshelfFragmentBinding binding;
    /**
     * Replaced with a new instance each time the view is created.
     */
    private BookshelfNotifyVM presenter;

    private ComicBookShelfFragment comicFragment;
    private NovelBookShelfFragment novelFragment;

    /**
     * Selected tab, 0 for comic or 1 for novel; bus handlers can read it before the view exists,
     * when it is still 0.
     */
    private int currentPosition;
    /**
     * Last page address computed by loadUrl; null for an index outside 0 to 1.
     */
    private String url;
    /**
     * Holds the subscriptions to events 27 and 23; the event-66 subscription is kept apart in
     * pageDisposables, and both are disposed in onDestroy.
     */
    private CompositeDisposable disposables;
    private CompositeDisposable pageDisposables;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.mybookshelf_fragment, container, false);
        // Created after inflation because setBinding needs the new binding.
        presenter = new BookshelfNotifyVM(getActivity());
        presenter.setBinding(binding);
        binding.setViewModel(presenter);
        // Runs last because it reads binding and sets currentPosition.
        initViewPager();
        return binding.getRoot();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disposables = new CompositeDisposable();
        // Each subscription applies RxSchedulers.applySchedulers and has an error consumer with an
        // empty body; under Rx rules, an error still ends that stream.
        disposables.add(AppManager.getInstance().getDisposables().toObservable(27)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) {
                        handleEvent((RxEvent) o);
                    }

                    public void handleEvent(RxEvent rxEvent) {
                        // The first argument is a page number; refreshCurrentPage acts only when
                        // it is 3.
                        int currentPage = (int) rxEvent.getFirstArg();
                        refreshCurrentPage(currentPage);
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object o) {
                        handleError((Throwable) o);
                    }

                    public void handleError(Throwable throwable) {
                    }
                }));
        disposables.add(AppManager.getInstance().getDisposables().toObservable(23)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) {
                        handleEvent((RxEvent) o);
                    }

                    public void handleEvent(RxEvent rxEvent) {
                        // Re-applies the address of the tab already selected, without changing
                        // tab.
                        loadUrl(currentPosition);
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object o) {
                        handleError((Throwable) o);
                    }

                    public void handleError(Throwable throwable) {
                    }
                }));

        pageDisposables = new CompositeDisposable();
        pageDisposables.add(AppManager.getInstance().getDisposables().toObservable(66)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) {
                        handleEvent((RxEvent) o);
                    }

                    public void handleEvent(RxEvent rxEvent) {
                        // If the index differs from the shown page, setCurrentItem in selectPage
                        // fires pageChangeListener, which posts event 32, records the address and
                        // reloads that tab.
                        int position = (int) rxEvent.getFirstArg();
                        selectPage(position);
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object o) {
                        handleError((Throwable) o);
                    }

                    public void handleError(Throwable throwable) {
                    }
                }));

    }

    @Override
    public void onDestroy() {
        if (disposables != null) {
            // Ending the subscriptions before super.onDestroy stops bus events from reaching a
            // fragment being torn down.
            disposables.dispose();
        }
        if (pageDisposables != null) {
            pageDisposables.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When this fragment is shown again through a hide/show change, onResume does not run.
        // This path therefore repeats its notification check and child refresh.
        if (!hidden) {
            // 显示
            presenter.checkNotifyResult();
            if (comicFragment != null) {
                comicFragment.onResume();  // 刷新
            }
            if (novelFragment != null) {
                novelFragment.onResume();  // 刷新
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both children are refreshed, not only the selected one. Their onResume calls reload,
        // whose null checks skip work until a child's view model exists.
        presenter.checkNotifyResult();
        if (comicFragment != null) {
            comicFragment.onResume();  // 刷新
        }
        if (novelFragment != null) {
            novelFragment.onResume();  // 刷新
        }
    }

    /**
     * 刷新当前页面*/
    private void refreshCurrentPage(int currentPage) {
        // Only page value 3 triggers a refresh. For example, an event carrying 3 while
        // currentPosition is 1 refreshes the novel view model, and 2 does nothing.
        if (currentPage == 3) {
            switch (currentPosition) {
                case 0://漫画
                    if (comicFragment != null) {
                        if (comicFragment.getPresenter() != null) {
                            comicFragment.getPresenter().refresh();
                        }
                    }
                    break;
                case 1://小说
                    if (novelFragment != null) {
                        if (novelFragment.getPresenter() != null) {
                            novelFragment.getPresenter().refresh();
                        }
                    }
                    break;
            }
        }
    }

    public void selectPage(int index) {
        if (binding == null || binding.viewPager == null) {
            // FIXME 书架页面未初始化时，切换事件被遗漏
            return;
        }
        // currentPosition is assigned before setCurrentItem, so the listener, if it fires, stores
        // the same value again.
        currentPosition = index;
        binding.viewPager.setCurrentItem(currentPosition);
    }

    private void initViewPager() {
        ArrayList<String> titles = new ArrayList<>();
        ArrayList<Fragment> fragments = new ArrayList<>();

        // New child fragments are created each time this view is built.
        comicFragment = new ComicBookShelfFragment();
        novelFragment = new NovelBookShelfFragment();

        titles.add(getString(R.string.book_shelf_comic));
        titles.add(getString(R.string.book_shelf_novel));
        fragments.add(comicFragment);
        fragments.add(novelFragment);

        // The child fragment manager is used because the tabs are nested inside this fragment.
        FragmentPageAdapter pageAdapter = new FragmentPageAdapter(getChildFragmentManager(), fragments, titles);
        binding.viewPager.setAdapter(pageAdapter);
        binding.tabLayout.setViewPager(binding.viewPager);
        binding.viewPager.addOnPageChangeListener(pageChangeListener);
        // With two tabs, a limit of 1 keeps both pages alive once they are created.
        binding.viewPager.setOffscreenPageLimit(1);
        // Reads the hosting activity's "page" extra; only "novel" gives 1, and null or any other
        // value gives 0.
        String pageType = getActivity().getIntent().getStringExtra("page");
        if ("comic".equals(pageType)) {
            currentPosition = 0;
        } else if ("novel".equals(pageType)) {
            currentPosition = 1;
        } else {
            currentPosition = 0;
        }
        // The pager starts on item 0, so selecting item 0 fires no page change; loadUrl is called
        // here by hand. For "novel", setCurrentItem(1) below changes the page, and the listener
        // records the address instead.
        if (currentPosition == 0) {
            loadUrl(currentPosition);
        }
        TabLayoutUtils.fitTabsToCount(binding.tabLayout, 2);//自适应tab宽度
        binding.viewPager.setCurrentItem(currentPosition);
    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Broadcasts the new index as event 32 before this fragment updates its own position
            // and address.
            AppManager.getInstance().getDisposables().post(new RxEvent(32, position));
            currentPosition = position;
            loadUrl(currentPosition);
            // Only the newly selected child reloads.
            switch (position) {
                case 0://漫画
                    comicFragment.reload();
                    break;
                case 1://小说
                    novelFragment.reload();
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    /**
     * The page code alone selects the address here; for example, index 1 uses NOVEL_BOOKSHELF.
     */
    private void loadUrl(int pageIndex) {
        switch (pageIndex) {
            case 0://漫画
                url = PageUtils.getInstance().getFormatUrl(PageCode.COMIC_BOOKSHELF);
                break;
            case 1://小说
                url = PageUtils.getInstance().getFormatUrl(PageCode.NOVEL_BOOKSHELF);
                break;
            default:
                url = null;
                break;
        }
        // The same address is stored by setBrand and setDownloadPath, even when it is null.
        AppManager.getInstance().setBrand(url);
        Log.i("RoutersUtils", "bookShelfUrl = " + url);

        HashMap<String, Object> map = new HashMap<>();
        map.put("turl", url);//设置当前页面url
        LogHelper.logEvent(map);

        AppManager.getInstance().setDownloadPath(url);
    }
}
