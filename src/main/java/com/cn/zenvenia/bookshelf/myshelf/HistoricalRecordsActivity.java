/*
 * Hosts the comic and novel reading-history lists as two tabs of a view pager, starting on the tab
 * named by the "type" intent extra. A HistoricalRecordsPresenter bound to the layout holds the
 * comic-tab flag and the delete-mode state. The back key cancels delete mode before it can close
 * the screen, and each resume refreshes the presenter. Swiping to a tab records that tab's page
 * address and then updates the comic-tab flag.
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
import com.cn.zenvenia.databinding.HistoricalRecordsBinding;
import com.cn.zenvenia.log.PageCode;
import com.cn.zenvenia.log.PageLogger;

import base.BaseActivity;
import base.TabPagerAdapter;

import rx.RxEvent;

import java.util.ArrayList;
import java.util.HashMap;

import model.Injection;

import utils.ParamUtils;

public class HistoricalRecordsActivity extends BaseActivity {

    /**
     * Overwritten in onCreate by the "type" extra, which is null when absent.
     */
    private String pageType = "comic";

    private int pageIndex = 0;

    private ComicHistoricalFragment comicFragment;

    private NovelHistoricalFragment novelFragment;

    private HistoricalRecordsBinding binding;

    private HistoricalRecordsPresenter presenter;

    private String pageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // From Lollipop on, content is laid out beneath a transparent status bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        pageType = getIntent().getStringExtra("type");
        // "comic" maps to 0 and "novel" to 1; a missing or unknown extra keeps 0, and equals on
        // the literal tolerates null.
        if ("comic".equals(pageType)) {
            pageIndex = 0;
        } else if ("novel".equals(pageType)) {
            pageIndex = 1;
        }

        presenter = new HistoricalRecordsPresenter(this);

        binding = DataBindingUtil.setContentView(this, R.layout.bookshelf_historical_activity);

        // Unselected tab text is white at alpha 0xB4 (about 71 percent opacity); the selected tab
        // is full white.
        binding.tabLayout.setTabTextColors(0xB4FFFFFF, Color.WHITE);

        binding.setPresenter(presenter);
        // The binding reaches the presenter before the pager and tabs are wired up.
        presenter.setBinding(binding);
        initViewPager();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean isKey = true;
        // Only the first back event is intercepted; repeats and other keys use the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // With deleteVisibility at 0, the value of View.VISIBLE, back runs the cancel-delete
            // handler with no view and posts an RxEvent with code 52 and false, returning true so
            // the screen stays.
            if (presenter != null && presenter.deleteVisibility.get() == 0) {
                presenter.onCancelDeleteClick(null);
                MyApplication.getInstance().getRxBus().post(new RxEvent(52, false));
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
        // The presenter is refreshed every time the screen comes back to the front.
        presenter.refresh();
    }

    private void initViewPager() {

        ArrayList<String> titles = new ArrayList<>();
        ArrayList<Fragment> fragments = new ArrayList<>();

        comicFragment = new ComicHistoricalFragment();
        novelFragment = new NovelHistoricalFragment();
        // The presenters are set before the fragments get their views, so each fragment's null
        // check keeps these instances instead of building new ones.
        comicFragment.setPresenter(new ComicHistoryPresenter(Injection.provideBooksRepository(), this));
        novelFragment.setPresenter(new NovelHistoricalPresenter(Injection.provideBooksRepository(), this));

        // Title order must match fragment order: index 0 is comic and 1 is novel, the same indices
        // pageIndex uses.
        titles.add(getString(R.string.book_shelf_comic));
        titles.add(getString(R.string.book_shelf_novel));
        fragments.add(comicFragment);
        fragments.add(novelFragment);

        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(),fragments, titles);
        binding.viewPager.setAdapter(adapter);
        binding.tabLayout.setupWithViewPager(binding.viewPager);
        // Selected before the listener is attached, so the starting tab is not tracked by
        // onPageSelected.
        binding.viewPager.setCurrentItem(pageIndex);

        // Only a comic start sets the flag; a novel start keeps the presenter's initial value.
        if (pageIndex == 0 && presenter != null) {
            presenter.isComicPage.set(true);
        }

        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Here the page is tracked before the comic flag changes, e.g. moving to index 0
                // records the comic history address and then sets the flag to true.
                pageIndex = position;
                trackPage(pageIndex);

                if (presenter != null) {
                    presenter.isComicPage.set(position == 0);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Turns the tab index into its logged page address: 0 is comic history and 1 is novel history.
     * Other indices leave url null, and that null is still stored and passed to ParamUtils and the
     * application.
     */
    private void trackPage(int position) {
        String url = null;
        switch (position) {
            case 0:
                url = PageLogger.getInstance().getPageUrl(PageCode.HISTORY_BOOKSHELF_COMIC);
                break;
            case 1:
                url = PageLogger.getInstance().getPageUrl(PageCode.HISTORY_BOOKSHELF_NOVEL);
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
