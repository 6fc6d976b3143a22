/*
 * Drives a comic detail screen through data binding. The constructor creates the observable
 * fields, subscribes to chapter update events, and installs a pre-draw listener that collapses a
 * long intro. start() then sends three independent repository requests, for book detail, posts and
 * related books, and their callbacks may arrive in any order. The book-detail callback does four
 * things in turn: it checks downloaded chapters against files on disk, stores the book, starts a
 * chain of loadChapterList calls with page size 8 that ends in showChapters, and sets the rating
 * views. Many click handlers do nothing until that callback has set book, and start() sends bookId
 * with every request, so setBookId has to run before start().
 */
package com.cn.solvilio.detail;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableFloat;
import android.databinding.ObservableInt;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewTreeObserver;

import base.BaseViewModel;
import base.DataException;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cn.solvilio.BR;
import com.cn.solvilio.R;
import com.cn.solvilio.databinding.ActivityComicDetailBinding;
import com.cn.solvilio.read.ComicReadActivity;
import com.cn.daltelor.BookViewModel;
import com.cn.daltelor.PostViewModel;
import com.cn.daltelor.UserViewModel;
import com.cn.daltelor.core.AppManager;
import com.cn.daltelor.download.ChapterItemViewModel;
import com.cn.zenvenia.log.PageCode;
import com.cn.zenvenia.log.PageUtils;

import db.cache.AlbumCache;
import db.cache.ChapterCache;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import model.Album;
import model.Book;
import model.Chapter;
import model.Injection;
import model.Post;
import model.Result;
import model.User;
import model.UserScore;
import model.UserSetting;

import rx.RxEvent;
import rx.RxSchedulers;

import source.ContentRepository;
import source.DataRepository;
import source.datasource.DataCallback;
import source.datasource.LoadCallback;

import utils.EventReporter;
import utils.NetworkUtils;
import utils.NotificationHelper;
import utils.PrefsUtils;
import utils.ShareUtils;
import utils.StarRatingDialog;
import utils.Thanos;

/**
 * Holds the screen state in public observable fields bound by the layout, plus private counters.
 * Those counters are shared by chained asynchronous callbacks: chapterPage and chaptersLoaded for
 * the chapter window, and pageIndex for the collection and history walks.
 */
public class ComicDetailViewModel extends BaseViewModel
{
    /**
     * Full line count of the intro, recorded just before it is clamped to two lines; onExpandClick
     * restores it. It stays at 2 if the intro never needed collapsing.
     */
    private int expandedLines = 2;
    /**
     * Stays true until the first tap on expand. Once it is false the pre-draw listener stops
     * clamping the intro, so it no longer overrides the user's choice.
     */
    private boolean autoCollapse = true;
    /**
     * Set only when the user accepts the notification-settings dialog. It is cleared by start()
     * and by sendPendingNotify, so the "notify"/"action" event is reported at most once per
     * acceptance.
     */
    private boolean pendingNotify = false;
    /**
     * One page counter shared by the collection walk and the read-history walk; it is reset to 1
     * when the collection walk hands over to history.
     */
    private int pageIndex = 1;
    private ActivityComicDetailBinding binding;
    public Book book;
    /**
     * Replaced as a whole by showChapters, and patched in place by the chapter-update subscription
     * when an event carries a chapter with a matching id.
     */
    public ObservableArrayList<ChapterItemViewModel> chapterItems;
    public ObservableArrayList<PostViewModel> postItems;
    public ObservableArrayList<BookViewModel> bookItems;
    public ObservableArrayList<UserViewModel> authorItems;
    public ObservableBoolean expanded;
    public ObservableBoolean bookListVisible;
    /**
     * Set only when the detail request fails with code 300002. While it is true, onReadClick does
     * nothing.
     */
    public ObservableBoolean unavailable;
    public ObservableBoolean postsVisible;
    /**
     * Number of post items shown. onGroupOrEditClick uses it to choose between the group page,
     * when there are posts, and the post editor, when there are none.
     */
    public ObservableInt postCount;
    public ObservableFloat totalStar;
    public ObservableInt starNum;
    public ObservableInt userStar;
    /**
     * 1 once a rating value is displayed. It is 0 when the user has not rated and there are fewer
     * than 200 ratings.
     */
    public ObservableInt starState;
    public ObservableInt starAuthority;

    /**
     * All three toggles start true. The notification dialog's positive action copies them into
     * AppManager and then forces them back to true.
     */
    public ObservableBoolean pushBookOn;
    public ObservableBoolean pushChapterOn;
    public ObservableBoolean pushCommentOn;

    private ContentRepository bookRepository;
    private DataRepository profileRepository;
    /**
     * Holds each related-book item only while loadBooks builds it, and is nulled after the loop.
     */
    private BookViewModel currentBookItem;
    private Long bookId;
    private boolean fromRead;
    /**
     * 1-based index of a chapter page of size 8. loadInitialChapters sets it, and every window
     * loader reuses it for the page it fetches and the one before it.
     */
    private int chapterPage;
    /**
     * Makes loadInitialChapters run once per view model. A later loadBook, for example after a
     * rating is submitted, refreshes the book and stars but keeps the chapter list already shown.
     */
    private boolean chaptersLoaded;

    /**
     * The binding must already be inflated, because the constructor attaches a listener to
     * introText and keeps the binding for rating, count and intro updates.
     */
    public ComicDetailViewModel(Context context, ActivityComicDetailBinding binding)
    {
        super(context);
        this.binding = binding;
        bookRepository = Injection.provideTasksRepository();
        chapterItems = new ObservableArrayList<>();
        postItems = new ObservableArrayList<>();
        bookItems = new ObservableArrayList<>();
        authorItems = new ObservableArrayList<>();
        expanded = new ObservableBoolean();
        bookListVisible = new ObservableBoolean();
        unavailable = new ObservableBoolean();
        postsVisible = new ObservableBoolean();
        postCount = new ObservableInt();
        totalStar = new ObservableFloat();
        starNum = new ObservableInt();
        userStar = new ObservableInt();
        starState = new ObservableInt();
        starAuthority = new ObservableInt();
        profileRepository = Injection.provideProfileRepository();
        pushBookOn = new ObservableBoolean();
        pushChapterOn = new ObservableBoolean();
        pushCommentOn = new ObservableBoolean();
        pushBookOn.set(true);
        pushChapterOn.set(true);
        pushCommentOn.set(true);
        // The related-books section starts visible and is hidden only when that request reports an
        // empty list.
        bookListVisible.set(true);

        // refresh the matching chapter items when an updated chapter is posted
        addSubscribe(AppManager.getInstance().getDisposables().toObservable(3)
                .compose(RxSchedulers.<RxEvent>applySchedulers())
                .subscribe(new Consumer<RxEvent>()
                {
                    @Override
                    public void accept(RxEvent rxEvent) {
                        // Every event on this channel is expected to carry a Chapter as its first
                        // argument. Each chapter item with the same id, including duplicates,
                        // receives the new object.
                        Chapter chapter = (Chapter) rxEvent.getFirstArg();
                        for (int i = 0; i < chapterItems.size(); i++) {
                            ChapterItemViewModel itemViewModel = chapterItems.get(i);
                            if (chapter.getId().equals(itemViewModel.chapter.getId())) {
                                itemViewModel.setChapter(chapter);
                            }
                        }
                    }
                }, new Consumer<Throwable>()
                {
                    @Override
                    public void accept(Throwable throwable) {

                    }
                }));

        // Runs before every frame while the view tree is drawn. While autoCollapse is true and the
        // laid-out intro has more than two lines, it stores the count, clamps the text to two
        // lines and shows the expand toggle. For example, a six-line intro sets expandedLines to
        // 6.
        binding.introText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
        {
            @Override
            public boolean onPreDraw()
            {
                int lines = binding.introText.getLineCount();
                if (lines > 2 && autoCollapse)
                {
                    expandedLines = lines;
                    binding.introText.setMaxLines(2);
                    binding.sortText.setVisibility(View.VISIBLE);
                }
                // Returning true lets the current frame draw.
                return true;
            }
        });

        // Boolean.parseBoolean returns true only for the text "true", ignoring case; null or any
        // other value gives false.
        fromRead = Boolean.parseBoolean(getStringExtra("isFromRead"));
    }

    @Override
    public void start()
    {
        pendingNotify = false;
        loadBook();
        loadPosts();
        loadBooks();
        binding.ratingStars.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                onRateClick(null);
            }
        });

        Thanos.getInstance().addScore(Thanos.ThanosType.FIND_BOOK_DETAIL, bookId);
    }

    public void sendPendingNotify()
    {
        // Stays pending while notifications are still disabled, so a later call can report once
        // the user has turned them on in settings.
        if (!pendingNotify || !NotificationHelper.areNotificationsEnabled())
        {
            return;
        }
        pendingNotify = false;
        EventReporter.reportEvent("notify", "action");
    }

    /**
     * On success, attachChapters runs before setBook so the bound book already has its chapter
     * list when the binding is notified. loadInitialChapters then reads book, which setBook has
     * just assigned.
     */
    private void loadBook()
    {
        bookRepository.loadBookDetail(bookId, new DataCallback<Book>()
        {
            @Override
            public void onDataLoaded(Result<Book> result)
            {
                attachChapters(result.getData());
                setBook(result.getData());
                loadInitialChapters();
                userStar.set(book.getUserStar());
                totalStar.set(book.getTotalStar());
                starNum.set(book.getStarNum());
                starAuthority.set(book.getStarAuthority());
                // Chooses the displayed rating. No user rating and 250 ratings: shows totalStar,
                // state 1. No user rating and 150 ratings: shows 0, state 0. User rated 4 and no
                // ratings counted: shows 4. User rated 4 and 10 ratings: shows totalStar. A
                // negative userStar leaves the value at 0 and starState unchanged.
                float rate = 0;
                if (userStar.get() == 0)
                {
                    if (starNum.get() >= 200)
                    {
                        rate = totalStar.get();
                        starState.set(1);
                    } else
                    {
                        starState.set(0);
                    }
                } else if (userStar.get() > 0)
                {
                    if (starNum.get() == 0)
                    {
                        rate = userStar.get();
                        starState.set(1);
                    } else if (starNum.get() > 0)
                    {
                        rate = totalStar.get();
                        starState.set(1);
                    }
                }
                binding.ratingStars.setRating(rate);
                // Formats to one decimal using the default locale, so 7.46 shows as "7.5".
                binding.countText.setText(String.format("%.1f", rate));
                showAuthors(result.getData().getAuthorUserInfo());
            }

            @Override
            public void onDataNotAvailable(DataException exception)
            {
                // Only this code marks the book unavailable; any other failure leaves the screen
                // state as it was.
                if (exception.getCode() == 300002)
                {
                    unavailable.set(true);
                }
            }
        });
    }

    private void showAuthors(List<User>users)
    {
        // A null or empty author list keeps whatever items are already shown.
        if(users==null || users.size()==0)
        {
            return;
        }
        authorItems.clear();
        for (int i = 0; i < users.size(); i++)
        {
            // Keeps only indices 0 to 4, so seven authors produce five items.
            if(i<=4)
            {
                User user = users.get(i);
                UserViewModel itemViewModel = new UserViewModel(mContext, user, R.layout.author_info_item, BR.viewModel);
                authorItems.add(itemViewModel);
            }
        }
    }

    /**
     * Acts only when no user is logged in: it logs in as a visitor by device id, stores the token
     * and the user, and then starts the collection walk. With a user present nothing happens, and
     * a failed login is ignored.
     */
    private void loadUserProfile()
    {
        //登录或注册
        if (AppManager.getInstance().getUser() == null)
        {
            profileRepository.visitorLogin(AppManager.getInstance().getDeviceId(), new DataCallback<User>()
            {
                @Override
                public void onDataLoaded(Result<User> result)
                {
                    AppManager.getInstance().setAccessToken(result.getMeta().getToken());
                    AppManager.getInstance().setUser(result.getData());
                    loadFirstPage();
                }

                @Override
                public void onDataNotAvailable(DataException exception) {

                }
            });
        }
    }

    private void loadFirstPage()
    {
        // Starts the walk at the current shared pageIndex, with a callback that ignores both
        // outcomes.
        loadCollectionPages(pageIndex, new DataCallback<String>() {
            @Override
            public void onDataLoaded(Result<String> result) {

            }

            @Override
            public void onDataNotAvailable(DataException exception) {

            }
        });
    }

    /**
     * Keeps requesting collection pages while each response carries meta. An empty-list error
     * switches to read history starting at page 1. Other errors end the walk silently.
     */
    private void loadCollectionPages(final int page, final DataCallback callback)
    {
        profileRepository.getCollections(page,new DataCallback()
        {
            @Override
            public void onDataLoaded(Result result)
            {
                if(result.getMeta()!=null)
                {
                    // pageIndex++ passes the counter's current value and then advances it.
                    // Starting from 1, the first call requests page 1, the next also passes 1 and
                    // sets the counter to 2, and the one after passes 2.
                    loadCollectionPages(pageIndex++,callback);
                }
            }

            @Override
            public void onDataNotAvailable(DataException exception)
            {
                if(exception.getMessage().equals("data_list_empty"))
                {
                    // Resets the counter so the history walk starts from its first page.
                    pageIndex = 1;
                    loadReadHistoryPages(pageIndex,callback);
                }
            }
        });
    }

    /**
     * Walks read-history pages. An empty-list error ends the walk with an empty success and
     * posts event 29. Other errors go to the callback.
     */
    private void loadReadHistoryPages(final int page, final DataCallback callback)
    {
        profileRepository.getReadHistory(page,new DataCallback()
        {
            @Override
            public void onDataLoaded(Result result)
            {
                if(result.getMeta()!=null)
                {
                    loadReadHistoryPages(pageIndex++,callback);
                }
            }

            @Override
            public void onDataNotAvailable(DataException exception)
            {
                if(exception.getMessage().equals("data_list_empty"))
                {
                    callback.onDataLoaded(new Result<String>());
                    AppManager.getInstance().getDisposables().post(new RxEvent(29));
                }
                else
                {
                    callback.onDataNotAvailable(exception);
                }
            }
        });
    }

    private void attachChapters(Book book)
    {
        // Only chapters the cache lists as completed for this book are checked; with none cached,
        // the book's chapter list is left as the server sent it.
        List<Chapter> chapterList = ChapterCache.getInstance().getCompletedChapters(book.getId());
        if (chapterList != null && chapterList.size() != 0)
        {
            book.setChapterList(chapterList);
            // Re-reads through the getter so the loops work on the list the Book now holds.
            chapterList = book.getChapterList();
            if (chapterList != null && chapterList.size() > 0)
            {
                int idleCount = 0;
                for (int i = 0; i < chapterList.size(); i++)
                {
                    Chapter chapter = chapterList.get(i);
                    // Attaches the cached albums for each chapter of this book. Each album's
                    // images value is used as a local file path.
                    chapter.setAlbumList(AlbumCache.getInstance().getAlbums(chapter.getId(),book.getId()));
                    List<Album> albums = chapter.getAlbumList();
                    if (albums != null && albums.size() > 0)
                    {
                        int delCount = 0;
                        for (int j = 0; j < albums.size(); j++) {
                            Album album = albums.get(j);
                            File image = new File(album.getImages());
                            if (!image.exists()) {
                                delCount++;
                                // Drops the cache record of any album whose image file is gone, so
                                // later loads no longer see it.
                                AlbumCache.getInstance().deleteByAlbumId(album.getId());
                            }
                        }
                        // A chapter counts as idle only if it had albums and every one of their
                        // files was missing. It is then reset to not downloaded, and the book's
                        // progress drops by one. Example: chapter 2 has 4 albums, all missing, so
                        // it is reset and progress goes from 3 to 2.
                        if (delCount == albums.size()) {
                            chapter.setDownloadProgress(0);
                            chapter.setDownloadStatus(0);
                            book.setDownloadProgress(book.getDownloadProgress()-1);
                            idleCount++;
                        }
                    }
                }
                // Chapters with no albums are never counted, so the book is reset only when every
                // chapter had albums that were all missing.
                if (idleCount == chapterList.size())
                {
                    book.setDownloadProgress(0);
                    book.setDownloadStatus(0);
                }
                if (chapterList != null && chapterList.size() > 0) {
                    // Writes the reset chapters back so the cache matches the files on disk.
                    ChapterCache.getInstance().saveChapters(chapterList);
                }
            }
        }
    }

    /**
     * Picks the 8-chapter page to show. With no read progress and more than 8 chapters it targets
     * the last page. Example: 20 chapters gives 20/8 = 2 with remainder 4, so page 3. Otherwise it
     * targets the page holding the last-read chapter.
     */
    private void loadInitialChapters()
    {
        if (chaptersLoaded)
        {
            return;
        }
        chaptersLoaded = true;
        chapterPage = 1;
        if (book.getLastReadChapterIndex() <= 0 && book.getChapterCount() > 8)
        {
            int count = book.getChapterCount();
            if (count % 8 == 0)
            {
                chapterPage = count / 8;
            } else if (count % 8 > 0)
            {
                chapterPage = (count / 8) + 1;
            }
            loadHeadChapters();
        }
        else
        {
            // Example: last read 13 gives (12/8)+1 = 2. With no progress and at most 8 chapters,
            // the index is 0: Java division truncates -1/8 to 0, so the page is 1.
            chapterPage = ((book.getLastReadChapterIndex() - 1) / 8) + 1;
            bookRepository.loadChapterList(bookId, chapterPage,8, new LoadCallback<List<Chapter>>()
            {
                @Override
                public void onLocalDataLoaded(Result<List<Chapter>> result)
                {

                }

                @Override
                public void onRemoteDataLoaded(Result<List<Chapter>> result)
                {
                    // Fewer than 8 chapters on a page after the first means the page is a short
                    // final page, so the previous page is fetched as well to fill eight entries.
                    if (result.getData().size() < 8 && chapterPage > 1)
                    {
                        loadPrependedWindow(result.getData());
                    } else
                    {
                        showChapters(result.getData());
                    }
                }

                @Override
                public void onDataNotAvailable(DataException exception)
                {

                }
            });
        }
    }

    /**
     * Fetches page 1 from the remote source. When it returns more than four chapters, the first
     * four become the head passed to loadNextWindow; with four or fewer, this path shows nothing.
     */
    private void loadTailChapters()
    {
        bookRepository.loadChapterList(bookId, 1,8,new LoadCallback<List<Chapter>>()
        {
            @Override
            public void onLocalDataLoaded(Result<List<Chapter>> result)
            {

            }

            @Override
            public void onRemoteDataLoaded(Result<List<Chapter>> result)
            {
                if (result.getData().size() > 4)
                {
                    loadNextWindow(result.getData().subList(0, 4));
                }
            }

            @Override
            public void onDataNotAvailable(DataException exception)
            {

            }
        });
    }

    private void loadHeadChapters()
    {
        // Tries page 1 from local data only; the remote callback is empty. More than four local
        // chapters go to loadForwardWindow as the head. Otherwise, or on failure, it falls back to
        // loadTailChapters, which uses remote data.
        bookRepository.loadChapterList(bookId, 1,8, new LoadCallback<List<Chapter>>()
        {
            @Override
            public void onLocalDataLoaded(Result<List<Chapter>> result)
            {
                if (result.getData().size() > 4)
                {
                    loadForwardWindow(result.getData().subList(0, 4));
                } else
                {
                    loadTailChapters();
                }
            }

            @Override
            public void onRemoteDataLoaded(Result<List<Chapter>> result)
            {

            }

            @Override
            public void onDataNotAvailable(DataException exception)
            {
                loadTailChapters();
            }
        });
    }

    /**
     * Combines the four head chapters with the tail of the last page. Exactly three tail chapters
     * get a placeholder inserted in front of them, giving 4 + 1 + 3 = 8 entries. Otherwise the
     * last four are taken and the fifth entry's chapter number is overwritten with the placeholder
     * value. Example: 20 chapters gives ch1–4 then ch17–20, with ch17 turned into the catalogue
     * entry.
     */
    private void loadForwardWindow(final List<Chapter>chapters)
    {
        bookRepository.loadChapterList(bookId, chapterPage, 8,new LoadCallback<List<Chapter>>()
        {
            @Override
            public void onLocalDataLoaded(Result<List<Chapter>> result)
            {

            }

            @Override
            public void onRemoteDataLoaded(Result<List<Chapter>> result)
            {
                List<Chapter>newChapters = new ArrayList<>();
                newChapters.addAll(chapters);
                // A final page with one or two chapters is too short, so it is merged with the
                // previous page. An empty final page falls back to the remote chain instead.
                if (result.getData().size() < 3 && chapterPage > 1)
                {
                    if(result.getData().size()>0) {
                        loadBackwardWindow(newChapters,result.getData());
                    }else
                    {
                        loadTailChapters();
                    }
                } else
                {
                    int size = result.getData().size();
                    if(size==3)
                    {
                        //占位，显示目录按钮
                        Chapter viewMore = new Chapter();
                        viewMore.setChapterNo(-11111);
                        List<Chapter>totalChapters = new ArrayList<>();
                        totalChapters.add(viewMore);
                        totalChapters.addAll(result.getData());
                        newChapters.addAll(totalChapters);
                    }else
                    {
                        newChapters.addAll(result.getData().subList(size - 4, size));
                        if (newChapters.size() > 4)
                        {
                            newChapters.get(4).setChapterNo(-11111);
                        }
                    }
                    showChapters(newChapters);
                    // After this list is shown, loadTailChapters starts a remote chain whose
                    // loadNextWindow can rebuild chapterItems again with fresh data.
                    loadTailChapters();
                }
            }

            @Override
            public void onDataNotAvailable(DataException exception)
            {
                loadTailChapters();
            }
        });
    }

    /**
     * Fetches the page before the short final page and appends the final page to it. If the
     * combined list has at least 8 chapters, it shows the head plus the last four, marking the
     * fifth entry as the placeholder. Example: 17 chapters gives page 2 = ch9–16 and page 3 =
     * ch17, so ch1–4 then ch14–17. It always continues with loadTailChapters.
     */
    private void loadBackwardWindow(@NonNull final List<Chapter>chapters1,@NonNull final List<Chapter>chapters2)
    {
        bookRepository.loadChapterList(bookId, chapterPage - 1, 8,new LoadCallback<List<Chapter>>()
        {
            @Override
            public void onLocalDataLoaded(Result<List<Chapter>> result)
            {

            }

            @Override
            public void onRemoteDataLoaded(Result<List<Chapter>> result)
            {
                List<Chapter>newChapters = new ArrayList<>();
                newChapters.addAll(chapters1);
                List<Chapter>last = new ArrayList<>();
                last.addAll(chapters2);
                // Appends to the list held by the result, using a copy of the final-page chapters.
                result.getData().addAll(last);
                int size = result.getData().size();
                if (size >= 8)
                {
                    newChapters.addAll(result.getData().subList(size - 4, size));
                    if (newChapters.size() > 4)
                    {
                        newChapters.get(4).setChapterNo(-11111);
                    }
                    showChapters(newChapters);
                }
                loadTailChapters();
            }

            @Override
            public void onDataNotAvailable(DataException exception)
            {
                loadTailChapters();
            }
        });
    }

    /**
     * Builds the same head-plus-tail list as loadForwardWindow from remote data, but does not
     * chain further. An empty final page shows the head alone.
     */
    private void loadNextWindow(final List<Chapter>chapters)
    {
        bookRepository.loadChapterList(bookId, chapterPage,8, new LoadCallback<List<Chapter>>()
        {
            @Override
            public void onLocalDataLoaded(Result<List<Chapter>> result)
            {

            }

            @Override
            public void onRemoteDataLoaded(Result<List<Chapter>> result)
            {
                List<Chapter>newChapters = new ArrayList<>();
                newChapters.addAll(chapters);
                if (result.getData().size() < 3 && chapterPage > 1)
                {
                    if(result.getData().size()>0) {
                        loadPreviousWindow(newChapters,result.getData());
                    }else
                    {
                        showChapters(newChapters);
                    }
                } else
                {
                    int size = result.getData().size();
                    if(size==3)
                    {
                        //占位，显示目录按钮
                        Chapter viewMore = new Chapter();
                        viewMore.setChapterNo(-11111);
                        List<Chapter>totalChapters = new ArrayList<>();
                        totalChapters.add(viewMore);
                        totalChapters.addAll(result.getData());
                        newChapters.addAll(totalChapters);
                    }else
                    {
                        newChapters.addAll(result.getData().subList(size - 4, size));
                        if (newChapters.size() > 4)
                        {
                            newChapters.get(4).setChapterNo(-11111);
                        }
                    }
                    showChapters(newChapters);
                }
            }

            @Override
            public void onDataNotAvailable(DataException exception)
            {

            }
        });
    }

    /**
     * Merges the previous page with the short final page, as loadBackwardWindow does, without
     * chaining further. Nothing is shown when the combined list has fewer than 8 chapters.
     */
    private void loadPreviousWindow(@NonNull final List<Chapter>chapters1, @NonNull final List<Chapter>chapters2)
    {
        bookRepository.loadChapterList(bookId, chapterPage - 1, 8, new LoadCallback<List<Chapter>>()
        {
            @Override
            public void onLocalDataLoaded(Result<List<Chapter>> result)
            {

            }

            @Override
            public void onRemoteDataLoaded(Result<List<Chapter>> result)
            {
                List<Chapter>newChapters = new ArrayList<>();
                newChapters.addAll(chapters1);
                List<Chapter>last = new ArrayList<>();
                last.addAll(chapters2);
                result.getData().addAll(last);
                int size = result.getData().size();
                if (size >= 8)
                {
                    newChapters.addAll(result.getData().subList(size - 4, size));
                    if (newChapters.size() > 4)
                    {
                        newChapters.get(4).setChapterNo(-11111);
                    }
                    showChapters(newChapters);
                }
            }

            @Override
            public void onDataNotAvailable(DataException exception)
            {

            }
        });
    }

    /**
     * Prepends the previous page to a short page and shows the last eight chapters. Example: last
     * read 18 of 20 gives page 3 = ch17–20, and adding page 2 gives 12 chapters, so ch13–20 are
     * shown.
     */
    private void loadPrependedWindow(@NonNull final List<Chapter>chapters)
    {
        bookRepository.loadChapterList(bookId, chapterPage - 1,8,new LoadCallback<List<Chapter>>() {
            @Override
            public void onLocalDataLoaded(Result<List<Chapter>> result)
            {

            }

            @Override
            public void onRemoteDataLoaded(Result<List<Chapter>> result)
            {
                result.getData().addAll(chapters);
                int size = result.getData().size();
                if (size >= 8)
                {
                    List<Chapter> list = result.getData().subList(size - 8, size);
                    showChapters(list);
                }
            }

            @Override
            public void onDataNotAvailable(DataException exception)
            {

            }
        });
    }

    public void showChapters(@NonNull List<Chapter>list)
    {
        // An empty list keeps the items already shown instead of blanking the chapter section.
        if (list.isEmpty())
        {
            return;
        }
        chapterItems.clear();

        // Reverses the order when the reader is within the last 8 chapters. Example: last read 15
        // of 20 gives 5 < 8, so ch20 is listed first. Collections.reverse reorders the passed list
        // in place.
        if (book.getLastReadChapterIndex() > 0 && book.getChapterCount() > 8 && book.getChapterCount() - book.getLastReadChapterIndex() < 8)
        {
            Collections.reverse(list);
        }
        for (Chapter chapter: list)
        {
            ChapterItemViewModel itemViewModel =
                    new ChapterItemViewModel(mContext, chapter, R.layout.comic_chapter_item, BR.item);
            // The placeholder test comes first, so getId() is never called on a placeholder entry,
            // including the freshly constructed one. Only the real last-read chapter gets the
            // check mark.
            if (chapter.getChapterNo() != -11111 && chapter.getId().equals(book.getLastReadChapterId()))
            {
                itemViewModel.checked.set(true);
                itemViewModel.showCheckBox.set(true);
            }
            itemViewModel.setClickListener(new ChapterItemViewModel.OnItemClickListener()
            {
                @Override
                public void onItemClick(final ChapterItemViewModel item) {
                    // A placeholder entry acts as a link to the catalogue instead of opening a
                    // chapter.
                    if(item.getChapter().getChapterNo() == -11111)
                    {
                        onCatalogueClick(null);
                    }
                    else
                    {
                        // A null isOnline counts as online; a tap on a chapter with any other
                        // value, such as 0, does nothing.
                        if (item.chapter.getIsOnline() == null || item.chapter.getIsOnline() == 1)
                        {
                            if (NetworkUtils.isConnected()) {
                                if (!NetworkUtils.isWifi())
                                {
                                    // On mobile data the user confirms first, with the "do not
                                    // tip" box preset from isPrivacyAgreed. The positive action
                                    // stores the box only when it is ticked, marks flow ready, and
                                    // opens the reader with the book id and chapter number as
                                    // strings.
                                    new MaterialDialog.Builder(mContext)
                                            .title(R.string.tip)
                                            .content(R.string.read_by_data_tip)
                                            .positiveText(R.string.continue_read)
                                            .negativeText(R.string.cancle)
                                            .checkBoxPromptRes(R.string.do_not_tip, AppManager.getInstance().isPrivacyAgreed(), null)
                                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                @Override
                                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                    if (dialog.isPromptCheckBoxChecked()) {
                                                        AppManager.getInstance().setFlowRead(dialog.isPromptCheckBoxChecked());
                                                    }
                                                    AppManager.getInstance().setFlowReady(true);
                                                    openUrl(PageCode.COMIC_READ, "" + item.chapter.getBookId(), "" + item.chapter.getChapterNo());
                                                }
                                            })
                                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                                @Override
                                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                                }
                                            })
                                            .cancelListener(new DialogInterface.OnCancelListener() {
                                                @Override
                                                public void onCancel(DialogInterface dialogInterface) {

                                                }
                                            })
                                            .show();
                                } else {
                                    openUrl(PageCode.COMIC_READ, "" + item.chapter.getBookId(), "" + item.chapter.getChapterNo());
                                }
                            }
                            else
                            {
                                // With no connection, only a toast is shown.
                                showToast(mContext.getString(R.string.exception_reload_net));
                            }
                        }

                    }
                }
            });
            chapterItems.add(itemViewModel);
        }
    }

    private void loadPosts()
    {
        // Requests the first page of three posts. Vote posts are rebuilt with the vote layout, the
        // last item gets its loading flag set, and postCount becomes the number of items. An
        // empty-list error hides the section; other failures keep it as it was.
        bookRepository.getBookPostList(bookId, 1, 3, new DataCallback<List<Post>>()
        {
            @Override
            public void onDataLoaded(Result<List<Post>> result)
            {
                postsVisible.set(true);
                postItems.clear();
                for (int i = 0; i < result.getData().size(); i++)
                {
                    Post post = result.getData().get(i);
                    PostViewModel itemViewModel =
                            new PostViewModel(mContext, post, R.layout.post_item, BR.viewModel);
                    if(post.getVoteId() != null)
                    {
                        itemViewModel = new PostViewModel(mContext, post, R.layout.post_vote_item, BR.viewModel);
                    }
                    if (i == result.getData().size() - 1)
                    {
                        itemViewModel.loading.set(true);
                    }
                    postItems.add(itemViewModel);
                }
                postCount.set(postItems.size());
            }

            @Override
            public void onDataNotAvailable(DataException exception)
            {
                if (exception.getMessage().equals("data_list_empty"))
                {
                    postsVisible.set(false);
                }
            }
        });
    }

    private void loadBooks()
    {
        bookRepository.getRelatedBooks(bookId, new DataCallback<List<Book>>()
        {
            @Override
            public void onDataLoaded(Result<List<Book>> result)
            {
                bookListVisible.set(true);
                bookItems.clear();
                List<Book> books = new ArrayList<>();
                // Shows what Thanos.getTopBooks returns for the related list with 8, and records a
                // BOOK_DETAIL_SHOW score for each book shown.
                books.addAll(Thanos.getInstance().getTopBooks(result.getData(),8));
                for (Book book : books)
                {
                    currentBookItem =
                            new BookViewModel(mContext, book, R.layout.comic_base_four_per_line_item, BR.comicItem);
                    bookItems.add(currentBookItem);
                    Thanos.getInstance().addScore(Thanos.ThanosType.BOOK_DETAIL_SHOW, book.getId());
                }
                currentBookItem = null;
            }

            @Override
            public void onDataNotAvailable(DataException exception)
            {
                // Calling equals on the literal keeps a null message from throwing and simply
                // leaves the section visible.
                if ("data_list_empty".equals(exception.getMessage()))
                {
                    bookListVisible.set(false);
                }
            }
        });
    }

    /**
     * Needs the book to be loaded, though the URL is built from bookId. The flag is appended as a
     * query value, for example "?isDownload=true" from the download button.
     */
    public void openCatalogue(boolean isFormDownload)
    {
        if (book != null)
        {
            openUrl(PageUtils.getInstance().getFormatUrl(PageCode.COMIC_CATALOGUE, bookId + "") + "?isDownload=" + isFormDownload);
        }
    }

    public void onBackClick(View view)
    {
        ((AppCompatActivity)mContext).finish();
    }

    public void onCatalogueClick(View view)
    {
        openCatalogue(false);
    }

    public void onGroupClick(View view)
    {
        if (book != null)
        {
            openUrl(PageCode.GROUP, book.getClubId() + "");
        }
    }

    public void onGroupOrEditClick(View view)
    {
        if (postCount.get() > 0)
        {
            if (book != null)
            {
                openUrl(PageCode.GROUP, book.getClubId() + "");
            }
        } else
        {
            if (book != null)
            {
                openUrl(PageCode.POST_EDIT, book.getClubId() + "");
            }
        }
    }

    public void onCollectClick(View view)
    {
        toggleCollect();
    }

    /**
     * Flips the collected flag locally before the request: 1 becomes 0, and any other value
     * becomes 1. The change time is stored in seconds, for example 1700000000123 ms becomes
     * 1700000000. The repository result is ignored, and the new state is reported. Only collecting
     * can trigger the notification prompt.
     */
    private void toggleCollect()
    {
        if (book != null)
        {
            if (book.getIsCollected() == 1)
            {
                book.setIsCollected(0);
            } else
            {
                book.setIsCollected(1);
                showCollectNotification();
            }
            book.setCollectTime(System.currentTimeMillis() / 1000);
            book.setCollectChanged(true);
            bookRepository.collectBook(book, new DataCallback<String>()
            {
                @Override
                public void onDataLoaded(Result<String> result) {

                }

                @Override
                public void onDataNotAvailable(DataException exception) {

                }
            });
            EventReporter.reportFavor(book.getIsCollected());
        }
    }

    private void showCollectNotification()
    {
        // The preference defaults to true and is set to false before the dialog shows. The prompt
        // therefore appears at most once while that preference is kept, whatever the user answers,
        // and only while notifications are disabled.
        if ((Boolean)PrefsUtils.getValue(mContext, "sharefs_collect_notification", true))
        {
            if (!NotificationHelper.areNotificationsEnabled())
            {
                EventReporter.reportEvent("notify", "ready");
                PrefsUtils.putValue(mContext, "sharefs_collect_notification", false);
                EventReporter.reportEvent("switch", "ready");
                new MaterialDialog.Builder(mContext)
                        .title(R.string.title_push_tip)
                        .content(R.string.content_push_book_tip)
                        .positiveText(R.string.btn_ok)
                        .negativeText(R.string.btn_not_allowd)
                        .onPositive(new MaterialDialog.SingleButtonCallback()
                        {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
                            {
                                NotificationHelper.openAppSettings(mContext);
                                // Marks a pending report so that sendPendingNotify can log it once
                                // the user comes back with notifications on. The toggles are
                                // copied to AppManager, forced back to true, and sent to the
                                // server.
                                pendingNotify = true;
                                EventReporter.reportEvent("switch", "action");
                                AppManager.getInstance().setPushBookUpdate(pushBookOn.get());
                                AppManager.getInstance().setPushCommunity(pushChapterOn.get());
                                AppManager.getInstance().setPushNotification(pushCommentOn.get());
                                pushBookOn.set(true);
                                pushChapterOn.set(true);
                                pushCommentOn.set(true);
                                saveSettings();
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback()
                        {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
                            {

                            }
                        }).show();
            }
        }
    }

    public void onRateClick(View view)
    {
        // Starts a visitor login when no user is logged in but does not wait for it; the dialog
        // opens right away if the book is loaded.
        loadUserProfile();
        if (book != null)
        {
            StarRatingDialog.showStarRatingDialog(book.getUserRated(), totalStar.get(), userStar.get(), starNum.get(), starAuthority.get(), (Activity)mContext,new StarRatingDialog.RatingSubmitListener()
            {
                @Override
                public void onRatingSubmitted(float rate)
                {
                    // The rating is sent as an integer tenfold and truncated, so 4.5 becomes 45.
                    // bookId passes through a string into Integer.parseInt, so an id beyond int
                    // range throws NumberFormatException. Success reloads the book to refresh the
                    // star values.
                    bookRepository.submitBookScore(Integer.parseInt(String.valueOf(bookId)), (int) (rate * 10), new LoadCallback<UserScore>()
                            {
                                @Override
                                public void onLocalDataLoaded(Result<UserScore> result) {

                                }

                                @Override
                                public void onRemoteDataLoaded(Result<UserScore> result) {
                                    showToast(mContext.getResources().getString(R.string.star_dialog_toast_succ));
                                    loadBook();
                                }

                                @Override
                                public void onDataNotAvailable(DataException exception) {
                                    showToast(mContext.getResources().getString(R.string.star_dialog_toast_fail));
                                }
                            }
                    );
                }
            }).show();
        }
    }

    public void onExpandClick(View view)
    {
        // Turns off auto-collapse permanently, then switches between the recorded full line count
        // and two lines.
        autoCollapse = false;
        if(!expanded.get())
        {
            expanded.set(true);
            binding.introText.setMaxLines(expandedLines);
        }
        else
        {
            expanded.set(false);
            binding.introText.setMaxLines(2);
        }
    }

    public void onPostEditClick(View view)
    {
        if (book != null)
        {
            openUrl(PageCode.POST_EDIT, book.getClubId() + "");
        }
    }

    public void onReadClick(View view)
    {
        // Returns early when the book is not loaded, is marked offline with isOnline 0, or is
        // unavailable.
        if (book == null)
        {
            return;
        }
        if(book.getIsOnline()!=null && book.getIsOnline()==0)
        {
            return;
        }
        if(unavailable.get())
        {
            return;
        }
        // Finishes a reader still held in the static field before a new one is opened.
        if (ComicReadActivity.currentInstance != null)
        {
            ComicReadActivity.currentInstance.finish();
        }
        // Chapter choice: default 1, replaced by firstChapterNo when it is positive, then by
        // lastReadChapterIndex when that is positive. Example: first 3 and last read 0 gives 3;
        // last read 12 gives 12.
        int chapterNo = 1;
        if (book.getFirstChapterNo() != null && book.getFirstChapterNo() > 0)
        {
            chapterNo = book.getFirstChapterNo();
        }
        if (book.getLastReadChapterIndex() > 0)
        {
            chapterNo = book.getLastReadChapterIndex();
        }
        final int readChapterNo = chapterNo;
        if (NetworkUtils.isConnected()) {
            if (!NetworkUtils.isWifi())
            {
                // Same mobile-data confirmation as a chapter tap, opening the chosen chapter on
                // confirm.
                new MaterialDialog.Builder(mContext)
                        .title(R.string.tip)
                        .content(R.string.read_by_data_tip)
                        .positiveText(R.string.continue_read)
                        .negativeText(R.string.cancle)
                        .checkBoxPromptRes(R.string.do_not_tip, AppManager.getInstance().isPrivacyAgreed(), null)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                if (dialog.isPromptCheckBoxChecked()) {
                                    AppManager.getInstance().setFlowRead(dialog.isPromptCheckBoxChecked());
                                }
                                AppManager.getInstance().setFlowReady(true);
                                openUrl(PageCode.COMIC_READ, "" + book.getId(), "" + readChapterNo);
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                            }
                        })
                        .cancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {

                            }
                        })
                        .show();
            } else {
                openUrl(PageCode.COMIC_READ, "" + book.getId(), "" + readChapterNo);
            }
        } else {
            showToast(mContext.getString(R.string.exception_reload_net));
        }
    }

    public void onShareClick(View view)
    {
        if (book != null)
        {
            shareBook();
        }
    }

    public void onDownloadClick(View view)
    {
        openCatalogue(true);
    }

    public void setBookId(Long bookId)
    {
        this.bookId = bookId;
    }

    public Book getBook()
    {
        return book;
    }

    public void setBook(Book book)
    {
        // Notifying BR.book refreshes every view bound to the book property.
        this.book = book;
        notifyPropertyChanged(BR.book);
    }

    private void shareBook()
    {
        ShareUtils.getInstance().showBookShareDialog(mContext, book, ShareUtils.getInstance().createShareView(mContext, ShareUtils.ShareType.COMIC), 3, ShareUtils.ShareType.COMIC, null);
    }

    private void saveSettings()
    {
        // Sends the chapter and comment toggles as 1 or 0; !x ? 0 : 1 gives the same result as x ?
        // 1 : 0. The response is ignored.
        profileRepository.updateUserSetting(pushChapterOn.get() ? 1 : 0, !pushCommentOn.get() ? 0 : 1, new DataCallback<UserSetting>() {
            @Override
            public void onDataLoaded(Result<UserSetting> result) {
            }

            @Override
            public void onDataNotAvailable(DataException exception) {
            }
        });
    }
}
