/*
 * Delivers RxJava results to a DataCallback. Each emitted item is cast to Result. Code 0 with data
 * that is not an empty list goes to onDataLoaded. Any other outcome goes to onDataNotAvailable as
 * a DataException carrying message, code and meta. Stream errors become a DataException with code
 * -1 and null meta.
 */
package source.api2;

import android.text.TextUtils;
import android.util.Log;

import base.DataException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

import model.Result;

import source.datasource.DataCallback;

public class ResultObserver<T> implements Observer<T> {
    private DataCallback<T> callback;

    public ResultObserver(DataCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSubscribe(Disposable d) { }

    @Override
    public void onNext(T result) {
        // Items must be Result instances or this cast throws ClassCastException inside onNext.
        Result resultBean = (Result)result;
        if (0 == resultBean.getCode()) {//成功
            // Only List data gets the emptiness check; null or non-list data counts as success.
            if (resultBean.getData() instanceof List) {
                //排除列表型数据返回为空
                if (((List) resultBean.getData()).size()==0) {
                    Log.i("onError","data_list_empty");
                    // The exception keeps code 0, so callers tell an empty list from a server
                    // error by the message rather than the code.
                    DataException dataException = new DataException("data_list_empty", resultBean.getCode(), resultBean.getMeta());
                    callback.onDataNotAvailable(dataException);
                } else {
                    callback.onDataLoaded(resultBean);
                }
            } else {
                //非列表型
                callback.onDataLoaded(resultBean);
            }
        } else {
            Log.i("onError",resultBean.getMessage());
            DataException dataException = new DataException(resultBean.getMessage(),resultBean.getCode(), resultBean.getMeta());
            callback.onDataNotAvailable(dataException);
        }
    }

    @Override
    public void onError(Throwable e) {
        // A null throwable produces no callback at all, so the caller is never notified in that
        // case.
        if(e != null){
            Log.i("onError",e.toString());
            // An exception without a message is reported by its class name, as callers compare
            // the message.
            DataException dataException = new DataException(TextUtils.isEmpty(e.getMessage()) ? e.toString() : e.getMessage(), -1,null);
            callback.onDataNotAvailable(dataException);
        }

    }

    @Override
    public void onComplete() {

    }
}
