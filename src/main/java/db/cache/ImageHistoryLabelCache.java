/*
 * Reads stored search keyword labels through BaseCache; the ImageHistoryLabelDao from the shared
 * session goes to the base class and is kept there.
 */
package db.cache;

import org.greenrobot.greendao.rx.RxQuery;

import db.dao.ImageHistoryLabelDao;

import io.reactivex.Observable;

import java.util.List;

import model.ImageHistoryLabel;

import org.greenrobot.greendao.AbstractDao;

/**
 * 搜索的关键词记录
 * */
public class ImageHistoryLabelCache extends BaseCache<ImageHistoryLabel, Long> {
    private volatile static ImageHistoryLabelCache instance = null;

    /**
     * Keeps no DAO of its own, so every query goes through BaseCache.getQueryBuilder on the dao
     * passed here.
     */
    public ImageHistoryLabelCache(AbstractDao dao) {
        super(dao);
    }

    /**
     * Lazily builds the one shared instance; calling it before DatabaseManager.init leaves no
     * context for opening the database.
     */
    public static ImageHistoryLabelCache getInstance() {
        if (instance == null) {
            synchronized (ImageHistoryLabelCache.class) {
                if (instance == null) {
                    instance = new ImageHistoryLabelCache(DatabaseManager.getDaoSession().getImageHistoryLabelDao());
                }
            }
        }
        return instance;
    }

    public Observable<List<ImageHistoryLabel>> getHistoryLabels() {
        // Each subscription runs the query once and emits the rows sorted descending by
        // Label. No scheduler is applied.
        return new RxQuery<>(getQueryBuilder().orderDesc(ImageHistoryLabelDao.Properties.Label).build()).list();
    }
}
