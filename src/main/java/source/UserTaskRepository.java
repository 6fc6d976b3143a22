/*
 * Keeps one ActionDataSource behind a lazily built singleton. The first getInstance call fixes the
 * source, and every method then makes exactly one call on it with its type, id and callback,
 * adding no checks or post-processing of its own.
 */
package source;

import model.Result;

import source.datasource.ActionDataSource;
import source.datasource.DataCallback;

/**
 * Forwards user-task reward and reach calls for a task type and id to the ActionDataSource.
 */
public class UserTaskRepository {

    private ActionDataSource taskSource;
    private static UserTaskRepository instance = null;

    private UserTaskRepository(ActionDataSource taskSource) {
        this.taskSource = taskSource;
    }

    /**
     * Later calls ignore their argument and return the first instance.
     */
    public static UserTaskRepository getInstance(ActionDataSource taskSource) {
        if (instance == null) {
            instance = new UserTaskRepository(taskSource);
        }
        return instance;
    }

    public void gainTaskReward(String type, Integer id, DataCallback<Result> callback){
        taskSource.gainTaskReward(type, id, callback);
    }

    public void gainAchieveReward(String type, Integer id, DataCallback<Result> callback){
        taskSource.gainAchieveReward(type, id, callback);
    }

    public void reportTaskReached(String type, Integer id, DataCallback<Result> callback){
        taskSource.reportTaskReached(type, id, callback);
    }

}
