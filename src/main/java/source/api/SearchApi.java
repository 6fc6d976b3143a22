/*
 * Sends search, search-hint and suggested-book requests through RetrofitManager's default service
 * and hands each result to the caller's DataCallback by way of ResultObserver. Every method builds
 * one request, composes applySchedulers so the call is made on the io scheduler and the observer
 * runs on the main thread, then subscribes at once. Apart from the singleton itself, no state is
 * kept between calls.
 */
package source.api;

import android.support.annotation.NonNull;

import rx.RxSchedulers;

import source.api2.ResultObserver;
import source.api2.RetrofitManager;
import source.datasource.DataCallback;

/**
 * Singleton wrapper for search queries on the default service. Each method fires one request and
 * reports only through the callback.
 */
public class SearchApi {

    /**
     * Created lazily by getInstance; the class holds no other field.
     */
    private static SearchApi instance;

    /**
     * Creates the instance on first use and returns the same object afterwards.
     */
    public static SearchApi getInstance() {
        if (instance == null) {
            instance = new SearchApi();
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to get an object.
     */
    private SearchApi() {}

    /**
     * The fixed 20 goes after page. The caller's number comes before page.
     */
    public void searchBooks(@NonNull String keyword, int model, int page, @NonNull DataCallback callback) {
        // The manager and service are looked up on each call, not stored. No subscription handle
        // is kept, so nothing here can cancel a request once it is sent.
        RetrofitManager.getInstance().getDefaultService().searchBooks(keyword, model, page, 20)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }

    /**
     * Same argument order as searchBooks: keyword, model, page, then the fixed 20.
     */
    public void searchPosts(@NonNull String keyword, int model, int page, @NonNull DataCallback callback) {
        RetrofitManager.getInstance().getDefaultService().searchPosts(keyword, model, page, 20)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }


    /**
     * The hint and suggestion methods send no query arguments; the callback is their only input.
     */
    public void getComicSearchHints(@NonNull DataCallback callback) {
        RetrofitManager.getInstance().getDefaultService().getComicSearchHints()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }

    public void getNovelSearchHints(@NonNull DataCallback callback) {
        RetrofitManager.getInstance().getDefaultService().getNovelSearchHints()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }
    public void getClubSearchHints(@NonNull DataCallback callback) {
        RetrofitManager.getInstance().getDefaultService().getClubSearchHints()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }

    public void getComicSuggestedBooks(@NonNull DataCallback callback) {
        RetrofitManager.getInstance().getDefaultService().getComicSuggestedBooks()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }

    public void getNovelSuggestedBooks(@NonNull DataCallback callback) {
        RetrofitManager.getInstance().getDefaultService().getNovelSuggestedBooks()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }

    /**
     * Unlike the paged searches above, this one and searchGuessYouLikePosts send only keyword and
     * model, with no fixed trailing value.
     */
    public void searchGuessYouLike(@NonNull String keyword, int model, @NonNull DataCallback callback) {
        // The keyword and model pass through unchanged, so a model code from
        // searchGuessYouLikeByType reaches the service as is.
        RetrofitManager.getInstance().getDefaultService().searchGuessYouLike(keyword, model)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }

    public void searchGuessYouLikePosts(@NonNull String keyword, int model, @NonNull DataCallback callback) {
        RetrofitManager.getInstance().getDefaultService().searchGuessYouLikePosts(keyword, model)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }
}
