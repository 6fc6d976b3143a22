package source;

import model.Result;

import source.datasource.ActionDataSource;
import source.datasource.DataCallback;

/**
 * Forwards user-task reward and reach calls for a task type and id to the ActionDataSource.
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

    public void gainTaskReward(String type, Integer id, DataCallback<Result> callback){
        keyedSource.gainTaskReward(type, id, callback);
    }

    public void gainAchieveReward(String type, Integer id, DataCallback<Result> callback){
        keyedSource.gainAchieveReward(type, id, callback);
    }

    public void reportTaskReached(String type, Integer id, DataCallback<Result> callback){
        keyedSource.reportTaskReached(type, id, callback);
    }

}
