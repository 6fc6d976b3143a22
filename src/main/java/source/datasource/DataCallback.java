/*
 * Two-outcome callback: success delivers a Result<T>, failure a DataException.
 */
package source.datasource;

import base.DataException;

import model.Result;

/**
 * 数据请求的回调
 */
public interface DataCallback<T> {

    void onDataLoaded(Result<T> result);

    void onDataNotAvailable(DataException e);
}
