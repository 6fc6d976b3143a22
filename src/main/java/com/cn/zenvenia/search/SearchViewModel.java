/*
 * View model for one search tab, whose type picks comics (1), novels (2) or posts (3). It reads
 * the keyword from the activity binding, asks the repository for a page of results that go into
 * searchItems, and separately loads trend items for the same keyword and type into items. The
 * result callbacks cast the context to SearchActivity to update the tab counts, then wrap each
 * model object in an item view model chosen by type. The page field is shared by refresh, load
 * more and the rollback on failure. setBinding must be called before any load, because the binding
 * is read without a null check.
 */
package com.cn.zenvenia.search;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.text.TextUtils;
import android.view.View;

import repository.SyncRepository;
import source.datasource.LoadCallback;

import base.BaseViewModel;
import base.DataException;

import com.cn.zenvenia.R;
import com.cn.zenvenia.binding.SearchActivityBinding;
import com.cn.zenvenia.binding.SearchFragmentBinding;
import com.cn.zenvenia.comic.ComicItemViewModel;
import com.cn.zenvenia.community.group.PostViewModel;
import com.cn.zenvenia.novel.NovelBookViewModel;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import model.Book;
import model.Meta;
import model.Post;
import model.Result;

public class SearchViewModel extends BaseViewModel {
    /**
     * Tab position is type minus one, which is the index passed to updateTabCounts.
     */
    public int type;
    private SyncRepository dataSource;
    /**
     * searchItems holds the paged search results; items holds the trend list shown when results
     * are few or absent.
     */
    public ObservableArrayList<BaseViewModel> searchItems;
    public ObservableArrayList<BaseViewModel> items;
    /**
     * One-based page number of the last page requested.
     */
    private int page = 1;
    private SearchActivityBinding binding;
    private SearchFragmentBinding listBinding;

    public SearchViewModel(SyncRepository dataSource, final Context mContext,int type){
        this.dataSource = dataSource;
        this.mContext = mContext;

        searchItems = new ObservableArrayList<>();
        items = new ObservableArrayList<>();

        setType(type);
    }

    /**
     * Resets paging to page 1 and reloads both the result list, which is replaced rather than
     * appended, and the trend list.
     */
    public void refresh(){
        page = 1;
        loadByType(false);
        loadDefaultItems();
    }

    /**
     * Types 1 and 2 share the book query, where the type sent to the repository tells them apart;
     * any other type loads nothing.
     */
    private void loadByType(boolean isMore){
        switch (type){
            case 1://漫画
                loadBooks(isMore);
                break;
            case 2://小说
                loadBooks(isMore);
                break;
            case 3://补丁
                loadPosts(isMore);
                break;
        }
    }

    public void loadBooks(final boolean isMore) {
        // An empty keyword sends no request and leaves the list as it was.
        if(!TextUtils.isEmpty(binding.keywordInput.getText().toString())){
            dataSource.searchBooks(binding.keywordInput.getText().toString(), type, page, new LoadCallback<List<Book>>() {
                @Override
                public void onDataLoaded(Result<List<Book>> books) {
                    ((SearchActivity) mContext).updateTabCounts(type - 1, books.getMeta());
                    showSearchResults(isMore, (List<Object>) (List) books.getData());
                }

                @Override
                public void onDataNotAvailable(DataException e) {
                    // A failed load more rolls the page back, so if page 3 fails the page returns
                    // to 2 and the next load more asks for 3 again.
                    if(isMore)
                        page--;
                    // An empty first page zeroes every tab count, clears the results and hides the
                    // recycler. An empty load-more page changes nothing beyond the rollback, and
                    // other errors leave the list in place. The recycler is refreshed in every
                    // case.
                    if ("data_list_empty".equals(e.getMessage())) {
                        if(!isMore){
                            ((SearchActivity) mContext).updateTabCounts(type - 1, createEmptyMeta());
                            showSearchResults(isMore, new ArrayList<>());
                            if(mXRecyclerView != null)
                                mXRecyclerView.setVisibility(View.GONE);
                        }
                    }
                    refreshXRecyclerView();
                }
            });
        }
    }

    public void loadPosts(final boolean isMore) {
        if(!TextUtils.isEmpty(binding.keywordInput.getText().toString())){
            // Posts follow the same flow as books: counts are updated on success, and on failure
            // the page is rolled back and an empty first page is handled the same way.
            dataSource.searchPosts(binding.keywordInput.getText().toString(), type, page, new LoadCallback<List<Post>>() {
                @Override
                public void onDataLoaded(Result<List<Post>> posts) {
                    ((SearchActivity) mContext).updateTabCounts(type - 1, posts.getMeta());
                    showSearchResults(isMore, (List<Object>) (List) posts.getData());
                }

                @Override
                public void onDataNotAvailable(DataException e) {
                    if(isMore)
                        page--;
                    if ("data_list_empty".equals(e.getMessage())) {
                        if(!isMore){
                            ((SearchActivity) mContext).updateTabCounts(type - 1, createEmptyMeta());
                            showSearchResults(isMore, new ArrayList<>());
                            if(mXRecyclerView != null)
                                mXRecyclerView.setVisibility(View.GONE);
                        }
                    }
                    refreshXRecyclerView();
                }
            });
        }
    }

    /**
     * With every count at zero, updateTabCounts adds no count to any tab title.
     */
    public Meta createEmptyMeta(){
        Meta meta = new Meta();
        meta.setComicCount(0L);
        meta.setNovelCount(0L);
        meta.setPostsCount(0L);
        return meta;
    }

    public void loadDefaultItems() {
        // Trends are requested even with an empty keyword, and failures are ignored.
        dataSource.loadTrends(binding.keywordInput.getText().toString(), type, new LoadCallback<List>() {
            @Override
            public void onDataLoaded(Result<List> books) {
                if(listBinding != null && listBinding.trendRecycler != null)
                    listBinding.trendRecycler.setVisibility(View.VISIBLE);
                if(listBinding != null && listBinding.emptyText != null)
                    listBinding.emptyText.setVisibility(View.VISIBLE);
                // The trend list and its empty text become visible before the items are rebuilt.
                showDefaultItems((List<Object>) books.getData());
            }
            @Override
            public void onDataNotAvailable(DataException e) {
            }
        });
    }

    private void showDefaultItems(List<Object> objects){
        // Replaces every trend item. The data must hold Book objects for types 1 and 2 and Post
        // objects for type 3, because each element is cast by type.
        items.clear();
        for(int i = 0; i< objects.size(); i++){
            switch (type){
                case 1://漫画
                    ComicItemViewModel viewModel = new ComicItemViewModel(mContext, (Book) objects.get(i), R.layout.comic_base_three_per_line_item, 345);
                    viewModel.setViewType(3);
                    items.add(viewModel);
                    break;
                case 2://小说
                    items.add(new NovelBookViewModel(mContext,(Book)objects.get(i), R.layout.novel_linear_item,226));
                    break;
                case 3://补丁
                    items.add(new PostViewModel(mContext,(Post)objects.get(i), R.layout.post_item, 255));
                    break;
            }
        }

        if(listBinding != null && listBinding.trendRecycler != null){
            if(listBinding.trendRecycler.getAdapter() != null){
                listBinding.trendRecycler.getAdapter().e();
            }
        }
    }

    /**
     * Without loadMore, the list is cleared first. setPageCount then receives the item count from
     * before this page is added, for example 20 when a second page follows a first page of 20.
     */
    private void showSearchResults(boolean loadMore, List<Object> objects) {
        if(!loadMore)
            searchItems.clear();
        if(mXRecyclerView != null)
            mXRecyclerView.setPageCount(searchItems.size());
        // The recycler is shown again only when this page has items, which undoes the hiding done
        // for an empty first page.
        if(mXRecyclerView != null && !objects.isEmpty())
            mXRecyclerView.setVisibility(View.VISIBLE);
        for(int i = 0; i< objects.size(); i++){
            switch (type){
                case 1: //漫画
                    ComicItemViewModel viewModel = new ComicItemViewModel(mContext, (Book) objects.get(i), R.layout.comic_base_three_per_line_search_item, 346);
                    if(!TextUtils.isEmpty(binding.keywordInput.getText().toString()))
                        viewModel.setKeyword(binding.keywordInput.getText().toString());
                    viewModel.setViewType(3);
                    searchItems.add(viewModel);
                    break;
                case 2: //小说
                    NovelBookViewModel novelBookViewModel = new NovelBookViewModel(mContext,(Book)objects.get(i), R.layout.novel_linear_search_item,228);
                    if(!TextUtils.isEmpty(binding.keywordInput.getText().toString()))
                        novelBookViewModel.setKeyword(binding.keywordInput.getText().toString());
                    searchItems.add(novelBookViewModel);
                    break;
                case 3: //补丁
                    PostViewModel postViewModel;
                    Post post = (Post)objects.get(i);
                    // Posts with a vote id use the vote layout, and all other posts use the search
                    // layout.
                    if(post.getVoteId() != null)
                        postViewModel = new PostViewModel(mContext,post, R.layout.post_vote_item, 258);
                    else
                        postViewModel = new PostViewModel(mContext,post, R.layout.post_search_item, 256);
                    if(!TextUtils.isEmpty(binding.keywordInput.getText().toString()))
                        postViewModel.setText(binding.keywordInput.getText().toString());
                    searchItems.add(postViewModel);
                    break;
            }
        }
        refreshXRecyclerView();
        if(listBinding != null && listBinding.hintText != null)
            listBinding.hintText.setVisibility(View.GONE);
        // With six or fewer results the trend list and its empty text are shown below the results.
        // With none, the hint gives a type-specific message containing the keyword; in every other
        // case the hint stays hidden.
        if(searchItems.size() <= 6){
            if(searchItems.size() == 0 && listBinding != null){
                listBinding.hintText.setVisibility(View.VISIBLE);
                switch (type){
                    case 1: //漫画
                        listBinding.hintText.setText(mContext.getString(R.string.search_comic_empty,binding.keywordInput.getText() + ""));
                        break;
                    case 2: //小说
                        listBinding.hintText.setText(mContext.getString(R.string.search_novel_empty,binding.keywordInput.getText() + ""));
                        break;
                    case 3: //补丁
                        listBinding.hintText.setText(mContext.getString(R.string.search_post_empty,binding.keywordInput.getText() + ""));
                        break;
                }
            }
            if(listBinding != null){
                if(listBinding.trendRecycler != null)
                    listBinding.trendRecycler.setVisibility(View.VISIBLE);
                if(listBinding.emptyText != null)
                    listBinding.emptyText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Pull to refresh reloads page 1 without reloading trends. Load more raises the page before
     * the request, and the failure path rolls it back.
     */
    public XRecyclerView.LoadingListener createLoadListener(){
        return new XRecyclerView.LoadingListener() {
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
    }

    public void setBinding(SearchActivityBinding binding){
        this.binding = binding;
    }

    public void setListBinding(SearchFragmentBinding binding) {
        this.listBinding = binding;
    }

    public int getType(){
        return type;
    }

    public void setType(int type){
        // Changing the type notifies the bound property so the layout can react.
        this.type = type;
        notifyPropertyChanged(310);
    }
}
