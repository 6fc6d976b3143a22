/*
 * Three-way callback: local success, remote success, or failure, each receiving a Result or
 * DataException.
 */
package source.datasource;

import base.DataException;

import model.Result;

public interface LoadCallback<T> {

    /** 本地数据加载成功 */
    void onLocalDataLoaded(Result<T> data);

    /** 远程数据加载成功 */
    void onRemoteDataLoaded(Result<T> data);

    /** 数据加载失败 */
    void onDataNotAvailable(DataException e);

}
