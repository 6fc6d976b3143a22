/*
 * Hosts the search screen: a home view model loads trends and history and holds the initial type,
 * while three SearchFragment tabs, each with a SearchViewModel of type 1, 2 or 3, show comic,
 * novel and post results. A search reveals the tab pager, resets the tab titles, marks all three
 * fragments as enabled, refreshes only the current tab and disables it. Switching to another tab
 * later refreshes that tab once, guided by the same enabled flag, so each tab loads at most once
 * per keyword. The view models read the keyword from this activity's shared binding and call back
 * into updateTabCounts to show result counts and log the result page. getPageUrl reports the
 * search page or the result page depending on whether the pager is visible.
 */
package com.cn.zenvenia.search;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.BaseActivity;
import base.TabFragmentAdapter;

import com.cn.zenvenia.R;
import com.cn.zenvenia.binding.SearchActivityBinding;
import com.cn.zenvenia.application.MyApplication;
import com.cn.zenvenia.log.PageCode;
import com.cn.zenvenia.log.PageRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import model.Detail;
import model.Injection;
import model.Meta;

import utils.LogUtils;

public class SearchActivity extends BaseActivity {

    private SearchActivityBinding binding;
    private SearchHomeViewModel presenter;
    private List<String> titles;

    /**
     * A fragment's enabled flag here means its tab still needs a refresh for the current keyword.
     */
    private SearchFragment comicFragment;
    private SearchFragment novelFragment;
    private SearchFragment postFragment;

    /**
     * View model types 1, 2 and 3 match pager positions 0, 1 and 2, so position equals type minus
     * one throughout.
     */
    private SearchViewModel comicViewModel;
    private SearchViewModel novelViewModel;
    private SearchViewModel postViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new SearchHomeViewModel(Injection.provideSearchRepository(), this);
        binding = DataBindingUtil.setContentView(this, R.layout.search_activity);
        binding.setViewModel(presenter);
        presenter.setBinding(binding);
        String type = getIntent().getStringExtra("type");
        // The type extra must be present, since equals is called on it. "novel" selects type 2 and
        // any other value selects type 1, and setupTabs later turns that type into the initial
        // tab.
        presenter.setSearchType(type.equals("novel") ? 2 : 1);

        binding.tabLayout.a(0xFF666666,0xFFFD5567);
        binding.trendList.setLayoutManager(new GridLayoutManager(this, 3));

        // Comic history is laid out as a three-column grid with a scaled left margin, and novel
        // history as a single-column list.
        if(presenter.getSearchType() == 1){
            binding.historyList.setLayoutManager(new GridLayoutManager(this, 3));
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) binding.historyList.getLayoutParams();
            linearParams.leftMargin = MyApplication.scaleWidth(48);
            binding.historyList.setLayoutParams(linearParams);
        }
        else{
            binding.historyList.setLayoutManager(new LinearLayoutManager(this));
        }

        // Tapping a trend word fills the input and runs the same search as typing it.
        presenter.setTrendClickListener(new SearchHomeViewModel.OnTrendWordClickListener() {
            @Override
            public void onWordClick(String word) {
                binding.keywordInput.setText(word);
                search();
            }
        });
        presenter.loadData();

        setupTabs();
    }

    /**
     * Fragments, view models and titles are added in comic, novel, post order. That order must
     * stay in step with the position switches in search, the page listener and getTabCount.
     */
    private void setupTabs() {
        List<Fragment> fragments = new ArrayList<>();
        titles = new ArrayList<>();
        comicFragment = new SearchFragment();
        novelFragment = new SearchFragment();
        postFragment = new SearchFragment();

        comicViewModel = new SearchViewModel(Injection.provideSearchRepository(),SearchActivity.this,1);
        novelViewModel = new SearchViewModel(Injection.provideSearchRepository(),SearchActivity.this,2);
        postViewModel = new SearchViewModel(Injection.provideSearchRepository(),SearchActivity.this,3);

        // Every tab view model shares the activity binding, so all of them read the keyword from
        // the one input field.
        comicViewModel.setBinding(binding);
        novelViewModel.setBinding(binding);
        postViewModel.setBinding(binding);

        comicFragment.setViewModel(comicViewModel);
        novelFragment.setViewModel(novelViewModel);
        postFragment.setViewModel(postViewModel);

        fragments.add(comicFragment); //漫画
        fragments.add(novelFragment);
        fragments.add(postFragment);

        titles.add(getString(R.string.search_comics));
        titles.add(getString(R.string.search_novels));
        titles.add(getString(R.string.search_posts));

        TabFragmentAdapter adapter = new TabFragmentAdapter(getSupportFragmentManager(), fragments, titles);
        binding.viewPager.setAdapter(adapter);
        binding.tabLayout.setupWithViewPager(binding.viewPager);
        // Opens on the tab for the initial type: type 1 gives tab 0 and type 2 gives tab 1.
        binding.viewPager.setCurrentItem(presenter.getSearchType() - 1);
        binding.viewPager.a(pageChangeListener);

        binding.keywordInput.setOnEditorActionListener(editorActionListener);
    }

    /**
     * Only the IME search action is handled and consumed. An empty keyword shows a toast instead
     * of searching, and other actions return false so default handling still applies.
     */
    TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener(){
        @Override
        public boolean onEditorAction(TextView v, int keyCode, KeyEvent event) {
            boolean result = false;
            if(keyCode == EditorInfo.IME_ACTION_SEARCH){
                if(!TextUtils.isEmpty(binding.keywordInput.getText().toString())){
                    search();
                }
                else{
                    showToast(getString(R.string.search_empty));
                }
                result = true;
            }
            return result;
        }
    };

    public void search() {
        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager) binding.keywordInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        // On the first search the result pager replaces the trend area without tracking. Later
        // searches first set the session id for the current tab and keyword.
        if (binding.tabPagerLayout.getVisibility() == View.GONE) {
            binding.tabPagerLayout.setVisibility(View.VISIBLE);
            binding.trendLayout.setVisibility(View.GONE);
        } else {
            trackSearch(binding.viewPager.getCurrentItem());
        }

        // Counts of the previous keyword are dropped; an empty result keeps a tab's title.
        for (int i = 0; i < titles.size(); i++)
            binding.tabLayout.a(i).a(titles.get(i));

        // All tabs are marked stale for the new keyword, then only the visible tab is refreshed
        // and marked done; the others refresh when they are next selected.
        comicFragment.setEnabled(true);
        novelFragment.setEnabled(true);
        postFragment.setEnabled(true);

        switch (binding.viewPager.getCurrentItem()) {
            case 0:
                comicViewModel.refresh();
                comicFragment.setEnabled(false);
                break;
            case 1:
                novelViewModel.refresh();
                novelFragment.setEnabled(false);
                break;
            case 2:
                postViewModel.refresh();
                postFragment.setEnabled(false);
                break;
            default:
                break;
        }
    }

    /**
     * Sets the session id to the result page URL built from the tab's type name and the current
     * keyword.
     */
    private void trackSearch(int position) {
        String url = PageRegistry.getInstance().format(PageCode.SEARCH_RESULT,presenter.getTypeName(position),binding.keywordInput.getText() + "");
        MyApplication.getInstance().setSessionId(url);
    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }
        @Override
        public void b(int i) {
            // Refreshes the selected tab only if its fragment is still enabled, meaning it has not
            // loaded the current keyword yet, then disables it so returning to the tab does not
            // reload it.
            switch (i) {
                case 0:
                    if(comicFragment.isEnabled()){
                        comicViewModel.refresh();
                        comicFragment.setEnabled(false);
                    }
                    break;
                case 1:
                    if(novelFragment.isEnabled()){
                        novelViewModel.refresh();
                        novelFragment.setEnabled(false);
                    }
                    break;
                case 2:
                    if(postFragment.isEnabled()){
                        postViewModel.refresh();
                        postFragment.setEnabled(false);
                    }
                    break;
            }
        }

        @Override
        public void a(int i) {
        }
    };

    /**
     * All three titles are rebuilt from the same meta whichever tab finished loading. Logging and
     * the session id update happen only when position is the visible tab, so a background tab's
     * result is not logged as a page view.
     */
    public void updateTabCounts(int position, Meta meta) {
        binding.tabLayout.a(0).a(buildTabTitle(0, meta, getString(R.string.search_comics)));
        binding.tabLayout.a(1).a(buildTabTitle(1, meta, getString(R.string.search_novels)));
        binding.tabLayout.a(2).a(buildTabTitle(2, meta, getString(R.string.search_posts)));
        if(position == binding.viewPager.getCurrentItem()){
            HashMap<String, Object> m = new HashMap<>();
            String url = PageRegistry.getInstance().format(PageCode.SEARCH_RESULT,presenter.getTypeName(position),binding.keywordInput.getText() + "");
            m.put("turl", url);
            Detail detail = new Detail();
            detail.setKeyword(binding.keywordInput.getText() + "");
            // The logged size is the count for the reporting tab only, taken from meta.
            detail.setSize(getTabCount(position,meta));
            m.put("detail", detail);
            LogUtils.send(m);

            MyApplication.getInstance().setSessionId(url);
        }
    }

    /**
     * A positive count gives origin followed by the count in parentheses, for example a count of
     * 12 gives origin + "(12)". A zero count adds no count from this meta.
     */
    public String buildTabTitle(int tab, Meta meta, String origin) {
        if (getTabCount(tab,meta) > 0) {
            return origin + "(" + getTabCount(tab,meta) + ")";
        } else {
            return !binding.tabLayout.a(tab).d().toString().equals(origin) ? binding.tabLayout.a(tab).d().toString() : origin;
        }
    }

    /**
     * Tab 0 reads the comic count, 1 the novel count and 2 the post count, and any other index
     * gives 0. meta must be non-null, and the long count is narrowed to int.
     */
    public int getTabCount(int tab, Meta meta) {
        long count = 0L;
        switch (tab) {
            case 0: //漫画
                count = meta.getComicCount();
                break;
            case 1: //小说
                count = meta.getNovelCount();
                break;
            case 2: //补丁
                count = meta.getPostsCount();
                break;
        }
        return (int)count;
    }

    @Override
    public String getPageUrl() {
        // While results are shown, the page URL includes the current tab's type and the keyword;
        // before the first search it carries only the type name.
        if(binding.tabPagerLayout.getVisibility() == View.VISIBLE){
            return PageRegistry.getInstance().format(PageCode.SEARCH_RESULT,presenter.getTypeName(binding.viewPager.getCurrentItem()),binding.keywordInput.getText() + "");
        }
        return PageRegistry.getInstance().format(PageCode.SEARCH,presenter.getTypeName(binding.viewPager.getCurrentItem()));
    }
}
