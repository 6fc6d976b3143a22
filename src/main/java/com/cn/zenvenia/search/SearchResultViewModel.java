/*
 * Runs one search tab: it reads the query from the activity's search field, asks the repository
 * for a page of matches and wraps each returned Book or Post in a type-specific item view model
 * inside resultItems. A separate request fills suggestItems, which always replaces its contents.
 * The page counter is shared by refresh, the list's pull and load-more listener and both loaders.
 * The result callbacks also update the activity's tab count and switch the visibility of the
 * recycler, title, suggestion list and footer in the fragment binding.
 */
package com.cn.zenvenia.search;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.text.TextUtils;
import android.view.View;

import com.cn.zenvenia.R;
import com.cn.zenvenia.comic.BookItemViewModel;
import com.cn.zenvenia.databinding.SearchActivityBinding;
import com.cn.zenvenia.databinding.SearchFragmentBinding;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import base.BaseViewModel;

import source.datasource.LoadCallback;

import data.ReadRecordManager;

import java.util.ArrayList;
import java.util.List;

import model.Book;
import model.Post;
import model.Result;

/**
 * Results and suggestions for one search tab. type selects the source and the item layouts. The
 * query is always read from the activity's search field, so setActivityBinding must be called
 * before any load.
 */
public class SearchResultViewModel extends BaseViewModel {
    private final ReadRecordManager repository;
    /**
     * One-based page number. refresh and onRefresh reset it to 1 and onLoadMore raises it. A
     * failed load-more lowers it again, so from page 2 a failed load-more asks for page 3 and
     * drops back to 2, and the next load-more asks for page 3 again.
     */
    private int page =1;
    /**
     * Only 1, 2 and 3 load anything. For any other value loadByType requests nothing and
     * appendResults adds no items.
     */
    public int type;
    /**
     * Holds a different item view model class for each type, built fresh each time a page arrives.
     */
    public ObservableArrayList<BaseViewModel> resultItems;
    public ObservableArrayList<BaseViewModel> suggestItems;
    private SearchActivityBinding activityBinding;
    private SearchFragmentBinding fragmentBinding;

    /**
     * The lists exist before setType runs, so observers notified by setType can already read both
     * of them.
     */
    public SearchResultViewModel(ReadRecordManager repository, Context context, int type) {
        this.repository = repository;
        this.mContext = context;
        resultItems = new ObservableArrayList<>();
        suggestItems = new ObservableArrayList<>();
        setType(type);
    }

    /**
     * Restarts from page 1 and also reloads the suggestions.
     */
    public void refresh(){
        page =1;
        loadByType(false);
        loadSuggestions();
    }

    // 1 = comics, 2 = novels, 3 = posts
    private void loadByType(boolean isLoadMore){
        // There is no default branch, so any other type value makes refresh and the listener do
        // nothing.
        switch (type){
            case 1:
                loadBooks(isLoadMore);
                break;
            case 2:
                loadBooks(isLoadMore);
                break;
            case 3:
                loadPosts(isLoadMore);
                break;
        }
    }

    public void loadBooks(final boolean isLoadMore){
        // An empty query sends no request and leaves the current results unchanged.
        if (!TextUtils.isEmpty(activityBinding.searchEdit.getText().toString())){
            // The page sent is the value of the field when the call is made. The callback reads
            // type and the field when it runs, not when the request was sent.
            repository.loadPageRange(activityBinding.searchEdit.getText().toString(), type,page, new LoadCallback<List<Book>>() {
                @Override
                public void onDataLoaded(Result<List<Book>> result) {
                    // The tab count is the comic count for type 1 and the novel count otherwise.
                    if (type==1){
                        ((SearchActivity)mContext).updateTabCount(type-1,result.getMeta().getComicCount());
                    }else{
                        ((SearchActivity)mContext).updateTabCount(type-1,result.getMeta().getNovelCount());
                    }
                    // The raw List cast lets a Book list pass as List<Object>. Items are cast back
                    // to Book or Post in appendResults according to type.
                    appendResults(isLoadMore,(List) result.getData());
                }

                @Override
                public void onDataNotAvailable(Throwable error) {
                    if (isLoadMore){
                        // Undoes the increment from onLoadMore so that a retry asks for the same
                        // page.
                        page--;
                    }
                    // "size0" marks an empty result. On a first page it zeroes the tab count,
                    // clears the list and hides the result view. On a later page the list is left
                    // as it is.
                    if("size0".equals(error.getMessage())&&!isLoadMore){
                        ((SearchActivity)mContext).updateTabCount(type-1,0);
                        // An empty list with isLoadMore false clears resultItems. The zero-size
                        // branch in appendResults then shows the empty-query title and the
                        // suggestion list.
                        appendResults(isLoadMore,new ArrayList<Object>());
                        if (mXRecyclerView!=null){
                            mXRecyclerView.setVisibility(View.GONE);
                        }
                    }
                    // Runs on every failure, whether or not the message is "size0", after any
                    // clearing above.
                    refreshXRecyclerView();
                }
            });
        }
    }

    public void loadPosts(final boolean isLoadMore){
        if (!TextUtils.isEmpty(activityBinding.searchEdit.getText().toString())){
            // Works the same way as loadBooks, except that it uses loadPageRangeBack with Post
            // items and takes the tab count from the posts count.
            repository.loadPageRangeBack(activityBinding.searchEdit.getText().toString(), type,page, new LoadCallback<List<Post>>() {
                @Override
                public void onDataLoaded(Result<List<Post>> result) {
                    ((SearchActivity)mContext).updateTabCount(type-1,result.getMeta().getPostsCount());
                    appendResults(isLoadMore, (List)result.getData());
                }

                @Override
                public void onDataNotAvailable(Throwable error) {
                    if (isLoadMore){
                        page--;
                    }
                    if("size0".equals(error.getMessage())&&!isLoadMore){
                        ((SearchActivity)mContext).updateTabCount(type-1,0);
                        appendResults(isLoadMore,new ArrayList<Object>());
                        if (mXRecyclerView!=null){
                            mXRecyclerView.setVisibility(View.GONE);
                        }
                    }
                    refreshXRecyclerView();
                }
            });
        }
    }

    public void loadSuggestions(){
        // Suggestions load even when the query is empty. A failure leaves the old suggestions in
        // place.
        repository.loadByKeyAndType(activityBinding.searchEdit.getText().toString(), type, new LoadCallback<List>() {
            @Override
            public void onDataLoaded(Result<List> result) {
                // A successful suggestion load shows the suggestion list and footer even when more
                // than six results are showing. appendResults on its own would only show them for
                // six or fewer.
                if (fragmentBinding!=null&&fragmentBinding.recyclerHistory!=null){
                    fragmentBinding.recyclerHistory.setVisibility(View.VISIBLE);
                }
                if (fragmentBinding!=null&&fragmentBinding.textFooter!=null){
                    fragmentBinding.textFooter.setVisibility(View.VISIBLE);
                }
                // The result data is passed as a raw List, and each element is cast by type in
                // updateSuggestions.
                updateSuggestions(result.getData());

            }

            @Override
            public void onDataNotAvailable(Throwable error) {

            }
        });
    }

    private void appendResults(boolean isLoadMore,List<Object> data) {
        // A first page replaces the list, and a later page appends to it.
        if(!isLoadMore){
            // The clear happens before the page count is read, so a first page always reports a
            // page count of 0.
            resultItems.clear();
        }
        if (mXRecyclerView!=null){
            // The page count is the size before this page is added. For example, 20 items already
            // shown with 10 arriving gives 20.
            mXRecyclerView.setPageCount(resultItems.size());
            if (!data.isEmpty()){
                mXRecyclerView.setVisibility(View.VISIBLE);
            }
        }
        for (int i = 0; i < data.size(); i++) {
            switch (type){
                case 1:
                    // The keyword used for highlighting is the field's text when the page arrives.
                    // It may differ from the text the request was sent with if the user has edited
                    // it since.
                    BookItemViewModel itemViewModel = new BookItemViewModel(mContext,(Book) data.get(i),R.layout.comic_base_three_per_line_search_item, 326);
                    if (!TextUtils.isEmpty(activityBinding.searchEdit.getText().toString())){
                        itemViewModel.setKeyword(activityBinding.searchEdit.getText().toString());
                    }
                    itemViewModel.setInfoType(3);
                    resultItems.add(itemViewModel);
                    break;
                case 2:
                    // The novel item class shares a simple name with the comic one, so it is
                    // written fully qualified.
                    com.cn.zenvenia.novel.BookItemViewModel novelViewModel = new com.cn.zenvenia.novel.BookItemViewModel(mContext,(Book) data.get(i),R.layout.novel_linear_search_item, 230);
                    if (!TextUtils.isEmpty(activityBinding.searchEdit.getText().toString())){
                        novelViewModel.setHighlight(activityBinding.searchEdit.getText().toString());
                    }
                    resultItems.add(novelViewModel);
                    break;
                case 3:
                    com.cn.zenvenia.community.group.PostCardViewModel postViewModel = new com.cn.zenvenia.community.group.PostCardViewModel(mContext, (Post) data.get(i), R.layout.post_search_item,257);
                    if (!TextUtils.isEmpty(activityBinding.searchEdit.getText().toString())){
                        postViewModel.setText(activityBinding.searchEdit.getText().toString());
                    }
                    resultItems.add(postViewModel);
                    break;
            }
        }
        // Called once after all items of the page are added, not once per item.
        refreshXRecyclerView();
        if (fragmentBinding!=null&&fragmentBinding.textTitle!=null){
            // The title is hidden first, so it comes back only through the zero-result branch
            // below.
            fragmentBinding.textTitle.setVisibility(View.GONE);
        }
        // With six results or fewer, the suggestion list and footer are shown beneath them. With
        // none, a type-specific message containing the query is shown as the title.
        if (resultItems.size()<=6){
            if (resultItems.size()==0){
                // The message is formatted with the current query text, so an empty query still
                // produces a message with an empty slot.
                fragmentBinding.textTitle.setVisibility(View.VISIBLE);
                switch (type){
                    case 1:
                        fragmentBinding.textTitle.setText(mContext.getString(R.string.search_comic_empty,activityBinding.searchEdit.getText().toString()));
                        break;
                    case 2:
                        fragmentBinding.textTitle.setText(mContext.getString(R.string.search_novel_empty,activityBinding.searchEdit.getText().toString()));
                        break;
                    case 3:
                        fragmentBinding.textTitle.setText(mContext.getString(R.string.search_post_empty,activityBinding.searchEdit.getText().toString()));
                        break;
                }
            }
            // In the six-or-fewer branch these views are shown directly, while the fragment
            // binding is null-checked earlier in this method and in loadSuggestions.
            fragmentBinding.recyclerHistory.setVisibility(View.VISIBLE);
            fragmentBinding.textFooter.setVisibility(View.VISIBLE);
        }
    }

    private void updateSuggestions(List<Object> data) {
        // Suggestions are always replaced, never appended.
        suggestItems.clear();
        // Suggestions use non-search layouts and, unlike results, get no keyword or highlight.
        for (int i = 0; i < data.size(); i++) {
            switch (type){
                case 1:
                    BookItemViewModel itemViewModel = new BookItemViewModel(mContext, (Book) data.get(i),R.layout.comic_base_three_per_line_item,325);
                    itemViewModel.setInfoType(3);
                    suggestItems.add(itemViewModel);
                    break;
                case 2:
                    suggestItems.add(new com.cn.zenvenia.novel.BookItemViewModel(mContext, (Book) data.get(i),R.layout.novel_linear_item,228));
                    break;
                case 3:
                    suggestItems.add(new com.cn.zenvenia.community.group.PostCardViewModel(mContext, (Post) data.get(i), R.layout.post_item,256));
                    break;
            }
        }
        // The adapter is notified only when one is attached. Without an adapter the items stay in
        // suggestItems until the list is bound.
        if (fragmentBinding!=null&&fragmentBinding.recyclerHistory!=null&& fragmentBinding.recyclerHistory.getAdapter()!=null){
            fragmentBinding.recyclerHistory.getAdapter().e();
        }
    }

    /**
     * Builds a new listener on each call. Every listener changes the same page field, so only one
     * should drive a list.
     */
    public XRecyclerView.LoadingListener createLoadingListener(){
        return new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Unlike refresh, this reset reloads only the results and leaves the suggestions
                // untouched.
                page =1;
                loadByType(false);
            }

            @Override
            public void onLoadMore() {
                // The page is raised before loading, so the request asks for the next page.
                // Pull-to-refresh goes back to page 1 without reloading suggestions.
                page++;
                loadByType(true);
            }
        };
    }

    /**
     * Every loader and appendResults read searchEdit through this binding, so it must be set
     * before any load or callback.
     */
    public void setActivityBinding(SearchActivityBinding activityBinding) {
        this.activityBinding = activityBinding;
    }

    /**
     * Optional for most callers, since most views are null-checked before use. Views are changed
     * only when a binding is set.
     */
    public void setFragmentBinding(SearchFragmentBinding fragmentBinding) {
        this.fragmentBinding = fragmentBinding;
    }

    public int getType() {
        return type;
    }

    /**
     * Changing the type does not clear either list or start a reload. Callers need refresh for
     * that, and the notified property id is used as given.
     */
    public void setType(int type) {
        this.type = type;
        notifyPropertyChanged(292);
    }
}
