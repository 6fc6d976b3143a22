package db.cache;

import db.dao.TipsDao;

import io.reactivex.functions.Consumer;

import java.util.Iterator;
import java.util.List;
import java.util.Random;

import model.Tips;

import org.greenrobot.greendao.rx.RxDao;

import rx.RxSchedulers;

/**
 * 加载提示表 TIPS 相关操作
 */
public class TipsManager {
    private volatile static TipsManager instance;
    private TipsDao tipsDao;
    private Random random = new Random();

    public interface TipsCallback {
        /**
         * @param iterator the tips that were stored before the update
         */
        void onSuccess(Iterator<Tips> iterator);

        void onError(Throwable e);
    }

    private TipsManager() {
        tipsDao = DatabaseManager.getDaoSession().getTipsDao();
    }

    public static TipsManager getInstance() {
        if (instance == null) {
            synchronized (TipsManager.class) {
                if (instance == null) {
                    instance = new TipsManager();
                }
            }
        }
        return instance;
    }

    public List<Tips> getAllTips() {
        return tipsDao.loadAll();
    }

    /**
     * One stored tip picked at random, or null when none is stored.
     */
    public Tips getTips() {
        List<Tips> tips = tipsDao.loadAll();
        if (tips == null || tips.isEmpty()) {
            return null;
        }
        return tips.get(random.nextInt(tips.size()));
    }

    public void saveAll(List<Tips> tips) {
        tipsDao.insertOrReplaceInTx(tips);
    }

    /**
     * Clears the stored tips in the background, then hands the old ones to the callback so the
     * caller can store the new list.
     */
    public void update(final TipsCallback callback) {
        final List<Tips> old = tipsDao.loadAll();
        new RxDao<>(tipsDao).deleteAll()
                .compose(RxSchedulers.<Void>applySchedulers())
                .subscribe(new Consumer<Void>() {
                    @Override
                    public void accept(Void aVoid) {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        callback.onError(throwable);
                    }
                }, new io.reactivex.functions.Action() {
                    @Override
                    public void run() {
                        callback.onSuccess(old.iterator());
                    }
                });
    }
}
