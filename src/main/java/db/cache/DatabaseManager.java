/*
 * Holds one process-wide DaoMaster and DaoSession that every cache takes its DAO from. init or
 * initWithName must run first, because getDaoMaster opens the database with the stored context and
 * file name. Both objects are then created lazily under the class lock.
 */
package db.cache;

import android.content.Context;

import db.dao.DaoMaster;
import db.dao.DaoSession;

/**
 * 数据库管理器
 */
public class DatabaseManager {
    private static volatile DaoSession daoSession;
    private static volatile DaoMaster daoMaster;
    private static String dbName;
    private static Context context;

    public static void init(Context ctx) {
        initWithName(ctx, "zenvenia.db");
    }

    public static void initWithName(Context ctx, String name) {
        if (ctx == null) {
            throw new IllegalArgumentException("context can't be null");
        }
        // Keeps the application context, so the static field does not hold on to an Activity or
        // another short-lived context.
        context = ctx.getApplicationContext();
        dbName = name;
    }

    public static DaoMaster getDaoMaster() {
        if (daoMaster == null) {
            synchronized (DatabaseManager.class) {
                if (daoMaster == null) {
                    DbOpenHelper helper = DbOpenHelper.getInstance(context, dbName);
                    // getWritableDatabase creates or upgrades the file on first open, which is
                    // when DbOpenHelper.onUpgrade can run.
                    daoMaster = new DaoMaster(helper.getWritableDatabase());
                }
            }
        }
        return daoMaster;
    }

    public static DaoSession getDaoSession() {
        daoMaster = getDaoMaster();

        if (daoSession == null) {
            synchronized (DatabaseManager.class) {
                if (daoSession == null) {
                    daoSession = daoMaster.newSession();
                }
            }
        }
        return daoSession;
    }
}
