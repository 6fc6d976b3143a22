package source.datasource;

import model.Result;

/**
 * Submit, cancel and query each take the same path and Integer argument.
 */
public interface ActionDataSource {
    /** 上报 */
    void submitReport(String path, Integer data, DataCallback<Result> dataCallback);

    /** 取消上报 */
    void cancelReport(String path, Integer data, DataCallback<Result> dataCallback);

    /** 查询上报状态 */
    void queryReport(String path, Integer data, DataCallback<Result> dataCallback);
}
