package source;

import android.support.annotation.NonNull;

import source.datasource.DataCallback;
import source.local.LocalBookDataSource;
import source.api.SearchApi;

import static com.google.common.base.Preconditions.checkNotNull;

/**
 * Forwards search queries to SearchApi. The code-based methods choose which query to run from a small
 * numeric code.
 */
public class SearchRepository {
    private final SearchApi remoteSource;

    private final LocalBookDataSource localSource;

    private SearchRepository(@NonNull SearchApi remoteSource, @NonNull LocalBookDataSource localSource) {
        this.remoteSource = checkNotNull(remoteSource);
        this.localSource = checkNotNull(localSource);
    }

    private static SearchRepository instance = null;

    /**
     * Only the first call's sources are used. Later calls return the existing instance.
     */
    public static SearchRepository getInstance(SearchApi remoteSource, LocalBookDataSource localBookSource) {
        if (instance == null) {
            instance = new SearchRepository(remoteSource, localBookSource);
        }
        return instance;
    }


    public void searchBooks(@NonNull String keyword, int model, int page, @NonNull DataCallback callback) {
        remoteSource.searchBooks(keyword, model, page, callback);
    }

    public void searchPosts(@NonNull String keyword, int model, int page, @NonNull DataCallback callback) {
        remoteSource.searchPosts(keyword, model, page, callback);
    }

    public void getComicSearchHints(@NonNull DataCallback callback) {
        remoteSource.getComicSearchHints(callback);
    }

    public void getNovelSearchHints(@NonNull DataCallback callback) {
        remoteSource.getNovelSearchHints(callback);
    }

    public void getClubSearchHints(@NonNull DataCallback callback) {
        remoteSource.getClubSearchHints(callback);
    }

    public void getComicSuggestedBooks(@NonNull DataCallback callback) {
        remoteSource.getComicSuggestedBooks(callback);
    }

    public void getNovelSuggestedBooks(@NonNull DataCallback callback) {
        remoteSource.getNovelSuggestedBooks(callback);
    }

    public void searchGuessYouLike(@NonNull String keyword, int model, @NonNull DataCallback callback) {
        remoteSource.searchGuessYouLike(keyword, model, callback);
    }

    public void searchGuessYouLikePosts(@NonNull String keyword, int model, @NonNull DataCallback callback) {
        remoteSource.searchGuessYouLikePosts(keyword, model, callback);
    }


    /**
     * Code 1 calls getComicSearchHints, 2 calls getNovelSearchHints, and 3 calls
     * getClubSearchHints. Any other code makes no request and never calls the callback.
     */
    public void getSearchHints(int code, @NonNull DataCallback callback) {
        switch (code) {
            case 1:
                getComicSearchHints(callback);
                break;
            case 2:
                getNovelSearchHints(callback);
                break;
            case 3:
                getClubSearchHints(callback);
                break;
        }
    }

    /**
     * Code 1 calls getComicSuggestedBooks and 2 calls getNovelSuggestedBooks. Other codes do
     * nothing and the callback is never called.
     */
    public void getSuggestedBooks(int code, @NonNull DataCallback callback) {
        switch (code) {
            case 1:
                getComicSuggestedBooks(callback);
                break;
            case 2:
                getNovelSuggestedBooks(callback);
                break;
        }
    }

    /**
     * The code is also passed on as the int argument. Codes 1 and 2 both call searchGuessYouLike,
     * code 3 calls searchGuessYouLikePosts, and any other code sends nothing.
     */
    public void searchGuessYouLikeByType(String keyword, int code, @NonNull DataCallback callback) {
        switch (code) {
            case 1:
                searchGuessYouLike(keyword, code, callback);
                break;
            case 2:
                searchGuessYouLike(keyword, code, callback);
                break;
            case 3:
                searchGuessYouLikePosts(keyword, code, callback);
                break;
        }
    }

}
