/*
 * Drives the extension page by loading related books, then the book's details, then a page of
 * related posts, and exposes the results as observable fields and lists for data binding. The
 * steps chain through callbacks, so refresh() only starts loadBooks and each step starts the next
 * one. The constructor also subscribes to an application bus event that triggers a refresh. It
 * attaches a touch listener that closes the page on a right swipe or a downward pull, depending on
 * the entry direction.
 */
package com.cn.zenvenia.novel.read;

import android.app.Activity;
import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableList;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;

import base.BaseViewModel;
import base.DataException;

import com.cn.zenvenia.R;
import com.cn.zenvenia.binding.ActivityNovelExtensionBinding;
import com.cn.zenvenia.application.MyApplication;
import com.cn.zenvenia.community.group.PostViewModel;
import com.cn.zenvenia.novel.NovelBookViewModel;

import rx.BusEvent;
import rx.RxSchedulers;

import io.reactivex.functions.Consumer;

import java.util.List;

import model.Book;
import model.Injection;
import model.Post;
import model.Result;

import repository.BookRepository;
import source.local.NovelRepository;
import source.datasource.LoadCallback;

public class NovelExtensionPresenter extends BaseViewModel {

    private ActivityNovelExtensionBinding binding;
    private NovelRepository novelRepository;
    private BookRepository booksRepository;
    public ObservableList<BaseViewModel> items;
    public ObservableField<String> title;
    public ObservableField<Book> book;

    public ObservableBoolean hasBooks;
    public ObservableArrayList<NovelBookViewModel> bookItems;

    /**
     * 相关小组
     */
    private BookRepository postRepository;
    private Long bookId;
    /**
     * Parsed from the string extra "direction": 1 selects the horizontal exit animation and swipe,
     * and any other value selects the vertical ones.
     */
    private int direction;
    /**
     * Posts are always requested as page 1 with pageSize 3, and nothing here moves the page
     * forward.
     */
    private int page = 1;
    private int pageSize = 3;
    private LinearLayoutManager layoutManager;

    public NovelExtensionPresenter(Context context, ActivityNovelExtensionBinding binding) {
        super(context);
        this.binding = binding;
        this.items = new ObservableArrayList<>();
        this.title = new ObservableField<>();
        this.book = new ObservableField<>();
        this.novelRepository = Injection.provideNovelRepository();
        this.booksRepository = Injection.provideBooksRepository();
        this.hasBooks = new ObservableBoolean();
        this.bookItems = new ObservableArrayList<>();
        // Comes from the same provider as booksRepository and is used only for loadPosts.
        this.postRepository = Injection.provideBooksRepository();
        this.bookId = getLongExtra("bookId");
        // parseInt throws if the extra is missing or not numeric, so the launching code must pass
        // direction as a numeric string.
        this.direction = Integer.parseInt(getStringExtra("direction"));
        binding.recyclerView.setOnTouchListener(touchListener);
        // The cast holds only because the activity set a LinearLayoutManager before building this
        // presenter.
        layoutManager = (LinearLayoutManager) binding.recyclerView.getLayoutManager();
        // Each bus event reloads the whole chain. Errors are swallowed, and addSubscribe keeps the
        // subscription so unSubscribe can cancel it.
        addSubscribe(MyApplication.getInstance().getApiComponent().toObservable(18)
                .compose(RxSchedulers.<BusEvent>forEvents())
                .subscribe(new Consumer<BusEvent>() {
                    @Override
                    public void accept(BusEvent busEvent) throws Exception {
                        refresh();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }));
    }

    public void refresh() {
        loadBooks();
    }

    private void loadBookDetail() {
        // The book is set before the title and before posts are loaded, because bindPosts reads
        // book.get() to build the footer. On failure the fields keep their old values and no posts
        // are loaded.
        novelRepository.loadBook(bookId, new LoadCallback<Book>() {
            @Override
            public void onDataLoaded(Result<Book> data) {
                book.set(data.getData());
                title.set(data.getData().getName());
                loadPosts();
            }

            @Override
            public void onDataNotAvailable(DataException throwable) {

            }
        });
    }

    private void loadPosts() {
        postRepository.loadPosts(bookId, page, pageSize, new LoadCallback<List<Post>>() {
            @Override
            public void onDataLoaded(Result<List<Post>> data) {
                bindPosts(data.getData());
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                // Only an empty result rebinds, passing null, so the list shows just the footer
                // with empty true. Any other error leaves the previous items in place.
                if (e.getMessage().equals("data_list_empty")) {
                    bindPosts(null);
                }
            }
        });
    }

    private void loadBooks() {
        booksRepository.loadBooks(bookId, new LoadCallback<List<Book>>() {
            @Override
            public void onDataLoaded(Result<List<Book>> data) {
                // Clearing before rebuilding keeps repeated refreshes from duplicating book
                // entries.
                hasBooks.set(true);
                bookItems.clear();
                for (Book item : data.getData()) {
                    NovelBookViewModel viewModel = new NovelBookViewModel(mContext, item, R.layout.novel_grid4_item, 226);
                    bookItems.add(viewModel);
                }

                // Details, and through them posts, load only after the books request has an
                // outcome.
                loadBookDetail();
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                // Any error other than an empty list stops the chain, so neither details nor posts
                // are refreshed.
                if ("data_list_empty".equals(e.getMessage())) {
                    hasBooks.set(false);
                    loadBookDetail();
                }
            }
        });
    }

    /**
     * 相关小组，帖子列表
     */
    private void bindPosts(List<Post> posts) {
        // Rebuilds the list from scratch. Posts with a vote id use the vote layout, and the last
        // post gets isFavorite set. The footer always goes last, and its empty flag is computed
        // before it is added: 3 posts give a list of 4 items with empty false, and null or no
        // posts give 1 item with empty true.
        items.clear();
        if (posts != null && !posts.isEmpty()) {
            for (int i = 0; i < posts.size(); i++) {
                Post item = posts.get(i);
                PostViewModel viewModel = new PostViewModel(mContext, item, R.layout.post_item, 255);
                if (item.getVoteId() != null) {
                    viewModel = new PostViewModel(mContext, item, R.layout.post_vote_item, 258);
                }
                if (i == posts.size() - 1) {
                    viewModel.isFavorite.set(true);
                }
                items.add(viewModel);
            }
        }
        NovelExtensionFooter viewModel = new NovelExtensionFooter(mContext, R.layout.novel_extension_footer, 121, book.get(), items.isEmpty());
        items.add(viewModel);
    }

    /**
     * 返回上一级，点击返回键或back按钮触发
     */
    public void onBack() {
        if (direction == 1) {
            finishWithHorizontalAnim();
        } else {
            finishWithVerticalAnim();
        }
    }

    /**
     * Both exits call finish before overriding the transition, so the chosen animation applies to
     * this finish.
     */
    private void finishWithHorizontalAnim() {
        ((Activity) mContext).finish();
        ((Activity) mContext).overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    private void finishWithVerticalAnim() {
        ((Activity) mContext).finish();
        ((Activity) mContext).overridePendingTransition(R.anim.slide_in_from_top, R.anim.out_to_bottom);
    }


    /**
     * The gesture start is taken from the first ACTION_MOVE after a reset, not from ACTION_DOWN.
     * It is reset on ACTION_UP and ACTION_CANCEL.
     */
    float touchStartX;
    float touchStartY;
    boolean touchReset = true;
    View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    //第一次
                    if (touchReset) {
                        touchReset = false;
                        touchStartX = event.getX();
                        touchStartY = event.getY();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // If no move was seen since the last reset, both deltas are 0, so a plain tap
                    // never closes the page. Example: in horizontal mode, start x 50 and up at x
                    // 180 gives diffX 130, which exceeds 100 and finishes the page; up at x 140
                    // gives 90 and nothing happens.
                    float diffX = touchReset ? 0 : event.getX() - touchStartX;
                    float diffY = touchReset ? 0 : event.getY() - touchStartY;

                    if (direction == 1) {
                        //防误触
                        if (diffX > 100) {
                            //右划，返回
                            finishWithHorizontalAnim();
                        }
                    } else {
                        // In vertical mode the pull must go down by more than 100 pixels and
                        // layoutManager.m() must return 0. Leftward or upward moves are ignored in
                        // both modes.
                        if (layoutManager.m() == 0 && diffY > 100) {
                            //下划
                            finishWithVerticalAnim();
                        }
                    }
                    touchReset = true;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    touchReset = true;
                    break;
            }
            // Returning false lets the recycler view still scroll and handle clicks for every
            // event.
            return false;
        }
    };
}
