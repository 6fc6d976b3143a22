/*
 * Drives the group home feed. loadData fetches banners and the home sections; the sections
 * response sets the header strip (type 1), the footer strip (type 3) and the footer position. Only
 * then are posts fetched, so every post page is laid out against those values. Header, footer and
 * posts share one observable list of view models. Two event-bus subscriptions, registered with
 * addSubscribe, remove posts and update group membership in that list when their events arrive.
 */
package com.cn.zenvenia.community.group;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;

import base.BaseViewModel;
import base.DataException;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.cn.zenvenia.R;
import com.cn.zenvenia.application.MyApplication;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import source.local.CommunityRepository;
import source.datasource.LoadCallback;

import rx.BusEvent;
import rx.RxSchedulers;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import model.Banner;
import model.Group;
import model.GroupHomeItem;
import model.Injection;
import model.Post;
import model.Result;

public class GroupListViewModel extends BaseViewModel {

    private int page = 1;
    private int pageSize = 20;
    public ObservableList<BaseViewModel> items;
    /**
     * Despite its name, this flag is set only once the footer strip has been inserted, and it
     * stops a second insertion until the next refresh.
     */
    private boolean hasMorePosts;
    private GroupHomeItem headerGroupItem;
    private GroupHomeItem footerGroupItem;
    private ConvenientBanner banner;
    private CommunityRepository repository;
    /**
     * Read from the sections response; the footer strip goes in once the list holds at least this
     * many items.
     */
    private int insertPosition;

    public GroupListViewModel(Context context) {
        super(context);
        repository = Injection.provideCommunitiesRepository();
        items = new ObservableArrayList<>();
        // Each subscription casts its event data to a fixed type, a Long post id here and a Group
        // below; errors go to an empty consumer.
        addSubscribe(MyApplication.getInstance()
                .getApiComponent()
                .toObservable(18)
                .compose(RxSchedulers.onMainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) {
                        BusEvent busEvent = (BusEvent) o;
                        Long postId = (Long) busEvent.getData();
                        removePost(postId);
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object throwable) {
                    }
                }));
        addSubscribe(MyApplication.getInstance().getApiComponent().toObservable(22)
                .compose(RxSchedulers.onMainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) {
                        BusEvent busEvent = (BusEvent) o;
                        Group group = (Group) busEvent.getData();
                        updateGroupMembership(group);
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object throwable) {

                    }
                }));
    }

    public void loadData() {
        loadBanners();
        loadGroupItems();
    }

    public void refresh() {
        // The list may not be attached yet, so the refresh indicator is shown only when it is.
        if(mXRecyclerView != null){
            mXRecyclerView.c(0);
            mXRecyclerView.setRefreshing(true);
        }
        page = 1;
        loadData();
    }

    /**
     * load banner data
     */
    private void loadBanners() {
        // setBanner must have been called before this response arrives. The banner's data is
        // replaced wholesale, and on failure it keeps what it already shows.
        repository.getBanners(1, 999, new LoadCallback<List<Banner>>() {
            @Override
            public void onDataLoaded(Result<List<Banner>> result) {
                banner.getmDatas().clear();
                banner.getmDatas().addAll(result.getData());
                banner.a();
                banner.c();
            }

            @Override
            public void onDataNotAvailable(DataException e) {

            }
        });
    }

    private void loadGroupItems() {
        repository.getGroupHome(new LoadCallback<List<GroupHomeItem>>() {
            @Override
            public void onDataLoaded(Result<List<GroupHomeItem>> result) {
                insertPosition = result.getMeta().getPosition();
                for (GroupHomeItem item : result.getData()) {
                    // If a type appears twice the later item wins, and other types are ignored.
                    // These fields are never cleared, so a response without a type 1 or 3 section
                    // keeps the previous one.
                    if (item.getType() == 1) {
                        headerGroupItem = item;
                    } else if (item.getType() == 3) {
                        footerGroupItem = item;
                    }
                }
                // Posts always load in refresh mode here, at the current page, which refresh and
                // onRefresh reset to 1.
                loadPosts(true);
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                dealThrowable(e);
            }
        });
    }


    private void loadPosts(final boolean isRefresh) {
        repository.getGroupPosts(page, pageSize, new LoadCallback<List<Post>>() {
            @Override
            public void onDataLoaded(Result<List<Post>> result) {
                if (isRefresh) {
                    mXRecyclerView.refreshComplete();
                } else {
                    mXRecyclerView.loadMoreComplete();
                }
                mXRecyclerView.setPageCount(items.size());
                updateItems(isRefresh, result.getData());
                refreshXRecyclerView();
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                // An empty page arrives here with the message "data_list_empty"; it still goes
                // through updateItems so that a refresh rebuilds the header and footer strips.
                if (e.getMessage().equals("data_list_empty")) {
                    updateItems(isRefresh, null);
                }
                // A failed load-more undoes the page++ from onLoadMore, so a retry asks for the
                // same page again.
                if (!isRefresh) page--;
                dealThrowable(e);
            }
        });
    }

    /**
     * update items data
     */
    private void updateItems(boolean isRefresh, List<Post> datas) {
        // After a refresh the header strip is always first, which updateGroupMembership relies on
        // by checking only index 0.
        if (isRefresh) {
            hasMorePosts = false;
            items.clear();
            if (hasDataList(headerGroupItem)) {
                items.add(new GroupHomeItemViewModel(mContext, R.layout.group_fragment_item, 131, headerGroupItem));
            }
        }

        if (datas != null && !datas.isEmpty()) {
            for (Post post : datas) {
                if (post.getVoteId() != null) { //is vote post
                    items.add(new PostViewModel(mContext, post, R.layout.post_vote_item, 258,true));
                } else {
                    items.add(new PostViewModel(mContext, post, R.layout.post_item, 255,true));
                }

                // The condition holds once the list has at least insertPosition items. With
                // insertPosition 3 and a header present: after the first post the size is 2 and 3
                // < 3 fails. After the second post the size is 3 and 3 < 4 holds, so the footer
                // lands right after that post. A short first page leaves the check to later pages,
                // and a footer with no groups never sets the flag.
                if (!hasMorePosts && insertPosition < (items.size() + 1)) {
                    if (hasDataList(footerGroupItem)) {
                        hasMorePosts = true;
                        items.add(new GroupHomeItemViewModel(mContext, R.layout.group_fragment_item, 131, footerGroupItem));
                    }
                }
            }
        } else {
            // With no posts on a refresh, the footer follows the header directly; an empty
            // load-more page adds nothing.
            if (isRefresh) {
                if (hasDataList(footerGroupItem)) {
                    items.add(new GroupHomeItemViewModel(mContext, R.layout.group_fragment_item, 131, footerGroupItem));
                }
            }
        }
    }

    private boolean hasDataList(GroupHomeItem homeItem) {
        return homeItem != null && homeItem.getDataList() != null && !homeItem.getDataList().isEmpty();
    }

    /**
     * Keeps every item that is not the post view model for postId, then swaps the list contents,
     * so bound views see a clear followed by an add-all.
     */
    private void removePost(Long postId) {
        if (items != null && !items.isEmpty()) {
            List<BaseViewModel> viewModels = new ArrayList<>();
            for (BaseViewModel vm : items) {
                if (vm instanceof PostViewModel) {
                    PostViewModel tempVM = (PostViewModel) vm;
                    if (!postId.equals(tempVM.post.get().getId())) {
                        viewModels.add(vm);
                    }
                } else {
                    viewModels.add(vm);
                }
            }
            items.clear();
            items.addAll(viewModels);
        }
    }

    /**
     * update joined groups
     */
    private void updateGroupMembership(Group group) {
        // Only the first item is checked, so the footer strip is never updated. A matching group
        // is replaced by a new item for the event's group when isMember is 1 and dropped
        // otherwise; a group not already in the strip is not added.
        if (items != null && !items.isEmpty()) {
            BaseViewModel vm = items.get(0);
            if (vm instanceof GroupHomeItemViewModel) {
                GroupHomeItemViewModel homeItemViewModel = (GroupHomeItemViewModel) vm;
                if (homeItemViewModel.items != null && !homeItemViewModel.items.isEmpty()) {
                    List<GroupItemViewModel> groupItems = new ArrayList<>();
                    for (GroupItemViewModel vm2 : homeItemViewModel.items) {
                        if (group.getId().equals(vm2.group.getId())) {
                            if (group.getIsMember() == 1) {
                                groupItems.add(new GroupItemViewModel(mContext, R.layout.group_horizonal_item, 132, group));
                            }
                        } else {
                            groupItems.add(vm2);
                        }
                    }
                    homeItemViewModel.items.clear();
                    homeItemViewModel.items.addAll(groupItems);
                }
            }
        }
    }


    public XRecyclerView.LoadingListener createRefreshListener() {
        return new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Unlike refresh, pull-to-refresh reloads the sections and posts but not the
                // banners.
                page = 1;
                loadGroupItems();
            }

            @Override
            public void onLoadMore() {
                // page advances before the request and is rolled back on failure.
                page++;
                loadPosts(false);
            }
        };
    }

    public void setBanner(ConvenientBanner banner) {
        this.banner = banner;
    }

}
