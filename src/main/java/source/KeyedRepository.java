package source;

import model.Result;

import source.datasource.ActionDataSource;
import source.datasource.DataCallback;

/**
 * Forwards report actions for a key and id to the ActionDataSource.
 */
public class KeyedRepository {

    private ActionDataSource keyedSource;
    private static KeyedRepository instance = null;

    private KeyedRepository(ActionDataSource keyedSource) {
        this.keyedSource = keyedSource;
    }

    /**
     * The source is stored without a null check. Only the first call's source is kept.
     */
    public static KeyedRepository getInstance(ActionDataSource keyedSource) {
        if (instance == null) {
            instance = new KeyedRepository(keyedSource);
        }
        return instance;
    }

    public void loadByKeyAndId(String key, Integer id, DataCallback<Result> callback){
        keyedSource.submitReport(key, id, callback);
    }

    public void saveByKeyAndId(String key, Integer id, DataCallback<Result> callback){
        keyedSource.cancelReport(key, id, callback);
    }

    public void deleteByKeyAndId(String key, Integer id, DataCallback<Result> callback){
        keyedSource.queryReport(key, id, callback);
    }

}
