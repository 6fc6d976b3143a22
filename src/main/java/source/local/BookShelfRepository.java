/*
 * Loads the reader's book lists from the local BookCache and hands them to a DataCallback. Both
 * loaders subscribe to a BookCache query and apply the RxSchedulers.ioToMain transformer. On
 * success each emitted list is wrapped in a new Result; any error goes through
 * DataException.getLocalDataException to onDataNotAvailable. One lazily created instance is shared
 * through getInstance.
 */
package source.local;

import android.support.annotation.NonNull;

import base.DataException;

import io.reactivex.functions.Consumer;

import java.util.List;

import db.cache.BookCache;
import model.Book;
import model.Result;

import rx.RxSchedulers;
import source.datasource.DataCallback;

public class BookShelfRepository {

    private static BookShelfRepository instance;

    private BookShelfRepository() {

    }

    /**
     * Creates the instance on the first call, and every later call returns that same object; the
     * private constructor stops other code from making more.
     */
    public static BookShelfRepository getInstance() {
        if (instance == null) {
            instance = new BookShelfRepository();
        }
        return instance;
    }

    /**
     * catName is not used. The shelf is always the full list from getCollectChangedBooks.
     */
    public void loadCollectChangedBooks(String catName, @NonNull final DataCallback callback) {
        BookCache.getInstance().getCollectChangedBooks()
                .compose(RxSchedulers.<List<Book>>ioToMain())
                .subscribe(new Consumer<List<Book>>() {
                    @Override
                    public void accept(List<Book> books) {
                        // A fresh Result is built for each emitted list, with only its data set,
                        // so an empty list still reaches onDataLoaded.
                        Result<List<Book>> result = new Result<>();
                        result.setData(books);
                        callback.onDataLoaded(result);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        callback.onDataNotAvailable(DataException.getLocalDataException(e));
                    }
                });
    }

    /**
     * catName is not used. The history list comes from getHistoryChangedBooks.
     */
    public void loadHistoryBooks(String catName, @NonNull final DataCallback callback) {
        // Same flow as loadCollectChangedBooks; only the BookCache query it subscribes to differs.
        BookCache.getInstance().getHistoryChangedBooks()
                .compose(RxSchedulers.<List<Book>>ioToMain())
                .subscribe(new Consumer<List<Book>>() {
                    @Override
                    public void accept(List<Book> books) {
                        Result<List<Book>> result = new Result<>();
                        result.setData(books);
                        callback.onDataLoaded(result);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        callback.onDataNotAvailable(DataException.getLocalDataException(e));
                    }
                });
    }

}
