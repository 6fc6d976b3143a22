/*
 * Generic base that wraps one greenDAO AbstractDao for the per-table caches. The Rx save and load
 * methods return Observables the caller must subscribe, while deleteEntities, deleteAll,
 * loadEntity and getQueryBuilder work directly and synchronously on the calling thread.
 */
package db.cache;

import io.reactivex.Observable;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.rx.RxDao;

/**
 * 数据库缓存基类
 *
 * @param <T> 数据库模型
 * @param <K> 主键类型
 */
public class BaseCache<T, K> {
    public AbstractDao<T, K> dao;

    /**
     * Takes a raw AbstractDao, so nothing checks that its entity and key types match T and K.
     */
    public BaseCache(AbstractDao dao) {
        this.dao = dao;
    }

    public RxDao<T, K> getRxDao() {
        return new RxDao<>(dao);
    }

    /**
     * 保存一个实体
     */
    public Observable<T> saveEntity(T entity) {
        RxDao<T, K> rxDao = getRxDao();
        return rxDao.insertOrReplace(entity);
    }

    /**
     * 批量保存实体
     *
     * @param list 要保存的实体的列表
     */
    public Observable<Iterable<T>> saveEntities(List<T> list) {
        return getRxDao().insertOrReplaceInTx(list);
    }


    /**
     * 删除指定实体
     */
    public void deleteEntities(List<T> list) {
        dao.deleteInTx(list);
    }

    public void deleteAll() {
        dao.deleteAll();
    }

    /**
     * 根据主键查找
     */
    public T loadEntity(K k) {
        return dao.load(k);
    }

    public Observable<T> observeEntity(K k) {
        return getRxDao().load(k);
    }

    public QueryBuilder<T> getQueryBuilder() {
        return dao.queryBuilder();
    }
}
