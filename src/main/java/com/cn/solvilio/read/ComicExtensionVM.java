/*
 * Drives a comic's extension screen. It loads the book's details, its related books and a few
 * posts into observable fields and lists that data-binding layouts display. It also manages a row
 * of tool items (rating, collect, share) and a star-rating header. start reads the bookId and
 * groupId extras and then calls initData, which fires every request; loadBooks chains into
 * loadPosts, and each loadBook result rebuilds the tool list. setToolbarBinding and
 * setContentBinding must be called before start, because setupRatingListener and the tool and
 * header code use both bindings directly. With no logged-in user, a visitor login runs and then
 * walks collection and read-history pages through the shared page counter.
 */
package com.cn.solvilio.read;

import android.app.Activity;
import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableFloat;
import android.databinding.ObservableInt;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.Toast;

import base.BaseViewModel;
import base.DataException;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cn.solvilio.BR;
import com.cn.solvilio.R;
import com.cn.solvilio.databinding.ComicExtensionActivityBinding;
import com.cn.solvilio.databinding.ComicReadExtensionHeaderBinding;
import com.cn.daltelor.BookListAdapter;
import com.cn.daltelor.BookViewModel;
import com.cn.daltelor.ComicToolViewModel;
import com.cn.daltelor.PostViewModel;
import com.cn.daltelor.core.AppManager;
import com.jcodecraeer.xrecyclerview.ToTopXRecyclerView;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import model.Book;
import model.ComicToolExtension;
import model.Injection;
import model.Post;
import model.Result;
import model.User;
import model.UserScore;

import rx.RxEvent;

import source.BooksRepository;
import source.ContentRepository;
import source.DataRepository;
import source.datasource.DataCallback;
import source.datasource.LoadCallback;

import utils.AnimationHelper;
import utils.EventReporter;
import utils.ItemClickSupport;
import utils.NotificationHelper;
import utils.PrefsUtils;
import utils.ShareUtils;
import utils.StarRatingDialog;
import utils.Thanos;

public class ComicExtensionVM extends BaseViewModel {

    private BooksRepository booksRepository;

    /**
     * Set true when the related-books request returns data, and false when it reports
     * data_list_empty.
     */
    public ObservableBoolean booksLoaded;

    /**
     * Read from the extras in start and passed to every book request; the score calls turn it into
     * an int through its decimal text.
     */
    private Long bookId;
    /**
     * Stays null when the groupId extra is empty or not a valid long; it is handed to the footer
     * item built in bindPosts.
     */
    private Long groupId;

    /**
     * Post rows followed by exactly one footer item, rebuilt from scratch by each bindPosts call.
     */
    public ObservableArrayList<BaseViewModel> items;
    public boolean hasPosts;

    /**
     * Starts at 2, is set back to 2 by updateTools, and is set to 3 by addTool once a tool is
     * inserted.
     */
    public ObservableInt state;
    public ObservableArrayList<BookViewModel> bookItems;
    public ObservableField<String> title;
    /**
     * Backing list for the tool adapter; updateTools clears and refills it, and addTool inserts
     * into it by position.
     */
    public List<BaseViewModel> tools;

    public Book book;

    public boolean slideFromTop;
    /**
     * Set when the user is sent to the app settings from the notification dialog, and cleared by
     * resumeNotify once notifications are enabled.
     */
    private boolean pendingNotify = false;

    private ContentRepository bookRepository;
    private BookViewModel currentBookItem;
    private BookListAdapter toolAdapter;
    private DataRepository profileRepository;
    /**
     * Shared by the collection walk and the read-history walk: each loaded page pre-increments it,
     * and the switch to history resets it to 1.
     */
    private int page = 1;

    private ComicExtensionActivityBinding toolbarBinding;
    private ComicReadExtensionHeaderBinding contentBinding;


    public ObservableFloat totalStar;
    public ObservableInt starNum;
    public ObservableInt userStar;
    public ObservableInt ratingCount;
    public ObservableInt starAuthority;

    public ComicExtensionVM(ContentRepository bookRepository, Context context) {
        super(context);
        this.bookRepository = bookRepository;
        this.booksRepository = Injection.provideBooksRepository();
        booksLoaded = new ObservableBoolean();
        items = new ObservableArrayList<>();
        // Same starting value that updateTools sets before the tool list is rebuilt.
        state = new ObservableInt(2);
        bookItems = new ObservableArrayList<>();
        tools = new ArrayList<>();
        title = new ObservableField<>();
        totalStar = new ObservableFloat();
        starNum = new ObservableInt();
        userStar = new ObservableInt();
        ratingCount = new ObservableInt();
        starAuthority = new ObservableInt();
        profileRepository = Injection.provideProfileRepository();
    }

    @Override
    public String providerSimpleName() {
        return "ComicExtensionVM";
    }

    @Override
    public void start() {
        // getLongExtra and getStringExtra come from BaseViewModel and read the values passed to
        // this screen.
        bookId = getLongExtra("bookId");
        String group = getStringExtra("groupId");
        if (!TextUtils.isEmpty(group)) {
            try {
                groupId = Long.parseLong(group);
            } catch (NumberFormatException e) {
                // A malformed groupId is only logged, so initData still runs and groupId keeps its
                // previous value.
                e.printStackTrace();
            }
        }
        initData();
    }

    @Override
    public void initData() {
        // These four requests are started back to back without waiting on one another, so their
        // callbacks can arrive in any order.
        loadBooks();
        loadBook();
        // Needs contentBinding to be set already, since it attaches a click listener to the star
        // bar.
        setupRatingListener();
        loadUserProfile();
    }

    /**
     * Called from each loadBook success, so every book reload replaces the adapter and resets the
     * list to collect at position 0 and share at position 1.
     */
    private void updateTools(boolean isCollected) {
        // The adapter is built over the tools list itself, which is then cleared and refilled
        // below before the adapter is attached to the list view.
        toolAdapter = new BookListAdapter(tools);
        tools.clear();
        state.set(2);
        ComicToolViewModel collect = createToolItem(1);//收藏
        ComicToolViewModel share = createToolItem(2);//分享

        //  收藏  //
        collect.icon.set(mContext.getResources().getDrawable(isCollected ?
                R.drawable.icon_collection_red :
                R.drawable.icon_collection_unselect));
        collect.name.set(mContext.getString(isCollected ?
                R.string.collected :
                R.string.collect));
        tools.add(collect);
        tools.add(share);

        contentBinding.listView.setAdapter(toolAdapter);
        ItemClickSupport.get(contentBinding.listView)
                .setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerView recyclerView, int position, View v) {
                        // Returns at once when a user is already logged in; otherwise it starts a
                        // visitor login on this click.
                        loadUserProfile();
                        if (toolAdapter.getItem(position) instanceof ComicToolViewModel) {
                            ComicToolViewModel viewModel = (ComicToolViewModel) toolAdapter.getItem(position);
                            if (viewModel == null) {
                                return;
                            }
                            // The switch uses the tool id given in createToolItem, not the
                            // position, so it still works after addTool shifts collect and share
                            // down by one.
                            switch (viewModel.tool.getToolId()) {
                                case 0:
                                    // book is non-null here, because updateTools only runs after
                                    // loadBook has called setBook. The current star values feed
                                    // the dialog.
                                    StarRatingDialog.showStarRatingDialog(book.getUserRated(), totalStar.get(), userStar.get(), starNum.get(), starAuthority.get(), (Activity) mContext, new StarRatingDialog.RatingSubmitListener() {
                                        @Override
                                        public void onRatingSubmitted(float rating) {
                                            // The float rating is scaled by ten and truncated, so
                                            // 3.5 is sent as 35; on success the book is reloaded
                                            // to refresh the star fields and tools.
                                            bookRepository.submitBookScore(Integer.parseInt(String.valueOf(bookId)), (int) (rating * 10f), new LoadCallback<UserScore>() {
                                                @Override
                                                public void onLocalDataLoaded(Result<UserScore> data) {
                                                }

                                                @Override
                                                public void onRemoteDataLoaded(Result<UserScore> data) {
                                                    Toast.makeText(mContext, mContext.getResources().getString(R.string.star_dialog_toast_succ), Toast.LENGTH_SHORT).show();
                                                    loadBook();
                                                }

                                                @Override
                                                public void onDataNotAvailable(DataException e) {
                                                    showToast(mContext.getResources().getString(R.string.star_dialog_toast_fail));
                                                }
                                            });
                                        }
                                    }).show();
                                    break;
                                case 1:
                                    // Position is passed on so the collect callback can update
                                    // that same adapter row after the request succeeds.
                                    toggleCollect(position);
                                    break;
                                case 2:
                                    share();
                                    break;
                            }
                        }
                    }
                });
    }

    /**
     * Slides the list up by the star header's measured height while fading the header out, both
     * over 800 ms.
     */
    public void hideHeader() {

        AnimationSet animation = AnimationHelper.slideUpAnimation(800, contentBinding.starLayout.getMeasuredHeight(), new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                toolbarBinding.mRecyclerView.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // fillAfter keeps the list at its shifted position after the slide, until the end callback
        // clears the animation.
        animation.setFillAfter(true);
        ViewGroup.LayoutParams lp = toolbarBinding.mRecyclerView.getLayoutParams();
        // The list is first made taller by the header's height, so that shifting it up leaves no
        // gap at the bottom.
        lp.height = toolbarBinding.mRecyclerView.getMeasuredHeight() + contentBinding.starLayout.getMeasuredHeight();
        toolbarBinding.mRecyclerView.setLayoutParams(lp);
        toolbarBinding.mRecyclerView.startAnimation(animation);

        AnimationSet animationOut = AnimationHelper.fadeOutAnimation(800, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The header is hidden only when the fade ends, and its alpha is set back to fully
                // opaque so a later VISIBLE shows it normally.
                contentBinding.starLayout.setVisibility(View.GONE);
                contentBinding.starLayout.setAlpha(1.0f);
                contentBinding.starLayout.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        //  开始动画  //
        contentBinding.starLayout.startAnimation(animationOut);
    }

    /**
     * Inserts the tool for the given type at the given position; here both are 0, the rating tool.
     * toolAdapter must already exist, which means updateTools has run at least once.
     */
    public void addTool(int index, boolean hasHeader) {
        ComicToolViewModel score = createToolItem(index);
        tools.add(index, score);
        state.set(3);
        toolAdapter.notifyItemInserted(index);
        if (hasHeader) {
            hideHeader();
        }

    }

    public void setupRatingListener() {
        contentBinding.starBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final float rating = contentBinding.starBar.getRating();
                // Ratings below one star are ignored: 0.5 gives 5 and sends nothing, while 1.0
                // gives 10 and is submitted.
                if ((rating * 10) >= 10) {
                    bookRepository.submitBookScore(Integer.parseInt(String.valueOf(bookId)), (int) (rating * 10f), new LoadCallback<UserScore>() {
                        @Override
                        public void onLocalDataLoaded(Result<UserScore> data) {
                        }

                        @Override
                        public void onRemoteDataLoaded(Result<UserScore> data) {
                            //  弹出评分按钮  //
                            addTool(0, true);
                            showToast(mContext.getResources().getString(R.string.star_dialog_toast_succ));
                            // The 800 ms delay equals the duration of hideHeader's animations, so
                            // the reload, which rebuilds the tool list, starts only after the
                            // header has slid away.
                            Observable.timer(800, TimeUnit.MILLISECONDS).subscribe(new Consumer<Long>() {
                                @Override
                                public void accept(Long aLong) {
                                    loadBook();
                                }
                            });
                        }

                        @Override
                        public void onDataNotAvailable(DataException e) {
                            //  弹出评分失败  //
                            contentBinding.starBar.setRating(0);
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.star_dialog_toast_fail), Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            }
        });
    }


    /**
     * Skips everything when a user exists. Otherwise it logs in as a visitor by device id, stores
     * the token and user, and only then starts the page walk.
     */
    private void loadUserProfile() {
        if (AppManager.getInstance().getUser() != null) {
            return;
        }
        profileRepository.visitorLogin(AppManager.getInstance().getDeviceId(), new DataCallback<User>() {
            @Override
            public void onDataLoaded(Result<User> data) {
                // The token is stored before the user, and both are stored before the collection
                // walk, whose requests run under this login.
                AppManager.getInstance().setAccessToken(data.getMeta().getToken());
                AppManager.getInstance().setUser(data.getData());
                // A failed visitor login is ignored, so the walk does not start and a later tool
                // click tries the login again.
                loadFirstPage();
            }

            @Override
            public void onDataNotAvailable(DataException e) {

            }
        });
    }

    /**
     * The walk starts at the current value of the shared page field, which is 1 unless an earlier
     * walk has already advanced it.
     */
    private void loadFirstPage() {
        loadPage(page, new DataCallback() {
            @Override
            public void onDataLoaded(Result data) {

            }

            @Override
            public void onDataNotAvailable(DataException e) {

            }
        });
    }

    /**
     * 分页加载，列表为空时转入 {@link #loadMorePages}
     *
     * @param page     页数
     * @param callback 回调
     */
    private void loadPage(final int page, final DataCallback callback) {
        profileRepository.getCollections(page, new DataCallback() {
            @Override
            public void onDataLoaded(Result data) {
                if (data.getMeta() != null) {
                    // Increments the shared field and passes the next page. A result without meta
                    // stops the walk, and callback is never called.
                    loadPage(++ComicExtensionVM.this.page, callback);
                }
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                // Only data_list_empty ends the collection walk and moves on to read history from
                // page 1; any other error stops the chain without calling callback.
                if (e.getMessage().equals("data_list_empty")) {
                    ComicExtensionVM.this.page = 1;
                    loadMorePages(ComicExtensionVM.this.page, callback);
                }
            }
        });
    }

    /**
     * 分页加载，列表为空时回调完成并发送事件
     *
     * @param page     页数
     * @param callback 回调
     */
    private void loadMorePages(final int page, final DataCallback callback) {
        profileRepository.getReadHistory(page, new DataCallback() {
            @Override
            public void onDataLoaded(Result data) {
                if (data.getMeta() != null) {
                    // Same pre-increment pattern as the collection walk, so page keeps its last
                    // value once the history runs out.
                    loadMorePages(++ComicExtensionVM.this.page, callback);
                }
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                if (e.getMessage().equals("data_list_empty")) {
                    // The callback is completed only when the read history runs out. Any other
                    // error is forwarded instead.
                    callback.onDataLoaded(new Result<>());
                    // The event is posted through AppManager's shared bus after the completion
                    // callback, whose own handlers in loadFirstPage do nothing.
                    AppManager.getInstance().getDisposables().post(new RxEvent(29));
                } else {
                    callback.onDataNotAvailable(e);
                }
            }
        });
    }

    /**
     * Notifies data binding so that views bound to the book property refresh.
     */
    public void setBook(Book book) {
        this.book = book;
        notifyPropertyChanged(BR.book);
    }

    public void resumeNotify() {
        // If notifications are still off when this runs, the flag stays set and the next call
        // checks again; the event is reported once per dialog acceptance.
        if (pendingNotify) {
            if (NotificationHelper.areNotificationsEnabled()) {
                pendingNotify = false;
                EventReporter.reportEvent("notify", "action");
            }
        }
    }

    /**
     * The collected flag is flipped locally before the request, and the notification dialog is
     * considered only when switching to collected.
     */
    private void toggleCollect(final int position) {
        if (book != null) {
            if (book.getIsCollected() == 1) {
                book.setIsCollected(0);
            } else {
                book.setIsCollected(1);
                showCollectNotifyDialog();
            }
            // The collect time is stored in seconds since the epoch.
            book.setCollectTime(System.currentTimeMillis() / 1000);
            book.setCollectChanged(true);
            bookRepository.collectBook(book, new DataCallback() {
                @Override
                public void onDataLoaded(Result data) {
                    // The icon and label are updated only after the server confirms, using the
                    // book's flag as it stands when the response arrives.
                    if (toolAdapter == null) {
                        return;
                    }
                    if (toolAdapter.getItem(position) instanceof ComicToolViewModel) {
                        ComicToolViewModel viewModel = (ComicToolViewModel) toolAdapter.getItem(position);
                        viewModel.icon.set(mContext.getResources().getDrawable(
                                book.getIsCollected() == 1
                                        ? R.drawable.icon_collection_red
                                        : R.drawable.icon_collection_unselect));
                        viewModel.name.set(mContext.getString(
                                book.getIsCollected() == 1
                                        ? R.string.collected
                                        : R.string.collect));
                        toolAdapter.notifyItemChanged(position);
                    }
                }

                @Override
                public void onDataNotAvailable(DataException e) {

                }
            });
            // Reported right after the request is started, without waiting for its result.
            EventReporter.reportFavor(book.getIsCollected());
        }
    }

    public void share() {
        if (book != null) {
            shareBook();
        }
    }

    private void shareBook() {
        ShareUtils.getInstance().showBookShareDialog(mContext, book, ShareUtils.getInstance().createShareView(mContext, ShareUtils.ShareType.COMIC),
                3, ShareUtils.ShareType.COMIC, null);
    }

    private void showCollectNotifyDialog() {
        // The preference defaults to true and is set false before the dialog is shown, so the
        // prompt appears at most once, and only while notifications are disabled.
        boolean shouldShow = (boolean) PrefsUtils.getValue(mContext, "sharefs_collect_notification", true);
        if (shouldShow && !NotificationHelper.areNotificationsEnabled()) {
            PrefsUtils.putValue(mContext, "sharefs_collect_notification", false);
            new MaterialDialog.Builder(mContext).title(R.string.title_push_tip).content(R.string.content_push_book_tip)
                    .positiveText(R.string.btn_ok).negativeText(R.string.btn_not_allowd).onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    NotificationHelper.openAppSettings(mContext);
                    // Marks the return from settings so resumeNotify can check whether
                    // notifications were turned on.
                    pendingNotify = true;
                    EventReporter.reportEvent("notify", "ready");
                }
            }).onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                }
            }).show();
        }
    }


    /**
     * type picks the label and icon from these three-entry arrays and also becomes the tool id: 0
     * rating, 1 collect, 2 share. Any other value throws an index exception.
     */
    private ComicToolViewModel createToolItem(int type) {
        int[] name = {
                R.string.star_extension_point,
                R.string.collect,
                R.string.star_extension_share
        };
        int[] icon = {
                R.drawable.btn_score,
                R.drawable.icon_collection_red,
                R.drawable.btn_share_fill
        };
        ComicToolViewModel toolItem = new ComicToolViewModel(mContext, R.layout.layout_extrance_tool_item,
                BR.item,
                new ComicToolExtension(
                        name[type],
                        icon[type],
                        type));
        return toolItem;
    }

    private void loadBook() {
        bookRepository.loadBookDetail(bookId, new DataCallback<Book>() {
            @Override
            public void onDataLoaded(Result<Book> data) {
                if (data == null || data.getData() == null) {
                    return;
                }
                title.set(data.getData().getName());
                setBook(data.getData());
                // Copied from the newly set book into the observable star fields that the rating
                // dialog reads.
                userStar.set(book.getUserStar());
                totalStar.set(book.getTotalStar());
                starNum.set(book.getStarNum());
                starAuthority.set(book.getStarAuthority());
                // Rebuilding the tools here means the rating tool must be added again below
                // whenever the user has already rated.
                updateTools(book.getIsCollected() == 1);
                // With rating allowed, an unrated user gets the star header and a rated user gets
                // the rating tool at position 0; when rating is not allowed, neither appears.
                if (starAuthority.get() == 1) {
                    if (userStar.get() == 0) {
                        contentBinding.starLayout.setVisibility(View.VISIBLE);
                    } else if (userStar.get() > 0) {
                        contentBinding.starLayout.setVisibility(View.GONE);
                        addTool(0, false);
                    }
                } else {
                    contentBinding.starLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onDataNotAvailable(DataException e) {

            }
        });
    }

    private void loadPosts() {
        // Requests page 1 with a page size of 3 posts.
        bookRepository.getBookPostList(bookId, 1, 3, new DataCallback<List<Post>>() {
            @Override
            public void onDataLoaded(Result<List<Post>> data) {
                bindPosts(data.getData());
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                // An empty list still binds, so the footer item is added even when there are no
                // posts; other errors leave items unchanged.
                if (e.getMessage().equals("data_list_empty")) {
                    bindPosts(null);
                }
            }
        });
    }

    private void bindPosts(List<Post> posts) {
        items.clear();
        if (posts != null && posts.size() > 0) {
            hasPosts = true;
            for (int i = 0; i < posts.size(); i++) {
                Post post = posts.get(i);
                PostViewModel item = new PostViewModel(mContext, post, R.layout.post_item, BR.viewModel);
                // Posts with a vote id switch to the vote layout, replacing the item built on the
                // line above.
                if (post.getVoteId() != null) {
                    item = new PostViewModel(mContext, post, R.layout.post_vote_item, BR.viewModel);
                }
                // Only the last post gets its loading flag set; with 3 posts, the third row is
                // flagged and the footer becomes the fourth item.
                if (i == posts.size() - 1) {
                    item.loading.set(true);
                }
                items.add(item);
            }
        } else {
            hasPosts = false;
        }
        // The footer is appended in every case, carrying groupId and whether any posts were bound.
        items.add(new ComicReadActionsViewModel(mContext, R.layout.comic_read_extension_footer,
                BR.viewModel, groupId, hasPosts));
    }

    private void loadBooks() {
        booksRepository.getRelatedBooks(bookId, new DataCallback<List<Book>>() {
            @Override
            public void onDataLoaded(Result<List<Book>> data) {
                booksLoaded.set(true);
                bookItems.clear();
                List<Book> books = new ArrayList<>();
                // At most 8 of the returned books are kept, as picked by the Thanos helper.
                books.addAll(Thanos.getInstance().getTopBooks(data.getData(), 8));
                for (Book book : books) {
                    currentBookItem = new BookViewModel(mContext, book,
                            R.layout.comic_base_four_per_line_item, BR.comicItem);
                    bookItems.add(currentBookItem);
                    // Each book that is displayed adds an EXTEND_SHOW score for its id.
                    Thanos.getInstance().addScore(Thanos.ThanosType.EXTEND_SHOW, book.getId());
                }
                currentBookItem = null;
                // Posts are requested only after this response, so the post rows load after the
                // related books.
                loadPosts();
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                // An empty related list still goes on to load posts; any other error stops here,
                // and no posts are loaded.
                if ("data_list_empty".equals(e.getMessage())) {
                    booksLoaded.set(false);
                    loadPosts();
                }
            }
        });
    }

    public ToTopXRecyclerView.LoadingListener createScrollListener() {
        return new ToTopXRecyclerView.LoadingListener() {


            @Override
            public void onRefresh() {
                // Pull-to-refresh closes the screen instead of reloading it; load-more does
                // nothing.
                finishWithTransition();
            }

            @Override
            public void onLoadMore() {
            }
        };
    }

    public void onBackClick(View view) {
        finishWithTransition();
    }

    /**
     * mContext must be an AppCompatActivity. The transition is applied right after finish, and the
     * slide-from-top pair is used only when the splash has been shown and slideFromTop is true.
     */
    public void finishWithTransition() {
        ((AppCompatActivity) mContext).finish();
        if (AppManager.getInstance().isSplashShown()) {
            if (slideFromTop) {
                ((AppCompatActivity) mContext).overridePendingTransition(R.anim.slide_in_from_top, R.anim.out_to_bottom);
            } else {
                ((AppCompatActivity) mContext).overridePendingTransition(R.anim.left_in, R.anim.right_out);
            }
        } else {
            ((AppCompatActivity) mContext).overridePendingTransition(R.anim.left_in, R.anim.right_out);
        }
    }

    /**
     * Must be called before hideHeader runs, since that method resizes and animates this binding's
     * list.
     */
    public void setToolbarBinding(ComicExtensionActivityBinding toolbarBinding) {
        this.toolbarBinding = toolbarBinding;
    }

    /**
     * Must be called before start, because initData attaches listeners to this binding and
     * updateTools sets its adapter.
     */
    public void setContentBinding(ComicReadExtensionHeaderBinding contentBinding) {
        this.contentBinding = contentBinding;
    }
}
