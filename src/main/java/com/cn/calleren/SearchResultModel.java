/*
 * Loads and binds search results for one content type: 1 comic, 2 novel or 3 post. start() resets
 * to the first page, runs the keyword search and fetches suggestions, and the refresh listener
 * either reloads page 1 or appends the next page. Every load reads the keyword from the activity
 * binding and reports the response counts to the owning SearchActivity, which updates the tab
 * titles. Results go into searchItems and suggestions into listItems, and results are only bound
 * once the fragment binding has been set.
 */
package com.cn.calleren;

import com.cn.pelvevel.BR;
import android.content.Context;
import android.databinding.Bindable;
import android.databinding.ObservableArrayList;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import base.BaseViewModel;
import base.DataException;

import com.cn.daltelor.BookItemViewModel;
import com.cn.daltelor.BookViewModel;
import com.cn.daltelor.PostViewModel;
import com.cn.calleren.databinding.SearchActivityBinding;
import com.cn.calleren.databinding.SearchFragmentBinding;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import model.Book;
import model.Meta;
import model.Post;
import model.Result;

import source.SearchRepository;
import source.datasource.DataCallback;

public class SearchResultModel extends BaseViewModel {

    /**
     * Paged keyword results: cleared on a first-page load and appended to on load-more.
     */
    public ObservableArrayList<BaseViewModel> searchItems;
    /**
     * Suggestions for the keyword, replaced in full on each successful load.
     */
    public ObservableArrayList<BaseViewModel> listItems;

    private SearchActivityBinding binding;
    private SearchFragmentBinding fragmentBinding;
    public int type;

    /**
     * Scratch references used while building items, set back to null after each bind.
     */
    private BookViewModel comicItem;
    private BookItemViewModel novelItem;
    private PostViewModel postItem;

    /**
     * 1-based page of the latest request. start and refresh reset it, load-more advances it, and a
     * failed load-more rolls it back.
     */
    private int page = 1;
    private SearchRepository repository;

    /**
     * The context must be the SearchActivity, because the callbacks cast it to that class to
     * report results.
     */
    public SearchResultModel(SearchRepository repository, Context context, int type) {
        this.repository = repository;
        this.mContext = context;
        this.searchItems = new ObservableArrayList<>();
        this.listItems = new ObservableArrayList<>();
        setType(type);
    }

    @Override
    public void start() {
        page = 1;
        loadByType(false);
        loadSuggestions();
    }

    /**
     * Types 1 and 2 share the book search, which passes the type along; type 3 searches posts; any
     * other type loads nothing.
     */
    private void loadByType(final boolean loadMore) {
        switch (type) {
            case 1:
                loadSearchResults(loadMore);
                break;
            case 2:
                loadSearchResults(loadMore);
                break;
            case 3:
                loadPostResults(loadMore);
                break;
        }
    }

    public void loadSearchResults(final boolean loadMore) {
        // An empty keyword skips the request entirely, so no counts are reported and the list
        // keeps its current items.
        if (!TextUtils.isEmpty(binding.keywordInput.getText().toString())) {
            repository.searchBooks(binding.keywordInput.getText().toString(), type, page, new DataCallback<List<Book>>() {
                @Override
                public void onDataLoaded(Result<List<Book>> dataResult) {

                    ((SearchActivity) mContext).onSearchResult(type - 1, dataResult.getMeta());
                    // The activity has already received this response's meta under tab index type
                    // minus 1; the raw cast lets the Book list pass as objects.
                    bindSearchItems(loadMore, (List) dataResult.getData());
                }

                @Override
                public void onDataNotAvailable(DataException e) {
                    // Rolling back undoes the increment made in onLoadMore, so the next load-more
                    // asks for the same page. For example, if page 3 fails, page returns to 2 and
                    // the next attempt requests 3 again.
                    if (loadMore) {
                        page--;
                    }

                    // Only an empty first page clears the tab: all-zero counts leave the tab
                    // titles as they are, the list is emptied and the recycler is hidden. An empty
                    // load-more page keeps the items already shown.
                    if ("data_list_empty".equals(e.getMessage()) && !loadMore) {
                        ((SearchActivity) mContext).onSearchResult(type - 1, createEmptyMeta());
                        bindSearchItems(loadMore, new ArrayList<Object>());
                        if (mXRecyclerView != null) {
                            mXRecyclerView.setVisibility(View.GONE);
                        }
                    }
                    // Runs after every failure, including the handled empty case.
                    refreshXRecyclerView();
                }
            });
        }
    }

    /**
     * Follows the same flow as loadSearchResults, but uses the post search and Post items.
     */
    public void loadPostResults(final boolean loadMore) {
        if (!TextUtils.isEmpty(binding.keywordInput.getText().toString())) {
            repository.searchPosts(binding.keywordInput.getText().toString(), type, page, new DataCallback<List<Post>>() {
                @Override
                public void onDataLoaded(Result<List<Post>> dataResult) {
                    ((SearchActivity) mContext).onSearchResult(type - 1, dataResult.getMeta());
                    bindSearchItems(loadMore, (List) dataResult.getData());
                }

                @Override
                public void onDataNotAvailable(DataException e) {
                    if (loadMore) {
                        page--;
                    }

                    if ("data_list_empty".equals(e.getMessage()) && !loadMore) {
                        ((SearchActivity) mContext).onSearchResult(type - 1, createEmptyMeta());
                        bindSearchItems(loadMore, new ArrayList<Object>());
                        if (mXRecyclerView != null) {
                            mXRecyclerView.setVisibility(View.GONE);
                        }
                    }
                    refreshXRecyclerView();
                }
            });
        }
    }

    /**
     * All counts are zero, so buildTabTitle keeps each tab's current text.
     */
    public Meta createEmptyMeta() {
        Meta emptyMeta = new Meta();
        emptyMeta.setComicCount(0);
        emptyMeta.setNovelCount(0);
        emptyMeta.setPostsCount(0);
        return emptyMeta;
    }

    /**
     * Unlike the result loaders, this runs even with an empty keyword. A failure is ignored and
     * leaves the suggestion views as they were.
     */
    public void loadSuggestions() {
        repository.searchGuessYouLikeByType(binding.keywordInput.getText().toString(), type, new DataCallback<List>() {
            @Override
            public void onDataLoaded(Result<List> dataResult) {
                // The null checks cover a response that arrives before the fragment view exists;
                // the items are bound into listItems either way.
                if (fragmentBinding != null && fragmentBinding.resultList != null) {
                    fragmentBinding.resultList.setVisibility(View.VISIBLE);
                }
                if (fragmentBinding != null && fragmentBinding.titleText != null) {
                    fragmentBinding.titleText.setVisibility(View.VISIBLE);
                }
                bindListItems(dataResult.getData());
            }

            @Override
            public void onDataNotAvailable(DataException e) {

            }
        });
    }

    private void bindSearchItems(final boolean loadMore, @NonNull List<Object> list) {
        // Before the fragment's view exists nothing is bound, so a response that arrives that
        // early is dropped.
        if (fragmentBinding != null) {

            if (!loadMore) {
                searchItems.clear();
            }

            if (mXRecyclerView != null) {
                // The page count passed here is the item count before this page is added, e.g. 20
                // when a second page arrives after 20 items.
                mXRecyclerView.setPageCount(searchItems.size());
                if (!list.isEmpty()) {
                    mXRecyclerView.setVisibility(View.VISIBLE);
                }
            }

            for (int i = 0; i < list.size(); i++) {
                switch (type) {
                    case 1:
                        comicItem = new BookViewModel(mContext, (Book) list.get(i),
                                R.layout.comic_base_three_per_line_search_item, com.cn.daltelor.BR.viewModel);
                        // Items receive the keyword only when it is non-empty.
                        if (!TextUtils.isEmpty(binding.keywordInput.getText().toString())) {
                            comicItem.setKeyword(binding.keywordInput.getText().toString());
                        }
                        comicItem.setDisplayMode(3);
                        searchItems.add(comicItem);
                        break;
                    case 2:
                        novelItem = new BookItemViewModel(mContext, (Book) list.get(i),
                                R.layout.novel_linear_search_item, com.cn.daltelor.BR.item);
                        if (!TextUtils.isEmpty(binding.keywordInput.getText().toString())) {
                            novelItem.setKeyword(binding.keywordInput.getText().toString());
                        }
                        searchItems.add(novelItem);
                        break;
                    case 3:
                        Post post = (Post) list.get(i);
                        // Posts with a vote id use the vote layout, whose binding variable comes
                        // from a different BR class than the plain search layout's.
                        if (post.getVoteId() != null) {
                            postItem = new PostViewModel(mContext, post,
                                    R.layout.post_vote_item,
                                    com.cn.daltelor.BR.viewModel);
                        } else {
                            postItem = new PostViewModel(mContext, post,
                                    R.layout.post_search_item,
                                    BR.viewModel);
                        }

                        if (!TextUtils.isEmpty(binding.keywordInput.getText().toString())) {
                            postItem.setInputText(binding.keywordInput.getText().toString());
                        }

                        searchItems.add(postItem);
                        break;
                }
            }

            comicItem = null;
            novelItem = null;
            postItem = null;

            if (fragmentBinding != null && fragmentBinding.searchList != null) {
                if (fragmentBinding.searchList.getAdapter() != null) {
                    fragmentBinding.searchList.getAdapter().notifyDataSetChanged();
                }
            }

            // The empty message is hidden first and shown again below only when no items remain.
            if (fragmentBinding.emptyText != null) {
                fragmentBinding.emptyText.setVisibility(View.GONE);
            }

            // Few results: show the suggestion list as well
            if (searchItems.size() <= 6) {
                // With zero items, the message names the keyword using the string for this tab's
                // type. For example, 4 items show the suggestions without the message, while 7 or
                // more leave the suggestion views' visibility unchanged.
                if (searchItems.size() == 0) {
                    fragmentBinding.emptyText.setVisibility(View.VISIBLE);
                    switch (type) {
                        case 1:
                            fragmentBinding.emptyText.setText(mContext.getString(
                                    R.string.search_comic_empty, binding.keywordInput.getText().toString()));
                            break;
                        case 2:
                            fragmentBinding.emptyText.setText(mContext.getString(R.string.search_novel_empty,
                                    binding.keywordInput.getText().toString()));
                            break;
                        case 3:
                            fragmentBinding.emptyText.setText(mContext.getString(R.string.search_post_empty,
                                    binding.keywordInput.getText().toString()));
                            break;
                    }
                }
                if (fragmentBinding.resultList != null) {
                    fragmentBinding.resultList.setVisibility(View.VISIBLE);
                }
                if (fragmentBinding.titleText != null) {
                    fragmentBinding.titleText.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    /**
     * Suggestions use the non-search layouts and, unlike results, carry no keyword.
     */
    private void bindListItems(@NonNull List<Object> list) {
        listItems.clear();
        for (int i = 0; i < list.size(); i++) {
            switch (type) {
                case 1:
                    comicItem = new BookViewModel(mContext, (Book) list.get(i),
                            R.layout.comic_base_three_per_line_item, com.cn.daltelor.BR.item);
                    comicItem.setDisplayMode(3);
                    listItems.add(comicItem);
                    break;
                case 2:
                    novelItem = new BookItemViewModel(mContext, (Book) list.get(i),
                            R.layout.novel_linear_item, com.cn.daltelor.BR.item);
                    listItems.add(novelItem);
                    break;
                case 3:
                    postItem = new PostViewModel(mContext, (Post) list.get(i),
                            R.layout.post_item, com.cn.daltelor.BR.viewModel);
                    listItems.add(postItem);
                    break;
            }

            comicItem = null;
            novelItem = null;
            postItem = null;
        }

        if (fragmentBinding != null && fragmentBinding.resultList != null) {
            if (fragmentBinding.resultList.getAdapter() != null) {
                fragmentBinding.resultList.getAdapter().notifyDataSetChanged();
            }
        }
    }


    /**
     * Refresh restarts at page 1 and replaces the list. Load-more advances the page before loading
     * and appends, relying on the failure path to roll the page back.
     */
    public XRecyclerView.LoadingListener createRefreshListener() {
        XRecyclerView.LoadingListener refreshListener = new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadByType(false);
            }

            @Override
            public void onLoadMore() {
                page++;
                loadByType(true);
            }
        };
        return refreshListener;
    }

    /**
     * Must be set before start(), since every loader reads keywordInput through it.
     */
    public void setBinding(SearchActivityBinding binding) {
        this.binding = binding;
    }

    public void setFragmentBinding(SearchFragmentBinding binding) {
        this.fragmentBinding = binding;
    }

    @Bindable
    public int getType() {
        return type;
    }

    /**
     * Notifies searchType so that views bound to the type update.
     */
    public void setType(int type) {
        this.type = type;
        notifyPropertyChanged(BR.searchType);
    }


}
