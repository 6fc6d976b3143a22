/*
 * Holds the search screen's state. loadData asks the repository for trend words and book results
 * for the current searchType, and each result is turned into item view models placed in one of two
 * observable lists. Trend word items pass taps to the listener set by setTrendClickListener. That
 * listener is read at tap time, so it may be set after the items exist. setBinding must be called
 * before onSearchClick, and searchType should be set before loadData so both requests use the
 * intended category.
 */
package com.cn.zenvenia.search;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import base.BaseViewModel;
import base.DataException;

import com.cn.zenvenia.R;
import com.cn.zenvenia.application.MyApplication;
import com.cn.zenvenia.binding.SearchActivityBinding;
import com.cn.zenvenia.comic.ComicItemViewModel;
import com.cn.zenvenia.log.PageCode;
import com.cn.zenvenia.log.PageRegistry;
import com.cn.zenvenia.novel.NovelBookViewModel;

import source.datasource.LoadCallback;
import repository.SyncRepository;

import java.util.List;

import model.Book;
import model.Result;

public class SearchViewModel2 extends BaseViewModel{

    private final SyncRepository repository;
    /**
     * This is a mixed list that holds ComicItemViewModel or NovelBookViewModel entries depending
     * on searchType, so it is typed to their common base.
     */
    public ObservableArrayList<BaseViewModel> bookItems;
    public ObservableArrayList<TrendWordItemViewModel> trendItems;
    /**
     * This field is public and is read by both loads and by bindBooks. Assigning it directly skips
     * the property-change notification that setSearchType sends.
     */
    public int searchType;
    private SearchActivityBinding binding;
    private OnTrendWordClickListener trendClickListener;

    public SearchViewModel2(SyncRepository repository, Context context) {
        this.repository = repository;
        this.mContext = context;
        bookItems = new ObservableArrayList<>();
        trendItems = new ObservableArrayList<>();
    }

    @Override
    protected void loadData() {
        // Each request fills its own list, so neither result depends on the other.
        loadTrendWords();
        loadBooks();
    }

    public void loadTrendWords(){
        // A failed load is ignored, and the previous trend items stay on screen.
        repository.dispatchLoad(searchType, new LoadCallback<List<String>>() {

            @Override
            public void onDataLoaded(Result<List<String>> data) {
                bindTrendWords(data.getData());
            }

            @Override
            public void onDataNotAvailable(DataException e) {
            }
        });
    }

    public void loadBooks(){
        repository.dispatchStore(searchType, new LoadCallback<List<Book>>() {

            @Override
            public void onDataLoaded(Result<List<Book>> data) {
                bindBooks(data.getData());
            }

            @Override
            public void onDataNotAvailable(DataException e) {
            }
        });
    }

    private void bindTrendWords(List<String> words){
        // Clearing first makes each successful load replace the list instead of appending to it.
        // An empty word list from the repository blanks the display.
        trendItems.clear();
        for(int i=0; i<words.size(); i++) {
            TrendWordItemViewModel item = new TrendWordItemViewModel(mContext, words.get(i), R.layout.search_trend_word_item, 358);
            item.setClickListener(new TrendWordItemViewModel.OnWordItemClickListener() {
                @Override
                public void onItemClick(View view, String word) {
                    // The listener is checked when the tap happens, so one set after the items are
                    // built still receives clicks. With no listener set, taps do nothing.
                    if(trendClickListener != null){
                        trendClickListener.onWordClick(word);
                    }
                }
            });
            trendItems.add(item);
        }
    }

    private void bindBooks(List<Book> books){
        bookItems.clear();
        for(int i=0; i<books.size(); i++) {
            // Only types 1 and 2 produce items. Any other searchType leaves bookItems empty after
            // the clear; for example, type 0 with five books shows nothing.
            switch (searchType) {
                case 1: {
                    ComicItemViewModel comicItem = new ComicItemViewModel(mContext, books.get(i), R.layout.comic_base_three_per_line_item, 345);
                    comicItem.setViewType(3);
                    bookItems.add(comicItem);
                    break;
                }
                case 2: {
                    bookItems.add(new NovelBookViewModel(mContext, books.get(i), R.layout.novel_linear_item, 226));
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * The cast assumes the context passed to the constructor is an AppCompatActivity; any other
     * context throws ClassCastException.
     */
    public void onBackClick(View view){
        ((AppCompatActivity) mContext).finish();
    }

    public void onSearchClick(View view){
        binding.keywordInput.setText("");
        binding.keywordInput.setFocusable(true);
        // If the tab pager results are showing, the view switches back to the trend word layout.
        if(binding.tabPagerLayout.getVisibility() == View.VISIBLE){
            binding.tabPagerLayout.setVisibility(View.GONE);
            binding.trendLayout.setVisibility(View.VISIBLE);
        }

        // The page key comes from the view pager's current tab index, not from searchType.
        // getTypeName turns index 0, 1 or 2 into comic, novel or post.
        String url = PageRegistry.getInstance().format(PageCode.SEARCH, getTypeName(binding.viewPager.getCurrentItem()));
        MyApplication.getInstance().setSessionId(url);
    }

    public void setBinding(SearchActivityBinding binding) {
        this.binding = binding;
    }

    public int getSearchType() {
        return searchType;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
        // Notifies observers of this property so that bound views refresh.
        notifyPropertyChanged(310);
    }

    public String getTypeName(int searchType){
        // Any index outside 0 to 2 falls through to the default, so 5 returns "comic".
        String r = "comic";
        switch (searchType){
            case 0:
                r = "comic";
                break;
            case 1:
                r = "novel";
                break;
            case 2:
                r = "post";
                break;
        }

        return r;
    }

    public void setTrendClickListener(OnTrendWordClickListener listener){
        this.trendClickListener = listener;
    }

    public interface OnTrendWordClickListener{

        void onWordClick(String word);
    }
}
