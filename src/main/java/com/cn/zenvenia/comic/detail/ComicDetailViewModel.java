/*
 * Drives the comic detail screen: loads the book, a window of eight chapters around the last read
 * one, posts and recommended books through the repository, and exposes them as observable lists
 * and flags for data binding. refresh starts the book, post and recommendation requests together;
 * chapters are requested only from the book callback, because the starting page depends on the
 * book's last read chapter index. A subscription on event 3 replaces chapter items whose id
 * matches the event's chapter. Click handlers navigate through openUrl, toggle collection, expand
 * the introduction or open the share sheet.
 */
package com.cn.zenvenia.comic.detail;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import base.BaseViewModel;
import base.DataException;

import com.cn.zenvenia.R;
import com.cn.zenvenia.ShareAdapter;
import com.cn.zenvenia.application.MyApplication;
import com.cn.zenvenia.binding.ActivityComicBinding;
import com.cn.zenvenia.comic.ComicItemViewModel;
import com.cn.zenvenia.comic.detail.chapter.ChapterItemViewModel;
import com.cn.zenvenia.comic.read.ComicReadActivity;
import com.cn.zenvenia.community.group.PostViewModel;
import com.cn.zenvenia.log.PageCode;
import com.cn.zenvenia.log.PageRegistry;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import model.Book;
import model.Chapter;
import model.Injection;
import model.Post;
import model.Result;
import model.Share;

import source.ContentRepository;
import source.datasource.LoadCallback;
import app.callback.LocalRemoteCallback;

import rx.BusEvent;
import rx.RxSchedulers;

import utils.EventLogHelper;

public class ComicDetailViewModel extends BaseViewModel {

    private ContentRepository repository;
    private Long bookId;
    public Book book;
    public ObservableArrayList<ChapterItemViewModel> chapters;
    /**
     * Page of eight chapters to show, computed in loadChapters and read by both chapter callbacks
     * and loadPreviousChapters.
     */
    private int chapterPage;
    /**
     * Cleared by refresh and set on the first loadChapters call, so any further call in the same
     * refresh requests nothing.
     */
    private boolean chaptersLoaded;
    public ObservableArrayList<PostViewModel> posts;
    public ObservableArrayList<ComicItemViewModel> recommendedComics;
    public ObservableBoolean expanded;
    public ObservableBoolean hasRecommended;
    public ObservableBoolean notFound;
    public ObservableBoolean hasPosts;
    public ObservableInt postCount;

    /**
     * Full line count of the introduction, measured in the pre-draw listener and used when
     * expanding; stays 2 if the text never needs more.
     */
    private int maxLines = 2;
    /**
     * Turned off by the first expand click so the pre-draw listener stops clipping the text back
     * to two lines.
     */
    private boolean expandable = true;

    private ActivityComicBinding binding;

    private boolean fromRead;

    public ComicDetailViewModel(Context mContext, ActivityComicBinding binding) {
        super(mContext);
        this.binding = binding;
        this.repository = Injection.provideTasksRepository();
        this.chapters = new ObservableArrayList<>();
        this.posts = new ObservableArrayList<>();
        this.recommendedComics = new ObservableArrayList<>();
        this.expanded = new ObservableBoolean();
        this.hasRecommended = new ObservableBoolean();
        this.notFound = new ObservableBoolean();
        this.hasPosts = new ObservableBoolean();
        this.postCount = new ObservableInt();
        // The recommendations section starts visible and is hidden only when that request reports
        // an empty list.
        this.hasRecommended.set(true);

        // Added through addSubscribe so ComicActivity's onDestroy can release it via unSubscribe;
        // errors go to an empty handler and are dropped.
        addSubscribe(MyApplication.getInstance().getApiComponent().observeEvent(3)
                                     .compose(RxSchedulers.applySchedulers())
                                     .subscribe(new Consumer<Object>() {
                                         @Override
                                         public void accept(Object o) {
                                             this.onEvent((BusEvent) o);
                                         }

                                         public void onEvent(BusEvent event) {
                                             // Every item whose chapter id equals the event
                                             // chapter's id gets the new chapter; the event data
                                             // must be a Chapter for the cast to succeed.
                                             Chapter chapter = (Chapter) event.getData();
                                             for (int i = 0; i < chapters.size(); i++) {
                                                 ChapterItemViewModel chapterItem = chapters.get(i);
                                                 if (chapter.getId().equals(chapterItem.chapter.getId())) {
                                                     chapterItem.setChapter(chapter);
                                                 }
                                             }
                                         }
                                     }, new Consumer<Object>() {
                                         @Override
                                         public void accept(Object o) {
                                             this.onError((Throwable) o);
                                         }

                                         public void onError(Throwable e) {

                                         }
                                     }));

        // Runs before every draw: while the text wraps past two lines and no expand click has
        // happened, records the real line count, clips to two lines and shows the expand icon.
        // Returning true lets the frame draw.
        binding.introText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            public boolean onPreDraw() {
                int lineCount = binding.introText.getLineCount();
                if (lineCount > 2 && expandable) {
                    maxLines = lineCount;
                    binding.introText.setMaxLines(2);
                    binding.expandIcon.setVisibility(View.VISIBLE);
                }
                return true;
            }
        });

        // parseBoolean yields true only for "true" in any letter case, so a missing extra gives
        // false.
        this.fromRead = Boolean.parseBoolean(this.getStringExtra("isFromRead"));
    }

    protected void refresh() {
        // Reset first so the book callback triggered below loads chapters again on each resume.
        chaptersLoaded = false;
        loadBook();
        loadPosts();
        loadComics();
    }

    private void loadBook() {
        repository.loadBookDetail(bookId, new LoadCallback<Book>() {
            @Override
            public void onDataLoaded(Result<Book> result) {
                setBook(result.getData());
                loadChapters();
            }

            @Override
            public void onDataNotAvailable(DataException exception) {
                // Only error code 300002 flags the book as not found, which onReadClick then
                // checks; other failures change nothing.
                if (exception.getCode() == 300002) {
                    notFound.set(true);
                }
            }
        });
    }

    private void loadChapters() {
        if (!chaptersLoaded) {
            chaptersLoaded = true;
            chapterPage = 1;
            // start at the page of 8 chapters that holds the last read chapter
            if (book.getLastReadChapterIndex() > 0) {
                // Pages hold 8 chapters: last read index 17 gives (16 / 8) + 1 = 3, index 8 gives
                // 1, index 9 gives 2.
                chapterPage = (((book.getLastReadChapterIndex() - 1) / 8) + 1);
            }

            repository.loadChapterPage(bookId, chapterPage, 8, new LocalRemoteCallback<List<Chapter>>() {
                @Override
                public void onLocalDataLoaded(Result<List<Chapter>> result) {
                    // A page past the first with fewer than eight chapters is topped up from the
                    // previous page so eight can still be shown; a short first page is shown as it
                    // is.
                    if (result.getData().size() < 8) {
                        if (chapterPage > 1) {
                            loadPreviousChapters(result.getData());
                        } else {
                            showChapters(result.getData());
                        }
                    } else {
                        showChapters(result.getData());
                    }
                }

                @Override
                public void onRemoteDataLoaded(Result<List<Chapter>> result) {
                    // Same rule as the local branch, written as one condition.
                    if (result.getData().size() < 8 && chapterPage > 1) {
                        loadPreviousChapters(result.getData());
                    } else {
                        showChapters(result.getData());
                    }
                }

                @Override
                public void onDataNotAvailable(DataException exception) {
                }
            });
        }
    }

    /**
     * Appends the current chapters to the previous page's list and shows the last eight; e.g.
     * previous page 9–16 plus current 17–19 gives 11 chapters, and subList(3, 11) keeps 12–19.
     * With fewer than eight combined, nothing is shown.
     */
    private void loadPreviousChapters(final List<Chapter> currentChapters) {
        repository.loadChapterPage(bookId, chapterPage - 1, 8, new LocalRemoteCallback<List<Chapter>>() {
            @Override
            public void onLocalDataLoaded(Result<List<Chapter>> result) {
                // addAll changes the list held by the result.
                result.getData().addAll(currentChapters);
                int size = result.getData().size();
                if (size >= 8) {
                    List<Chapter> newChapters = result.getData().subList(size - 8, size);
                    showChapters(newChapters);
                }
            }

            @Override
            public void onRemoteDataLoaded(Result<List<Chapter>> result) {
                result.getData().addAll(currentChapters);
                int size = result.getData().size();
                if (size >= 8) {
                    List<Chapter> newChapters = result.getData().subList(size - 8, size);
                    showChapters(newChapters);
                }
            }

            @Override
            public void onDataNotAvailable(DataException exception) {
            }
        });
    }

    public void showChapters(List<Chapter> chapterList) {
        // An empty list leaves the chapters already shown.
        if (!chapterList.isEmpty()) {
            chapters.clear();
            // Order is reversed when the book has more than 8 chapters and fewer than 8 remain
            // after the last read index; e.g. 20 chapters read to 15 leaves 5, so the list is
            // reversed, while read to 10 leaves 10 and keeps the order.
            if (book.getChapterCount() > 8 && (book.getChapterCount() - book.getLastReadChapterIndex()) < 8) {
                Collections.reverse(chapterList);
            }
            for (Chapter chapter : chapterList) {
                ChapterItemViewModel chapterItem = new ChapterItemViewModel(mContext, chapter,
                                                                            R.layout.comic_chapter_item, 45);
                // The last read chapter is marked selected and downloadable.
                if (chapter.getId().equals(book.getLastReadChapterId())) {
                    chapterItem.selected.set(true);
                    chapterItem.downloadable.set(true);
                }
                chapterItem.setClickListener(new ChapterItemViewModel.ItemClickListener() {
                    @Override
                    public void onItemClick(ChapterItemViewModel itemViewModel) {
                        // The reader opens when isOnline is null or 1; any other value ignores the
                        // click.
                        if ((itemViewModel.chapter.getIsOnline() != null
                                && itemViewModel.chapter.getIsOnline() == 1)
                                || itemViewModel.chapter.getIsOnline() == null) {
                            openUrl(PageCode.COMIC_READ, "" + itemViewModel.chapter.getBookId(),
                                    "" + itemViewModel.chapter.getChapterNo());
                        }
                    }
                });
                chapters.add(chapterItem);
            }
        }
    }

    private void loadPosts() {
        // Requests with arguments 1 and 3 and rebuilds the post list from whatever returns.
        repository.loadBookChapters(bookId, 1, 3, new LoadCallback<List<Post>>() {
            @Override
            public void onDataLoaded(Result<List<Post>> result) {
                hasPosts.set(true);
                posts.clear();
                Post post;
                for (int i = 0; i < result.getData().size(); i++) {
                    post = result.getData().get(i);
                    PostViewModel itemViewModel = new PostViewModel(mContext, post, R.layout.post_item, 255);
                    // Posts with a vote id use the vote layout and a different variable id
                    // instead.
                    if (post.getVoteId() != null) {
                        itemViewModel = new PostViewModel(mContext, post, R.layout.post_vote_item, 258);
                    }
                    // Only the last post item has isFavorite set.
                    if (i == result.getData().size() - 1) {
                        itemViewModel.isFavorite.set(true);
                    }
                    posts.add(itemViewModel);
                }
                postCount.set(posts.size());
            }

            @Override
            public void onDataNotAvailable(DataException exception) {
                // Only the "data_list_empty" message hides the posts section; other failures keep
                // its previous state.
                if (exception.getMessage().equals("data_list_empty")) {
                    hasPosts.set(false);
                }
            }
        });
    }

    private void loadComics() {
        repository.loadBook(bookId, new LoadCallback<List<Book>>() {
            @Override
            public void onDataLoaded(Result<List<Book>> result) {
                hasRecommended.set(true);
                recommendedComics.clear();
                // The loop variable book shadows the book field inside this loop, so each
                // recommendation wraps the returned book, not the one shown.
                for (Book book : result.getData()) {
                    ComicItemViewModel itemViewModel = new ComicItemViewModel(mContext, book,
                                                                              R.layout.comic_base_four_per_line_item,
                                                                              123);
                    recommendedComics.add(itemViewModel);
                }
            }

            @Override
            public void onDataNotAvailable(DataException exception) {
                if ("data_list_empty".equals(exception.getMessage())) {
                    hasRecommended.set(false);
                }
            }
        });
    }

    /**
     * Opens the catalogue page for bookId with an isDownload query of true or false; does nothing
     * until the book has loaded.
     */
    public void openCatalogue(boolean shouldDownload) {
        if (book != null) {
            openUrl(PageRegistry.getInstance().format(PageCode.COMIC_CATALOGUE, "" + bookId) + "?isDownload="
                            + shouldDownload);
        }
    }

    public void onBackClick(View view) {
        ((AppCompatActivity) mContext).finish();
    }

    public void onCatalogueClick(View view) {
        openCatalogue(false);
    }

    public void onGroupClick(View view) {
        if (book != null) {
            openUrl(PageCode.GROUP, "" + book.getClubId());
        }
    }

    /**
     * With at least one post item, opens the book's group; with none, opens the post editor for
     * the same club id.
     */
    public void onPostClick(View view) {
        if (postCount.get() > 0) {
            if (book != null) {
                openUrl(PageCode.GROUP, "" + book.getClubId());
            }
        } else {
            if (book != null) {
                openUrl(PageCode.POST_EDIT, "" + book.getClubId());
            }
        }
    }

    public void onCollectClick(View view) {
        toggleCollect();
    }

    /**
     * Flips the flag locally (1 becomes 0, any other value becomes 1), stamps the time in seconds,
     * marks the change and sends the book to the repository; the toast shows the result message,
     * and the event log gets the new flag value.
     */
    private void toggleCollect() {
        if (book != null) {
            if (book.getIsCollected() == 1) {
                book.setIsCollected(0);
            } else {
                book.setIsCollected(1);
            }
            book.setCollectTime(System.currentTimeMillis() / 1000);
            book.setCollectChanged(true);
            repository.updateCollect(book, new LoadCallback() {
                @Override
                public void onDataLoaded(Result result) {
                    showToast(result.getMessage());
                }

                @Override
                public void onDataNotAvailable(DataException exception) {
                }
            });
            EventLogHelper.sendFavorAction(book.getIsCollected());
        }
    }

    /**
     * Toggles between the measured full line count and two lines; disabling expandable first keeps
     * the pre-draw listener from clipping again.
     */
    public void onExpandClick(View view) {
        expandable = false;
        if (!expanded.get()) {
            expanded.set(true);
            binding.introText.setMaxLines(maxLines);
        } else {
            expanded.set(false);
            binding.introText.setMaxLines(2);
        }
    }

    public void onEditClick(View view) {
        if (book != null) {
            openUrl(PageCode.POST_EDIT, "" + book.getClubId());
        }
    }

    public void onReadClick(View view) {
        // Reading is allowed when isOnline is null or any non-zero value, and is blocked once the
        // book was reported not found.
        if (book != null && (book.getIsOnline() == null || book.getIsOnline() != 0)) {
            if (notFound.get()) {
                return;
            }
            // A reader instance left open is finished before the new one is opened.
            if (ComicReadActivity.instance != null) {
                ComicReadActivity.instance.finish();
            }
            // Start is firstChapterNo when above 0, otherwise 1, and the last read index wins when
            // above 0; e.g. first 5 and last read 0 gives 5, last read 12 gives 12.
            int startChapterNo = 1;
            if (book.getFirstChapterNo() != null && book.getFirstChapterNo() > 0) {
                startChapterNo = book.getFirstChapterNo();
            }
            int chapterNo = startChapterNo;
            if (book.getLastReadChapterIndex() > 0) {
                chapterNo = book.getLastReadChapterIndex();
            }
            openUrl(PageCode.COMIC_READ, "" + book.getId(), "" + chapterNo);
        }
    }

    public void onShareClick(View view) {
        if (book != null) {
            showShareDialog();
        }
    }

    public void onDownloadClick(View view) {
        openCatalogue(true);
    }

    public void setBookId(Long bookId) {
        this.bookId = bookId;
    }

    public Book getBook() {
        return book;
    }

    public void setBook(Book book) {
        this.book = book;
        // Property id 0 is Data Binding's id for all properties, so every binding expression on
        // this view model re-evaluates.
        notifyPropertyChanged(0);
    }

    /**
     * Shows the share targets in a three-column grid inside a bottom sheet, then logs that sharing
     * is ready.
     */
    private void showShareDialog() {
        View dialogView = ((AppCompatActivity) mContext).getLayoutInflater().inflate(R.layout.share_dialog, null);
        RecyclerView recyclerView = (RecyclerView) dialogView.findViewById(R.id.share_recyclerview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerView.setAdapter(new ShareAdapter(mContext, buildShareList()));

        BottomSheetDialog dialog = new BottomSheetDialog(mContext);
        dialog.setContentView(dialogView);
        dialog.show();

        EventLogHelper.sendShareReady();
    }

    /**
     * Needs a loaded book. Every target gets the same title, description, image and URL; the image
     * falls back to the vertical images when the banner images are empty.
     */
    public List<Share> buildShareList() {
        String shareTitle = mContext.getString(R.string.share_title_comic, book.getName());
        String shareDesc = book.getIntroduction();
        String shareImage = book.getBannerImages();
        if (TextUtils.isEmpty(shareImage)) {
            shareImage = book.getVerticalImages();
        }
        String shareUrl = book.getShareUrl();

        List<Share> shareList = new ArrayList<>();
        shareList.add(new Share(R.drawable.icon_share_qq, mContext.getString(R.string.QQ)));
        shareList.add(new Share(R.drawable.icon_share_qzone, mContext.getString(R.string.Qzone)));
        shareList.add(new Share(R.drawable.icon_share_wechat, mContext.getString(R.string.WeChat)));
        shareList.add(new Share(R.drawable.icon_share_moments, mContext.getString(R.string.moments)));
        shareList.add(new Share(R.drawable.icon_share_weibo, mContext.getString(R.string.weibo)));

        for (Share share : shareList) {
            share.setShareTitle(shareTitle);
            share.setShareDescription(shareDesc);
            share.setShareImages(shareImage);
            share.setShareUrl(shareUrl);
        }

        // Index 4 is the fifth entry, weibo, which gets a title built from the name, share URL and
        // a download link instead of the common title.
        shareList.get(4).setShareTitle(mContext.getString(R.string.share_title_comic_weibo,
                                                          book.getName(), book.getShareUrl(),
                                                          "http://www.comicapp.example/downapp"));

        return shareList;
    }
}
