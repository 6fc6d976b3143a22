// Stand-in for greenDAO's rx.RxQuery in its RxJava 2 form (the served greendao 3.2.2 builds it on RxJava 1); called members only.
package org.greenrobot.greendao.rx;

import org.greenrobot.greendao.query.Query;

import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;

/**
 * The query runs on each subscription, on the subscribing thread, through forCurrentThread().
 */
public class RxQuery<T> {
    private final Query<T> query;

    public RxQuery(Query<T> query) {
        this.query = query;
    }

    public Observable<List<T>> list() {
        return Observable.fromCallable(new Callable<List<T>>() {
            @Override
            public List<T> call() {
                return query.forCurrentThread().list();
            }
        });
    }
}
