/*
 * Opens the greenDAO database and, when its schema version changes, hands the upgrade to
 * SchemaMigrator with callbacks that drop and recreate tables through DaoMaster. The DAO classes
 * listed in onUpgrade are the tables given to the migrator. If migration throws, every table is
 * dropped and recreated empty.
 */
package db.cache;

import android.content.Context;
import android.util.Log;


import db.dao.AdvertisementDao;
import db.dao.AlbumDao;
import db.dao.BannerDao;
import db.dao.BookDao;
import db.dao.CategoryDao;
import db.dao.ChapterDao;
import db.dao.DaoMaster;
import db.dao.ImageHistoryLabelDao;
import db.dao.RecommendDao;
import db.dao.ThanosDao;
import db.dao.TipsDao;
import db.dao.TopicDao;
import db.dao.UserDao;

import org.greenrobot.greendao.database.Database;

/**
 * 设置greenDao
 */
@SuppressWarnings("unchecked")
public class DbOpenHelper extends DaoMaster.OpenHelper {
    private static volatile DbOpenHelper instance;

    public DbOpenHelper(Context context, String name) {
        super(context, name);
    }

    /**
     * Only the first call's context and name are used; later calls return that instance whatever
     * name they pass.
     */
    public static DbOpenHelper getInstance(Context context, String name) {
        if (instance == null) {
            synchronized (DbOpenHelper.class) {
                if (instance == null) {
                    instance = new DbOpenHelper(context, name);
                }
            }
        }
        return instance;
    }

    /**
     * 数据库升级
     *
     * @param db         数据库
     * @param oldVersion 数据库旧版本
     * @param newVersion 数据库新版本
     */
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
        if (oldVersion == newVersion) {
            Log.i("DbOpenHelper", "数据库是最新版本" + oldVersion + "，不需要升级");
        }else {
            Log.d("DbOpenHelper", "数据库从版本" + oldVersion + "升级到版本" + newVersion);
            try {
                // A DAO class left out of this list is not passed to the migrator.
                SchemaMigrator.migrate(db, new SchemaMigrator.MigrationListener() {
                    @Override
                    public void createTables(Database db, boolean ifNotExist) {
                        // ifNotExist is passed through, so the migrator decides whether existing
                        // tables are kept.
                        DaoMaster.createAllTables(db, ifNotExist);
                    }

                    @Override
                    public void dropTables(Database db, boolean ifExists) {
                        // Drops all of DaoMaster's tables at once; ifExists comes from the
                        // migrator.
                        DaoMaster.dropAllTables(db, ifExists);
                    }
                    //database table
                }, AlbumDao.class, BannerDao.class, BookDao.class, CategoryDao.class,
                        ChapterDao.class, ImageHistoryLabelDao.class, RecommendDao.class, TopicDao.class,
                        UserDao.class, AdvertisementDao.class, TipsDao.class, ThanosDao.class);
            } catch (Exception e) {
                Log.d("DbOpenHelper", "数据库升级错误" + e.getMessage());
                e.printStackTrace();
                // A half-done migration would leave tables that the DAOs can't read: start over
                // with empty tables rather than fail every later query or every start.
                DaoMaster.dropAllTables(db, true);
                DaoMaster.createAllTables(db, false);
            }
        }
    }
}
