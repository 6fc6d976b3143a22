/*
 * Drives one image detail page whose list places the ImageHeadViewModel header first, followed by
 * either comment floors or praiser rows depending on the active tab. setupItems must run before
 * ensureLoaded, refresh or any fetch, since they all use headViewModel. Both tabs share one page
 * counter: refresh resets it to 1, loadMore increments it and a failed load-more rolls it back,
 * while the loading flag stops the scroll listener from starting overlapping requests. bindItem
 * wires either the image binding or the list binding with its swipe-refresh and scroll-to-end
 * loading. A bus subscription removes a comment floor when its deletion event arrives.
 */
package com.cn.dradeto.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import base.BaseViewModel;
import base.DataException;

import com.cn.daltelor.FloorViewModel;
import com.cn.daltelor.core.AppManager;
import com.cn.zenvenia.log.PageCode;
import com.cn.zenvenia.log.PageUtils;
import com.cn.dradeto.BR;
import com.cn.dradeto.R;
import com.cn.dradeto.binding.ImageDetailItemBinding;
import com.cn.dradeto.binding.ImageItemBinding;

import image2.ImageBindingAdapters;

import io.reactivex.functions.Consumer;

import java.util.List;

import model.Comment;
import model.Image;
import model.Injection;
import model.Result;
import model.User;

import rx.RxEvent;
import rx.RxSchedulers;

import source.CommunitiesRepository;
import source.datasource.DataCallback;

import utils.EventReporter;
import utils.ScreenUtils;

/**
 * Registers itself as binding-position listener in the constructor so bindItem can set up
 * whichever of the two bindings is bound.
 */
public class ImagePageViewModel extends BaseViewModel implements BaseViewModel.OnBindingPositionListener {
    /**
     * The Items.
     */
    public ObservableList<BaseViewModel> items;
    /**
     * The Head view model.
     */
    public ImageHeadViewModel headViewModel;
    /**
     * The Is long image.
     */
    public ObservableBoolean isLongImage;
    /**
     * The Image.
     */
    public Image image;
    /**
     * The Listener.
     */
    public ImageChangeListener listener;
    /**
     * The Loading.
     */
    public boolean loading;
    /**
     * Set from bindItem when the list binding is bound; it stays null until then, which is why
     * each fetch callback checks it.
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    private CommunitiesRepository repository;
    /**
     * False selects the comments tab; refresh and loadMore use it to pick fetchComments or
     * fetchLikes.
     */
    private boolean isLikeTab;
    /**
     * One-based page number shared by both tabs.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Only holds a floor while showComments builds it and is reset to null afterwards.
     */
    private FloorViewModel commentItem;

    /**
     * Instantiates a new Image page view model.
     *
     * @param context    the context
     * @param layoutRsId the layout rs id
     * @param brId       the br id
     * @param image      the image
     */
    public ImagePageViewModel(Context context, int layoutRsId, int brId, Image image) {
        super(context, layoutRsId, brId);
        this.image = image;
        isLongImage = new ObservableBoolean();
        setOnAdapterListener(this);
        // Listens for bus events with code 19 whose first argument must be a Long comment id;
        // errors are swallowed, and addSubscribe hands the subscription to the base class.
        addSubscribe(AppManager.getInstance().getDisposables().toObservable(19)
                .compose(RxSchedulers.<RxEvent>applySchedulers())
                .subscribe(new Consumer<RxEvent>() {
                    @Override
                    public void accept(RxEvent event) throws Exception {
                        Long commentId = (Long) event.getFirstArg();
                        removeCommentById(commentId);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }));
        repository = Injection.provideCommunitiesRepository();
        // Float division of width by height; below 0.3 counts as long. 600x2400 gives 0.25, long;
        // 600x1500 gives 0.4, not long. A zero height gives infinity or NaN, neither of which is
        // below 0.3.
        float ratio = 1f * image.getWidth() / image.getHeight();
        if (ratio < 0.3) {
            isLongImage.set(true);
        }
    }

    /**
     * Setup items.
     */
    public void setupItems() {
        // The header is the first item; showComments and showLikes re-add it first on every
        // refresh.
        items = new ObservableArrayList<>();
        headViewModel = new ImageHeadViewModel(mContext, R.layout.image_item_head, BR.detail, this);
        items.add(headViewModel);
    }

    /**
     * Refresh head.
     */
    public void refreshHead() {
        headViewModel.updatePraiseText(image);
    }

    /**
     * Ensure loaded.
     */
    public void ensureLoaded() {
        // Only recreates the list; headViewModel must already exist from setupItems.
        if (items == null) {
            items = new ObservableArrayList<>();
        }
        headViewModel.loadRelatedIfEmpty();
        // Fewer than two items means nothing below the header, so the first comment page is
        // requested; the page counter is not reset here.
        if (items.size() < 2) {
            fetchComments(true);
        }
    }

    /**
     * On tab click.
     *
     * @param view the view
     */
    public void onTabClick(View view) {
        // Clicking the already active tab returns early; a switch flips isLikeTab and reloads from
        // page 1. Any other view id reloads without changing the tab.
        int id = view.getId();
        if (id == R.id.mCommentLayout) {
            if (!isLikeTab) {
                return;
            }
            isLikeTab = false;
        } else if (id == R.id.mLikeLayout) {
            if (isLikeTab) {
                return;
            }
            isLikeTab = true;
        }
        refresh();
    }

    @Override
    public void onBindingPosition(ViewDataBinding holder, Object viewModel, int position) {
        bindItem(holder, (ImagePageViewModel) viewModel, position);
    }

    /**
     * Bind item.
     *
     * @param holder    the holder
     * @param viewModel the view model
     * @param position  the position
     */
    public void bindItem(ViewDataBinding holder, final ImagePageViewModel viewModel, int position) {
        if (holder instanceof ImageDetailItemBinding) {
            ImageDetailItemBinding binding = (ImageDetailItemBinding) holder;
            // Both views carry the position so finishWithPosition can read it back as an Integer
            // tag.
            binding.thumbnailView.setTag(position);
            binding.imageView.setTag(position);
            // Long images load into imageView through setLocalBigImage; others load into
            // thumbnailView.
            if (viewModel.isLongImage.get()) {
                ImageBindingAdapters.setLocalBigImage(binding.imageView, viewModel.image.getImages());
            } else {
                ImageBindingAdapters.setLocalImage(binding.thumbnailView, viewModel.image.getImages());
            }
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) binding.imageLayout.getLayoutParams();
            //图片居中处理
            if (calculateItemHeight(viewModel.image) < AppManager.screenHeight) {
                layoutParams.topMargin = (AppManager.screenHeight - calculateItemHeight(viewModel.image)) / 2;
            } else {
                layoutParams.topMargin = 0;
            }
            binding.imageLayout.setLayoutParams(layoutParams);
        } else if (holder instanceof ImageItemBinding) {
            ImageItemBinding itemBinding = (ImageItemBinding) holder;
            // The swipe layout is handed to the bound view model, which is the one whose refresh
            // it triggers.
            viewModel.setSwipeRefreshLayout(itemBinding.swipeRefresh);
            itemBinding.swipeRefresh.setColorSchemeColors(0xFFFD5567);
            itemBinding.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    viewModel.refresh();
                }
            });
            itemBinding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    // Loads more only when no load is running, some rows are shown, the last
                    // visible row reaches the end, and the list is longer than what fits on
                    // screen, so a short list never triggers paging. loading is set before the
                    // call and cleared in the non-refresh callbacks.
                    if (!viewModel.loading
                            && layoutManager.getChildCount() > 0
                            && firstVisibleItem + layoutManager.getChildCount() >= layoutManager.getItemCount()
                            && layoutManager.getItemCount() > layoutManager.getChildCount()
                            ) {
                        viewModel.loading = true;
                        viewModel.loadMore();
                    }
                }
            });
        }
    }

    /**
     * Calculate item height int.
     *
     * @param item the item
     * @return the int
     */
    public int calculateItemHeight(Image item) {
        int scaledHeight;
        // A missing image or a width of 0 or less falls back to the screen height; otherwise it
        // scales to screen width like the header.
        if (item == null || item.getWidth() <= 0) {
            scaledHeight = ScreenUtils.getScreenHeight();
        } else {
            scaledHeight = ScreenUtils.getScreenWidth() * item.getHeight() / item.getWidth();
        }
        return scaledHeight;
    }

    /**
     * 关闭页面，返回数据
     *
     * @param v
     */
    public void finishWithPosition(View v) {
        // Requires the view's tag to be an Integer, as set in bindItem.
        int backPosition = (int) v.getTag();
        Intent intent = new Intent();
        intent.putExtra("backPosition", backPosition);
        ((Activity) mContext).setResult(Activity.RESULT_OK, intent);
        ((Activity) mContext).finish();
    }

    /**
     * Gets image item height.
     *
     * @return the image item height
     */
    public int getImageItemHeight() {
        return calculateItemHeight(image);
    }


    /**
     * Refresh.
     */
    public void refresh() {
        // Reloading always starts from the first page of whichever tab is active.
        page = 1;
        if (isLikeTab) {
            fetchLikes(true);
        } else {
            fetchComments(true);
        }
    }

    /**
     * Load more.
     */
    public void loadMore() {
        // The page is incremented before the request. fetchLikes and fetchComments roll it back
        // on failure.
        page++;
        if (isLikeTab) {
            fetchLikes(false);
        } else {
            fetchComments(false);
        }
    }

    /**
     * Fetch comments.
     *
     * @param refresh the refresh
     */
    /*网络操作*/
    private void fetchComments(final boolean refresh) {
        // A refresh stops the spinner while a load-more clears the loading flag. After the page is
        // shown, a response without more pages is passed to dealThrowable as a Throwable with
        // message "data_list_empty".
        repository.getPrettyImageComments(image.getId(), page, pageSize, new DataCallback<List<Comment>>() {
            @Override
            public void onDataLoaded(Result<List<Comment>> result) {
                if (refresh) {
                    //请求结束,stop刷新
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                } else {
                    loading = false;
                }
                showComments(refresh, result.getData());
                if (!result.getMeta().isHasMorePage()) {
                    dealThrowable(new Throwable("data_list_empty"));
                }
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                if (refresh) {
                    //请求结束,stop刷新
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                } else {
                    loading = false;
                    page--;
                }
                // Only the "data_list_empty" error rebuilds the list with no data: on a refresh
                // that leaves just the header and marks it long; on a load-more nothing is added.
                // The message must be non-null here.
                if (e.getMessage().equals("data_list_empty")) {
                    showComments(refresh, null);
                }
            }
        });
    }

    /**
     * Fetch likes.
     *
     * @param refresh the refresh
     */
    public void fetchLikes(final boolean refresh) {
        // Same flow as fetchComments, without the more-pages check after a successful load.
        repository.getPrettyImagePraisers(image.getId(), page, pageSize, new DataCallback<List<User>>() {
            @Override
            public void onDataLoaded(Result<List<User>> result) {
                if (refresh) {
                    //请求结束,stop刷新
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                } else {
                    loading = false;
                }
                showLikes(refresh, result.getData());
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                if (refresh) {
                    //请求结束,stop刷新
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                } else {
                    loading = false;
                    page--;
                }
                if (e.getMessage().equals("data_list_empty")) {
                    showLikes(refresh, null);
                }
            }
        });
    }

    /**
     * 显示点赞列表
     *
     * @param refresh true刷新请求，false加载更多请求.
     * @param data    the data
     */
    private void showLikes(boolean refresh, List<User> data) {
        // A refresh replaces everything with the header and sets the long-image flag from whether
        // any praisers came back; a load-more only appends.
        if (refresh) {
            items.clear();
            items.add(headViewModel);
            if (data == null || data.isEmpty()) {
                headViewModel.setLongImage(true);
            } else {
                headViewModel.setLongImage(false);
            }
        }
        if (data != null && !data.isEmpty()) {
            for (User item : data) {
                UserItemViewModel viewModel = new UserItemViewModel(mContext, R.layout.image_like_item, BR.detail, item);
                items.add(viewModel);
            }
        }
    }

    /**
     * 显示评论列表
     *
     * @param refresh true刷新请求，false加载更多请求.
     * @param comments the comments
     */
    private void showComments(boolean refresh, List<Comment> comments) {
        if (refresh) {
            items.clear();
            items.add(headViewModel);
            if (comments == null || comments.isEmpty()) {
                headViewModel.setLongImage(true);
            } else {
                headViewModel.setLongImage(false);
            }
        }
        if (comments != null && !comments.isEmpty()) {
            for (Comment comment : comments) {
                // Each floor is tied to this image's id. The primary action opens the floor page;
                // the secondary one opens the same URL with "?showKeyboard=true" appended. start
                // is called before the floor is added.
                commentItem = new FloorViewModel(mContext, comment, R.layout.floor, BR.viewModel);
                commentItem.setFloorId(image.getId());
                commentItem.setListener(new FloorViewModel.OnFloorActionListener() {
                    @Override
                    public void onPrimaryAction(Comment comment) {
                        openUrl(PageCode.POST_FLOOR_IMAGE, image.getId() + "", comment.getId() + "");
                    }

                    @Override
                    public void onSecondaryAction(Comment comment) {
                        String targetUrl = PageUtils.getInstance().getFormatUrl(PageCode.POST_FLOOR_IMAGE, image.getId() + "", comment.getId() + "") + "?showKeyboard=true";
                        openUrl(targetUrl);
                    }
                });
                commentItem.start();
                items.add(commentItem);
            }
            commentItem = null;
        }
    }

    /**
     * 删除一条评论
     *
     * @param commentId the comment id
     */
    private void removeCommentById(Long commentId) {
        // Finds the first comment floor whose comment id matches and removes only that one. If
        // only the header remains it is marked long. The deletion is reported whenever the list is
        // non-empty, even if nothing matched.
        if (items != null && !items.isEmpty()) {
            int position = -1;
            for (int i = 0; i < items.size(); i++) {
                BaseViewModel item = items.get(i);
                if (item instanceof FloorViewModel && commentId.equals(((FloorViewModel) item).comment.get().getId())) {
                    position = i;
                    break;
                }
            }
            if (position > -1) {
                items.remove(position);
            }
            if (items.size() == 1) {
                headViewModel.setLongImage(true);
            }
            EventReporter.reportCommentDelete();
        }
    }

    /**
     * Sets swipe refresh layout.
     *
     * @param swipeRefreshLayout the swipe refresh layout
     */
    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    /**
     * Sets listener.
     *
     * @param listener the listener
     */
    public void setListener(ImageChangeListener listener) {
        // The header's onImageClick calls this listener when it is set.
        this.listener = listener;
    }

    /**
     * The interface Image change listener.
     */
    public interface ImageChangeListener {
        /**
         * On image changed.
         *
         * @param image the image
         */
        void onImageChanged(Image image);
    }
}
