/*
 * Hosts the download list as two tabs, comics then novels, in a ViewPager and opens the tab named
 * by the routed "type" extra. A ShelfDownloadVM drives the activity's own view. It is started on
 * every resume and on a Back press while its mode is 0. Its isDownloadMode flag follows whether
 * the comic tab is shown. Each tab change records the tab's page address through LogHelper and
 * AppManager and clears Fresco's memory caches.
 */
package com.cn.pelvevel.myshelf;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.cn.pelvevel.R;
import com.cn.pelvevel.databinding.BookshelfDownloadActivityBinding;
import com.cn.daltelor.core.AppManager;
import com.cn.zenvenia.log.PageCode;
import com.cn.zenvenia.log.PageUtils;
import com.github.mzule.activityrouter.annotation.Router;

import java.util.ArrayList;
import java.util.HashMap;

import base.BaseActivity;
import base.FragmentPageAdapter;

import rx.RxEvent;

import utils.LogHelper;
import utils.TabLayoutUtils;

/*
 * 功能描述：下载列表
 *
 * */
@Router(value = "bookshelf/download/:type", stringParams = "type")
public class DownloadListActivity extends BaseActivity {

    private BookshelfDownloadActivityBinding binding;
    private ShelfDownloadVM presenter;
    private ComicDownloadFragment comicFragment;
    private NovelDownloadFragment novelFragment;
    /**
     * Page address of the selected tab, set only by loadUrl; it is null for any index other than 0
     * or 1.
     */
    private String url;
    /**
     * Overwritten in onCreate by the intent extra, which is null when the extra is absent.
     */
    private String pageType = "comic";//当前的type标志
    /**
     * Stays 0 unless the extra is exactly "novel": "novel" gives 1, while "comic", null or any
     * other value opens the comic tab.
     */
    private int pageIndex = 0;//页面索引

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        pageType = intent.getStringExtra("type");
        // equals is called on the literal, so a null extra simply matches neither branch.
        if ("comic".equals(pageType)) {
            pageIndex = 0;
        } else if ("novel".equals(pageType)) {
            pageIndex = 1;
        }
        presenter = new ShelfDownloadVM(this);
        // The binding returned by setContentView is handed to the already-built view model, and
        // initViewPager needs that binding.
        binding = DataBindingUtil.setContentView(this, R.layout.bookshelf_download_activity);
        binding.setViewModel(presenter);
        presenter.setBinding(binding);
        initViewPager();
    }

    /**
     * 监听Back键按下事件*/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first Back press (repeat count 0) while mode is 0 is consumed here. The view model is
        // restarted, event 53 carrying false is posted on the app bus, and true is returned. Any
        // other key, a repeated press or another mode goes to the default handling.
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
                && presenter != null && presenter.mode.get() == 0) {
            presenter.start();
            AppManager.getInstance().getDisposables().post(new RxEvent(53, Boolean.valueOf(false)));
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate.
        presenter.start();
    }

    /**
     * 设置ViewPager*/
    private void initViewPager() {
        // Titles and fragments share indices: 0 is comic and 1 is novel, matching pageIndex and
        // the cases in loadUrl.
        ArrayList<String> titles = new ArrayList<>();
        ArrayList<Fragment> fragments = new ArrayList<>();
        comicFragment = new ComicDownloadFragment();
        novelFragment = new NovelDownloadFragment();
        titles.add(getString(R.string.book_shelf_comic));
        titles.add(getString(R.string.book_shelf_novel));
        fragments.add(comicFragment);
        fragments.add(novelFragment);

        FragmentPageAdapter pageAdapter = new FragmentPageAdapter(getSupportFragmentManager(), fragments, titles);
        binding.viewPager.setAdapter(pageAdapter);
        binding.tabLayout.setViewPager(binding.viewPager);

        // init
        binding.viewPager.setCurrentItem(pageIndex);
        // The page listener is added only after the initial selection, so opening on a tab calls
        // neither loadUrl nor the cache clear. The comic tab's download-mode flag is set here by
        // hand; for the novel tab it keeps the view model's starting value.
        if (pageIndex == 0 && presenter != null) {
            presenter.isDownloadMode.set(true);
        }

        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // position - 0-漫画列表，1-小说列表
                if (presenter != null) {
                    // True only for position 0, the comic tab.
                    presenter.isDownloadMode.set(position == 0);
                }
                pageIndex = position;
                loadUrl(pageIndex);
                // Drops Fresco's in-memory image caches on every tab switch.
                com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().clearMemoryCaches();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Called with 2 to match the two tabs added above.
        TabLayoutUtils.fitTabsToCount(binding.tabLayout, 2);// 自适应tab宽度
    }

    //切换重新转义PageUrl
    private void loadUrl(int pageIndex) {
        // Maps the tab index to its page code and type string; for example, index 1 uses
        // DOWNLOAD_BOOKSHELF_NOVEL with "novel".
        switch (pageIndex) {
            case 0://漫画
                url = PageUtils.getInstance().getFormatUrl(PageCode.DOWNLOAD_BOOKSHELF_COMIC,"comic");
                break;
            case 1://小说
                url = PageUtils.getInstance().getFormatUrl(PageCode.DOWNLOAD_BOOKSHELF_NOVEL,"novel");
                break;
            default:
                url = null;
                break;
        }
        HashMap<String, Object> map = new HashMap<>();
        // The event is logged even when url is null.
        map.put("turl",url);//设置当前页面url
        LogHelper.logEvent(map);
        // The same address is stored as AppManager's download path, replacing the previous one.
        AppManager.getInstance().setDownloadPath(url);
    }
}
