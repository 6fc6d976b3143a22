/*
 * Serves HomeDataSource calls for banners, recommendations, topics, chapters, reading history and
 * scores by forwarding each to one request on the default service from RetrofitManager. Every
 * request passes through RxSchedulers.applySchedulers and is subscribed with a ResultObserver. All
 * methods but praiseChapter give that observer the caller's callback, while praiseChapter gives it
 * a callback whose methods do nothing. The three topic requests fix the page size at 20 instead of
 * taking it from the caller. Several methods send the same request as a method in BookRemoteSource
 * or ChapterRemoteSource, and the class keeps no state besides its lazily created single instance.
 */
package source.api;

import android.support.annotation.NonNull;

import base.DataException;

import model.Book;
import model.Result;
import rx.RxSchedulers;
import source.api2.ResultObserver;
import source.api2.RetrofitManager;
import source.datasource.DataCallback;
import source.datasource.HomeDataSource;

public class ReadingRemoteSource implements HomeDataSource {

    private static ReadingRemoteSource instance;
    /**
     * Creates the instance when first asked and returns it on each later call.
     */
    public static ReadingRemoteSource getInstance() {
        if (instance==null) instance = new ReadingRemoteSource();
        return instance;
    }

    private ReadingRemoteSource() {
    }

    @Override
    public void loadBanners(@NonNull DataCallback callback) {
        // Takes no arguments and gives the raw callback whatever the banner request yields.
        RetrofitManager.getInstance()
                .getDefaultService()
                .getComicBanners()//获取精选推荐轮播位
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));

    }

    @Override
    public void loadRecommends(@NonNull DataCallback callback) {
       // No arguments are sent; the untyped callback receives the home recommendations through
       // ResultObserver.
       RetrofitManager.getInstance()
                .getDefaultService()
                .getHomeRecommends()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));

    }




    @Override
    public void getRelatedBooks(Long id, @NonNull DataCallback callback) {
        // Same getRelatedBooks request as in BookRemoteSource, but the callback here is untyped.
        RetrofitManager.getInstance()
                .getDefaultService()
                .getRelatedBooks(id)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));

    }

    @Override
    public void loadTopics(int categoryId, int pageIndex, @NonNull DataCallback callback) {

        // The page size is fixed at 20 and placed between the two arguments, so categoryId 5 and
        // pageIndex 2 send (5, 20, 2).
        RetrofitManager.getInstance()
                .getDefaultService()
                .getTopics(categoryId,20,pageIndex)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }

    @Override
    public void loadCategories(@NonNull DataCallback callback) {
        // The category request takes no arguments.
        RetrofitManager.getInstance()
                .getDefaultService()
                .getComicCategories()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));

    }

    @Override
    public void getTopicBooks(Long topicId,String code, int page,@NonNull DataCallback callback) {
        // Here the fixed 20 comes last, so page 1 sends (topicId, code, 1, 20).
        RetrofitManager.getInstance()
                .getDefaultService()
                .getTopicBooks(topicId,code,page,20)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));


    }

    @Override
    public void getTopicBookPage(Long topicId,String code, int page,@NonNull DataCallback callback) {
        // Same argument layout as getTopicBooks, sent to a different request.
        RetrofitManager.getInstance()
                .getDefaultService()
                .getTopicBookPage(topicId,code,page,20)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }



    @Override
    public void getBookPostList(Long id, int pageIndex, int pageSize, @NonNull DataCallback callback) {
        // pageIndex is sent before pageSize, the reverse of BookRemoteSource.loadPosts, which
        // sends pageSize first to getBookPostPage.
        RetrofitManager.getInstance()
                .getDefaultService()
                .getBookPostList(id,pageIndex,pageSize)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }

    @Override
    public void loadChapterList(Long id, int pageIndex, int pageSize, @NonNull DataCallback callback) {
        // pageIndex goes before pageSize, as in getBookPostList.
        RetrofitManager.getInstance()
                .getDefaultService()
                .getChapterList(id,pageIndex,pageSize)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }

    @Override
    public void getRecentUpdateBooks(int timeType, Long lastId, @NonNull DataCallback callback) {

        // lastId is a Long cursor, not a page number, and is passed on as it is.
        RetrofitManager.getInstance()
                .getDefaultService()
                .getRecentUpdateBooks(timeType,lastId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));

    }

    @Override
    public void readChapter(Long chapterId, Long bookId, int chapterNo, int autoBuy, @NonNull DataCallback callback) {

        // chapterId and bookId are both Longs, and chapterNo and autoBuy are both ints, so swapping
        // either pair still compiles. Keep the service order.
        RetrofitManager.getInstance()
                .getDefaultService()
                .readChapter(chapterId,bookId,chapterNo,autoBuy)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));


    }



    @Override
    public void loadBookDetail(Long id, @NonNull DataCallback callback) {
        // id is the only argument of the book detail request.
        RetrofitManager.getInstance()
                .getDefaultService()
                .getBookDetail(id)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));

    }

    @Override
    public void saveBook(Book book, @NonNull DataCallback callback) {


        // Sends the book's id and current collected flag, the same request as
        // BookRemoteSource.toggleCollect; book must be non-null and is not changed here.
        RetrofitManager.getInstance()
                .getDefaultService()
                .collectBook(book.getId(),book.getIsCollected())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));


    }

    @Override
    public void saveReadHistory(Book book,Long userId, int chapterIndex, int wordPosition, DataCallback callback) {
        // book must be non-null since its id is read first; userId, chapterIndex and wordPosition
        // follow in the order received.
        RetrofitManager.getInstance()
                .getDefaultService()
                .addReadHistory(book.getId(),userId, chapterIndex, wordPosition)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));

    }

    @Override
    public void praiseChapter(Long chapterId) {
        // The result is discarded because both callback methods are empty. The caller is never
        // told whether the chapter was praised.
        RetrofitManager.getInstance()
                .getDefaultService()
                .praiseChapter(chapterId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(new DataCallback() {
                    @Override
                    public void onDataLoaded(Result data) {

                    }

                    @Override
                    public void onDataNotAvailable(DataException error) {

                    }
                }));
    }

    @Override
    public void getUpdatedBooks(String data, DataCallback callback) {

        // Same request as BookRemoteSource.getUpdatedBooks.
        RetrofitManager.getInstance().getDefaultService()
                .getUpdatedBooks(data)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));


    }

    @Override
    public void loadSearchResults(String keyword, int pageIndex, DataCallback callback) {

        // keyword and pageIndex are sent to batchPurchaseChapters, the same request that
        // ChapterRemoteSource.loadChannelBooks uses.
        RetrofitManager.getInstance().getDefaultService()
                .batchPurchaseChapters(keyword,pageIndex)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }

    @Override
    public void submitBookScore(int bookId, int score, DataCallback callback) {

        // Same request as BookRemoteSource.submitBookScore.
        RetrofitManager.getInstance().getDefaultService()
                .submitBookScore(bookId,score)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }
}
