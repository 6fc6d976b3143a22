/*
 * Models one image page. It owns the rows of the page's list, the paging state and the
 * swipe-refresh layout. Call initItems first, because ensureItems and refreshHead use
 * headViewModel. The rows are the head, followed by comment rows or by liker rows, chosen by
 * showComments. reload resets to page 1 and rebuilds the rows below the head. loadNextPage,
 * triggered by scrolling near the end, appends rows. An event bus subscription, id 19, removes a
 * deleted comment's row by its id.
 */
package com.cn.zenvenia.community.image.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cn.zenvenia.R;
import com.cn.zenvenia.application.MyApplication;
import com.cn.zenvenia.community.group.post.FloorItem;
import com.cn.zenvenia.databinding.ImageDetailItemBinding;
import com.cn.zenvenia.databinding.ImageItemBinding;

import rx.RxEvent;
import rx.RxSchedulers;

import source.local.CommunityRepository;
import source.datasource.LoadCallback;

import io.reactivex.functions.Consumer;

import java.util.List;

import model.Comment;
import model.Image;
import model.Injection;
import model.Result;
import model.User;

import base.BaseViewModel;

import theme.ThemeResources;

import utils.ScreenUtils;

public class ImageItemViewModel extends BaseViewModel implements BaseViewModel.ItemBinder<ImageItemViewModel> {
    /**
     * After initItems or a refresh, headViewModel is at index 0. Later rows are FloorItem for
     * comments or UserItemViewModel for likes.
     */
    public ObservableList<BaseViewModel> items;
    /**
     * A 1-based page number. It is raised before a next-page request and lowered again if that
     * request fails.
     */
    private int page = 1;
    private int pageSize = 20;
    public Image image;
    /**
     * Blocks the scroll listener from starting a second next-page load. It is cleared when a
     * non-refresh load succeeds or fails.
     */
    public boolean loadingMore;
    private SwipeRefreshLayout refreshLayout;
    /**
     * When false, comments are loaded. When true, likes (users) are loaded.
     */
    private boolean showComments;
    private CommunityRepository repository;

    public ImageHeadViewModel headViewModel;


    public ImageItemViewModel(Context context, int layoutRes, int variableId, Image image) {
        super(context, layoutRes, variableId);
        this.image = image;
        setOnAdapterListener(this);
        // The event data must be a Long comment id. The subscription is kept through addSubscribe,
        // and its errors are ignored.
        addSubscribe(
                MyApplication.getInstance().getEventBus().toObservable(19)
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(new Consumer<RxEvent>() {
                            @Override
                            public void accept(RxEvent event) throws Exception {
                                Long commentId = (Long) event.getData();
                                removeComment(commentId);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {

                            }
                        }));
        repository = Injection.provideCommunitiesRepository();
    }

    public void initItems() {
        items = new ObservableArrayList<>();
        // The head gets this object as its back-reference, so it can reach the image, the listener
        // and the tab switching.
        headViewModel = new ImageHeadViewModel(mContext, R.layout.image_item_head, 155, this);

        items.add(headViewModel);
    }

    public void refreshHead() {
        // Copies the image's current praise count into the head label.
        headViewModel.updatePraiseText(image);
    }


    public void ensureItems() {
        // Needs headViewModel from initItems. Comments are loaded when the list holds at most the
        // head, for example size 1. A refresh load re-adds the head itself.
        if (items == null) items = new ObservableArrayList<>();
        headViewModel.loadRelatedIfEmpty();
        if (items.size() < 2) loadComments(true);
    }

    public void onTabClick(View view) {
        switch (view.getId()) {
            case R.id.mLikeLayout:
                // Clicking the tab that is already active returns early, so no reload happens. Any
                // other view id falls through to reload with the mode unchanged.
                if (!showComments) showComments = true;
                else return;
                break;
            case R.id.mCommentLayout:
                if (showComments) showComments = false;
                else return;
                break;
        }
        reload();
    }

    @Override
    public void bind(ViewDataBinding _binding, final ImageItemViewModel item, final int position) {
        if (_binding instanceof ImageDetailItemBinding) {
            ImageDetailItemBinding binding = (ImageDetailItemBinding) _binding;
            // On the detail layout, tapping the image sets RESULT_OK with "backPosition" and
            // finishes. mContext must be an Activity.
            binding.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("backPosition", position);
                    ((Activity) mContext).setResult(Activity.RESULT_OK, intent);
                    ((Activity) mContext).finish();
                }
            });
        } else if (_binding instanceof ImageItemBinding) {
            ImageItemBinding binding = (ImageItemBinding) _binding;
            // Kept so the load callbacks can stop the spinner. Pull-to-refresh goes to reload.
            item.setRefreshLayout(binding.refreshLayout);
            binding.refreshLayout.setColorSchemeColors(ThemeResources.REFRESH_COLORS);
            binding.refreshLayout.setOnRefreshListener(
                    new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            item.reload();
                        }
                    });

            binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int lastVisibleItem = layoutManager.n();
                    int totalItemCount = layoutManager.F();
                    int visibleItemCount = layoutManager.v();
                    // Loads the next page when no load is running, something is visible,
                    // lastVisibleItem has reached the final index and the list is longer than one
                    // screen. With total 21, visible 6 and last 20, it fires because 20 >= 20.
                    // With total 5 and visible 5, it does not.
                    if (!item.loadingMore && visibleItemCount > 0 && lastVisibleItem >= totalItemCount - 1 && totalItemCount > visibleItemCount) {
                        item.loadingMore = true;
                        item.loadNextPage();
                    }
                }
            });
        }
    }

    /**
     * 刷新操作
     */
    public void reload() {
        // The page is reset first, and the load is flagged as a refresh, so the callback clears
        // the rows below the head.
        page = 1;
        if (showComments) loadLikes(true);
        else loadComments(true);
    }

    /**
     * 上拉刷新
     */
    public void loadNextPage() {
        // The page is incremented before the request. On failure the callbacks decrement it, so
        // the next scroll retries the same page.
        page++;
        if (showComments) loadLikes(false);
        else loadComments(false);

    }

    private void loadComments(final boolean refresh) {
        repository.loadHotComments(image.getId(),
                page,
                pageSize,
                new LoadCallback<List<Comment>>() {
                    @Override
                    public void onDataLoaded(Result<List<Comment>> result) {
                        // A refresh stops the spinner. A next-page load clears loadingMore so
                        // scrolling can trigger again.
                        if (refresh) {
                            if (refreshLayout != null) refreshLayout.setRefreshing(false);
                        } else {
                            loadingMore = false;
                        }
                        appendComments(refresh, result.getData());
                    }

                    @Override
                    public void onDataNotAvailable(Throwable error) {
                        if (refresh) {
                            if (refreshLayout != null) refreshLayout.setRefreshing(false);
                        } else {
                            loadingMore = false;
                            // Rolls back the increment from loadNextPage.
                            page--;
                        }
                        // Only the "size0" message counts as an empty result. On a refresh it
                        // leaves just the head and shows the labels. Other errors keep the current
                        // rows.
                        if (error.getMessage().equals("size0")) appendComments(refresh, null);
                    }
                });

    }

    public void loadLikes(final boolean refresh) {

        repository.loadUsers(image.getId(),
                page,
                pageSize,
                new LoadCallback<List<User>>() {
                    @Override
                    public void onDataLoaded(Result<List<User>> result) {
                        if (refresh) {
                            if (refreshLayout != null) refreshLayout.setRefreshing(false);
                        } else {
                            loadingMore = false;
                        }
                        appendLikes(refresh, result.getData());
                    }

                    @Override
                    public void onDataNotAvailable(Throwable error) {
                        if (refresh) {
                            if (refreshLayout != null) refreshLayout.setRefreshing(false);
                        } else {
                            loadingMore = false;
                            page--;
                        }
                        // The same "size0" handling as for comments applies to the liker list.
                        if (error.getMessage().equals("size0"))
                            appendLikes(refresh, null);
                    }

                });

    }

    private void appendLikes(boolean refresh, List<User> data) {
        // A refresh rebuilds the list to the head alone. Labels are shown only when no rows
        // follow.
        if (refresh) {
            items.clear();
            items.add(headViewModel);
            if (data != null && !data.isEmpty()) {
                headViewModel.setLabelsVisible(false);
            } else headViewModel.setLabelsVisible(true);


        }
        if (data != null && !data.isEmpty()) {
            for (User user : data) {
                // Adds one liker row per user, after the head or after the rows already present.
                items.add(new UserItemViewModel(mContext, R.layout.image_like_item, 196, user));
            }
        }
    }

    private void appendComments(boolean refresh, List<Comment> data) {
        if (refresh) {
            items.clear();
            items.add(headViewModel);
            if (data != null && !data.isEmpty()) {
                headViewModel.setLabelsVisible(false);
            } else headViewModel.setLabelsVisible(true);
        }
        if (data != null && !data.isEmpty()) {
            for (Comment comment : data) {
                // Adds one floor row per comment. A next-page result is appended after the
                // existing rows.
                items.add(new FloorItem(mContext, comment, R.layout.floor, 118));
            }
        }
    }

    private void removeComment(Long commentId) {
        if (items != null && !items.isEmpty()) {
            int deletePos = -1;
            // Only FloorItem rows are checked, and the first one with a matching comment id is
            // removed.
            for (int i = 0; i < items.size(); i++) {
                BaseViewModel baseViewModel = items.get(i);
                if (baseViewModel instanceof FloorItem) {
                    if (commentId.equals(((FloorItem) baseViewModel).comment.get().getId())) {
                        deletePos = i;
                        break;
                    }
                }
            }

            if (deletePos > -1) {
                items.remove(deletePos);
            }
            // Once only the head remains, the labels are shown again, as they are after an empty
            // refresh.
            if (items.size() == 1)
                headViewModel.setLabelsVisible(true);
        }
    }

    public int getImageHeight() {
        return computeHeight(image);
    }

    public int computeHeight(Image image) {
        // Scales the height to the screen width and keeps the aspect ratio. An 800x1200 image on a
        // screen 1080 wide gives 1080*1200/800 = 1620. With no image, or a width of 0 or less, it
        // falls back to the screen height.
        return image != null && image.getWidth() > 0
                ? ScreenUtils.getScreenWidth() * image.getHeight() / image.getWidth()
                : ScreenUtils.getScreenHeight();
    }

    public void setRefreshLayout(SwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }


    /**
     * 点击展示大图
     */
    public ImageActionListener listener;

    /**
     * The head's onImageClick calls this listener when one has been set.
     */
    public void setListener(ImageActionListener listener) {
        this.listener = listener;
    }

    public interface ImageActionListener {
        void onImageAction(Image images);
    }
}
