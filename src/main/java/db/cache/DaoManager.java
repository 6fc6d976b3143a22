/*
 * Lazily creates one holder for the user table's greenDAO DAO, taken from DatabaseManager's
 * session at first use, so that session must exist before getInstance is first called. Callers
 * choose between the plain DAO for blocking calls and an RxDao wrapper for observable ones;
 * saveUser uses the wrapper on RxSchedulers' threads.
 */
package db.cache;

import db.dao.UserDao;

import io.reactivex.functions.Consumer;

import model.User;

import org.greenrobot.greendao.rx.RxDao;

import rx.RxSchedulers;

/**
 * 用户表 USER 相关操作
 */
public class DaoManager {
    /**
     * volatile makes the double-checked creation in getInstance publish a fully built instance.
     */
    private volatile static DaoManager instance;
    private UserDao userDao;

    private DaoManager() {
        userDao = DatabaseManager.getDaoSession().getUserDao();
    }

    public static DaoManager getInstance() {
        if (instance == null) {
            synchronized (DaoManager.class) {
                if (instance == null) {
                    instance = new DaoManager();
                }
            }
        }
        return instance;
    }

    /**
     * Asynchronous operations on the user table.
     */
    public RxDao<User, Long> getUserDao() {
        // Builds a new wrapper on each call, always around the same DAO.
        return new RxDao<>(userDao);
    }

    /**
     * Synchronous operations on the user table.
     */
    public UserDao getUserEntityDao() {
        return userDao;
    }

    /**
     * Saves or replaces the user in the background; failures are ignored.
     */
    public void saveUser(User user) {
        // Subscribing starts the write; both callbacks are empty, so callers get neither the saved
        // user nor an error.
        getUserDao().insertOrReplace(user)
                .compose(RxSchedulers.<User>applySchedulers())
                .subscribe(new Consumer<User>() {
                    @Override
                    public void accept(User saved) {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                    }
                });
    }
}
