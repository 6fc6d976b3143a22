package source.api;

import model.Result;

import rx.RxSchedulers;

import source.api2.ResultObserver;
import source.api2.RetrofitManager;
import source.datasource.ActionDataSource;
import source.datasource.DataCallback;

/**
 * Singleton ActionDataSource that sends the three user-task calls to the default service.
 * Results reach the caller only through the callback.
 */
public class UserTaskApi implements ActionDataSource {

    private static UserTaskApi instance;

    private UserTaskApi() {}

    /**
     * Creates the instance on first use and returns the same object afterwards.
     */
    public static UserTaskApi getInstance() {
        if (instance == null) {
            instance = new UserTaskApi();
        }
        return instance;
    }

    /**
     * Each override passes type and id through unchanged in the same order.
     */
    @Override
    public void gainTaskReward(String type, Integer id, DataCallback<Result> callback) {
        RetrofitManager.getInstance().getDefaultService().gainTaskReward(type, id)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }

    @Override
    public void gainAchieveReward(String type, Integer id, DataCallback<Result> callback) {
        RetrofitManager.getInstance().getDefaultService().gainAchieveReward(type, id)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }

    @Override
    public void reportTaskReached(String type, Integer id, DataCallback<Result> callback) {
        RetrofitManager.getInstance().getDefaultService().reportTaskReached(type, id)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new ResultObserver(callback));
    }
}
