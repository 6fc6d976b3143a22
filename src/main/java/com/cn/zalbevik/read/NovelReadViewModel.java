/*
 * Backs a novel detail screen by loading related books, then the book itself, then the book's
 * first page of posts, and it keeps data-bound fields, a tool strip and a rating header in step
 * with the results. initData starts the chain loadRecommend → loadBook → loadPosts and
 * bindToolItems, and an app-wide RxEvent of type 18 reruns it. The header binding must be handed
 * in through setBinding before initData, because the rating bar and the tool list are reached
 * through it. Tool clicks and rating submits go to the books repository and then call loadBook
 * again to refresh state. Touch gestures and onBack close the Activity with an exit animation
 * chosen by the direction extra.
 */
package com.cn.zalbevik.read;

import android.app.Activity;
import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableFloat;
import android.databinding.ObservableInt;
import android.databinding.ObservableList;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

import base.BaseViewModel;
import base.DataException;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cn.daltelor.BookItemViewModel;
import com.cn.daltelor.BookListAdapter;
import com.cn.daltelor.ComicToolViewModel;
import com.cn.daltelor.PostViewModel;
import com.cn.daltelor.core.AppManager;
import com.cn.zalbevik.BR;
import com.cn.zalbevik.R;
import com.cn.zalbevik.databinding.ActivityNovelExtensionBinding;
import com.cn.zalbevik.databinding.NovelExtensionHeaderBinding;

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
import rx.RxSchedulers;

import source.BooksRepository;
import source.ContentRepository2;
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

public class NovelReadViewModel extends BaseViewModel {
    /**
     * Post rows followed by one footer row; bindPosts clears and rebuilds the whole list on each
     * load.
     */
    public ObservableList<BaseViewModel> items;
    public ObservableField<String> title;
    public ObservableField<Book> book;
    /**
     * Set true when related books arrive and false when the server reports an empty list; other
     * failures leave it unchanged.
     */
    public ObservableBoolean hasRecommend;

    private ContentRepository2 novelRepository;
    private BooksRepository booksRepository;
    private Long bookId;
    /**
     * Parsed from the "direction" extra; 1 selects a horizontal swipe-to-close with a fade exit,
     * and any other value selects a pull-down close with a slide-down exit.
     */
    private int direction;
    /**
     * Where the current drag began, captured on its first ACTION_MOVE rather than on ACTION_DOWN.
     */
    float touchStartX, touchStartY;

    public ObservableArrayList<BookItemViewModel> recommendItems;
    /**
     * Only a loop temporary in loadRecommend, reset to null after the loop.
     */
    private BookItemViewModel recommendItem;
    private BooksRepository postsRepository;
    /**
     * Post paging stays at page 1 with 3 items per request; nothing in this class advances it.
     */
    private int postPage = 1;
    private int postPageSize = 3;
    private ActivityNovelExtensionBinding view;
    /**
     * Header binding supplied by setBinding; it is null until then, so every method touching
     * starLayout, starBar or headerList needs it set first.
     */
    private NovelExtensionHeaderBinding binding;

    private boolean pushPromptShown = false;

    public List<BaseViewModel> cells;
    private BookListAdapter cellAdapter;
    /**
     * Holds 2 while the strip has only the collect and share tools, and 3 once the score tool is
     * inserted in front; it is set so bound views can react to the count.
     */
    public ObservableInt toolCount;

    public ObservableFloat totalStar;
    public ObservableInt starNum;
    public ObservableInt userStar;
    public ObservableInt starsCount;
    /**
     * Copied from the loaded book; loadBook treats 1 as permission to rate.
     */
    public ObservableInt starAuthority;
    private DataRepository profileRepository;
    /**
     * Page counter shared by the collection and read-history walks; each recursive request
     * increments it before use.
     */
    private int pageIndex = 1;

    /**
     * Reads the bookId and direction extras, creates the repositories and observables, and wires
     * the list's touch listener; no data is requested until initData runs.
     */
    public NovelReadViewModel(Context context, ActivityNovelExtensionBinding view) {
        super(context);
        this.view = view;
        this.items = new ObservableArrayList<>();
        this.title = new ObservableField<>();
        this.book = new ObservableField<>();
        this.novelRepository = Injection.provideNovelRepository();
        this.booksRepository = Injection.provideBooksRepository();
        this.hasRecommend = new ObservableBoolean();
        this.recommendItems = new ObservableArrayList<>();
        this.postsRepository = Injection.provideBooksRepository();
        this.bookId = getLongExtra("bookId");
        // Integer.parseInt throws if the extra is missing or not numeric, so the launching Intent
        // must carry "direction" as a numeric string.
        this.direction = Integer.parseInt(getStringExtra("direction"));
        this.cells = new ArrayList<BaseViewModel>();
        toolCount = new ObservableInt(2);
        totalStar = new ObservableFloat();
        starNum = new ObservableInt();
        userStar = new ObservableInt();
        starsCount = new ObservableInt();
        starAuthority = new ObservableInt();
        profileRepository = Injection.provideProfileRepository();
        // touchListener is a field initializer, so it already exists when the constructor body
        // runs.
        view.recyclerView.setOnTouchListener(touchListener);
        // The cast requires the RecyclerView to use a LinearLayoutManager; the touch handler needs
        // it to find the first visible row.
        layoutManager = (LinearLayoutManager) view.recyclerView.getLayoutManager();

        // Any event of type 18 posted on the app-wide bus reloads everything through initData, and
        // the subscription is handed to addSubscribe.
        addSubscribe(AppManager.getInstance().getDisposables().toObservable(18)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<RxEvent>() {
                               @Override
                               public void accept(RxEvent rxEvent) {
                                   handleEvent(rxEvent);
                               }

                               public void handleEvent(RxEvent rxEvent) {
                                   initData();
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                onError(throwable);
                            }

                            public void onError(Throwable e) {}
                        }));
    }

    /**
     * Must be called before initData, because bindRatingSubmit dereferences this binding
     * immediately.
     */
    public void setBinding(NovelExtensionHeaderBinding binding) {
        this.binding = binding;
    }

    @Override
    public void initData() {
        // loadBook is not called here directly; loadRecommend calls it only after related books
        // succeed or come back empty, so the grid is filled before the book is loaded.
        loadRecommend();
        bindRatingSubmit();
        loadUserIfNeeded();
    }

    /**
     * Rebuilds the tool strip from scratch on each book load: a fresh adapter over the same cells
     * list, cleared and refilled with tool ids 1 and 2. Any score tool inserted earlier is dropped
     * until insertToolItem adds it again.
     */
    private void bindToolItems(boolean isCollected) {
        cellAdapter = new BookListAdapter(cells);
        cells.clear();
        toolCount.set(2);

        ComicToolViewModel starViewModel = createToolItem(1);
        ComicToolViewModel collectViewModel = createToolItem(2);
        // Sort 1 is the collect tool, and its icon and label are overwritten here to show the
        // current collection state.
        starViewModel.icon.set(mContext.getResources().getDrawable(isCollected ?
                R.drawable.icon_collection_red : R.drawable.icon_collection_unselect));
        starViewModel.name.set(mContext.getString(isCollected ?
                R.string.collected : R.string.collect));
        cells.add(starViewModel);
        cells.add(collectViewModel);
        binding.headerList.setAdapter(cellAdapter);

        // Dispatch reads the tool id, not the row index, so it stays correct after the score tool
        // shifts the others: id 0 opens the rating dialog, 1 toggles collection, 2 shares.
        ItemClickSupport.get(binding.headerList).setOnItemClickListener(
                new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerView recyclerView, final int position, View v) {
                        // Starts a visitor login when there is no user yet; the action below does
                        // not wait for it to finish.
                        loadUserIfNeeded();
                        if (cellAdapter.getItem(position) instanceof ComicToolViewModel) {
                            ComicToolViewModel cell = (ComicToolViewModel) cellAdapter.getItem(position);
                            if (cell != null) {
                                switch (cell.tool.getToolId()) {
                                    case 0:
                                        // The dialog receives the book's rated flag and the
                                        // current star values, so loadBook must already have set a
                                        // book, because book.get() is dereferenced directly.
                                        StarRatingDialog.showStarRatingDialog(book.get().getUserRated(), totalStar.get(), userStar.get(),
                                                starNum.get(), starAuthority.get(),
                                                (Activity) mContext, new StarRatingDialog.RatingSubmitListener() {
                                                    @Override
                                                    public void onRatingSubmitted(float mark) {
                                                        // bookId goes through its string form into an int,
                                                        // which throws NumberFormatException beyond int
                                                        // range; the rating is sent in tenths, so 3.5 stars
                                                        // becomes 35.
                                                        booksRepository.submitBookScore(
                                                                Integer.parseInt(String.valueOf(bookId)),
                                                                (int) (mark * 10),
                                                                new LoadCallback<UserScore>() {
                                                                    @Override
                                                                    public void onLocalDataLoaded(Result<UserScore> response) {
                                                                    }

                                                                    @Override
                                                                    public void onRemoteDataLoaded(Result<UserScore> response) {
                                                                        showToast(mContext.getResources().getString(R.string.star_dialog_toast_succ));
                                                                        // Reloading the book refreshes the star totals and
                                                                        // rebuilds the tool strip from server state.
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
                                        toggleCollect(position);
                                        break;
                                    case 2:
                                        onShareClick();
                                        break;
                                }
                            }
                        }
                    }
                }
        );
    }

    private LinearLayoutManager layoutManager;
    boolean touchReset = true;
    /**
     * Swipe-to-close detector; it returns false for every event so the RecyclerView still scrolls
     * normally.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_UP:
                    // A tap with no MOVE leaves touchReset true and yields 0 distance, so an up
                    // event alone never closes. For example, a first MOVE at x=40 and UP at x=170
                    // give moveX 130, which is above the 100-pixel threshold.
                    float moveX = touchReset ? 0 : motionEvent.getX() - touchStartX;
                    float moveY = touchReset ? 0 : motionEvent.getY() - touchStartY;
                    if (direction == 1) {
                        if (moveX > 100) {
                            closeWithFade();
                        }
                    } else {
                        // A pull-down close only counts while the first row is at least partly
                        // visible, so a downward drag in the middle of the list just scrolls.
                        int position = layoutManager.findFirstVisibleItemPosition();
                        if (position == 0) {
                            if (moveY > 100) {
                                closeSlideDown();
                            }
                        }
                    }
                    // Re-arms capture so the next gesture records its own start point.
                    touchReset = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (touchReset) {
                        touchReset = false;
                        touchStartX = motionEvent.getX();
                        touchStartY = motionEvent.getY();
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // A cancelled gesture re-arms start capture as UP does.
                    touchReset = true;
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    /**
     * Collapses the rating header: the list slides up by the header's height while the header
     * fades out, both over 800 ms. When done, the header is GONE with its alpha and animation
     * cleared, so loadBook can show it again later.
     */
    public void hideHeader() {
        //收起星星
        AnimationSet mHideAnimationSet = AnimationHelper.slideUpAnimation(800, binding.starLayout.getMeasuredHeight(), new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing the animation drops the fill-after offset once the slide ends.
                view.recyclerView.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mHideAnimationSet.setFillAfter(true);
        //recycleview 跟随动画增加高度
        android.view.ViewGroup.LayoutParams params = view.recyclerView.getLayoutParams();
        // For example, a 1500 px list and a 200 px header give a 1700 px list before it starts
        // sliding up by 200 px. Both heights are measured values, so they are 0 before the first
        // layout pass.
        params.height = view.recyclerView.getMeasuredHeight() + binding.starLayout.getMeasuredHeight();
        view.recyclerView.setLayoutParams(params);
        view.recyclerView.startAnimation(mHideAnimationSet);

        AnimationSet mHideAnimations = AnimationHelper.fadeOutAnimation(800, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                binding.starLayout.setVisibility(View.GONE);
                // Alpha goes back to 1 so a later setVisibility(VISIBLE) shows the header fully
                // opaque.
                binding.starLayout.setAlpha(1.0f);
                binding.starLayout.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        binding.starLayout.startAnimation(mHideAnimations);
    }

    /**
     * position is both the insertion index and the sort passed to createToolItem, so it must be 0,
     * 1 or 2, and callers pass 0 to put the score tool first. It needs the cellAdapter that
     * bindToolItems creates.
     */
    public void insertToolItem(int position, boolean toTop) {
        ComicToolViewModel starItem = createToolItem(position);
        cells.add(position, starItem);
        toolCount.set(3);//通知重刷
        cellAdapter.notifyItemInserted(position);
        // toTop is true only right after a fresh rating submit, where the header animates away;
        // loadBook passes false because it hides the header itself.
        if (toTop) {
            hideHeader();
        }
    }

    // 粗放成绩星星binding
    public void bindRatingSubmit() {
        // The rating bar acts as a submit button: a click sends whatever rating it currently
        // shows.
        binding.starBar.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        float mark = binding.starBar.getRating();
                        if (mark * 10 >= 10) { // 说明分值至少为1.0
                            // Uses the same tenths conversion as the dialog path, so 4.0 stars
                            // submits 40.
                            booksRepository.submitBookScore(
                                    Integer.parseInt(String.valueOf(bookId)),
                                    (int) (mark * 10),
                                    new LoadCallback<UserScore>() {
                                        @Override
                                        public void onLocalDataLoaded(Result<UserScore> response) {
                                        }

                                        @Override
                                        public void onRemoteDataLoaded(Result<UserScore> response) {
                                            showToast(mContext.getResources().getString(R.string.star_dialog_toast_succ));
                                            // Shows the score tool at once and starts hiding the
                                            // header.
                                            insertToolItem(0, true);
                                            // 用户投分之后, 稍微延迟刷新列表
                                            Observable.timer(800, TimeUnit.MILLISECONDS)
                                                    .subscribe(new Consumer<Long>() {
                                                        @Override
                                                        public void accept(Long aLong) {
                                                            onTick(aLong);
                                                        }

                                                        public void onTick(Long aLong) {
                                                            loadBook();
                                                        }
                                                    });
                                        }

                                        @Override
                                        public void onDataNotAvailable(DataException e) {
                                            // Clears the bar so a failed rating is not left
                                            // looking submitted.
                                            binding.starBar.setRating(0.0f);
                                            showToast(mContext.getResources().getString(R.string.star_dialog_toast_fail));
                                        }
                                    });
                        }
                    }
                });
    }

    // load留存数据
    private void loadUserIfNeeded() {
        // Visitor login by device id runs only when no user is stored. On success the token and
        // user are saved and collection and read-history pages are fetched; failures are ignored.
        if (AppManager.getInstance().getUser() == null) {
            profileRepository.visitorLogin(
                    AppManager.getInstance().getDeviceId(),
                    new DataCallback<User>() {
                        @Override
                        public void onDataLoaded(Result<User> response) {
                            AppManager.getInstance().setAccessToken(response.getMeta().getToken());
                            AppManager.getInstance().setUser(response.getData());
                            NovelReadViewModel.this.loadFirstPage();
                        }

                        @Override
                        public void onDataNotAvailable(DataException e) {
                        }
                    });
        }
    }

    private void loadFirstPage() {
        // The final callback does nothing; the end of the walk is signalled by the RxEvent 29
        // posted after the read-history pages.
        fetchCollectionPages(
                pageIndex,
                new DataCallback() {
                    @Override
                    public void onDataLoaded(Result response) {
                    }

                    @Override
                    public void onDataNotAvailable(DataException e) {
                    }
                });
    }

    /**
     * Keeps requesting collection pages while responses carry meta. The "data_list_empty" error
     * ends the walk, resets the page counter to 1 and moves on to read history. Any other error
     * stops the chain silently.
     */
    private void fetchCollectionPages(final int pageIndex, final DataCallback callback) {

        profileRepository.getCollections(
                pageIndex,
                new DataCallback() {
                    @Override
                    public void onDataLoaded(Result response) {
                        if (response.getMeta() != null) {
                            // The pre-increment bumps the shared field and passes the new value,
                            // so after page 1 the next request asks for page 2. A success without
                            // meta ends the walk without calling back.
                            fetchCollectionPages(
                                    ++NovelReadViewModel.this.pageIndex,
                                    callback);
                        }
                    }

                    @Override
                    public void onDataNotAvailable(DataException e) {
                        // For example, if pages 1 and 2 load with meta and page 3 reports
                        // "data_list_empty", the counter returns to 1 and the read-history walk
                        // starts at page 1.
                        if (e.getMessage().equals("data_list_empty")) {
                            NovelReadViewModel.this.pageIndex = 1;
                            fetchReadHistoryPages(NovelReadViewModel.this.pageIndex, callback);
                        }
                    }
                });
    }

    /**
     * Same paging over read history. Empty data ends the walk with a success callback and an
     * RxEvent 29; any other error goes to the callback.
     */
    private void fetchReadHistoryPages(final int pageIndex, final DataCallback callback) {

        // Unlike the collection walk, this one reports its end: an empty page finishes it
        // successfully, and other errors reach the caller's callback.
        profileRepository.getReadHistory(
                pageIndex,
                new DataCallback() {
                    @Override
                    public void onDataLoaded(Result response) {
                        if (response.getMeta() != null) {
                            fetchReadHistoryPages(
                                    ++NovelReadViewModel.this.pageIndex,
                                    callback);
                        }
                    }

                    @Override
                    public void onDataNotAvailable(DataException e) {
                        if (e.getMessage().equals("data_list_empty")) {
                            // The callback runs first, then event 29 is posted on the app-wide
                            // bus.
                            callback.onDataLoaded(new Result());
                            AppManager.getInstance().getDisposables().post(new RxEvent(29));
                        } else {
                            callback.onDataNotAvailable(e);
                        }
                    }
                });
    }

    // 收藏逻辑
    private void toggleCollect(final int position) {
        // Does nothing until loadBook has set a book.
        if (book.get() != null) {
            // The flag is flipped locally before the request goes out, and the request carries the
            // updated book; only a change to collected can trigger the notification prompt.
            if (book.get().getIsCollected() == 1) {
                book.get().setIsCollected(0);
            } else {
                book.get().setIsCollected(1);
                askPushPermission();
            }
            // Collect time is in whole seconds, for example 12,345 ms becomes 12.
            book.get().setCollectTime(System.currentTimeMillis() / 1000);
            book.get().setCollectChanged(true);
            booksRepository.collectBook(
                    book.get(),
                    new DataCallback() {
                        @Override
                        public void onDataLoaded(Result response) {
                            // position was captured at click time; the cell there is relabelled
                            // from the book's current flag, and the instanceof check skips it if
                            // that index no longer holds a tool.
                            if (cellAdapter != null &&
                                    cellAdapter.getItem(position) instanceof ComicToolViewModel) {
                                ComicToolViewModel cell = (ComicToolViewModel) cellAdapter.getItem(position);
                                cell.icon.set(mContext.getResources().getDrawable(book.get().getIsCollected() == 1 ?
                                        R.drawable.icon_collection_red : R.drawable.icon_collection_unselect));
                                cell.name.set(mContext.getString(book.get().getIsCollected() == 1 ?
                                        R.string.collected : R.string.collect));
                                cellAdapter.notifyItemChanged(position);
                            }
                        }

                        @Override
                        public void onDataNotAvailable(DataException e) {

                        }
                    });
            // 收藏事件
            EventReporter.reportFavor(book.get().getIsCollected());
        }
    }

    public void onShareClick() {
        if (book.get() != null) {
            shareBook();
        }
    }

    private void shareBook() {
        ShareUtils.getInstance().showBookShareDialog(
                mContext,
                book.get(),
                ShareUtils.getInstance().createShareView(mContext, ShareUtils.ShareType.NOVEL),
                3,
                ShareUtils.ShareType.NOVEL,
                null);
    }

    /**
     * Prompts at most once: the preference defaults to true and is written false before the dialog
     * shows. The prompt appears only while NotificationHelper.areNotificationsEnabled() returns
     * false.
     */
    private void askPushPermission() {
        //根据推送开关动态显示弹窗
        if ((boolean) PrefsUtils.getValue(mContext, "sharefs_collect_notification", true)
                && !NotificationHelper.areNotificationsEnabled()) {
            PrefsUtils.putValue(mContext, "sharefs_collect_notification", false);
            new MaterialDialog.Builder(mContext).title(R.string.title_push_tip)
                    .content(R.string.content_push_book_tip)
                    .positiveText(R.string.btn_ok)
                    .negativeText(R.string.btn_not_allowd)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@android.support.annotation.NonNull MaterialDialog dialog,
                                      @android.support.annotation.NonNull DialogAction which) {
                            NotificationHelper.openAppSettings(mContext);
                            pushPromptShown = true;
                            EventReporter.reportEvent("notify", "ready");
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@android.support.annotation.NonNull MaterialDialog dialog,
                                      @android.support.annotation.NonNull DialogAction which) {
                        }
                    })
                    .show();
        }
    }

    /**
     * sort picks from the parallel name and icon arrays and also becomes the tool id dispatched in
     * the click listener: 0 score, 1 collect, 2 share. Any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    private ComicToolViewModel createToolItem(int sort) {
        int[] nameList = {R.string.star_extension_point, R.string.collect, R.string.star_extension_share};
        int[] iconList = {R.drawable.btn_score, R.drawable.icon_collection_red, R.drawable.btn_share_fill};
        ComicToolViewModel viewModel = new ComicToolViewModel(
                mContext,
                R.layout.layout_extrance_tool_item,
                        BR.item,
                new ComicToolExtension(nameList[sort], iconList[sort], sort));
        return viewModel;
    }

    /**
     * Runs after related books load, after each successful rating and after the delayed refresh;
     * each call repopulates posts, star fields and the tool strip.
     */
    private void loadBook() {
        novelRepository.loadBook(
                bookId,
                new DataCallback<Book>() {
                    @Override
                    public void onDataLoaded(Result<Book> response) {
                        NovelReadViewModel.this.book.set(response.getData());
                        NovelReadViewModel.this.title.set(response.getData().getName());

                        // The book is set above first so the post footer built in bindPosts can
                        // carry it.
                        loadPosts();
                        // 心得打分 初始化变量
                        userStar.set(book.get().getUserStar());
                        totalStar.set(book.get().getTotalStar());
                        starNum.set(book.get().getStarNum());
                        starAuthority.set(book.get().getStarAuthority());

                        //初始化工具栏
                        bindToolItems(book.get().getIsCollected() == 1);
                        //收起心得打分头部
                        if (starAuthority.get() == 1) { // 如果有权限
                            // A negative userStar matches neither branch here and leaves the
                            // header's visibility as it was.
                            if (userStar.get() == 0) { // 如果分值为0, 说明用户还没投分, 那就显示头部
                                binding.starLayout.setVisibility(View.VISIBLE);
                            } else if (userStar.get() > 0) { // 用户已投分, 不再显示头部
                                binding.starLayout.setVisibility(View.GONE);
                                insertToolItem(0, false);
                            }
                        } else { // 无投分权限, 不显示头部
                            binding.starLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onDataNotAvailable(DataException e) {
                    }
                });
    }

    private void loadPosts() {
        // Always requests page 1 with 3 posts. An empty result still binds, so the footer row
        // appears; other errors leave the list untouched.
        postsRepository.loadPosts(bookId, postPage, postPageSize, new DataCallback<List<Post>>() {
            @Override
            public void onDataLoaded(Result<List<Post>> response) {
                bindPosts(response.getData());
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                if (e.getMessage().equals("data_list_empty")) {
                    bindPosts(null);
                }
            }
        });
    }

    private void loadRecommend() {
        booksRepository.getRelatedBooks(
                bookId,
                new DataCallback<List<Book>>() {
                    @Override
                    public void onDataLoaded(Result<List<Book>> response) {
                        hasRecommend.set(true);
                        recommendItems.clear();
                        List<Book> books = new ArrayList<>();
                        // Related books are trimmed by Thanos.getTopBooks with a limit of 8, and
                        // each shown book is credited with an EXTEND_SHOW score.
                        books.addAll(Thanos.getInstance().getTopBooks(response.getData(), 8));
                        for (Book book : books) {
                            recommendItem = new BookItemViewModel(
                                    mContext, book, R.layout.novel_grid4_item, BR.item);
                            recommendItems.add(recommendItem);
                            Thanos.getInstance().addScore(Thanos.ThanosType.EXTEND_SHOW, book.getId());
                        }
                        recommendItem = null;
                        // Book loading is chained here so it runs after the recommendation grid is
                        // filled.
                        loadBook();
                    }

                    @Override
                    public void onDataNotAvailable(DataException e) {
                        // Putting the constant first tolerates a null message; errors other than
                        // an empty list end the chain without loading the book.
                        if ("data_list_empty".equals(e.getMessage())) {
                            hasRecommend.set(false);
                            loadBook();
                        }
                    }
                });
    }

    private void bindPosts(List<Post> posts) {
        items.clear();
        if (posts != null && !posts.isEmpty()) {
            for (int i = 0; i < posts.size(); i++) {
                Post post = posts.get(i);
                PostViewModel postViewModel = new PostViewModel(
                        mContext, post, R.layout.post_item, com.cn.daltelor.BR.viewModel);
                // Posts with a vote id use the vote layout; the view model built with the plain
                // layout is replaced.
                if (post.getVoteId() != null) {
                    postViewModel = new PostViewModel(
                            mContext, post, R.layout.post_vote_item, com.cn.daltelor.BR.viewModel);
                }
                // Only the last post row gets loading set, so with 3 posts that is the row at
                // index 2.
                if (i == posts.size() - 1) {
                    postViewModel.loading.set(true);
                }
                items.add(postViewModel);
            }
        }
        // items.isEmpty() is evaluated before the footer is added, so the flag is true exactly
        // when no post rows were bound; 3 posts yield 4 rows with the flag false.
        items.add(new BookViewModel(
                mContext, R.layout.novel_extension_footer,
                        BR.viewModel, book.get(), items.isEmpty()));
    }

    public void onBack() {
        // Without privacy agreement the fade exit is used regardless of direction.
        if (AppManager.getInstance().isPrivacyAgreed()) {
            if (direction == 1) {
                closeWithFade();
            } else {
                closeSlideDown();
            }
        } else {
            closeWithFade();
        }
    }

    // 退出界面动画
    private void closeWithFade() {
        ((Activity) mContext).finish();
        ((Activity) mContext).overridePendingTransition(R.anim.left_in,
                R.anim.right_out);
    }

    // 退出界面动画
    private void closeSlideDown() {
        ((Activity) mContext).finish();
        ((Activity) mContext).overridePendingTransition(R.anim.slide_in_from_top,
                R.anim.out_to_bottom);
    }

}
