/*
 * Backs the novel catalogue screen. It loads the book from the repository, then pulls chapter
 * pages one after another into an observable list of chapter rows, and finally scrolls to the
 * last-read chapter. Paging is driven by loadListener: each successful page asks for the next one,
 * and the first failure after the first page ends the loop and triggers the scroll. Bus events
 * carrying a chapter id update the read, checked and paid state of rows already loaded. The
 * ascending flag is shared by toggleOrder and fillChapters, so pages that arrive after a reversal
 * are still placed in display order.
 */
package com.cn.zenvenia.novel.detail.catalogue;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableList;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import base.BaseViewModel;
import base.DataException;

import com.cn.zenvenia.R;
import com.cn.zenvenia.application.MyApplication;
import com.cn.zenvenia.binding.ActivityNovelCatalogueBinding;
import com.cn.zenvenia.binding.NovelCatalogueHeaderItemBinding;

import rx.BusEvent;
import rx.RxSchedulers;

import source.local.NovelRepository;
import source.datasource.LoadCallback;
import app.api.ApiManager;
import source.api2.ResultObserver;
import db.dao.BookDao;
import io.reactivex.functions.Consumer;

import java.util.Collections;
import java.util.List;

import model.Book;
import model.Chapter;
import model.Injection;
import model.Result;
import model.User;

import utils.DensityUtils;
import utils.EventLogHelper;
import utils.StateListener;

import widget.decoration.DecorationBuilder;
import widget.decoration.listener.HeaderProvider;
import widget.novelpage.PageSettings;

/**
 * Description: 小说目录VM
 */
public class NovelCatalogueViewModel2 extends BaseViewModel {

    private ActivityNovelCatalogueBinding binding; //绑定
    private NovelRepository repository;
    private PageSettings novelPageManager;
    /**
     * Page index sent to the repository. It is 1 for the first, resetting load and is only ever
     * incremented by loadListener.
     */
    private int pageNumber = 1; //当前页
    private int pageSize = 50; //每页数量
    /**
     * Passed unchanged with every page request; nothing here modifies it.
     */
    private int offset = 0;
    /**
     * Read by fillChapters for every page, so it must match the list's current direction;
     * toggleOrder flips it right after reversing the list.
     */
    private boolean ascending = true; //默认正序
    public ObservableField<Book> book;
    public ObservableField<String> bookName;
    public ObservableBoolean favorited;
    public ObservableBoolean unavailable; //是否已下架
    /**
     * Positions returned by findLastReadIndex and passed to the header provider index into this
     * list in its current order.
     */
    public ObservableList<ChapterItemViewModel> chapters; //章节列表

    private Long bookId; //小说Id

    public NovelCatalogueViewModel2(Context context, ActivityNovelCatalogueBinding binding) {
        super(context);
        this.binding = binding;
        chapters = new ObservableArrayList<>();
        book = new ObservableField<>();
        bookName = new ObservableField<>();
        favorited = new ObservableBoolean();
        unavailable = new ObservableBoolean();

        // Must be read before any load below, because every repository, DAO and auto-buy call keys
        // on it.
        bookId = getLongExtra("bookId");
        // Events with id 24 must carry a Long chapter id, or the cast in the handler fails. All
        // three handlers only touch rows loaded so far.
        addSubscribe(MyApplication.getInstance().getApiComponent().observeEvent(24)
                .compose(RxSchedulers.<BusEvent>ioToMain())
                .subscribe(new Consumer<BusEvent>() {
                    @Override
                    public void accept(BusEvent busEvent) {
                        Long chapterId = (Long) busEvent.getData();
                        markLastRead(chapterId);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {

                    }
                }));
        // Id 30 moves the checked state to the given chapter.
        addSubscribe(MyApplication.getInstance().getApiComponent().observeEvent(30)
                .compose(RxSchedulers.<BusEvent>ioToMain())
                .subscribe(new Consumer<BusEvent>() {
                    @Override
                    public void accept(BusEvent busEvent) {
                        Long chapterId = (Long) busEvent.getData();
                        selectChapter(chapterId);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {

                    }
                }));
        // Id 31 clears the paid flag on the matching row.
        addSubscribe(MyApplication.getInstance().getApiComponent().observeEvent(31)
                .compose(RxSchedulers.<BusEvent>ioToMain())
                .subscribe(new Consumer<BusEvent>() {
                    @Override
                    public void accept(BusEvent busEvent) {
                        Long chapterId = (Long) busEvent.getData();
                        resetPaidChapter(chapterId);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {

                    }
                }));
        // Assigned after the subscriptions but before the auto-buy check and loadBookInfo, both of
        // which dereference these fields.
        repository = Injection.provideNovelRepository();
        novelPageManager = MyApplication.getNovelPageManager();
        setupHeader();
        setLoadListener(loadListener);

        // favorited starts as a mirror of the stored auto-buy setting for this book, and
        // toggleFavorite keeps the two in step.
        if (novelPageManager.isAutoBuyFor(bookId)) {
            favorited.set(true);
        }

        loadBookInfo();
        refreshUser();

    }

    /**
     * Builds an item decoration whose header for a row is that row's volume name, and adds it to
     * the list view.
     */
    private void setupHeader() {
        DecorationBuilder decoration = DecorationBuilder.Builder
                .setHeaderProvider(new HeaderProvider() {
                    @Override
                    public String getTitle(int position) {
                        // Null and empty volume names both come back as null.
                        String volumeName = chapters.get(position).chapter.getVolumeName();
                        if (TextUtils.isEmpty(volumeName)) {
                            return null;
                        }
                        return volumeName;
                    }

                    @Override
                    public View createHeaderView(int position) {
                        NovelCatalogueHeaderItemBinding headerItemBinding =
                                DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.novel_catalogue_header_item, null, false);
                        ViewGroup.LayoutParams layoutParams = headerItemBinding.title.getLayoutParams();
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        // This 35dp view height matches the value given to setHeaderHeight below,
                        // so change both together.
                        layoutParams.height = DensityUtils.dpToPx(mContext, 35.0F);
                        headerItemBinding.title.setLayoutParams(layoutParams);
                        headerItemBinding.title.setText(chapters.get(position).chapter.getVolumeName());
                        headerItemBinding.getRoot().setBackgroundColor(0xFFF2F2F2);
                        return headerItemBinding.getRoot();
                    }
                })
                .setHeaderHeight(DensityUtils.dpToPx(mContext, 35.0F))
                .build();
        binding.recyclerView.a(decoration);
    }

    /**
     * Chapters are fetched after both success and failure, except for error code 300002, which
     * only sets unavailable and leaves the list empty.
     */
    private void loadBookInfo() {
        repository.loadBook(bookId, new LoadCallback<Book>() {
            @Override
            public void onDataLoaded(Result<Book> result) {
                book.set(result.getData());
                bookName.set(book.get().getName());
                loadChapters(true);
            }

            @Override
            public void onDataNotAvailable(DataException error) {
                if (error.getCode() == 300002) { //小说下架
                    unavailable.set(true);
                } else {
                    // Chapters still load on other failures, but book stays null, so showCatalogue
                    // and toggleOrder return early.
                    loadChapters(true);
                }
            }
        });
    }

    /**
     * Requests page pageNumber. With reset true, success clears the list first, and any failure
     * goes to dealThrowable without notifying loadListener, so a failed first page never triggers
     * the scroll.
     */
    private void loadChapters(final boolean reset) {
        repository.loadChapters(bookId, 2, pageNumber, pageSize, offset, new LoadCallback<List<Chapter>>() {
            @Override
            public void onDataLoaded(Result<List<Chapter>> result) {
                fillChapters(reset, result.getData());
                // Reports that another page may exist. The default listener then increments
                // pageNumber and calls back here with reset false, so loading continues until a
                // request fails. For example, with 120 chapters and pageSize 50, pages 1 to 3 add
                // 50, 50 and 20 rows, and the loop ends when page 4 is reported unavailable.
                if (loadListener != null) {
                    loadListener.onStateChanged(true);
                }

            }

            @Override
            public void onDataNotAvailable(DataException error) {
                if (reset) {
                    dealThrowable(error);
                } else {
                    // Both branches end paging through onStateChanged(false); only an error other
                    // than this message is also passed to dealThrowable.
                    if ("data_list_empty".equals(error.getMessage())) { //没有更多章节
                        if (loadListener != null) {
                            loadListener.onStateChanged(false);
                        }
                    } else {
                        dealThrowable(error);
                        if (loadListener != null) {
                            loadListener.onStateChanged(false);
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds one row per chapter and marks it checked when the local database records that chapter
     * as paid for this book.
     */
    private void fillChapters(boolean reset, List<Chapter> clist) {
        if (reset) {
            chapters.clear();
        }
        if (clist != null && !clist.isEmpty()) {
            for (Chapter chapter : clist) {
                ChapterItemViewModel viewModel = new ChapterItemViewModel(mContext,
                        R.layout.novel_catalogue_item, 32, chapter);
                if (BookDao.getInstance().isChapterPaid(bookId, chapter.getId())) {
                    viewModel.setChecked(true);
                } else {
                    viewModel.setChecked(false);
                }
                // In descending mode each chapter is inserted at the front, so a page [4, 5] added
                // to [3, 2, 1] gives [5, 4, 3, 2, 1].
                if (ascending) {
                    chapters.add(viewModel);
                } else {
                    chapters.add(0, viewModel);
                }
            }
        }
    }

    /**
     * Runs once paging stops. It does nothing when the book has no last-read chapter or that
     * chapter is not among the loaded rows.
     */
    private void scrollToLastRead() {
        if (findLastReadIndex() > -1) { //有阅读记录
            int i = findLastReadIndex();
            if (i < 0) {
                i = 0;
            }
            binding.recyclerView.a(i);
        }
    }

    /**
     * Description: 标记已读界面
     */
    private void markLastRead(Long chapterId) {
        // Only the matching item is flagged. Flags set earlier on other items are cleared.
        if (chapters == null || chapters.isEmpty()) {
            return;
        }
        for (ChapterItemViewModel viewModel : chapters) {
            viewModel.lastRead.set(viewModel.chapter.getId().equals(chapterId));
        }
    }

    /**
     * Description: 更新已购买章节列表
     */
    public void resetPaidChapter(Long chapterId) {
        if (chapters == null || chapters.isEmpty()) {
            return;
        }
        // chapterId must not be null, because equals is called on it. Rows already at paid 0 are
        // left as they are, so refreshPaidState runs only on an actual change.
        for (ChapterItemViewModel viewModel : chapters) {
            if (chapterId.equals(viewModel.chapter.getId())
                    && viewModel.chapter.getPaid() == 1) {
                viewModel.chapter.setPaid(0);
                viewModel.refreshPaidState();
            }
        }
    }

    /**
     * Description: 切换选中章节
     */
    public void selectChapter(Long chapterId) {
        if (chapters == null || chapters.isEmpty()) {
            return;
        }
        // Every row is rewritten: rows that don't match lose their checked state, which overwrites
        // the paid-based state set in fillChapters. chapterId must not be null.
        for (ChapterItemViewModel viewModel : chapters) {
            if (chapterId.equals(viewModel.chapter.getId())) {
                viewModel.setChecked(true);
            } else {
                viewModel.setChecked(false);
            }
        }
    }

    /**
     * Description: 计算阅读章节
     */
    public int findLastReadIndex() {
        // Takes the last-read chapter id from the local book record rather than the book field, so
        // reads saved after loading are seen.
        Book book = BookDao.getInstance().getBook(bookId);
        int index = -1;
        if (book != null && book.getLastReadChapterId() != null &&
                chapters != null && !chapters.isEmpty()) {
            // Returns the first matching position in the current order, so the same chapter gets a
            // different index after toggleOrder. Returns -1 when there is no record or no match.
            for (int i = 0; i < chapters.size(); i++) {
                if (chapters.get(i).chapter.getId().equals(book.getLastReadChapterId())) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    private void refreshUser() {
        // Only refreshes when a user is already stored. A successful, non-null result replaces
        // that user, and failures are ignored.
        if (MyApplication.getInstance().getCurrentUser() != null) {
            ApiManager.getInstance().getApiService().getCurrentUserInfo()
                    .compose(RxSchedulers.<Result<User>>ioToMainUser())
                    .subscribe(new ResultObserver<User>(new LoadCallback<User>() {
                        @Override
                        public void onDataLoaded(Result<User> result) {
                            if (result.getData() != null) {
                                MyApplication.getInstance().setCurrentUser(result.getData());
                            }
                        }

                        @Override
                        public void onDataNotAvailable(DataException error) {

                        }
                    }));
        }
    }

    /**
     * Description: 切换自动购买
     */
    public void toggleFavorite() {
        // The observable and the stored setting are flipped together, so the UI and setAutoBuyFor
        // stay in agreement.
        if (favorited.get()) { //开启 -> 关闭
            favorited.set(false);
            novelPageManager.setAutoBuyFor(bookId, false);
        } else {
            favorited.set(true);
            novelPageManager.setAutoBuyFor(bookId, true);
        }
    }

    /**
     * Description: 显示目录
     */
    public void showCatalogue() {
        // Same three guards as toggleOrder: no book loaded, book reported with getIsOnline 0, or
        // flagged unavailable by loadBookInfo.
        if (book.get() == null) return;
        if (book.get().getIsOnline() != null && book.get().getIsOnline() == 0) return; //已下架
        if (unavailable.get()) return;
        EventLogHelper.sendDownloadReady();
        NovelCatalogueDialog dialog = NovelCatalogueDialog.newInstance(bookId);
        // mContext must be a FragmentActivity, or this cast fails.
        dialog.show(((FragmentActivity) mContext).getSupportFragmentManager(), NovelCatalogueDialog.class.getSimpleName());
    }

    /**
     * Description: 是否正序显示目录
     */
    public void toggleOrder(MenuItem item) {
        if (book.get() == null) return;
        if (book.get().getIsOnline() != null && book.get().getIsOnline() == 0) return; //已下架
        if (unavailable.get()) return;
        // The list is reversed in place and the whole adapter is refreshed, since every position
        // changes.
        Collections.reverse(chapters);
        if (binding.recyclerView.getAdapter() != null) {
            binding.recyclerView.getAdapter().notifyDataSetChanged();
        }
        // The icon is chosen from the direction before the flip: leaving ascending order shows
        // btn_ascend, and leaving descending order shows btn_descend.
        if (ascending) {
            item.setIcon(R.drawable.btn_ascend);
        } else {
            item.setIcon(R.drawable.btn_descend);
        }
        ascending = !ascending;
    }


    /**
     * Default paging listener: true fetches the next page, and false ends loading by scrolling to
     * the last-read chapter.
     */
    StateListener loadListener = new StateListener() {
        @Override
        public void onStateChanged(boolean canloadmore) {
            if (canloadmore) {
                //加载更多
                pageNumber++;
                loadChapters(false);
            } else {
                scrollToLastRead();
            }
        }
    };

    /**
     * Replaces the listener that loadChapters reports to. A listener that doesn't call
     * loadChapters again stops loading after the current page.
     */
    public void setLoadListener(StateListener loadListener) {
        this.loadListener = loadListener;
    }

}
