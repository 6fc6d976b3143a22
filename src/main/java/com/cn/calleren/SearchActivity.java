/*
 * Runs the search screen: a keyword box above a trend page of hint words and suggested books from
 * SearchViewModel, and a three-tab result pager whose comic, novel and post tabs each own a
 * SearchFragment backed by a SearchResultModel. onCreate must give the view model its type and
 * binding before start(), and initTabs must give each fragment its model before the pager creates
 * their views. A search, from the keyboard or from a tapped hint word, shows the pager and loads
 * only the visible tab. The other tabs are flagged and load when first selected. Each result model
 * reports its counts back through onSearchResult, which rewrites all tab titles and logs the
 * visible tab's result.
 */
package com.cn.calleren;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import base.BaseActivity;
import base.FragmentPageAdapter;

import binding.LayoutManagers;

import com.cn.daltelor.core.AppManager;
import com.cn.zenvenia.log.PageCode;
import com.cn.zenvenia.log.PageUtils;
import com.cn.calleren.databinding.SearchActivityBinding;
import com.github.mzule.activityrouter.annotation.Router;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import model.Detail;
import model.Injection;
import model.Meta;

import utils.LogHelper;

@Router(value = {"search/:type","search/:type/:searchword"},
        stringParams ={"type","searchword"} )
public class SearchActivity extends BaseActivity {

    private SearchViewModel viewModel;
    private SearchActivityBinding binding;
    // Plain tab labels in tab order; performSearch puts them back on the tabs before each new
    // keyword.
    private List<String> tabTitles;
    private SearchFragment comicFragment;
    private SearchFragment novelFragment;
    private SearchFragment postFragment;
    // Result models for types 1, 2 and 3; each one's tab index equals its type minus 1, which
    // onSearchResult, getResultCount and getTypeName rely on.
    private SearchResultModel comicResults;
    private SearchResultModel novelResults;
    private SearchResultModel postResults;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel = new SearchViewModel(Injection.provideSearchRepository(), this);
        binding = DataBindingUtil.setContentView(this, R.layout.search_activity);
        binding.setViewModel(viewModel);

        // The view model reads the keyword box and the pager through this binding in onClearClick,
        // so it is set before any click can arrive.
        viewModel.setBinding(binding);

        String typeName = getIntent().getStringExtra("type");
        // Only "novel" selects type 2; any other route value, including "post", opens as comic
        // type 1.
        int type = typeName.equals("novel") ? 2 : 1;
        viewModel.setType(type);
        binding.tabLayout.setTabTextColors(0xFF666666, 0xFFFD5567);
        binding.historyList.setLayoutManager(LayoutManagers.gridLayout(3).create(binding.historyList));
        // Comic hints are laid out three per row, novel hints one per row.
        if (viewModel.getType() == 1) {
            binding.trendList.setLayoutManager(LayoutManagers.gridLayout(3).create(binding.trendList));
        } else {
            binding.trendList.setLayoutManager(LayoutManagers.linearVertical().create(binding.trendList));
        }
        // A tapped hint word fills the keyword box first, because every result model reads its
        // keyword from that box when it loads.
        viewModel.setWordClickListener(new SearchViewModel.WordClickListener() {
            @Override
            public void onWordSelected(String word) {
                binding.keywordInput.setText(word);
                performSearch();
            }
        });
        // start() uses the type set above to fetch hint words and suggested books.
        viewModel.start();

        initTabs();
    }

    private void initTabs() {
        List<Fragment> fragments = new ArrayList<>();
        tabTitles = new ArrayList<>();
        comicFragment = new SearchFragment();
        novelFragment = new SearchFragment();
        postFragment = new SearchFragment();
        // Each model gets the activity binding because its loaders read the keyword from
        // keywordInput and skip the request when it is empty.
        comicResults = new SearchResultModel(Injection.provideSearchRepository(), this, 1);
        novelResults = new SearchResultModel(Injection.provideSearchRepository(), this, 2);
        postResults = new SearchResultModel(Injection.provideSearchRepository(), this, 3);
        comicResults.setBinding(binding);
        novelResults.setBinding(binding);
        postResults.setBinding(binding);
        // Models are set before the adapter is attached, since SearchFragment.onCreateView only
        // wires its lists when a model is present.
        comicFragment.setModel(comicResults);
        novelFragment.setModel(novelResults);
        postFragment.setModel(postResults);
        // This order fixes tab index 0 as comic, 1 as novel and 2 as post, matching type minus 1.
        fragments.add(comicFragment);
        fragments.add(novelFragment);
        fragments.add(postFragment);
        tabTitles.add(getString(R.string.search_comics));
        tabTitles.add(getString(R.string.search_novels));
        tabTitles.add(getString(R.string.search_posts));
        FragmentPageAdapter pagerAdapter = new FragmentPageAdapter(getSupportFragmentManager(), fragments, tabTitles);
        binding.viewPager.setAdapter(pagerAdapter);
        binding.tabLayout.setupWithViewPager(binding.viewPager);
        // Type 1 or 2 opens the comic or novel tab. The page listener is added afterwards, so this
        // initial selection starts no load.
        binding.viewPager.setCurrentItem(viewModel.getType() - 1);
        binding.viewPager.addOnPageChangeListener(pageChangeListener);
        binding.keywordInput.setOnEditorActionListener(editorActionListener);
    }

    // Handles the keyboard search key. It searches when the box has text and otherwise shows a
    // toast. It returns true for the search action even when the box is empty, so the key is
    // consumed, and false for every other action.
    TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_SEARCH){
                if (!TextUtils.isEmpty(binding.keywordInput.getText().toString())) {
                    performSearch();
                } else {
                    showToast(getString(R.string.search_empty));
                }
                handled = true;
            }

            return handled;
        }
    };

    // Hides the keyboard, then either switches to the result pager or records the current tab's
    // result URL with the keyword now in the box. Every tab is flagged stale and only the visible
    // tab loads now. For example, with the novel tab visible, novelResults starts, and the comic
    // and post tabs load only when they are selected.
    public void performSearch() {
        InputMethodManager imm = (InputMethodManager) (binding.keywordInput.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE));
        imm.hideSoftInputFromWindow(getCurrentFocus()
                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        // The pager is hidden on the first search and after a clear, so there is no result page on
        // screen to record.
        if (binding.tabPagerLayout.getVisibility() == View.GONE) {
            binding.tabPagerLayout.setVisibility(View.VISIBLE);
            binding.trendLayout.setVisibility(View.GONE);
        } else {
            trackResultPage(binding.viewPager.getCurrentItem());
        }

        // Counts of the previous keyword are dropped; an empty result keeps a tab's title.
        for (int i = 0; i < tabTitles.size(); i++) {
            binding.tabLayout.getTabAt(i).setText(tabTitles.get(i));
        }

        // All tabs are flagged first and the flag is cleared only for the tab loaded below, so the
        // others reload through onPageSelected.
        comicFragment.setNeedsReload(true);
        novelFragment.setNeedsReload(true);
        postFragment.setNeedsReload(true);

        switch (binding.viewPager.getCurrentItem()) {
            case 0:
                comicResults.start();
                comicFragment.setNeedsReload(false);
                break;
            case 1:
                novelResults.start();
                novelFragment.setNeedsReload(false);
                break;
            case 2:
                postResults.start();
                postFragment.setNeedsReload(false);
                break;
        }
    }

    // Builds the result-page URL from the tab's type name and the current keyword and passes it to
    // AppManager.setDownloadPath.
    private void trackResultPage(int index) {
        String url = PageUtils.getInstance().getFormatUrl(PageCode.SEARCH_RESULT, viewModel.getTypeName(index), binding.keywordInput.getText() + "");
        AppManager.getInstance().setDownloadPath(url);
    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        // Loads a tab once per keyword: the flag set by performSearch is cleared after the first
        // start(), so swiping back and forth does not repeat the request.
        @Override
        public void onPageSelected(int position) {

            switch (position) {
                case 0:
                    if (comicFragment.isNeedsReload()) {
                        comicResults.start();
                        comicFragment.setNeedsReload(false);
                    }
                    break;
                case 1:
                    if (novelFragment.isNeedsReload()) {
                        novelResults.start();
                        novelFragment.setNeedsReload(false);
                    }
                    break;
                case 2:
                    if (postFragment.isNeedsReload()) {
                        postResults.start();
                        postFragment.setNeedsReload(false);
                    }
                    break;
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    // Called by a result model with its tab index (type minus 1) and the response meta, which
    // holds counts for all three types, so every tab title is rebuilt from a single response.
    // Logging and setDownloadPath run only when the reporting tab is the one on screen.
    public void onSearchResult(int pageIndex, Meta meta) {
        SearchActivity activity = this;

        binding.tabLayout.getTabAt(0).setText(activity.buildTabTitle(0, meta, activity.getString(R.string.search_comics)));
        binding.tabLayout.getTabAt(1).setText(activity.buildTabTitle(1, meta, activity.getString(R.string.search_novels)));
        binding.tabLayout.getTabAt(2).setText(activity.buildTabTitle(2, meta, activity.getString(R.string.search_posts)));

        if (pageIndex == binding.viewPager.getCurrentItem()) {

            HashMap<String, Object> eventTracking = new HashMap<String, Object>();
            String url = PageUtils.getInstance().getFormatUrl(PageCode.SEARCH_RESULT, viewModel.getTypeName(pageIndex), binding.keywordInput.getText() + "");

            eventTracking.put("turl", url);

            Detail detail = new Detail();
            detail.setKeyword(binding.keywordInput.getText() + "");
            detail.setSize(getResultCount(pageIndex, meta));
            eventTracking.put("detail", detail);
            LogHelper.logEvent(eventTracking);
            AppManager.getInstance().setDownloadPath(url);
        }
    }

    // A positive count is appended, e.g. label "Comics" with 12 comic results gives "Comics(12)".
    // At zero the tab keeps the text it already shows, so a count set by an earlier response for
    // the same keyword survives.
    public String buildTabTitle(int pageIndex, Meta meta, String label) {
        if (getResultCount(pageIndex, meta) > 0) {
            label += "(" + getResultCount(pageIndex, meta) + ")";
        } else if (!binding.tabLayout.getTabAt(pageIndex).getText().toString().equals(label)) {
            label = binding.tabLayout.getTabAt(pageIndex).getText().toString();
        }

        return label;
    }

    // Picks the meta count for the tab index and narrows it from long to int; an index outside 0
    // to 2 gives 0.
    public int getResultCount(int pageIndex, Meta meta) {
        long result = 0;
        switch (pageIndex) {
            case 0:
                result = meta.getComicCount();
                break;
            case 1:
                result = meta.getNovelCount();
                break;
            case 2:
                result = meta.getPostsCount();
                break;
        }

        return (int) result;
    }

    //统计代码用
    @Override
    public String getCurrentUrl() {
        // While the result pager is visible this gives the result-page URL with the keyword,
        // otherwise the search-page URL with only the type name.
        String url;
        if (binding.tabPagerLayout.getVisibility() == View.VISIBLE) {
            url = PageUtils.getInstance().getFormatUrl(PageCode.SEARCH_RESULT, viewModel.getTypeName(binding.viewPager.getCurrentItem()), binding.keywordInput.getText() + "");
        } else {
            url = PageUtils.getInstance().getFormatUrl(PageCode.SEARCH, viewModel.getTypeName(binding.viewPager.getCurrentItem()));
        }
        return url;
    }
}
