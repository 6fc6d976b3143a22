/*
 * Backs a paged feed of group posts with a banner carousel above it. initData requests banners and
 * the group home blocks separately. When the home blocks arrive, the header block (type 1), the
 * footer block (type 3) and the insert position from the response meta are stored, and only then
 * is the first page of posts requested. bindPosts rebuilds `items` on refresh, with the header
 * first and the footer spliced in once among the posts, and appends on load-more. Subscriptions on
 * the app event bus, made in the constructor, remove deleted posts, update group membership in the
 * header strip and sync the follow state of post authors.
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
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import model.Group;
import model.GroupHomeItem;
import com.cn.zenvenia.community.group.GroupHomeItemViewModel;
import model.Injection;
import model.Post;
import model.Result;

import rx.RxEvent;
import rx.RxSchedulers;

import source.CommunitiesRepository;
import source.datasource.DataCallback;
import source.api2.ResultObserver;
import source.api2.RetrofitManager;

import widget.banner.FrescoImageLoader;

public class GroupFragmentViewModel extends BaseViewModel {
    /**
     * Bound list the recycler renders. It mixes block view models and post view models, so every
     * pass over it type-checks each entry.
     */
    public ObservableList<BaseViewModel> items = new ObservableArrayList<>();
    private CommunitiesRepository repository;
    /**
     * Index from the home-items response meta that decides where the footer block lands among the
     * posts.
     */
    private int currentPosition;
    /**
     * Page number starting at 1. It is reset on refresh, raised before a load-more and lowered
     * again if that load fails, so it tracks the last page that loaded.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    private GroupHomeItem headerItem;
    private GroupHomeItem footerItem;
    /**
     * Keeps the footer block to one insertion across pages; only a refresh in bindPosts clears it.
     */
    private boolean footerAdded;
    private List<String> imageUrls = new ArrayList<>();
    private List<String> bannerTitles = new ArrayList<>();
    /**
     * Carousel view from setBanner; if it is not set when the banner response arrives, the banners
     * are dropped.
     */
    private Banner banner;

    public GroupFragmentViewModel(Context context) {
        super(context);
        repository = Injection.provideCommunitiesRepository();

        // The first argument of this event is a post id; every post with that id is taken out of
        // the list. Errors on the stream are ignored.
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

        // The first argument of this event is a Group whose membership change is applied to the
        // group strip in the first list item.
        addSubscribe(AppManager.getInstance().getDisposables().toObservable(22).compose(RxSchedulers.<RxEvent>eventTransformer()).subscribe(new Consumer<RxEvent>() {
            @Override
            public void accept(RxEvent rxEvent) throws Exception {
                Group group = (Group) rxEvent.getFirstArg();
                updateGroupMembership(group);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        }));

        // The first argument of this event is a Post; its author's follow flag is copied onto
        // every listed post with the same id.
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
        return "GroupFragVM";
    }

    @Override
    public void initData() {
        // The two requests run independently, and posts are only requested from the home-blocks
        // callback.
        loadBanners();
        loadGroupHome();
    }

    /**
     * Scrolls to the top and shows the refresh indicator when a recycler is attached, then reloads
     * everything from page 1.
     */
    public void refreshData() {
        if (mXRecyclerView != null) {
            mXRecyclerView.scrollToPosition(0);
            mXRecyclerView.setRefreshing(true);
        }
        pageIndex = 1;
        initData();
    }

    private void loadBanners() {
        // Asks for page 1 with size 999, one large page. On failure showBanners(null) returns
        // early, so the carousel keeps whatever it showed before.
        repository.loadBanners(1, 999, new DataCallback<List<model.Banner>>() {
            @Override
            public void onDataLoaded(Result<List<model.Banner>> banners) {
                showBanners(banners.getData());
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                showBanners(null);
            }
        });
    }

    private void showBanners(final List<model.Banner> banners) {
        // Needs both the view and data; if either is missing the carousel is left as it is.
        if (banner == null || banners == null) return;
        // The shared url and title lists are cleared so their indexes match `banners`, which lets
        // carousel position i map to banners.get(i) in the click handler.
        imageUrls.clear();
        bannerTitles.clear();
        for (model.Banner item : banners) {
            imageUrls.add(item.getImages());
            bannerTitles.add(item.getTitle());
        }
        banner.setBannerStyle(5)
                .setImageLoader(new FrescoImageLoader())
                .setImages(imageUrls)
                .setBannerAnimation(Transformer.Default)
                .setBannerTitles(bannerTitles)
                .isAutoPlay(true)
                .setDelayTime(3000)
                .setIndicatorGravity(7)
                .setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        try {
                            // Bounds check before get; with 3 banners, positions 0 to 2 open a
                            // link and any other position is ignored.
                            if (position >= 0 && banners.size() != 0 && position < banners.size()) {
                                final model.Banner banner = banners.get(position);
                                HashMap<String, Object> extra = new HashMap<>();
                                extra.put("div", "banner");
                                // Opens the click url tagged div=banner, then reports the click by
                                // banner id. The report's result and its errors are both ignored.
                                openUrl(extra, banner.getClickUrl());
                                RetrofitManager.getInstance().getDefaultService().reportBannerClick(banner.getId()).compose(RxSchedulers.apiTransformer()).subscribe(new ResultObserver(new DataCallback() {
                                    @Override
                                    public void onDataLoaded(Result objectResult) {

                                    }

                                    @Override
                                    public void onDataNotAvailable(DataException e) {

                                    }
                                }));
                            }
                        } catch (Exception e) {
                            // Any exception thrown while handling the click is printed and is not
                            // passed on to the banner view.
                            e.printStackTrace();
                        }
                    }
                })
                .start();
    }

    private void loadGroupHome() {
        repository.loadGroupHomeItems(new DataCallback<List<GroupHomeItem>>() {
            @Override
            public void onDataLoaded(Result<List<GroupHomeItem>> groupHomeItems) {
                // Stored before posts are bound, because bindPosts reads it to place the footer
                // block.
                currentPosition = groupHomeItems.getMeta().getPosition();
                // Only types 1 and 3 are kept, and a later item of the same type overwrites an
                // earlier one. If a type is missing from a response, the block from an earlier
                // response stays in place.
                for (GroupHomeItem item : groupHomeItems.getData()) {
                    if (item.getType() == 1) {
                        headerItem = item;
                        continue;
                    }
                    if (item.getType() == 3) {
                        footerItem = item;
                    }
                }
                // Loads the first page as a refresh, so the list is rebuilt around the new header.
                loadPosts(true);
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                // On failure no posts are requested, and the existing list stays.
                dealThrowable(e);
            }
        });
    }

    /**
     * The refresh flag picks which recycler indicator to finish, whether the list is rebuilt or
     * appended, and whether pageIndex is rolled back on failure.
     */
    private void loadPosts(final boolean refresh) {
        repository.loadGroupPosts(pageIndex, pageSize, new DataCallback<List<Post>>() {
            @Override
            public void onDataLoaded(Result<List<Post>> posts) {
                // mXRecyclerView is used without a null check here, so a recycler must be attached
                // by the time the response arrives.
                if (refresh) mXRecyclerView.refreshComplete();
                else mXRecyclerView.loadMoreComplete();
                bindPosts(refresh, posts.getData());
                refreshXRecyclerView();
                // A page with fewer than 20 posts is bound and then reported as the end of the
                // data. For example, 12 posts are shown and the "data_list_empty" marker goes to
                // dealThrowable.
                if (posts.getData().size() < 20) {
                    dealThrowable(new Throwable("data_list_empty"));
                }
                // The count includes the header and footer block entries, not only the posts.
                mXRecyclerView.setPageCount(items.size());
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                // For an empty result, an empty bind still runs, so a refresh clears the list and
                // can still show the header and footer blocks.
                if (e.getMessage().equals("data_list_empty")) {
                    bindPosts(refresh, null);
                }
                // A failed load-more undoes the increment from onLoadMore. If page 3 fails,
                // pageIndex goes back to 2, and the next scroll asks for page 3 again.
                if (!refresh) pageIndex -= 1;
                dealThrowable(e);
            }
        });
    }

    /**
     * Changes the author's follow flag in place on each matching post object; the list itself is
     * not altered.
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
     * A refresh resets the footer guard, empties the list and puts the header block first when it
     * has data.
     */
    private void bindPosts(boolean refresh, List<Post> posts) {
        if (refresh) {
            footerAdded = false;
            items.clear();
            if (hasData(headerItem)) {
                items.add(new GroupHomeItemViewModel(mContext, R.layout.group_fragment_item, BR.viewModel, headerItem));
            }
        }
        // With no posts, a refresh puts the footer block right after the header, and a load-more
        // adds nothing.
        if (posts == null || posts.isEmpty()) {
            if (refresh && hasData(footerItem)) {
                items.add(new GroupHomeItemViewModel(mContext, R.layout.group_fragment_item, BR.viewModel, footerItem));
            }
            return;
        }
        for (Post post : posts) {
            // Posts with a vote id get the vote layout; all others get the plain post layout.
            if (post.getVoteId() != null) {
                PostViewModel postViewModel = new PostViewModel(mContext, post, R.layout.post_vote_item, BR.viewModel, true);
                items.add(postViewModel);
            } else {
                PostViewModel postViewModel = new PostViewModel(mContext, post, R.layout.post_item, BR.viewModel, true);
                items.add(postViewModel);
            }

            // insert the footer block once, at the position given by the server
            if (!footerAdded && currentPosition < items.size() + 1) {
                if (hasData(footerItem)) {
                    footerAdded = true;
                    items.add(new GroupHomeItemViewModel(mContext, R.layout.group_fragment_item, BR.viewModel, footerItem));
                }
            }
        }
    }

    /**
     * A block counts only if it is non-null with a non-empty data list, so blocks without entries
     * are never shown.
     */
    private boolean hasData(GroupHomeItem item) {
        return item != null && item.getDataList() != null && !item.getDataList().isEmpty();
    }

    /**
     * Builds a filtered copy instead of removing entries while iterating. Non-post entries are
     * kept, and every post with the given id is dropped.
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
     * Looks only at item 0, which is the header block when one was added. A matching group is
     * rebuilt if isMember is 1 and dropped otherwise, and the other groups are kept.
     */
    private void updateGroupMembership(Group group) {
        if (items == null || items.isEmpty()) return;
        BaseViewModel viewModel = items.get(0);
        if (viewModel instanceof GroupHomeItemViewModel) {
            GroupHomeItemViewModel groupHomeViewModel = (GroupHomeItemViewModel) viewModel;
            if (groupHomeViewModel.items == null || groupHomeViewModel.items.isEmpty()) return;
            List<GroupItemViewModel> temp = new ArrayList<>();
            for (GroupItemViewModel vm : groupHomeViewModel.items) {
                if (group.getId().equals(vm.group.getId())) {
                    if (group.getIsMember() == 1) {
                        temp.add(new GroupItemViewModel(mContext, R.layout.group_horizonal_item, BR.viewModel, group));
                    }
                } else temp.add(vm);
            }
            groupHomeViewModel.items.clear();
            groupHomeViewModel.items.addAll(temp);
        }
    }

    /**
     * Pull-to-refresh reloads the home blocks and then posts from page 1, without reloading
     * banners. Load-more raises the page number and appends.
     */
    public XRecyclerView.LoadingListener createLoadListener() {
        return new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                loadGroupHome();
            }

            @Override
            public void onLoadMore() {
                pageIndex += 1;
                loadPosts(false);
            }
        };
    }

    public void setBanner(Banner banner) {
        this.banner = banner;
    }
}
