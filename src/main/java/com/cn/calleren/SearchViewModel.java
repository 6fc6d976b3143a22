/*
 * Drives the search screen before a search. It loads hint words and suggested books for the
 * current type, turns them into bindable items, and handles the back and clear buttons. start()
 * must follow setType, since both loaders read the type, and setBinding must come before any clear
 * tap. Taps on hint words go through TrendWordItem to the WordClickListener, which SearchActivity
 * uses to run a search. getTypeName maps a tab index to the type name used in page URLs.
 */
package com.cn.calleren;

import com.cn.pelvevel.BR;
import android.content.Context;
import android.databinding.Bindable;
import android.databinding.ObservableArrayList;
import android.support.annotation.NonNull;
import android.view.View;

import base.BaseViewModel;
import base.DataException;

import com.cn.daltelor.BookItemViewModel;
import com.cn.daltelor.BookViewModel;
import com.cn.daltelor.core.AppManager;
import com.cn.zenvenia.log.PageCode;
import com.cn.zenvenia.log.PageUtils;
import com.cn.calleren.databinding.SearchActivityBinding;

import java.util.List;

import model.Book;
import model.Result;

import source.SearchRepository;
import source.datasource.DataCallback;

public class SearchViewModel extends BaseViewModel {

    /**
     * Suggested books shown on the trend page; only the comic and novel types produce items.
     */
    public ObservableArrayList<BaseViewModel> resultItems;
    public ObservableArrayList<TrendWordItem> trendWords;
    private BookViewModel comicItem;
    private BookItemViewModel novelItem;
    public int type;

    private SearchActivityBinding binding;
    private final SearchRepository repository;
    private WordClickListener wordClickListener;

    public SearchViewModel(SearchRepository repository, Context context) {
        this.repository = repository;
        this.mContext = context;
        this.resultItems = new ObservableArrayList<>();
        this.trendWords = new ObservableArrayList<>();
    }

    @Override
    public void start() {
        loadTrendWords();
        loadResults();
    }

    /**
     * A failure is ignored and the previous hint words stay in place.
     */
    public void loadTrendWords() {
        repository.getSearchHints(type, new DataCallback<List<String>>() {
            @Override
            public void onDataLoaded(Result<List<String>> result) {
                bindTrendWords(result.getData());
            }

            @Override
            public void onDataNotAvailable(DataException e) {
            }
        });
    }

    public void loadResults() {
        repository.getSuggestedBooks(type, new DataCallback<List<Book>>() {
            @Override
            public void onDataLoaded(Result<List<Book>> result) {
                bindResults(result.getData());
            }

            @Override
            public void onDataNotAvailable(DataException e) {

            }
        });
    }

    /**
     * Replaces all hint words. Each item forwards its tap to wordClickListener, which is read at
     * tap time, so a listener set later still receives taps and a null listener drops them.
     */
    private void bindTrendWords(@NonNull List<String> list) {
        trendWords.clear();
        for (int i = 0; i < list.size(); i++) {
            TrendWordItem word = new TrendWordItem(mContext, list.get(i),
                    R.layout.search_trend_word_item, BR.trendWord);
            word.setClickListener(new TrendWordItem.ItemClickListener() {
                @Override
                public void onItemClick(View view, String word) {
                    if (wordClickListener != null) {
                        wordClickListener.onWordSelected(word);
                    }
                }
            });

            trendWords.add(word);
        }
    }

    /**
     * Type 3 matches no case, so for posts the list is cleared and stays empty.
     */
    private void bindResults(@NonNull List<Book> list) {
        resultItems.clear();
        for (int i = 0; i < list.size(); i++) {
            switch (type) {
                case 1:
                    comicItem = new BookViewModel(mContext, list.get(i),
                            R.layout.comic_base_three_per_line_item, com.cn.daltelor.BR.item);
                    comicItem.setDisplayMode(3);
                    resultItems.add(comicItem);
                    break;
                case 2:
                    novelItem = new BookItemViewModel(mContext, list.get(i),
                            R.layout.novel_linear_item, com.cn.daltelor.BR.item);
                    resultItems.add(novelItem);
                    break;
            }
        }

        comicItem = null;
        novelItem = null;
    }

    /**
     * The context must be an AppCompatActivity.
     */
    public void onBackClick(View view) {
        ((android.support.v7.app.AppCompatActivity) mContext).finish();
    }

    /**
     * Clears the keyword and, if results are showing, returns to the trend page. The URL then
     * passed to setDownloadPath is the plain search page for the current tab's type.
     */
    public void onClearClick(View view) {
        binding.keywordInput.setText("");
        binding.keywordInput.setFocusable(true);
        if (binding.tabPagerLayout.getVisibility() == View.VISIBLE) {
            binding.tabPagerLayout.setVisibility(View.GONE);
            binding.trendLayout.setVisibility(View.VISIBLE);
        }

        String url = PageUtils.getInstance().getFormatUrl(PageCode.SEARCH,getTypeName(binding.viewPager.getCurrentItem()));
        AppManager.getInstance().setDownloadPath(url);
    }


    public void setBinding(SearchActivityBinding binding) {
        this.binding = binding;
    }

    @Bindable
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type =type;
        notifyPropertyChanged(BR.searchType);
    }


    /**
     * Tab index 0, 1 or 2 gives comic, novel or post; any other index falls back to comic.
     */
    public String getTypeName(int index) {
        String typeName = "comic";
        switch (index) {
            case 0:
                typeName = "comic";
                break;
            case 1:
                typeName = "novel";
                break;
            case 2:
                typeName = "post";
                break;
        }

        return typeName;
    }

    /**
     * Receives a hint word chosen on the trend page.
     */
    public interface WordClickListener {
        void onWordSelected(String word);
    }

    public void setWordClickListener(WordClickListener wordClickListener) {
        this.wordClickListener = wordClickListener;
    }
}
