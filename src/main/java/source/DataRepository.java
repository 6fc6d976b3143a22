/*
 * Acts as a lazily created singleton over a remote user API and a local bookshelf source. Most of
 * its methods pass their arguments and callback straight to the remote side, and results arrive
 * only through the callback. The sync methods go the other way: they load books from the local
 * source, send them as one Gson-built JSON array, then clear change flags and save the books
 * through the BookCache singleton. getCollections and getReadHistory copy server state into that
 * cache before handing the page on, and resetBooks wipes per-book reading and collection data.
 */
package source;

import android.support.annotation.NonNull;

import base.DataException;

import com.cn.daltelor.core.AppManager;
import com.google.gson.Gson;

import db.cache.BookCache;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import model.AuthorDetail;
import model.Book;
import model.BookHistoryCollectBean;
import model.DataUpload;
import model.NotificationCount;
import model.Qiniu;
import model.RechargeProducts;
import model.Result;
import model.TaskModel;
import model.Tips;
import model.User;
import model.UserSetting;

import rx.RxEvent;
import rx.RxSchedulers;

import source.datasource.DataCallback;
import source.local.BookShelfRepository;
import source.api.UserApi;

import static com.google.common.base.Preconditions.checkNotNull;

public class DataRepository {




    /**
     * Set on the first getInstance call and reused after that; nothing here ever clears it, so the
     * sources given first stay in use for the rest of the process.
     */
    private static DataRepository instance = null;
    /**
     * Used only by syncCollectedBooks and syncReadHistory, to load the books they upload.
     */
    private final BookShelfRepository localSource;
    /**
     * Receives almost every call; methods that need no post-processing pass the caller's callback
     * to it unchanged.
     */
    private final UserApi remoteSource;
    /**
     * Private so that getInstance is the only way to build one; Guava's checkNotNull throws
     * NullPointerException at once if either source is null, rather than on first use.
     */
    private DataRepository(@NonNull UserApi remoteSource, @NonNull BookShelfRepository localSource) {
        this.remoteSource = checkNotNull(remoteSource);
        this.localSource = checkNotNull(localSource);
    }

    /**
     * The arguments matter only on the first call. A later call with different sources still
     * returns the instance built from the first pair, and a first call with a null source throws
     * from the constructor, leaving instance null.
     */
    public static DataRepository getInstance(UserApi remoteSource, BookShelfRepository localSource) {
        if (instance == null) {
            instance = new DataRepository(remoteSource, localSource);
        }
        return (instance);
    }


    /**
     * Pure pass-through, like the methods that follow: success and failure both reach the caller
     * only through the callback that the remote source invokes.
     */
    public void login(@NonNull String username, @NonNull String password, @NonNull DataCallback callback) {
        remoteSource.login(username, password, callback);
    }

    public void unionLogin(@NonNull String sourceKey, @NonNull String sourceType, String nickname, String avatar, int sex, @NonNull DataCallback callback) {
        remoteSource.unionLogin(sourceKey, sourceType, nickname, avatar, sex, callback);
    }

    public void getAccounts(@NonNull DataCallback callback) {
        remoteSource.getAccounts(callback);
    }

    public void bindPhone(@NonNull String username, @NonNull String password, @NonNull String verifyCode, @NonNull DataCallback callback) {
        remoteSource.bindPhone(username, password, verifyCode, callback);
    }

    public void replacePhone(String originUsername, String originVerifyCode, String username, String verifyCode, DataCallback callback) {
        remoteSource.replacePhone(originUsername, originVerifyCode, username, verifyCode, callback);
    }

    public void unbindAccount(@NonNull String accountType, @NonNull DataCallback callback) {
        remoteSource.unbindAccount(accountType, callback);
    }

    public void bindThirdParty(@NonNull String sourceKey, @NonNull String sourceType, String nickname, String avatar, int sex, @NonNull DataCallback callback) {
        remoteSource.bindThirdParty(sourceKey, sourceType, nickname, avatar, sex, callback);
    }

    public void sendVerifyCode(@NonNull String telephone, int sendType, @NonNull DataCallback callback) {
        remoteSource.sendVerifyCode(telephone, sendType, callback);
    }

    public void verifyNote(String telephone, String verifyCode, int sendType, DataCallback callback) {
        remoteSource.verifyNote(telephone, verifyCode, sendType, callback);
    }

    public void registerUser(@NonNull String username, @NonNull String password, @NonNull String verifyCode, @NonNull DataCallback callback) {
        remoteSource.registerUser(username, password, verifyCode, callback);
    }

    public void resetPassword(@NonNull String username, @NonNull String password, @NonNull String verifyCode, @NonNull DataCallback callback) {
        remoteSource.resetPassword(username, password, verifyCode, callback);
    }

    public void updatePassword(@NonNull String initPassword, @NonNull String newPassword, @NonNull DataCallback callback) {
        remoteSource.updatePassword(initPassword, newPassword, callback);
    }

    public void getUserProfile(Long userId, @NonNull DataCallback callback) {
        remoteSource.getUserProfile(userId, callback);
    }

    public void getCurrentUserProfile(@NonNull DataCallback callback) {
        remoteSource.getCurrentUserProfile(callback);
    }

    public void signIn(@NonNull DataCallback callback) {
        remoteSource.signIn(callback);
    }

    public void getSignDetails(@NonNull DataCallback callback) {
        remoteSource.getSignDetails(callback);
    }

    public void claimSignReward(int week, @NonNull DataCallback callback) {
        remoteSource.claimSignReward(week, callback);
    }

    public void setUserFollow(Long userId, Integer status, @NonNull DataCallback callback) {
        remoteSource.setUserFollow(userId, status, callback);
    }

    public void getFollowingUsers(Long userId, int page, @NonNull DataCallback callback) {
        remoteSource.getFollowingUsers(userId, page, callback);
    }

    public void getFans(Long userId, int page, @NonNull DataCallback callback) {
        remoteSource.getFans(userId, page, callback);
    }

    public void getUserPraiseList(Long userId, int page, @NonNull DataCallback callback) {
        remoteSource.getUserPraiseList(userId, page, callback);
    }

    public void getUserComments(Long userId, int page, @NonNull DataCallback callback) {
        remoteSource.getUserComments(userId, page, callback);
    }

    public void getUserPosts(Long userId, int page, @NonNull DataCallback callback) {
        remoteSource.getUserPosts(userId, page, callback);
    }

    public void updateUser(String nickname, String signature, String avatar, int sex, String birthday, @NonNull DataCallback callback) {
        remoteSource.updateUser(nickname, signature, avatar, sex, birthday, callback);
    }

    public void getUserUploadedImages(Long userId, int page, @NonNull DataCallback callback) {
        remoteSource.getUserUploadedImages(userId, page, callback);
    }

    public void getRankUsers(Long rankId, int rankType, int page, @NonNull DataCallback callback) {
        remoteSource.getRankUsers(rankId, rankType, page, callback);
    }

    public void getRanks(int page, @NonNull DataCallback callback) {
        remoteSource.getRanks(page, callback);
    }

    public void getFeedbackList(int page, @NonNull DataCallback callback) {
        remoteSource.getFeedbackList(page, callback);
    }

    public void submitFeedback(String content, @NonNull DataCallback callback) {
        remoteSource.submitFeedback(content, callback);
    }

    public void getUploadToken(String hash, String fileType, @NonNull DataCallback callback) {
        remoteSource.getUploadToken(hash, fileType, callback);
    }

    public void placeQpayOrder(Long productId, @NonNull DataCallback callback) {
        remoteSource.placeQpayOrder(productId, callback);
    }

    public void placeAlipayOrder(Long productId, @NonNull DataCallback callback) {
        remoteSource.placeAlipayOrder(productId, callback);
    }

    public void placeWxpayOrder(Long productId, @NonNull DataCallback callback) {
        remoteSource.placeWxpayOrder(productId, callback);
    }

    public void getTransactions(String yearMonth, int page, @NonNull DataCallback callback) {
        remoteSource.getTransactions(yearMonth, page, callback);
    }

    public void getRechargeRecords(String yearMonth, int page, @NonNull DataCallback callback) {
        remoteSource.getRechargeRecords(yearMonth, page, callback);
    }

    public void mergeVisitor(String sourceKey, DataCallback<User> callback) {
        remoteSource.mergeVisitor(sourceKey, callback);
    }

    public void visitorLogin(String sourceKey, DataCallback<User> callback) {
        remoteSource.visitorLogin(sourceKey, callback);
    }

    /**
     * Delegates to a remote method with a different name; the callback is passed on unchanged.
     */
    public void loadNotificationCount(DataCallback<NotificationCount> callback) {
        remoteSource.queryNotificationCount(callback);
    }

    public void updateUserSetting(int pushUpdate, int pushCommunity, DataCallback<UserSetting> callback) {
        remoteSource.updateUserSetting(pushUpdate, pushCommunity, callback);
    }

    public void getUserSettings(DataCallback<UserSetting> callback) {
        remoteSource.getUserSettings(callback);
    }

    /**
     * Takes no callback, so a caller cannot learn from this class whether the report arrived.
     */
    public void reportNetworkStatus(String connectivityType) {
       remoteSource.reportNetworkStatus(connectivityType);
    }

    public void loadTips(DataCallback<List<Tips>> callback) {
        remoteSource.queryTips(callback);
    }

    public void loadAuthorDetail(Long userId, DataCallback<AuthorDetail> callback) {
        remoteSource.queryAuthorDetail(userId, callback);
    }

    public void loadTasks(DataCallback<List<TaskModel>> callback) {
        remoteSource.queryTasks(callback);
    }


    public void getAchieveList(DataCallback<List<TaskModel>> dataCallback) {
        remoteSource.getAchieveList(dataCallback);
    }

    /**
     * Requests the same upload token as getUploadToken, but wraps the callback to stamp the given
     * index onto the returned Qiniu data. With index 2, a successful result reaches the caller
     * with its data's index set to 2, which lets several parallel token requests be matched to
     * their items.
     */
    public void loadQiniuToken(int index, String hash, String fileType, @NonNull DataCallback callback) {
        remoteSource.getUploadToken(hash, fileType, new DataCallback<Qiniu>() {

            @Override
            public void onDataLoaded(Result<Qiniu> result) {
                // Tag the token with the index of the item it belongs to
                result.getData().setIndex(index);

                // Forwards the same Result object, now carrying the index; the remote source must
                // deliver non-null data on success, or setIndex throws before the caller is told.
                callback.onDataLoaded(result);
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                // Errors pass through as they are; the index is attached only on success.
                callback.onDataNotAvailable(e);
            }
        });
    }

    /**
     * Uploads the collection state of the books the local source returns for the given type. Each
     * book becomes a DataUpload, and the whole list is sent in a single request. When the upload
     * returns, on success or failure, every book in the batch has collectChanged cleared and is
     * saved to BookCache, and only then is the caller called. An empty batch sends nothing and
     * reports an empty Result.
     */
    public void syncCollectedBooks(String type, @NonNull DataCallback callback) {
        localSource.loadCollectChangedBooks(type, new DataCallback<List<Book>>() {

            @Override
            public void onDataLoaded(final Result<List<Book>> result) {
                List<DataUpload> list = new ArrayList<>();
                for (Book book : result.getData()) {
                    // Constructor argument order is book id, collected flag, collect time.
                    DataUpload dataUpload = new DataUpload(book.getId(), book.getIsCollected(), book.getCollectTime());
                    list.add(dataUpload);
                }
                // With zero books loaded, no request is made; the else branch still completes the
                // callback, so callers are not left waiting.
                if (list.size() > 0) {
                    // Gson writes the DataUpload list as a JSON array, one object per book in the
                    // same order.
                    Gson gson = new Gson();
                    String json = gson.toJson(list);
                    remoteSource.uploadCollections(json, new DataCallback() {
                        @Override
                        public void onDataLoaded(Result response) {
                            // Works on the same Book objects the local source returned, so the
                            // flags cleared here are the ones saved just below.
                            for (Book book : result.getData()) {
                                book.setCollectChanged(false);
                            }
                            // Saves the whole batch so the cleared flags persist; the caller hears
                            // of success only after this call returns.
                            BookCache.getInstance().saveBooks(result.getData());
                            callback.onDataLoaded(response);
                        }

                        @Override
                        public void onDataNotAvailable(DataException e) {
                            // The failure path clears and saves the flags the same way before the
                            // error reaches the caller, unlike syncReadHistory, which leaves its
                            // flags set on failure.
                            for (Book book : result.getData()) {
                                book.setCollectChanged(false);
                            }
                            BookCache.getInstance().saveBooks(result.getData());
                            callback.onDataNotAvailable(e);
                        }
                    });
                } else {
                    // An empty Result means there was nothing to sync, delivered through the same
                    // success callback an upload uses.
                    callback.onDataLoaded(new Result<>());
                }

            }

            @Override
            public void onDataNotAvailable(DataException e) {
                // A local load failure is passed on; nothing is uploaded and no flags change.
                callback.onDataNotAvailable(e);
            }
        });
    }

    /**
     * Same flow as syncCollectedBooks, for reading progress. Each book's last chapter id, chapter
     * number, position and history time go into one DataUpload, and the JSON array is sent in one
     * request. On success historyChanged is cleared and the batch saved; on failure the flags stay
     * set and nothing is saved.
     */
    public void syncReadHistory(String type, @NonNull DataCallback callback) {
        localSource.loadHistoryBooks(type, new DataCallback<List<Book>>() {

            @Override
            public void onDataLoaded(final Result<List<Book>> result) {
                List<DataUpload> list = new ArrayList<>();
                for (Book book : result.getData()) {
                    DataUpload dataUpload = new DataUpload();
                    dataUpload.setBookId(book.getId());
                    dataUpload.setChapterId(book.getLastReadChapterId());
                    // Note the field mapping: chapter number comes from lastReadChapterIndex and
                    // position from lastReadIndex; restoreReadProgress applies the reverse mapping
                    // to the server's copy.
                    dataUpload.setChapterNo(book.getLastReadChapterIndex());
                    dataUpload.setPosition(book.getLastReadIndex());
                    dataUpload.setTime(book.getHistoryTime());
                    // Status is 1 when a last chapter id is known and 0 otherwise; a book reset by
                    // resetBooks has a null chapter id and so uploads status 0.
                    dataUpload.setStatus(book.getLastReadChapterId() != null ? 1 : 0);
                    list.add(dataUpload);
                }
                if (list.size() > 0) {
                    Gson gson = new Gson();
                    String json = gson.toJson(list);
                    remoteSource.uploadReadHistory(json, new DataCallback() {
                        @Override
                        public void onDataLoaded(Result response) {
                            for (Book book : result.getData()) {
                                book.setHistoryChanged(false);
                            }
                            BookCache.getInstance().saveBooks(result.getData());
                            callback.onDataLoaded(response);
                        }

                        @Override
                        public void onDataNotAvailable(DataException e) {
                            // Flags and cache are left as they were, so these books keep their
                            // historyChanged flag set.
                            callback.onDataNotAvailable(e);
                        }
                    });

                } else {
                    // Nothing to send: report an empty Result without making a request.
                    callback.onDataLoaded(new Result<>());
                }

            }

            @Override
            public void onDataNotAvailable(DataException e) {
                callback.onDataNotAvailable(e);
            }
        });
    }

    /**
     * Fetches one page of collections and, before forwarding the unchanged result, starts writing
     * each entry's collected state into the local cache through markCollectedBooks.
     */
    public void getCollections(int page, @NonNull DataCallback callback) {
        remoteSource.getCollections(page, new DataCallback<List<BookHistoryCollectBean>>() {
            @Override
            public void onDataLoaded(Result<List<BookHistoryCollectBean>> result) {
                // result.getData() is iterated directly, so a success must carry a non-null list.
                markCollectedBooks(result.getData());
                callback.onDataLoaded(result);
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                callback.onDataNotAvailable(e);
            }
        });
    }

    /**
     * Marks each server entry as collected in the local cache. Entries with no read info are
     * skipped, because the collect time comes from readInfo's create time. For the rest, the
     * cached book with the entry's id is loaded and only its collection fields are overwritten, so
     * its other local fields are kept.
     */
    private void markCollectedBooks(final List<BookHistoryCollectBean> list) {
        final BookCache cache = BookCache.getInstance();
        for (final BookHistoryCollectBean bean : list) {
            if (bean.getReadInfo() != null) {
                cache.getBookRxDao().load(bean.getBookIdInfo().getId())
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(new Consumer<Book>() {
                            @Override
                            public void accept(@NonNull Book book) throws Exception {
                                // A null load result falls back to the book object from the server
                                // entry, which then becomes the cached copy.
                                if (book == null) {
                                    book = bean.getBookIdInfo();
                                }
                                book.setIsCollected(1);
                                // collectChanged is cleared because this state came from the
                                // server; syncCollectedBooks clears the same flag after it
                                // uploads.
                                book.setCollectChanged(false);
                                book.setCollectTime(bean.getReadInfo().getCreateTime());
                                cache.saveBook(book);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                // If the load fails, the server's book gets the same three fields
                                // and is saved; if the entry has no book, nothing is written and
                                // the error is dropped.
                                if (bean.getBookIdInfo() != null) {
                                    bean.getBookIdInfo().setIsCollected(1);
                                    bean.getBookIdInfo().setCollectChanged(false);
                                    bean.getBookIdInfo().setCollectTime(bean.getReadInfo().getCreateTime());
                                    cache.saveBook(bean.getBookIdInfo());
                                }
                            }
                        });
            }
        }
    }

    /**
     * Fetches one page of reading history and, before forwarding the unchanged result, starts
     * copying each entry's progress into the local cache through restoreReadProgress.
     */
    public void getReadHistory(int page, @NonNull DataCallback callback) {
        remoteSource.getReadHistory(page, new DataCallback<List<BookHistoryCollectBean>>() {
            @Override
            public void onDataLoaded(Result<List<BookHistoryCollectBean>> result) {
                restoreReadProgress(result.getData());
                callback.onDataLoaded(result);
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                callback.onDataNotAvailable(e);
            }
        });
    }

    public void getReceivedComments(int page, @NonNull DataCallback callback) {
        remoteSource.getReceivedComments(page, callback);
    }

    public void getReceivedPraises(int page, @NonNull DataCallback callback) {
        remoteSource.getReceivedPraises(page, callback);
    }

    public void getNotices(int page, @NonNull DataCallback callback) {
        remoteSource.getNotices(page, callback);
    }

    public void checkAppUpdate(String versionCode, @NonNull DataCallback callback) {
        remoteSource.checkAppUpdate(versionCode, callback);
    }

    public void loadRechargeProducts(DataCallback<RechargeProducts> callback) {
        remoteSource.queryRechargeProducts(callback);
    }

    public void changeViewType(int type, @NonNull DataCallback callback) {
        // The result is ignored; the given callback is never invoked
        remoteSource.changeViewType(type, new DataCallback() {
            @Override
            public void onDataLoaded(Result result) {

            }

            @Override
            public void onDataNotAvailable(DataException e) {

            }
        });
    }

    /**
     * Copies server reading progress onto cached books in the same way markCollectedBooks works:
     * entries without read info are skipped, the cached book is preferred and the server's book is
     * the fallback. The mapping is chapterId to lastReadChapterId, position to lastReadIndex,
     * chapterNo to lastReadChapterIndex and createTime to historyTime, the reverse of what
     * syncReadHistory uploads. For example, position 120 in chapter number 5 becomes lastReadIndex
     * 120 and lastReadChapterIndex 5.
     */
    private void restoreReadProgress(final List<BookHistoryCollectBean> list) {
        final BookCache cache = BookCache.getInstance();
        for (final BookHistoryCollectBean bean : list) {
            if (bean.getReadInfo() != null) {
                cache.getBookRxDao().load(bean.getBookIdInfo().getId())
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(new Consumer<Book>() {
                            @Override
                            public void accept(@NonNull Book book) throws Exception {
                                if (book == null) {
                                    book = bean.getBookIdInfo();
                                }
                                book.setLastReadChapterId(bean.getReadInfo().getChapterId());
                                book.setLastReadIndex(bean.getReadInfo().getPosition());
                                book.setLastReadChapterIndex(bean.getReadInfo().getChapterNo());
                                book.setHistoryTime(bean.getReadInfo().getCreateTime());
                                // historyChanged is cleared, the same flag syncReadHistory clears
                                // after a successful upload.
                                book.setHistoryChanged(false);
                                cache.saveBook(book);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                // Load failure: the same fields are set on the server's book if
                                // the entry has one; otherwise nothing is saved and the error is
                                // dropped.
                                if (bean.getBookIdInfo() != null) {
                                    bean.getBookIdInfo().setLastReadChapterId(bean.getReadInfo().getChapterId());
                                    bean.getBookIdInfo().setLastReadIndex(bean.getReadInfo().getPosition());
                                    bean.getBookIdInfo().setLastReadChapterIndex(bean.getReadInfo().getChapterNo());
                                    bean.getBookIdInfo().setHistoryTime(bean.getReadInfo().getCreateTime());
                                    bean.getBookIdInfo().setHistoryChanged(false);
                                    cache.saveBook(bean.getBookIdInfo());
                                }
                            }
                        });
            }
        }
    }

    /**
     * Clears reading progress, collection state and automatic buying on every cached book and
     * writes them all back in one transaction. The caller gets an empty Result on success, or a
     * local DataException if either the load or the write fails. In every case an RxEvent with
     * code 29 is then posted through AppManager right after the callback, so listeners are told
     * even when the reset failed.
     */
    public void resetBooks(@NonNull final DataCallback callback) {
        BookCache.getInstance().getBookRxDao().loadAll()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<List<Book>>() {
                    @Override
                    public void accept(@NonNull List<Book> books) throws Exception {
                        for (int i = 0; i < books.size(); i++) {
                            Book book = books.get(i);
                            // Reset values are a null chapter id, zero indexes and times, and
                            // false for both change flags and automatic buying, so no reset book
                            // is left flagged with a pending history or collection change.
                            book.setLastReadChapterId(null);
                            book.setLastReadChapterIndex(0);
                            book.setLastReadIndex(0);
                            book.setHistoryTime(0L);
                            book.setHistoryChanged(false);
                            book.setIsCollected(0);
                            book.setCollectTime(0L);
                            book.setCollectChanged(false);
                            book.setAutomaticBuy(false);
                        }
                        // insertOrReplaceInTx writes the whole modified list in one transaction,
                        // replacing the existing rows.
                        BookCache.getInstance().getBookRxDao().insertOrReplaceInTx(books)
                                .compose(RxSchedulers.applySchedulers())
                                .subscribe(new Consumer<Iterable<Book>>() {
                                    @Override
                                    public void accept(@NonNull Iterable<Book> books) throws Exception {
                                        // Success carries an empty Result; the event is posted
                                        // after the callback returns.
                                        callback.onDataLoaded(new Result<>());
                                        AppManager.getInstance().getDisposables().post(new RxEvent(29));
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(@NonNull Throwable throwable) throws Exception {
                                        // A write failure is wrapped as a local DataException; the
                                        // Book objects in memory are already reset even though the
                                        // database write did not complete.
                                        callback.onDataNotAvailable(DataException.getLocalDataException(throwable));
                                        AppManager.getInstance().getDisposables().post(new RxEvent(29));
                                    }
                                });
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Load failure: no book was changed, but the caller and listeners are
                        // still notified.
                        callback.onDataNotAvailable(DataException.getLocalDataException(throwable));
                        AppManager.getInstance().getDisposables().post(new RxEvent(29));
                    }
                });
    }

    /**
     * Takes no callback; nothing about the upload's outcome comes back through this class.
     */
    public void uploadLogFile() {
        remoteSource.uploadLogFile();
    }
}
