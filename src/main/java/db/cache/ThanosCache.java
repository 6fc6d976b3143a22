/*
 * Reads and writes per-book scores in the THANOS table, keyed by book id, through one lazily
 * created manager. Unlike the other managers, every call here runs synchronously on the caller's
 * thread.
 */
package db.cache;

import db.dao.ThanosDao;

import java.util.List;

import model.Thanos;

/**
 * 书籍热度表 THANOS 相关操作，主键为书籍 id
 */
public class ThanosCache {
    private volatile static ThanosCache instance;
    private ThanosDao thanosDao;

    private ThanosCache() {
        thanosDao = DatabaseManager.getDaoSession().getThanosDao();
    }

    public static ThanosCache getInstance() {
        if (instance == null) {
            synchronized (ThanosCache.class) {
                if (instance == null) {
                    instance = new ThanosCache();
                }
            }
        }
        return instance;
    }

    public ThanosDao getThanosDao() {
        return thanosDao;
    }

    /**
     * Null when the book has no score yet.
     */
    public Thanos getThanos(Long bookId) {
        return thanosDao.load(bookId);
    }

    public void saveThanos(Thanos thanos) {
        // Replaces any existing row with the same book id.
        thanosDao.insertOrReplace(thanos);
    }

    public void saveThanos(List<Thanos> items) {
        // Writes the whole list in one transaction.
        thanosDao.insertOrReplaceInTx(items);
    }
}
