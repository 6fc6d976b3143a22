/*
 * Forwards book requests to the default service from RetrofitManager, with one service call for
 * each BookDataSource method that has a body. Each call takes the returned observable, passes it
 * through the shared RxSchedulers.applySchedulers transformer and subscribes a ResultObserver
 * wrapping the caller's DataCallback, so results reach callers only through that callback. No data
 * is kept between calls; the only field is the instance handed out by getInstance.
 */
package source.api;

import android.support.annotation.NonNull;

import java.util.List;

import model.Book;
import model.Post;
import rx.RxSchedulers;
import source.api2.ResultObserver;
import source.api2.RetrofitManager;
import source.datasource.BookDataSource;
import source.datasource.DataCallback;

public class BookRemoteSource implements  BookDataSource{

    private static BookRemoteSource instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call;
     * with the constructor private, this is the only way to obtain one.
     */
    public static BookRemoteSource getInstance() {
        if (instance == null) instance=new BookRemoteSource();
        return instance;
    }

    private BookRemoteSource() {
    }

    @Override
    public void submitBookScore(int bookId, int score, DataCallback callback) {

        RetrofitManager.getInstance().getDefaultService()
                .submitBookScore(bookId,score)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));


    }

    @Override
    public void getRelatedBooks(Long bookId, DataCallback<List<Book>> callback) {
        RetrofitManager.getInstance().getDefaultService()
                .getRelatedBooks(bookId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }


    @Override
    public void toggleCollect(Book book, @NonNull DataCallback callback) {
        // Sends the book's id with its current collected flag as read from the book, so book must
        // be non-null; this method does not change the book.
        RetrofitManager.getInstance().getDefaultService()
                .collectBook(book.getId(),book.getIsCollected())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }

    @Override
    public void addToFavorites(List<Book> books, DataCallback callback) {

    }

    @Override
    public void refreshDownloadState(int id, @NonNull DataCallback callback) {

    }

    @Override
    public void loadCollectedBooks(int id, @NonNull DataCallback callback) {

    }

    @Override
    public void loadHistoryBooks(int id, @NonNull DataCallback callback) {

    }

    @Override
    public void saveBooks(List<Book> books, @NonNull DataCallback callback) {
        // book ids, each followed by a comma
        String ids="";
        // For books with ids 3 and 7 the loop yields "3,7,", keeping the trailing comma; an empty
        // list leaves ids empty and the request is still sent.
        for (Book b:books) {
            ids+=b.getId()+",";
        }
        // The joined ids are sent as the single argument of the deleteReadHistory request.
        RetrofitManager.getInstance().getDefaultService()
                .deleteReadHistory(ids)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));


    }

    @Override
    public void replaceBooks(List<Book> books, @NonNull DataCallback callback) {
        // book ids, each followed by a comma
        String ids="";
        // Same joining as in saveBooks, so ids 3 and 7 again give "3,7,".
        for (Book b:books) {
            ids+=b.getId()+",";
        }
        // Here the joined string goes to the deleteCollections request instead.
        RetrofitManager.getInstance().getDefaultService()
                .deleteCollections(ids)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));

    }

    @Override
    public void getUpdatedBooks(String data, @NonNull DataCallback callback) {
        // data is forwarded unchanged as the only argument.
        RetrofitManager.getInstance().getDefaultService()
                .getUpdatedBooks(data)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));

    }

    @Override
    public void loadPosts(Long id, int pageSize, int pageIndex, DataCallback<List<Post>> callback) {
        // The service takes page size before page index here, so keep this order.
        RetrofitManager.getInstance().getDefaultService()
                .getBookPostPage(id,pageSize,pageIndex)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }
}
