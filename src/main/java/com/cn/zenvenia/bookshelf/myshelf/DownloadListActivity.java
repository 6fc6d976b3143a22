/*
 * Hosts the comic and novel download lists as two tabs of a view pager, starting on the tab named
 * by the "type" intent extra. A DownloadListPresenter bound to the layout holds the comic-tab flag
 * and the delete-mode state shared with the tabs; the back key leaves delete mode before it can
 * close the screen, and each resume resets that mode. Swiping to a tab updates the flag and
 * records that tab's page address through PageLogger, ParamUtils and the application object.
 */
package com.cn.zenvenia.bookshelf.myshelf;

import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.cn.zenvenia.R;
import com.cn.zenvenia.application.MyApplication;
import com.cn.zenvenia.databinding.DownloadListBinding;
import com.cn.zenvenia.log.PageCode;
import com.cn.zenvenia.log.PageLogger;

import base.BaseActivity;
import base.TabPagerAdapter;

import rx.RxEvent;

import java.util.ArrayList;
import java.util.HashMap;

import model.Injection;

import utils.ParamUtils;

public class DownloadListActivity extends BaseActivity {

    private ComicDownloadFragment comicFragment;

    private NovelDownloadFragment novelFragment;

    private DownloadListBinding binding;

    private DownloadListPresenter presenter;

    /**
     * The "comic" default is replaced in onCreate by the intent extra, which is null when the
     * extra is missing.
     */
    private String pageType = "comic";

    private int pageIndex = 0;

    private String pageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // From Lollipop on, the layout extends under a transparent status bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        pageType = getIntent().getStringExtra("type");
        // "comic" gives 0 and "novel" gives 1; any other value, null included, leaves pageIndex at
        // 0. Calling equals on the literal keeps a null extra from throwing.
        if ("comic".equals(pageType)) {
            pageIndex = 0;
        } else if ("novel".equals(pageType)) {
            pageIndex = 1;
        }

        presenter = new DownloadListPresenter(this);

        binding = DataBindingUtil.setContentView(this, R.layout.bookshelf_download_activity);

        // Unselected tabs use white with alpha 0xB4 (180 of 255, about 71 percent); the selected
        // tab is solid white.
        binding.tabLayout.setTabTextColors(0xB4FFFFFF, Color.WHITE);

        binding.setPresenter(presenter);
        // The presenter receives the binding before initViewPager runs.
        presenter.setBinding(binding);
        initViewPager();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean isKey = true;
        // Only the first back event is handled here; held-key repeats and every other key go to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // While deleteVisibility is 0, the value of View.VISIBLE, back exits delete mode and
            // posts an RxEvent with code 53 and false on the app bus, and true is returned so the
            // activity stays open.
            if (presenter!=null && presenter.deleteVisibility.get()== 0) {
                presenter.resetDeleteState();
                MyApplication.getInstance().getRxBus().post(new RxEvent(53, false));
            } else {
                isKey = super.onKeyDown(keyCode, event);
            }
        } else {
            isKey = super.onKeyDown(keyCode, event);
        }
        return isKey;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to this screen starts outside delete mode.
        presenter.resetDeleteState();
    }

    private void initViewPager() {
        ArrayList<String> titles = new ArrayList<>();
        ArrayList<Fragment> fragments = new ArrayList<>();

        comicFragment = new ComicDownloadFragment();
        novelFragment = new NovelDownloadFragment();
        // The presenters are injected before the pager attaches the fragments, so their
        // onCreateView null checks keep these instances.
        comicFragment.setPresenter(new ComicDownloadPresenter(Injection.provideBooksRepository(), this));
        novelFragment.setPresenter(new NovelDownloadPresenter(Injection.provideBooksRepository(),this));

        // Titles and fragments must be added in the same order: index 0 is comic and 1 is novel,
        // matching pageIndex.
        titles.add(getString(R.string.book_shelf_comic));
        titles.add(getString(R.string.book_shelf_novel));

        fragments.add(comicFragment);
        fragments.add(novelFragment);

        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(),fragments, titles);
        binding.viewPager.setAdapter(adapter);
        binding.tabLayout.setupWithViewPager(binding.viewPager);
        // The start page is selected before the page listener is added, so this first selection
        // does not run trackPage.
        binding.viewPager.setCurrentItem(pageIndex);

        // Only the comic tab sets the flag here; when starting on the novel tab, the presenter's
        // own initial value is left in place.
        if (pageIndex == 0 && presenter != null) {
            presenter.isComicPage.set(true);
        }

        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                if (presenter != null) {
                    // The flag is true only for tab 0, e.g. swiping to index 1 sets it to false.
                    presenter.isComicPage.set(position == 0);
                }

                pageIndex = position;
                trackPage(pageIndex);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Maps the tab index to its logged page address: 0 gives the comic download address and 1 the
     * novel one. Any other index leaves url null, and that null is still stored, put into the
     * params map and set on the application.
     */
    private void trackPage(int pageIndex) {

        String url = null;
        switch (pageIndex) {
            case 0:
                url = PageLogger.getInstance().getPageUrl(PageCode.DOWNLOAD_BOOKSHELF_COMIC);
                break;
            case 1:
                url = PageLogger.getInstance().getPageUrl(PageCode.DOWNLOAD_BOOKSHELF_NOVEL);
                break;
            default:
                break;
        }
        pageUrl = url;

        HashMap<String, Object> map = new HashMap<>();
        map.put("turl", url);
        ParamUtils.putParams(map);
        MyApplication.getInstance().setPageUrl(url);
    }
}
