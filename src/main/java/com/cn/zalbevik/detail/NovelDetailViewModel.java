/*
 * Loads and exposes everything the book detail screen binds to: the book and its rating, related
 * books, the newest posts and up to five authors. The constructor subscribes to bus events 18 and
 * 21 to drop or prepend posts, then calls initData, which starts three independent repository
 * requests whose callbacks fill the observable fields. Most user actions, such as rating,
 * collecting, sharing, reading and opening the club, read the loaded book and do nothing while it
 * is still null. Collecting can open a dialog that sends the user to system notification settings
 * and sets pendingNotify, which notifyIfPending consumes on the next resume.
 */
package com.cn.zalbevik.detail;

import android.app.Activity;
import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableFloat;
import android.databinding.ObservableInt;
import android.databinding.ObservableList;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import base.BaseViewModel;
import base.DataException;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cn.daltelor.BookItemViewModel;
import com.cn.daltelor.BR;
import com.cn.daltelor.PostViewModel;
import com.cn.zalbevik.R;
import com.cn.daltelor.UserViewModel;
import com.cn.daltelor.core.AppManager;
import com.cn.zenvenia.log.PageCode;
import com.cn.zalbevik.databinding.ActivityNovelBinding;
import com.cn.zalbevik.detail.catalogue.NovelCatalogueDialog;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import model.Book;
import model.Injection;
import model.Post;
import model.Result;
import model.User;
import model.UserScore;
import model.UserSetting;

import rx.RxEvent;
import rx.RxSchedulers;

import source.ContentRepository2;
import source.BooksRepository;
import source.DataRepository;
import source.datasource.DataCallback;
import source.datasource.LoadCallback;

import utils.EventReporter;
import utils.NotificationHelper;
import utils.PrefsUtils;
import utils.ShareUtils;
import utils.StarRatingDialog;
import utils.Thanos;

public class NovelDetailViewModel extends BaseViewModel {
  public ObservableField<Book> book = new ObservableField<>();
  public ObservableField<String> recentUpdateTime = new ObservableField<>();
  public ObservableField<String> updateLabel = new ObservableField<>();

  public ObservableList<BookItemViewModel> bookItems = new ObservableArrayList<>();
  public ObservableList<PostViewModel> postItems = new ObservableArrayList<>();
  public ObservableBoolean hasBooks = new ObservableBoolean();
  public ObservableBoolean isOffline = new ObservableBoolean();
  public ObservableBoolean hasPosts = new ObservableBoolean();
  /**
   * Rating inputs copied from the loaded book in loadNovelDetail; starLevel is derived from them
   * there.
   */
  public ObservableFloat totalStar = new ObservableFloat();
  public ObservableInt starCount = new ObservableInt();
  public ObservableInt userStar = new ObservableInt();
  public ObservableInt starLevel = new ObservableInt();
  public ObservableInt starAuthority = new ObservableInt();
  public ObservableArrayList<UserViewModel> authorItems = new ObservableArrayList<>();
  /**
   * Notification preferences, all true from the constructor; the notification dialog passes them
   * to AppManager and the server.
   */
  public ObservableBoolean updateNotifyEnabled;
  public ObservableBoolean recommendEnabled;
  public ObservableBoolean commentEnabled;
  /**
   * Set when the user is sent to system notification settings; consumed once by notifyIfPending.
   */
  private boolean pendingNotify = false;
  private Long novelId;
  /**
   * Shared page cursor for both paging chains: every page that carries meta increments it, and the
   * switch to read history resets it to 1.
   */
  private int page = 1;
  /**
   * Only holds a value while loadBooks builds its items; it is reset to null afterwards.
   */
  private BookItemViewModel currentBookItem;
  private ContentRepository2 novelRepository;
  private BooksRepository bookRepository;
  private ActivityNovelBinding binding;
  private DataRepository profileRepository;

  public NovelDetailViewModel(
      Context context, Long novelId, ActivityNovelBinding activityNovelBinding) {
    super(context);
    this.novelId = novelId;
    binding = activityNovelBinding;
    profileRepository = Injection.provideProfileRepository();
    updateNotifyEnabled = new ObservableBoolean();
    recommendEnabled = new ObservableBoolean();
    commentEnabled = new ObservableBoolean();
    // All three preferences start enabled; hasBooks starts true so the related-books section shows
    // until a load reports none.
    updateNotifyEnabled.set(true);
    recommendEnabled.set(true);
    commentEnabled.set(true);
    hasBooks.set(true);
    // Event 18 carries a post id as its first argument, and that post is dropped from the list.
    // The error consumer is supplied so a failing stream does not raise an unhandled-error crash;
    // the error itself is ignored.
    addSubscribe(
        AppManager.getInstance()
            .getDisposables()
            .toObservable(18)
            .compose(RxSchedulers.<RxEvent>applySchedulers())
            .subscribe(
                new Consumer<RxEvent>() {
                  @Override
                  public void accept(@NonNull RxEvent rxEvent) {
                    Long postId = (Long) rxEvent.getFirstArg();
                    removePost(postId);
                  }
                },
                new Consumer<Throwable>() {
                  @Override
                  public void accept(Throwable throwable) {}
                }));
    addSubscribe(
        AppManager.getInstance()
            .getDisposables()
            .toObservable(21)
            .compose(RxSchedulers.<RxEvent>applySchedulers())
            .subscribe(
                new Consumer<RxEvent>() {
                  @Override
                  public void accept(RxEvent rxEvent) {
                    // Event 21 carries a new Post. It is placed first and the list is trimmed back
                    // to three, the same page size loadPosts requests. With three posts, adding
                    // one gives four, and the old last one at index 3 is removed.
                    Post post = (Post) rxEvent.getFirstArg();
                    postItems.add(
                        0,
                        new PostViewModel(
                            context,
                            post,
                            post.getVoteId() != null ? R.layout.post_vote_item : R.layout.post_item,
                            BR.viewModel));
                    hasPosts.set(true);
                    if (postItems.size() > 3) {
                      postItems.remove(3);
                    }
                  }
                },
                new Consumer<Throwable>() {
                  @Override
                  public void accept(Throwable throwable) {}
                }));
    novelRepository = Injection.provideNovelRepository();
    bookRepository = Injection.provideBooksRepository();
    // Both repositories must be assigned before initData, which uses them at once.
    initData();
  }

  /**
   * Only acts when no user is stored: a visitor login by device id stores the returned token and
   * user, then starts the collection and read-history paging. If a user already exists, nothing is
   * loaded, and a failed login is ignored.
   */
  private void ensureLoggedIn() {
    if (AppManager.getInstance().getUser() == null) {
      profileRepository.visitorLogin(
          AppManager.getInstance().getDeviceId(),
          new DataCallback<User>() {
            @Override
            public void onDataLoaded(Result<User> result) {
              AppManager.getInstance().setAccessToken(result.getMeta().getToken());
              AppManager.getInstance().setUser(result.getData());
              loadFirstPage();
            }

            @Override
            public void onDataNotAvailable(DataException ex) {}
          });
    }
  }

  private void loadFirstPage() {
    // Starts from the current page value, with a callback that ignores the final outcome.
    loadCollectionPages(
        page,
        new DataCallback() {
          @Override
          public void onDataLoaded(Result result) {}

          @Override
          public void onDataNotAvailable(DataException ex) {}
        });
  }

  /**
   * Keeps requesting pages while responses carry meta. A "data_list_empty" error resets page to 1
   * and switches to read history. Any other error ends the chain without calling the
   * callback.
   */
  private void loadCollectionPages(final int offset, final DataCallback callback) {
    // offset is the page requested, but the next request uses ++page rather than offset + 1, so
    // the shared field drives the sequence. Page 1 with meta requests page 2, then 3, and so on.
    profileRepository.getCollections(
        offset,
        new DataCallback() {
          @Override
          public void onDataLoaded(Result result) {
            if (result.getMeta() != null) {
              loadCollectionPages(++page, callback);
            }
          }

          @Override
          public void onDataNotAvailable(DataException ex) {
            if (ex.getMessage().equals("data_list_empty")) {
              page = 1;
              loadReadHistoryPages(page, callback);
            }
          }
        });
  }

  private void loadReadHistoryPages(final int offset, final DataCallback callback) {
    // Pages through read history the same way, but reports its end: an empty-list error calls the
    // callback with an empty Result and posts bus event 29, and any other error is forwarded. A
    // page without meta stops the chain without calling the callback.
    profileRepository.getReadHistory(
        offset,
        new DataCallback() {
          @Override
          public void onDataLoaded(Result result) {
            if (result.getMeta() != null) {
              loadReadHistoryPages(++page, callback);
            }
          }

          @Override
          public void onDataNotAvailable(DataException ex) {
            if (ex.getMessage().equals("data_list_empty")) {
              callback.onDataLoaded(new Result());
              AppManager.getInstance()
                  .getDisposables()
                  .post(new RxEvent(29));
            } else {
              callback.onDataNotAvailable(ex);
            }
          }
        });
  }

  public void notifyIfPending() {
    // Reports only once notifications are actually on; if they are still off, the flag stays set
    // and is checked again on the next resume.
    if (pendingNotify && NotificationHelper.areNotificationsEnabled()) {
      pendingNotify = false;
      EventReporter.reportEvent("notify", "action");
    }
  }

  @Override
  public void initData() {
    loadNovelDetail();
    loadBooks();
    loadPosts();

    // The listener is replaced on each call rather than added again.
    binding.ratingStar.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            showRatingDialog();
          }
        });
    Thanos.getInstance().addScore(Thanos.ThanosType.FIND_BOOK_DETAIL, novelId);
  }

  private void loadPosts() {
    // Requests page 1 with a size of 3, the same cap the event-21 handler keeps.
    bookRepository.loadPosts(
        novelId,
        1,
        3,
        new DataCallback<List<Post>>() {
          @Override
          public void onDataLoaded(Result<List<Post>> result) {
            // A null or empty list leaves hasPosts and the current items untouched; only the
            // data_list_empty error clears hasPosts.
            if (result.getData() == null || result.getData().isEmpty()) {
              return;
            } else {
              hasPosts.set(true);
            }
            postItems.clear();
            for (int i = 0; i < result.getData().size(); i++) {
              Post post = result.getData().get(i);
              PostViewModel postItem =
                  new PostViewModel(mContext, post, R.layout.post_item, BR.viewModel);
              // Posts with a vote id get the vote layout, and the default item built above is
              // discarded.
              if (post.getVoteId() != null) {
                postItem =
                    new PostViewModel(mContext, post, R.layout.post_vote_item, BR.viewModel);
              }
              // Only the final item gets its loading flag set, for example the third of three.
              if (i == result.getData().size() - 1) {
                postItem.loading.set(true);
              }
              postItems.add(postItem);
            }
          }

          @Override
          public void onDataNotAvailable(DataException ex) {
            if (ex.getMessage().equals("data_list_empty")) {
              hasPosts.set(false);
            }
          }
        });
  }

  private void loadBooks() {
    bookRepository.getRelatedBooks(
        novelId,
        new DataCallback<List<Book>>() {
          @Override
          public void onDataLoaded(Result<List<Book>> result) {
            // Unlike posts, an empty result here hides the related-books section.
            if (result.getData() == null || result.getData().isEmpty()) {
              hasBooks.set(false);
              return;
            } else {
              hasBooks.set(true);
            }
            bookItems.clear();
            List<Book> books = new ArrayList<>();

            // Items come from Thanos.getTopBooks with a limit argument of 8, not from the raw
            // result, and each shown book is scored as BOOK_DETAIL_SHOW.
            books.addAll(Thanos.getInstance().getTopBooks(result.getData(), 8));
            for (Book book : books) {
              currentBookItem =
                  new BookItemViewModel(mContext, book, R.layout.novel_grid4_item, BR.item);
              bookItems.add(currentBookItem);
              Thanos.getInstance().addScore(Thanos.ThanosType.BOOK_DETAIL_SHOW, book.getId());
            }
            currentBookItem = null;
          }

          @Override
          public void onDataNotAvailable(DataException ex) {
            if (ex.getMessage().equals("data_list_empty")) {
              hasBooks.set(false);
            }
          }
        });
  }

  private void loadNovelDetail() {
    novelRepository.loadBook(
        novelId,
        new DataCallback<Book>() {
          @Override
          public void onDataLoaded(Result<Book> result) {
            // The result data is used without a null check, so a successful load must carry a
            // book.
            book.set(result.getData());
            recentUpdateTime.set(result.getData().getRecentUpdateTime());
            updateLabel.set(result.getData().getUpdateValueLabel());
            userStar.set(book.get().getUserStar());
            totalStar.set(book.get().getTotalStar());
            starCount.set(book.get().getStarNum());
            starAuthority.set(book.get().getStarAuthority());
            // Displayed score: with no user rating, totalStar if it is at least 200 (starLevel 1),
            // otherwise 0 (starLevel 0). With a positive user rating, userStar when starCount is 0
            // and totalStar otherwise, both with starLevel 1. For example, userStar 0 and
            // totalStar 150 show 0.0, while userStar 4 and starCount 0 show 4.0.
            float score = 0;
            if (userStar.get() == 0) {
              if (totalStar.get() >= 200) {
                score = totalStar.get();
                starLevel.set(1);
              } else {
                starLevel.set(0);
              }
            } else {
              if (userStar.get() > 0) {
                if (starCount.get() == 0) {
                  score = userStar.get();
                  starLevel.set(1);
                } else if (starCount.get() > 0) {
                  score = totalStar.get();
                  starLevel.set(1);
                }
              }
            }

            binding.ratingStar.setRating(score);
            // One decimal place, so 4 becomes "4.0"; String.format uses the default locale, so the
            // decimal separator can differ.
            binding.readStateText.setText(String.format("%.1f", score));
            showAuthors(result.getData().getAuthorUserInfo());
          }

          @Override
          public void onDataNotAvailable(DataException ex) {
            // Error code 300002 marks the book offline, which blocks readNovel and showCatalogue;
            // other errors are ignored.
            if (ex.getCode() == 300002) {
              isOffline.set(true);
            }
          }
        });
  }

  private void showAuthors(List<User> authors) {
    // A null or empty list keeps the previously shown authors.
    if (authors == null || authors.size() == 0) return;
    authorItems.clear();
    for (int i = 0; i < authors.size(); i++) {
      // Indices 0 to 4 only, so at most five authors are shown.
      if (i <= 4) {
        User author = authors.get(i);
        authorItems.add(
            new UserViewModel(
                mContext,
                author,
                R.layout.author_info_item,
                BR.viewModel));
      }
    }
  }

  public void showRatingDialog() {
    // Starts a visitor login when no user exists; the dialog below opens without waiting for that
    // login to finish.
    ensureLoggedIn();
    if (book.get() != null) {
      StarRatingDialog.showStarRatingDialog(
              book.get().getUserRated(),
              totalStar.get(),
              userStar.get(),
              starCount.get(),
              starAuthority.get(),
              (Activity) mContext,
              new StarRatingDialog.RatingSubmitListener() {
                @Override
                public void onRatingSubmitted(float starScore) {
                      // The novel id goes through a string to an int, and the star score is scaled
                      // by 10, so 3.5 stars submits 35.
                      bookRepository.submitBookScore(Integer.parseInt(String.valueOf(novelId)),
                              (int) (10 * starScore), new LoadCallback<UserScore>() {
                        @Override
                        public void onLocalDataLoaded(Result<UserScore> result) {

                        }

                        @Override
                        public void onRemoteDataLoaded(Result<UserScore> result) {
                          showToast(mContext.getResources().getString(R.string.star_dialog_toast_succ));
                          // On success the book is reloaded so the displayed rating reflects the
                          // new score.
                          loadNovelDetail();
                        }

                        @Override
                        public void onDataNotAvailable(DataException ex) {
                          showToast(mContext.getResources().getString(R.string.star_dialog_toast_fail));
                        }
                      });
                }
              })
          .show();
    }
  }

  public void openClub() {
    if (book.get() != null) {
      openUrl(PageCode.POST_EDIT, "" + book.get().getClubId());
    }
  }

  public void openCatalogue() {
    openUrl(PageCode.NOVEL_CATALOGUE, novelId);
  }

  public void readNovel() {
    // Reading needs a loaded book that is online: an isOnline of null counts as online and 0 as
    // offline, and the isOffline flag from a failed load also blocks it.
    if (book.get() != null
        && (book.get().getIsOnline() == null || book.get().getIsOnline() != 0)) {
      if (!isOffline.get()) {
        // Opens the last-read chapter if it is positive, else the first chapter number if it is
        // positive, else 1. With a last-read index of 0 and no first chapter number, chapter 1
        // opens.
        int startChapterNo =
            book.get().getFirstChapterNo() != null && book.get().getFirstChapterNo() > 0
                ? book.get().getFirstChapterNo()
                : 1;
        int chapterNo =
            book.get().getLastReadChapterIndex() > 0
                ? book.get().getLastReadChapterIndex()
                : startChapterNo;

        openUrl(PageCode.NOVEL_READ, "" + novelId, "" + chapterNo);
      }
    }
  }

  public void showCatalogue(View view) {
    // Same availability checks as readNovel before the catalogue dialog opens.
    if (book.get() != null
        && (book.get().getIsOnline() == null || book.get().getIsOnline() != 0)) {
      if (!isOffline.get()) {
        EventReporter.reportDownloadReady();
        // mContext must be a FragmentActivity for the dialog to get a fragment manager.
        NovelCatalogueDialog.newInstance(novelId)
            .show(
                ((FragmentActivity) this.mContext).getSupportFragmentManager(),
                NovelCatalogueDialog.class.getSimpleName());
      }
    }
  }

  public void closePage(View view) {
    ((AppCompatActivity) mContext).finish();
  }

  public void onShareClick(View view) {
    if (book.get() != null) {
      shareNovel();
    }
  }

  public void toggleCollect() {
    applyCollect();
  }

  private void applyCollect() {
    if (book.get() != null) {
      // Toggles between 1 and 0, and any value other than 1 counts as not collected. Only
      // collecting, not uncollecting, can open the notification prompt.
      if (book.get().getIsCollected() == 1) {
        book.get().setIsCollected(0);
      } else {
        book.get().setIsCollected(1);
        showCollectNotifyDialog();
      }
      // The collect time is stored in seconds and the changed flag is set before the book goes to
      // the repository. The outcome of that call is ignored, so the local state stays as set
      // either way.
      book.get().setCollectTime(System.currentTimeMillis() / 1000);
      book.get().setCollectChanged(true);
      bookRepository.collectBook(
          book.get(),
          new DataCallback() {
            @Override
            public void onDataLoaded(Result result) {}

            @Override
            public void onDataNotAvailable(DataException ex) {}
          });
      // Reports the new state, 1 for collected and 0 for not.
      EventReporter.reportFavor(book.get().getIsCollected());
    }
  }

  private void showCollectNotifyDialog() {
    // The stored flag defaults to true and is set to false before the dialog opens, so the prompt
    // appears once, and only while notifications are off.
    if ((Boolean) PrefsUtils.getValue(mContext, "sharefs_collect_notification", true)
        && !NotificationHelper.areNotificationsEnabled()) {
      EventReporter.reportEvent("notify", "ready");
      PrefsUtils.putValue(mContext, "sharefs_collect_notification", false);
      EventReporter.reportEvent("switch", "ready");
      new MaterialDialog.Builder(mContext)
          .title(R.string.title_push_tip)
          .content(R.string.content_push_book_tip)
          .positiveText(R.string.btn_ok)
          .negativeText(R.string.btn_not_allowd)
          .onPositive(
              new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(
                    @NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                  // Sends the user to system settings and sets pendingNotify so the next onResume
                  // can report once notifications are on.
                  NotificationHelper.openAppSettings(mContext);
                  pendingNotify = true;
                  EventReporter.reportEvent("switch", "action");

                  // AppManager receives the preference values as they were before they are forced
                  // to true below; saveNotifySettings then sends the new true values.
                  AppManager.getInstance()
                      .setPushNotification(updateNotifyEnabled.get());
                  AppManager.getInstance().setPushBookUpdate(recommendEnabled.get());
                  AppManager.getInstance().setPushCommunity(commentEnabled.get());
                  updateNotifyEnabled.set(true);
                  recommendEnabled.set(true);
                  commentEnabled.set(true);
                  saveNotifySettings();
                }
              })
          .onNegative(
              new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(
                    @NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                  // Cancelled.
                }
              })
          .show();
    }
  }

  public void openGroup() {
    if (book.get() != null && book.get().getClubId() != null) {
      openUrl(PageCode.GROUP, "" + book.get().getClubId());
    }
  }

  private void removePost(final Long postId) {
    if (postItems == null || postItems.isEmpty()) {
      return;
    }
    int deletePos = -1;
    // Finds the first post whose id equals postId, compared by value through Long.equals; an id
    // not in the list leaves it unchanged.
    for (int i = 0; i < postItems.size(); i++) {
      if (postId.equals(postItems.get(i).post.get().getId())) {
        deletePos = i;
        break;
      }
    }
    if (deletePos < 0) return;
    else {
      postItems.remove(deletePos);
    }
  }

  private void shareNovel() {
    ShareUtils
        .getInstance()
        .showBookShareDialog(mContext, book.get(), ShareUtils.getInstance().createShareView(mContext, ShareUtils.ShareType.NOVEL), 3, ShareUtils.ShareType.NOVEL, null);
  }

  private void saveNotifySettings() {
    // Sends the recommend and comment flags as 1 or 0. updateNotifyEnabled is not part of this
    // request, and the response is ignored.
    profileRepository.updateUserSetting(
        recommendEnabled.get() ? 1 : 0,
        commentEnabled.get() ? 1 : 0,
        new DataCallback<UserSetting>() {
          @Override
          public void onDataLoaded(Result<UserSetting> result) {}

          @Override
          public void onDataNotAvailable(DataException ex) {}
        });
  }
}
