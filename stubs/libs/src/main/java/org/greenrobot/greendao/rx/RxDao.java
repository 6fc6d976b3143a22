// Stand-in for greenDAO's rx.RxDao in its RxJava 2 form (the served greendao 3.2.2 builds it on RxJava 1); called members only.
package org.greenrobot.greendao.rx;

import org.greenrobot.greendao.AbstractDao;

import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.functions.Action;

/**
 * Each call runs the DAO operation when the Observable is subscribed. Operations without a result
 * complete without an item.
 */
public class RxDao<T, K> {
    private final AbstractDao<T, K> dao;

    public RxDao(AbstractDao<T, K> dao) {
        this.dao = dao;
    }

    public AbstractDao<T, K> getDao() {
        return dao;
    }

    public Observable<List<T>> loadAll() {
        return Observable.fromCallable(new Callable<List<T>>() {
            @Override
            public List<T> call() {
                return dao.loadAll();
            }
        });
    }

    /**
     * A missing row ends the Observable with an error, as RxJava 2 carries no null item.
     */
    public Observable<T> load(final K key) {
        return Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() {
                return dao.load(key);
            }
        });
    }

    public Observable<T> insertOrReplace(final T entity) {
        return Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() {
                dao.insertOrReplace(entity);
                return entity;
            }
        });
    }

    public Observable<Iterable<T>> insertOrReplaceInTx(final Iterable<T> entities) {
        return Observable.fromCallable(new Callable<Iterable<T>>() {
            @Override
            public Iterable<T> call() {
                dao.insertOrReplaceInTx(entities);
                return entities;
            }
        });
    }

    public Observable<Void> deleteInTx(final Iterable<T> entities) {
        return Completable.fromAction(new Action() {
            @Override
            public void run() {
                dao.deleteInTx(entities);
            }
        }).toObservable();
    }

    public Observable<Void> deleteByKeyInTx(final Iterable<K> keys) {
        return Completable.fromAction(new Action() {
            @Override
            public void run() {
                dao.deleteByKeyInTx(keys);
            }
        }).toObservable();
    }

    public Observable<Void> deleteAll() {
        return Completable.fromAction(new Action() {
            @Override
            public void run() {
                dao.deleteAll();
            }
        }).toObservable();
    }
}
