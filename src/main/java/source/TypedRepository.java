package source;

import android.support.annotation.NonNull;

import source.datasource.DataCallback;
import source.local.LocalBookDataSource;
import source.api.ListApi;

import static com.google.common.base.Preconditions.checkNotNull;

/**
 * Forwards list queries to ListApi. The code-based methods choose which query to run from a small
 * numeric code.
 */
public class TypedRepository {
    private final ListApi remoteSource;

    private final LocalBookDataSource localSource;

    private TypedRepository(@NonNull ListApi remoteSource, @NonNull LocalBookDataSource localSource) {
        this.remoteSource = checkNotNull(remoteSource);
        this.localSource = checkNotNull(localSource);
    }

    private static TypedRepository instance = null;

    /**
     * Only the first call's sources are used. Later calls return the existing instance.
     */
    public static TypedRepository getInstance(ListApi ListApi, LocalBookDataSource localBookSource) {
        if (instance == null) {
            instance = new TypedRepository(ListApi, localBookSource);
        }
        return instance;
    }


    public void loadByKeyRange(@NonNull String str, int i, int i2, @NonNull DataCallback type) {
        remoteSource.queryPagedRange(str, i, i2, type);
    }

    public void saveByKeyRange(@NonNull String str, int i, int i2, @NonNull DataCallback type) {
        remoteSource.queryPagedRangeAlt(str, i, i2, type);
    }

    public void loadAll(@NonNull DataCallback type) {
        remoteSource.queryHome(type);
    }

    public void saveAll(@NonNull DataCallback type) {
        remoteSource.queryRecent(type);
    }

    public void deleteAll(@NonNull DataCallback type) {
        remoteSource.queryPopular(type);
    }

    public void syncAll(@NonNull DataCallback type) {
        remoteSource.queryFeatured(type);
    }

    public void refreshAll(@NonNull DataCallback type) {
        remoteSource.queryLatest(type);
    }

    public void loadByKeyAndType(@NonNull String str, int i, @NonNull DataCallback type) {
        remoteSource.queryByStrPageF(str, i, type);
    }

    public void saveByKeyAndType(@NonNull String str, int i, @NonNull DataCallback type) {
        remoteSource.queryByStrPageFAlt(str, i, type);
    }


    /**
     * Code 1 calls loadAll, 2 calls saveAll, and 3 calls deleteAll. Any other code makes no
     * request and never calls the callback.
     */
    public void loadByCode(int code, @NonNull DataCallback type) {
        switch (code) {
            case 1:
                loadAll(type);
                break;
            case 2:
                saveAll(type);
                break;
            case 3:
                deleteAll(type);
                break;
        }
    }

    /**
     * Code 1 calls syncAll and 2 calls refreshAll. Other codes do nothing and the callback is
     * never called.
     */
    public void saveByCode(int code, @NonNull DataCallback type) {
        switch (code) {
            case 1:
                syncAll(type);
                break;
            case 2:
                refreshAll(type);
                break;
        }
    }

    /**
     * The code is also passed on as the int argument. Codes 1 and 2 both call queryByStrPageF,
     * code 3 calls the Alt query, and any other code sends nothing.
     */
    public void dispatchByKeyAndCode(String str, int code, @NonNull DataCallback type) {
        switch (code) {
            case 1:
                loadByKeyAndType(str, code, type);
                break;
            case 2:
                loadByKeyAndType(str, code, type);
                break;
            case 3:
                saveByKeyAndType(str, code, type);
                break;
        }
    }

}
