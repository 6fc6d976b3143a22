/*
 * Turns each ChannelDataSource call for banners, categories, books and chapters into one request
 * on the default service from RetrofitManager. Arguments go to the request in the order they
 * arrive, with a Book replaced by its id. The observable passes through
 * RxSchedulers.applySchedulers, and a ResultObserver built around the caller's callback receives
 * the outcome. Nothing is stored between calls apart from the single instance, so the methods can
 * be called in any order.
 */
package source.api;

import java.util.List;

import model.Banner;
import model.Book;
import model.CategoryChannel;
import model.Chapter;
import model.Recommend;
import rx.RxSchedulers;
import source.api2.ResultObserver;
import source.api2.RetrofitManager;
import source.datasource.ChannelDataSource;
import source.datasource.DataCallback;

public class ChapterRemoteSource implements ChannelDataSource {


    private static ChapterRemoteSource instance;

    private ChapterRemoteSource() {
    }

    /**
     * Lazily creates the instance on first use and returns the same one afterwards.
     */
    public static ChapterRemoteSource getInstance() {
        if(instance==null) instance=new ChapterRemoteSource();
        return instance;
    }



    @Override
    public void loadBanners(int bannerChannelId, int zPageNumber, DataCallback<List<Banner>> callback) {

        // Channel id comes before page number; both are ints, so only their position keeps them
        // apart.
        RetrofitManager.getInstance().getDefaultService()
                .getNovelBanners(bannerChannelId,zPageNumber)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));

    }

    @Override
    public void loadChapterPage(Long bookId, int start, int limit, int chapterSort, int chapterAll, DataCallback<List<Chapter>> callback) {
        // After bookId come four ints, start, limit, chapterSort and chapterAll, passed by
        // position; swapping any two still compiles, so their order must match the request.
        RetrofitManager.getInstance().getDefaultService()
                .getNovelChapterList(bookId,start,limit,chapterSort,chapterAll)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }

    @Override
    public void loadBook(Long id, DataCallback<Book> callback) {
        RetrofitManager.getInstance().getDefaultService()
                .getNovelDetail(id)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));

    }

    @Override
    public void loadChapterDetail(Long bookId, Long chapterId, int position, int limit, DataCallback<Chapter> callback) {
        // Reads a chapter through readNovelChapter with both ids plus position and limit, whereas
        // loadChapter sends only a chapter id to downloadNovelChapter.
        RetrofitManager.getInstance().getDefaultService()
                .readNovelChapter(bookId,chapterId,position,limit)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));

    }

    @Override
    public void loadCategoryChannels(DataCallback<List<CategoryChannel>> callback) {
        RetrofitManager.getInstance().getDefaultService().getNovelCategories()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));

    }

    @Override
    public void loadBooksByChannel(Long channelId, String bookStatus,  int typeId,int categoryId, Long wPageNumber, DataCallback<List<Book>> callback) {
            // channelId and wPageNumber are Longs and typeId and categoryId are ints, so either
            // pair could be swapped without a compile error.
            RetrofitManager.getInstance().getDefaultService().getCategoryBooks(channelId,bookStatus,typeId,categoryId,wPageNumber)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new ResultObserver(callback));
    }

    @Override
    public void loadChapter(Long chapterId, DataCallback<Chapter> callback) {
        RetrofitManager.getInstance().getDefaultService()
                .downloadNovelChapter(chapterId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));

    }

    @Override
    public void loadRecommendList(DataCallback<List<Recommend>> callback) {
        // subscribeWith returns the observer, but that value is dropped, so this acts like the
        // subscribe calls elsewhere; the diamond types the observer from the callback.
        RetrofitManager.getInstance().getDefaultService()
                .getNovelHome()
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new ResultObserver<>(callback));
    }

    @Override
    public void loadBookList(Long listId, String bookStatus,int start, int limit, DataCallback<List<Book>> callback) {
        // start and limit go after listId and bookStatus, in that order.
        RetrofitManager.getInstance().getDefaultService()
                .getTopicBooks(listId,bookStatus,start,limit)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }

    @Override
    public void loadChannelBooks(String channelKey,int typeId, DataCallback callback) {
        // channelKey and typeId are sent to the batchPurchaseChapters request.
        RetrofitManager.getInstance().getDefaultService()
                .batchPurchaseChapters(channelKey,typeId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }

    @Override
    public void loadChapterCount(Long bookId, int position, DataCallback callback) {
        // bookId and position are sent to the purchaseChapter request.
        RetrofitManager.getInstance().getDefaultService()
                .purchaseChapter(bookId,position)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }

    @Override
    public void saveReadProgress(Book book, Long routeChapterId, int progress, int characters, DataCallback callback) {
        // book must be non-null because its id is read before the request is built;
        // routeChapterId, progress and characters follow in that order.
        RetrofitManager.getInstance().getDefaultService()
                .addReadHistory(book.getId(), routeChapterId, progress, characters)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }
}
