/*
 * Drives the group detail screen. It loads the group header and a paged list of posts, opens comic
 * and novel lists, and sends join requests. The group id comes from the hosting activity's intent,
 * so the context passed in must be an Activity. loadPosts tracks the page number and completes the
 * XRecyclerView's refresh or load-more, then bindPosts turns each post into a PostViewModel. Two
 * app-wide events update the list without a reload: event 18 removes a post by id and event 21
 * inserts a new one at the top.
 */
package com.cn.zenvenia.community.group.detail;

import android.app.Activity;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableField;
import android.databinding.ObservableList;
import android.view.LayoutInflater;

import base.BaseViewModel;
import base.DataException;

import com.cn.zenvenia.R;
import com.cn.dorvaria.databinding.ActivityGroupBinding;
import com.cn.dorvaria.databinding.GroupBottomDialogBinding;
import com.cn.daltelor.BR;
import com.cn.daltelor.BookItemViewModel;
import com.cn.daltelor.PostViewModel;
import com.cn.daltelor.core.AppManager;
import com.cn.zenvenia.log.PageCode;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import source.api2.ResultObserver;
import source.api2.RetrofitManager;
import source.datasource.DataCallback;

import rx.RxEvent;
import rx.RxSchedulers;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import model.Book;
import model.Group;
import model.Injection;
import model.Post;
import model.Result;

import source.CommunitiesRepository;

import utils.DensityUtils;
import utils.ScreenUtils;

public class GroupViewModel extends BaseViewModel {
    /**
     * The page number starts at 1 and is shared by refresh, load-more and reload. Load-more raises
     * it before its request, and a failed load-more lowers it again.
     */
    private int page = 1;
    private int pageSize = 20;
    public ObservableField<String> memberSummary;
    public ObservableField<Group> group;
    public ObservableList<PostViewModel> posts;
    public ObservableList<BookItemViewModel> novels;
    private Long groupId;
    private CommunitiesRepository repository;
    private ActivityGroupBinding binding;

    public GroupViewModel(final Context context, ActivityGroupBinding binding) {
        super(context);
        this.binding = binding;
        // A missing extra gives group id 0.
        groupId = ((Activity) context).getIntent().getLongExtra("groupId", 0);
        repository = Injection.provideCommunitiesRepository();
        memberSummary = new ObservableField<>();
        group = new ObservableField<>();
        posts = new ObservableArrayList<>();
        novels = new ObservableArrayList<>();

        // Event 18 carries a post id as its first argument, and that post is removed from the
        // list.
        addSubscribe(AppManager.getInstance().getDisposables().toObservable(18)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) {
                        onEvent((RxEvent) o);
                    }

                    public void onEvent(RxEvent event) {
                        Long postId = (Long) event.getFirstArg();
                        removePost(postId);
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object o) {
                        onError((Throwable) o);
                    }

                    public void onError(Throwable throwable) {

                    }
                }));

        // Event 21 carries a new Post, inserted at the top. A post with a vote id gets the vote
        // layout, as in the loaded list.
        addSubscribe(AppManager.getInstance().getDisposables().toObservable(21)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) {
                        onEvent((RxEvent) o);
                    }

                    public void onEvent(RxEvent event) {
                        Post post = (Post) event.getFirstArg();
                        posts.add(0, new PostViewModel(context, post,
                                post.getVoteId() != null ? R.layout.post_vote_item : R.layout.post_item, BR.viewModel));
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object o) {
                        onError((Throwable) o);
                    }

                    public void onError(Throwable throwable) {

                    }
                }));

        // Loading starts here, but the results need mXRecyclerView, which GroupActivity sets right
        // after constructing this model.
        refresh();
    }

    /**
     * Uses the current page as it is; the pull-to-refresh listener and reload reset page to 1
     * themselves.
     */
    public void refresh() {
        loadGroup();
        loadPosts(true);
    }

    private void loadGroup() {
        repository.loadGroup(groupId, new DataCallback<Group>() {
            @Override
            public void onDataLoaded(Result<Group> result) {
                group.set(result.getData());
                // The summary string is formatted with the member count first, then the post
                // count.
                memberSummary.set(mContext.getString(R.string.group_member_post, group.get().getMemberCount(), group.get().getPostCount()));
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                dealThrowable(e);
            }
        });
    }

    private void loadPosts(final boolean refresh) {
        repository.loadPosts(groupId, page, pageSize, new DataCallback<List<Post>>() {
            @Override
            public void onDataLoaded(Result<List<Post>> result) {
                if (refresh) {
                    mXRecyclerView.refreshComplete();
                } else {
                    mXRecyclerView.loadMoreComplete();
                }
                // posts.size() is read before bindPosts adds the new page, so it counts the posts
                // held before this response.
                mXRecyclerView.setPageCount(posts.size());
                bindPosts(refresh, result.getData());
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                // An empty-list result still goes through bindPosts, so a refresh that finds
                // nothing clears the old posts.
                if (e.getMessage().equals("data_list_empty")) {
                    bindPosts(refresh, null);
                }
                // This undoes the increment made by onLoadMore. For example, if page 3 fails, page
                // goes back to 2 and the next load-more asks for 3 again.
                if (!refresh) {
                    page--;
                }
                dealThrowable(e);
            }
        });
    }

    private void bindPosts(boolean refresh, List<Post> list) {
        // A refresh replaces the list, while load-more appends to it.
        if (refresh) {
            posts.clear();
        }
        if (list != null && !list.isEmpty()) {
            for (Post post : list) {
                // Posts with a vote id use the vote layout; every item hides its group label
                // through setHideGroup(true).
                if (post.getVoteId() != null) {
                    PostViewModel viewModel = new PostViewModel(mContext, post, R.layout.post_vote_item, BR.viewModel);
                    viewModel.setHideGroup(true);
                    posts.add(viewModel);
                } else {
                    PostViewModel viewModel = new PostViewModel(mContext, post, R.layout.post_item, BR.viewModel);
                    viewModel.setHideGroup(true);
                    posts.add(viewModel);
                }
            }
        }
        // When an adapter is attached, it also gets a full data-set refresh on top of the
        // observable list's own change events.
        if (binding != null && binding.recyclerView != null && binding.recyclerView.getAdapter() != null) {
            binding.recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    private void removePost(Long postId) {
        if (posts != null && !posts.isEmpty()) {
            // Builds a copy without any post whose id matches, then swaps the contents in. For
            // example, ids 5, 7, 5 with id 5 removed leave just 7.
            List<PostViewModel> list = new ArrayList<>();
            for (PostViewModel viewModel : posts) {
                if (!postId.equals(viewModel.post.get().getId())) {
                    list.add(viewModel);
                }
            }
            posts.clear();
            posts.addAll(list);
        }
    }

    public XRecyclerView.LoadingListener createLoadListener() {
        // Pull-to-refresh restarts at page 1, while load-more moves to the next page first, so
        // after page 2 it requests page 3.
        return new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadPosts(true);
            }

            @Override
            public void onLoadMore() {
                page++;
                loadPosts(false);
            }
        };
    }

    public void scrollToTop() {
        mXRecyclerView.scrollToPosition(0);
    }

    public void reload() {
        // Unlike refresh, this resets the page and reloads only the posts, not the group header.
        mXRecyclerView.scrollToPosition(0);
        page = 1;
        loadPosts(true);
    }

    public void editPost() {
        // Opens the post editor with the group id passed as a string.
        openUrl(PageCode.POST_EDIT, groupId + "");
    }

    public void loadComics() {
        // Book type 1 is used for comics and 2 for novels here, and the same number is passed on
        // to showBooks.
        repository.getClubBooks(groupId, 1, new DataCallback<List<Book>>() {
            @Override
            public void onDataLoaded(Result<List<Book>> result) {
                showBooks(result.getData(), 1);
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                // Only an empty list shows a message; other errors are dropped.
                if (e.getMessage().equals("data_list_empty")) {
                    showToast(mContext.getString(R.string.group_has_no_comics));
                }
            }
        });
    }

    public void loadNovels() {
        repository.getClubBooks(groupId, 2, new DataCallback<List<Book>>() {
            @Override
            public void onDataLoaded(Result<List<Book>> result) {
                showBooks(result.getData(), 2);
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                if (e.getMessage().equals("data_list_empty")) {
                    showToast(mContext.getString(R.string.group_has_no_novels));
                }
            }
        });
    }

    private void showBooks(List<Book> books, int type) {
        // A null or empty list does nothing, one book opens its page directly, and more than one
        // book opens a bottom sheet list.
        if (books != null && !books.isEmpty()) {
            if (books.size() > 1) {
                // Comics and novels both fill this one list, replacing anything it held before.
                novels.clear();
                for (Book book : books) {
                    novels.add(new BookItemViewModel(mContext, book, R.layout.novel_linear_item, BR.item));
                }
                GroupBottomSheetDialog dialog = new GroupBottomSheetDialog(mContext);
                // The default sheet uses screen height minus 60 dp for both the peek height and
                // the full height.
                int peekHeight = ScreenUtils.getScreenHeight() - DensityUtils.dpToPx(mContext, 60);
                int height = ScreenUtils.getScreenHeight() - DensityUtils.dpToPx(mContext, 60);
                // Exactly two books get a sheet sized to fit them: two 130 dp items plus two 20 dp
                // gaps. At a density of 2 that is 260 * 2 + 40 * 2 = 600 px for both values.
                if (books.size() == 2) {
                    int itemHeight = 2 * DensityUtils.dpToPx(mContext, 65 * 2);
                    peekHeight = DensityUtils.dpToPx(mContext, 10 * 2) * 2 + itemHeight;
                    height = DensityUtils.dpToPx(mContext, 65 * 2) * 2 + DensityUtils.dpToPx(mContext, 10 * 2) * 2;
                }
                // These are set before show, so the dialog keeps them until its onCreate applies
                // them.
                dialog.setPeekHeight(peekHeight);
                dialog.setHeight(height);
                // This local binding shadows the activity binding field, and the sheet's layout is
                // bound to this same view model, which exposes novels.
                GroupBottomDialogBinding binding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.group_bottom_dialog, null, false);
                binding.setViewModel(GroupViewModel.this);
                dialog.setContentView(binding.getRoot());
                dialog.show();
            } else {
                // Type 2 opens the novel page; any other type opens the comic page.
                if (type == 2) {
                    openUrl(PageCode.NOVEL, books.get(0).getId() + "");
                } else {
                    openUrl(PageCode.COMIC, books.get(0).getId() + "");
                }
            }
        }
    }

    public void openNotifications() {
        openUrl(PageCode.NOTIFICATION, "comment");
    }

    public void join() {
        requestJoin();
    }

    private void requestJoin() {
        HashMap<String, Object> extras = new HashMap<>();
        extras.put("div", "join");
        // Stops if checkIsLogined returns false; the extras map is passed along with that check.
        if (!checkIsLogined(extras)) {
            return;
        }

        RetrofitManager.getInstance().getDefaultService().joinClub(groupId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(new DataCallback() {
            @Override
            public void onDataLoaded(Result result) {
                // Shows the server's message, then flips the cached membership flag: 0 becomes 1,
                // and any other value becomes 0.
                showToast(result.getMessage());

                if (group.get() != null) {
                    if (group.get().getIsMember() == 0) {
                        group.get().setIsMember(1);
                    } else {
                        group.get().setIsMember(0);
                    }
                    // Event 22 carries the updated group to other subscribers.
                    AppManager.getInstance().getDisposables().post(new RxEvent(22, group.get()));
                }
            }

            // Failures are not reported.
            @Override
            public void onDataNotAvailable(DataException e) {
            }
        }));
    }

}
