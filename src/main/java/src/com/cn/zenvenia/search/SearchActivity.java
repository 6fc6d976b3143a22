/*
 * Hosts the search screen: a search box over lists of hot and history words, which give way on the
 * first search to a three-tab pager of comic, novel and post results. SearchViewModel drives the
 * word lists. Each tab pairs a SearchFragment with its own SearchResultViewModel of type 1, 2 or
 * 3, and all three models share the activity binding. A new search marks every tab pending and
 * refreshes only the visible one; the others load when they are selected or resumed.
 * updateTabCount writes a result total into a tab title.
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
import base.BaseFragmentPagerAdapter;

import theme.ThemeResources;

import com.cn.zenvenia.R;
import com.cn.zenvenia.databinding.SearchActivityBinding;
import com.cn.zenvenia.MyApplication;

import java.util.ArrayList;
import java.util.List;

import model.Injection;

public class SearchActivity extends BaseActivity {
    private SearchActivityBinding binding;
    private SearchViewModel viewModel;
    /**
     * Tab index equals the result type minus one: comics are tab 0, novels tab 1 and posts tab 2.
     */
    SearchResultViewModel novelPresenter;
    SearchResultViewModel comicPresenter;
    List<String> tabTitles;
    SearchFragment novelFragment;
    SearchFragment comicFragment;
    SearchFragment postFragment;
    SearchResultViewModel postPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new SearchViewModel(Injection.provideSearchRepository(),this);
        binding = DataBindingUtil.setContentView(this,R.layout.search_activity);
        binding.setViewModel(viewModel);
        viewModel.setBinding(binding);
        // searchType defaults to 1 when the extra is absent. It picks both the history layout here
        // and the tab that opens first in setupTabs.
        viewModel.setType(getIntent().getIntExtra("searchType",1));
        binding.tabLayout.a(ThemeResources.P, ThemeResources.R);
        binding.recyclerHot.setLayoutManager(new GridLayoutManager(SearchActivity.this,3));
        // Type 1 shows history as a three-column grid moved right by 48 dp; every other type uses
        // a vertical list.
        if (viewModel.getType()==1){
            binding.recyclerHistory.setLayoutManager(new GridLayoutManager(SearchActivity.this,3));
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.recyclerHistory.getLayoutParams();
            layoutParams.leftMargin= MyApplication.dpToPx(48);
            binding.recyclerHistory.setLayoutParams(layoutParams);
        }else{
            binding.recyclerHistory.setLayoutManager(new LinearLayoutManager(SearchActivity.this));
        }
        // Choosing a word fills the search box and runs the search directly, so this path skips
        // the empty-text check that the keyboard action makes.
        viewModel.setWordClickListener(new SearchViewModel.WordClickListener() {
            @Override
            public void onWordClick(String word) {
                binding.searchEdit.setText(word);
                showSearchResults();
            }
        });

        // onStart runs before setupTabs, so the result fragments and pager are not yet set up
        // while it runs.
        viewModel.onStart();
        setupTabs();
    }

    /**
     * Creates the three tab fragments and their models, binds them to the pager and the tab strip,
     * opens the tab for the requested type, and installs the page and keyboard listeners.
     */
    private void setupTabs() {
        final List<Fragment> listFragment = new ArrayList<Fragment>();
        tabTitles = new ArrayList<>();
        comicFragment = new SearchFragment();
        novelFragment = new SearchFragment();
        postFragment = new SearchFragment();
        comicPresenter = new SearchResultViewModel(Injection.provideSearchRepository(),this, 1);
        novelPresenter = new SearchResultViewModel(Injection.provideSearchRepository(),this, 2);
        postPresenter = new SearchResultViewModel(Injection.provideSearchRepository(),this, 3);
        // Each result model receives the activity binding here; its fragment binding only arrives
        // later, in SearchFragment.onCreateView.
        comicPresenter.setActivityBinding(binding);
        novelPresenter.setActivityBinding(binding);
        postPresenter.setActivityBinding(binding);
        // The model must be set before the pager creates the fragment's view, because onCreateView
        // binds and refreshes only when a model is present.
        comicFragment.setViewModel(comicPresenter);
        novelFragment.setViewModel(novelPresenter);
        postFragment.setViewModel(postPresenter);
        listFragment.add(comicFragment);
        listFragment.add(novelFragment);
        listFragment.add(postFragment);
        tabTitles.add(getString(R.string.search_comics));
        tabTitles.add(getString(R.string.search_novels));
        tabTitles.add(getString(R.string.search_posts));
        // The fragment order must match tabTitles, the switch cases in the page callback and in
        // showSearchResults, and the positions used by updateTabCount.
        BaseFragmentPagerAdapter listFragmentAdapter = new BaseFragmentPagerAdapter (getSupportFragmentManager(),listFragment,tabTitles);
        binding.viewPager.setAdapter(listFragmentAdapter);
        binding.tabLayout.setupWithViewPager(binding.viewPager);
        // Example: searchType 3 opens tab 2, the posts tab.
        binding.viewPager.setCurrentItem(viewModel.getType()-1);
        binding.viewPager.a(new ViewPager.e_2() {
            @Override
            public void a(int i, float v, int i1) {
            }

            @Override
            public void b(int i) {
                // Load the selected tab if a new search is still pending for it
                switch (i){
                    case 0:
                        if (comicFragment.isPendingLoad()){
                            comicPresenter.refresh();
                            comicFragment.setPendingLoad(false);
                        }
                        break;
                    case 1:
                        if (novelFragment.isPendingLoad()){
                            novelPresenter.refresh();
                            novelFragment.setPendingLoad(false);

                        }
                        break;
                    case 2:
                        if (postFragment.isPendingLoad()){
                            postPresenter.refresh();
                            postFragment.setPendingLoad(false);
                        }
                        break;
                }
            }

            @Override
            public void a(int i) {
            }
        });
        binding.searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the search action, while other IME actions return false
                // so default handling still runs; empty input shows a toast and starts no search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //点击搜索按钮的操作
                    if (!TextUtils.isEmpty(binding.searchEdit.getText().toString())){
                        showSearchResults();
                    }else{
                        showToast(getString(R.string.search_empty));
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 显示搜索结果
     */
    public void showSearchResults(){
        // Hides the keyboard, then marks all three tabs pending and refreshes only the visible
        // one, clearing its flag so that it is not loaded twice. The other tabs load when they are
        // selected or resumed.
        InputMethodManager imm = (InputMethodManager) binding.searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // The switch from word lists to the results pager happens only on the first search; later
        // searches find the pager already visible.
        if(binding.viewPager.getVisibility()==View.GONE){
            binding.viewPager.setVisibility(View.VISIBLE);
            binding.tabLayout.setVisibility(View.VISIBLE);
            binding.textTitle.setVisibility(View.GONE);
            binding.textSubtitle.setVisibility(View.GONE);
            binding.recyclerHot.setVisibility(View.GONE);
            binding.recyclerHistory.setVisibility(View.GONE);
        }
        comicFragment.setPendingLoad(true);
        novelFragment.setPendingLoad(true);
        postFragment.setPendingLoad(true);
        switch (binding.viewPager.getCurrentItem()) {
            case 0:
                comicPresenter.refresh();
                comicFragment.setPendingLoad(false);
                break;
            case 1:
                novelPresenter.refresh();
                novelFragment.setPendingLoad(false);
                break;
            case 2:
                postPresenter.refresh();
                postFragment.setPendingLoad(false);
                break;
        }
    }

    /**
     * 更新tab数据
     */
    public void updateTabCount(int itemPosition,long total){
        // A positive total is appended in brackets, so 25 gives the tab title followed by "(25)",
        // while zero leaves the plain title. Positions other than 0 to 2 change nothing.
        String number = "";
        if (total>0){
            number = "("+total+")";
        }
        switch (itemPosition){
            case 0:
                binding.tabLayout.a(itemPosition).a(getString(R.string.search_comics)+number);
                break;
            case 1:
                binding.tabLayout.a(itemPosition).a(getString(R.string.search_novels)+number);
                break;
            case 2:
                binding.tabLayout.a(itemPosition).a(getString(R.string.search_posts)+number);
                break;
        }

    }
}
