/*
 * Loads the group tab's post feed page by page into items, which the list binds to. initData and
 * the loading listener's onRefresh start again at page 1 and replace items, while onLoadMore moves
 * pageIndex on and appends. Both paths go through loadPosts. Its callback closes the list's
 * refresh or load-more state, builds one PostViewModel per post, and passes the new item count to
 * the list. The type given at construction picks the repository call that serves every page.
 */
package com.cn.dorvaria.detail;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;

import base.BaseViewModel;
import base.DataException;

import com.cn.daltelor.BR;
import com.cn.daltelor.PostViewModel;
import com.cn.dorvaria.R;
import com.cn.dorvaria.databinding.GroupPostFragmentBinding;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

import model.Injection;
import model.Post;
import model.Result;

import source.CommunitiesRepository;
import source.datasource.DataCallback;

/**
 * Paged post feed of the group tab, 20 posts a page. Type 1 is the writers' feed, any other type
 * the posts of all groups.
 */
public class GroupPostPresenter extends BaseViewModel {
    public static final int TYPE_WRITER = 1;

    public ObservableList<BaseViewModel> items = new ObservableArrayList<>();
    private GroupPostFragmentBinding binding;
    private CommunitiesRepository repository;
    private int type;
    /**
     * Page numbers start at 1. initData resets this and onLoadMore advances it before the request,
     * so each request sends the value already set here.
     */
    private int pageIndex = 1;
    private int pageSize = 20;

    public GroupPostPresenter(Context context, GroupPostFragmentBinding binding, int type) {
        super(context);
        this.binding = binding;
        this.type = type;
        repository = Injection.provideCommunitiesRepository();
    }

    @Override
    public void initData() {
        pageIndex = 1;
        loadPosts(true);
    }

    private void loadPosts(final boolean refresh) {
        DataCallback<List<Post>> callback = new DataCallback<List<Post>>() {
            @Override
            public void onDataLoaded(Result<List<Post>> posts) {
                // Only the indicator of the request kind that finished is closed.
                if (refresh) mXRecyclerView.refreshComplete();
                else mXRecyclerView.loadMoreComplete();
                bindPosts(refresh, posts.getData());
                refreshXRecyclerView();
                // The count is taken after binding, so after two full pages of 20 it is 40.
                mXRecyclerView.setPageCount(items.size());
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                // Undoes onLoadMore's increment, so a retry after a failed page 3 asks for page 3
                // again. A failed refresh stays on page 1.
                if (!refresh) pageIndex -= 1;
                dealThrowable(e);
            }
        };
        // type is fixed at construction, so every page of one presenter comes from the same
        // repository call.
        if (type == TYPE_WRITER) {
            repository.loadGroupWriters(pageIndex, pageSize, callback);
        } else {
            repository.loadGroupPosts(pageIndex, pageSize, callback);
        }
    }

    private void bindPosts(boolean refresh, List<Post> posts) {
        // Clearing comes before the empty check. A refresh that returns no posts leaves the list
        // empty, and a load-more with no posts leaves it unchanged.
        if (refresh) items.clear();
        if (posts == null || posts.isEmpty()) {
            return;
        }
        for (Post post : posts) {
            // A non-null vote id selects the vote row layout. Any other post uses the plain
            // layout.
            int layout = post.getVoteId() != null ? R.layout.post_vote_item : R.layout.post_item;
            items.add(new PostViewModel(mContext, post, layout, BR.viewModel, true));
        }
    }

    public XRecyclerView.LoadingListener createLoadListener() {
        return new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull to refresh behaves like the first load: page 1, with the list replaced.
                initData();
            }

            @Override
            public void onLoadMore() {
                pageIndex += 1;
                loadPosts(false);
            }
        };
    }
}
