/*
 * Hosts reading history as two tabs, comics then novels, and opens the tab named by the routed
 * "type" extra. A ShelfHistoryEditVM drives the activity's own view and is started on every
 * resume. A Back press while its pageMode is 0 toggles it instead of leaving. Both tab fragments
 * get their view models injected before the pager builds them. Each tab change records the page
 * address and updates normalMode.
 */
package com.cn.pelvevel.myshelf;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.cn.pelvevel.R;
import com.cn.pelvevel.databinding.BookshelfHistoricalActivityBinding;
import com.cn.daltelor.core.AppManager;
import com.cn.zenvenia.log.PageCode;
import com.cn.zenvenia.log.PageUtils;
import com.github.mzule.activityrouter.annotation.Router;

import java.util.ArrayList;
import java.util.HashMap;

import base.BaseActivity;
import base.FragmentPageAdapter;

import model.Injection;

import rx.RxEvent;

import utils.LogHelper;
import utils.TabLayoutUtils;

/*
 * 功能描述：历史记录
 *
 * */
@Router(value = "bookshelf/history/:type", stringParams = "type")
public class HistoricalRecordsActivity extends BaseActivity {

    private BookshelfHistoricalActivityBinding binding;
    private ShelfHistoryEditVM presenter;
    private ComicHistoricalFragment comicFragment;
    private NovelHistoricalFragment novelFragment;
    /**
     * Page address of the selected tab, set only by loadUrl; it is null for an index outside 0 to
     * 1.
     */
    private String url;
    /**
     * Overwritten in onCreate by the intent extra, which can be null.
     */
    private String pageType = "comic";//当前的type标志
    /**
     * Becomes 1 only for the extra "novel"; a missing or unknown value keeps 0, the comic tab.
     */
    private int pageIndex = 0;//页面索引

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        pageType = intent.getStringExtra("type");
        // Comparing from the literal side keeps a null extra from throwing.
        if ("comic".equals(pageType)) {
            pageIndex = 0;
        } else if ("novel".equals(pageType)) {
            pageIndex = 1;
        }
        // Built before the content view so the binding can be handed to it right after
        // setContentView.
        presenter = new ShelfHistoryEditVM(this);
        binding = DataBindingUtil.setContentView(this, R.layout.bookshelf_historical_activity);
        binding.setViewModel(presenter);
        presenter.setBinding(binding);
        initViewPager();
    }

    /**
     * 监听Back键按下事件*/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first Back press while pageMode is 0 is consumed: onToggleHistory runs with a null
        // view, and event 52 carrying false is posted on the app bus. Every other case goes to the
        // default key handling.
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
                && presenter != null && presenter.pageMode.get() == 0) {
            presenter.onToggleHistory(null);
            AppManager.getInstance().getDisposables().post(new RxEvent(52, Boolean.valueOf(false)));
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the edit view model on each resume, including the first one.
        presenter.start();
    }

    /**
     * 设置ViewPager*/
    private void initViewPager() {
        // Indices are shared: 0 is comic and 1 is novel, matching loadUrl and the normalMode rule.
        ArrayList<String> titles = new ArrayList<>();
        ArrayList<Fragment> fragments = new ArrayList<>();
        comicFragment = new ComicHistoricalFragment();
        novelFragment = new NovelHistoricalFragment();
        // The presenters are injected before the pager creates the fragments' views, so
        // onCreateView keeps these instead of building its own. The comic tab gets
        // HistoricalShelfVM and the novel tab gets NovelHistoricalFragVM.
        comicFragment.setPresenter(new HistoricalShelfVM(Injection.provideBooksRepository(), this));
        novelFragment.setPresenter(new NovelHistoricalFragVM(Injection.provideBooksRepository(), this));
        titles.add(getString(R.string.book_shelf_comic));
        titles.add(getString(R.string.book_shelf_novel));
        fragments.add(comicFragment);
        fragments.add(novelFragment);

        // Built on the activity's fragment manager, since the tabs sit directly in this activity.
        FragmentPageAdapter pageAdapter = new FragmentPageAdapter(getSupportFragmentManager(), fragments, titles);
        binding.viewPager.setAdapter(pageAdapter);
        binding.tabLayout.setViewPager(binding.viewPager);
        // init
        binding.viewPager.setCurrentItem(pageIndex);
        // The listener is not yet attached at the initial selection, so normalMode is set by hand
        // for the comic tab, and loadUrl is not called when the screen opens.
        if (pageIndex == 0 && presenter != null) {
            presenter.normalMode.set(true);
        }

        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // position - 0-漫画列表，1-小说列表
                pageIndex = position;
                // Records the newly selected tab's address before normalMode is updated; the two
                // steps do not depend on each other.
                loadUrl(pageIndex);
                if (presenter != null) {
                    // True only for position 0, the comic tab.
                    presenter.normalMode.set(position == 0);
                }
                // Clears Fresco's in-memory image caches on every switch.
                com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().clearMemoryCaches();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The count 2 matches the two tabs.
        TabLayoutUtils.fitTabsToCount(binding.tabLayout, 2);// 自适应tab宽度
    }

    //切换重新转义PageUrl
    private void loadUrl(int pageIndex) {
        // For example, index 0 uses HISTORY_BOOKSHELF_COMIC with "comic"; any other index leaves
        // url null.
        switch (pageIndex) {
            case 0://漫画
                url = PageUtils.getInstance().getFormatUrl(PageCode.HISTORY_BOOKSHELF_COMIC, "comic");
                break;
            case 1://小说
                url = PageUtils.getInstance().getFormatUrl(PageCode.HISTORY_BOOKSHELF_NOVEL, "novel");
                break;
            default:
                url = null;
                break;
        }
        HashMap<String, Object> map = new HashMap<>();
        // Logged even when url is null.
        map.put("turl", url);//设置当前页面url
        LogHelper.logEvent(map);
        // The history address also replaces AppManager's download path.
        AppManager.getInstance().setDownloadPath(url);
    }
}
