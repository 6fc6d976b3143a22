package source.datasource;

import model.Result;

/**
 * The three user-task calls each take the same task type and Integer id.
 */
public interface ActionDataSource {
    /** Claims a task's reward (POST /userTask/gainTask). */
    void gainTaskReward(String type, Integer id, DataCallback<Result> dataCallback);

    /** Claims an achievement's reward (POST /userTask/gainAchieve). */
    void gainAchieveReward(String type, Integer id, DataCallback<Result> dataCallback);

    /** Reports that a task was reached (POST /userTask/reachTask). */
    void reportTaskReached(String type, Integer id, DataCallback<Result> dataCallback);
}
