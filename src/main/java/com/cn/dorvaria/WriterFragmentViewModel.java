/*
 * Backs a paged list of writer posts. initData and pull-to-refresh load page 1 and rebuild the
 * list, and load-more appends the next page. A refreshed non-empty page stores its first post id
 * in the string cache under "updateId". refreshData and pull-to-refresh also post bus event 79.
 * Bus subscriptions made in the constructor remove deleted posts and sync the follow state of post
 * authors.
 */
package com.cn.dorvaria;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;

import base.BaseViewModel;
import base.DataException;

import com.cn.daltelor.BR;
import com.cn.daltelor.PostViewModel;
import com.cn.daltelor.core.AppManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import model.Injection;
import model.Post;
import model.Result;

import rx.RxEvent;
import rx.RxSchedulers;

import source.CommunitiesRepository;
import source.datasource.DataCallback;
import source.local.cache.StringCache;

public class WriterFragmentViewModel extends BaseViewModel {
    public ObservableList<BaseViewModel> items = new ObservableArrayList<>();
    private CommunitiesRepository repository;
    /**
     * Cache that keeps the id of the newest post from the last refreshed page.
     */
    private StringCache postIdStore;
    private int pageIndex = 1;
    private int pageSize = 20;

    public WriterFragmentViewModel(Context context) {
        super(context);
        postIdStore = StringCache.getInstance(mContext);
        repository = Injection.provideCommunitiesRepository();

        // The first argument of this event is a post id; every matching post is removed. Errors
        // are ignored.
        addSubscribe(AppManager.getInstance().getDisposables().toObservable(18).compose(RxSchedulers.<RxEvent>eventTransformer()).subscribe(new Consumer<RxEvent>() {
            @Override
            public void accept(RxEvent rxEvent) throws Exception {
                Long postId = (Long) rxEvent.getFirstArg();
                removePost(postId);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        }));

        // The first argument of this event is a Post whose author follow flag is copied onto
        // matching listed posts.
        addSubscribe(AppManager.getInstance().getDisposables().toObservable(75).compose(RxSchedulers.<RxEvent>eventTransformer()).subscribe(new Consumer<RxEvent>() {
            @Override
            public void accept(RxEvent rxEvent) throws Exception {
                Post post = (Post) rxEvent.getFirstArg();
                updatePostConcern(post);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        }));
    }

    @Override
    public String providerSimpleName() {
        return "WriterFragVM";
    }

    @Override
    public void initData() {
        loadPosts(true);
    }

    /**
     * Scrolls to the top and shows the refresh indicator when a recycler is attached, reloads from
     * page 1, then posts the event.
     */
    public void refreshData() {
        if (mXRecyclerView != null) {
            mXRecyclerView.scrollToPosition(0);
            mXRecyclerView.setRefreshing(true);
        }
        pageIndex = 1;
        initData();
        /**
         * 刷新时推送消息
         */
        AppManager.getInstance().getDisposables().post(new RxEvent(79));
    }

    /**
     * Same paging flow as the group feed but from loadGroupWriters, with no header or footer
     * blocks.
     */
    private void loadPosts(final boolean refresh) {
        repository.loadGroupWriters(pageIndex, pageSize, new DataCallback<List<Post>>() {
            @Override
            public void onDataLoaded(Result<List<Post>> posts) {
                if (refresh) mXRecyclerView.refreshComplete();
                else mXRecyclerView.loadMoreComplete();
                bindPosts(refresh, posts.getData());
                refreshXRecyclerView();
                // Fewer than 20 posts marks the last page: the page is bound and then
                // "data_list_empty" goes to dealThrowable.
                if (posts.getData().size() < 20) {
                    dealThrowable(new Throwable("data_list_empty"));
                }
                mXRecyclerView.setPageCount(items.size());
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                // For an empty result, an empty bind still runs, so a refresh clears the list.
                if (e.getMessage().equals("data_list_empty")) {
                    bindPosts(refresh, null);
                }
                // Rolls back the load-more increment so the same page is asked for again on the
                // next scroll.
                if (!refresh) pageIndex -= 1;
                dealThrowable(e);
            }
        });
    }

    /**
     * Changes the follow flag in place on each matching post; list membership is unchanged.
     */
    private void updatePostConcern(Post post) {
        if (items == null || items.isEmpty()) return;
        for (BaseViewModel viewModel : items) {
            if (viewModel instanceof PostViewModel) {
                PostViewModel postViewModel = (PostViewModel) viewModel;
                Post post1 = postViewModel.post.get();
                if (post1.getId().equals(post.getId())) {
                    post1.getUserIdInfo().setConcern(post.getUserIdInfo().isConcern());
                }
            }
        }
    }

    /**
     * A refresh clears first. An empty page then leaves the list empty, or unchanged on load-more,
     * and does not touch "updateId". Every post is marked with setTop(true).
     */
    private void bindPosts(boolean refresh, List<Post> posts) {
        if (refresh) items.clear();
        if (posts == null || posts.isEmpty()) {
            return;
        }
        // Only refreshed pages write the id, so load-more pages never overwrite the stored newest
        // id.
        if (postIdStore != null && refresh) {
            postIdStore.put("updateId", posts.get(0).getId().toString());
        }
        for (Post post : posts) {
            if (post.getVoteId() != null) {
                PostViewModel postViewModel = new PostViewModel(mContext, post, R.layout.post_vote_item, BR.viewModel, true);
                postViewModel.setTop(true);
                items.add(postViewModel);
            } else {
                PostViewModel postViewModel = new PostViewModel(mContext, post, R.layout.post_item, BR.viewModel, true);
                postViewModel.setTop(true);
                items.add(postViewModel);
            }
        }
    }

    /**
     * Builds a filtered copy, then swaps it in; every post with the given id is dropped.
     */
    private void removePost(Long id) {
        if (items == null || items.isEmpty()) return;
        List<BaseViewModel> temp = new ArrayList<>();
        for (BaseViewModel vm : items) {
            if (vm instanceof PostViewModel) {
                PostViewModel postViewModel = (PostViewModel) vm;
                if (!id.equals(postViewModel.post.get().getId()))
                    temp.add(vm);
            } else temp.add(vm);
        }
        items.clear();
        items.addAll(temp);
    }

    /**
     * Pull-to-refresh reloads page 1 and posts the same event as refreshData, but does not scroll.
     * Load-more raises the page number and appends.
     */
    public XRecyclerView.LoadingListener createLoadListener() {
        return new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                loadPosts(true);
                AppManager.getInstance().getDisposables().post(new RxEvent(79));
            }

            @Override
            public void onLoadMore() {
                pageIndex += 1;
                loadPosts(false);
            }
        };
    }
}
