/*
 * Holds the schema version and the list of twelve DAO classes for one database, creates or drops
 * all their tables, and hands out DaoSession objects. The constructor registers each DAO class so
 * that the base class keeps a DaoConfig for each one in daoConfigMap. newSession passes that map
 * on to DaoSession. OpenHelper links table creation to Android's database-open callback.
 */
package db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both the master and the open helper. Android compares it with the version stored
     * in the database file to decide whether to create or upgrade.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // These are the same twelve DAOs, in the same order, as in dropAllTables and the
        // constructor. A new DAO has to be added to all three lists.
        AdvertisementDao.createTable(db, ifNotExists);
        AlbumDao.createTable(db, ifNotExists);
        BannerDao.createTable(db, ifNotExists);
        BookDao.createTable(db, ifNotExists);
        CategoryDao.createTable(db, ifNotExists);
        ChapterDao.createTable(db, ifNotExists);
        ImageHistoryLabelDao.createTable(db, ifNotExists);
        RecommendDao.createTable(db, ifNotExists);
        ThanosDao.createTable(db, ifNotExists);
        TipsDao.createTable(db, ifNotExists);
        TopicDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        AdvertisementDao.dropTable(db, ifExists);
        AlbumDao.dropTable(db, ifExists);
        BannerDao.dropTable(db, ifExists);
        BookDao.dropTable(db, ifExists);
        CategoryDao.dropTable(db, ifExists);
        ChapterDao.dropTable(db, ifExists);
        ImageHistoryLabelDao.dropTable(db, ifExists);
        RecommendDao.dropTable(db, ifExists);
        ThanosDao.dropTable(db, ifExists);
        TipsDao.dropTable(db, ifExists);
        TopicDao.dropTable(db, ifExists);
        UserDao.dropTable(db, ifExists);
    }

    /**
     * Wraps Android's SQLiteDatabase in a StandardDatabase and delegates to the Database
     * constructor.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registration has to cover every DAO that the DaoSession constructor looks up. A missing
        // entry leaves daoConfigMap.get returning null there.
        registerDaoClass(AdvertisementDao.class);
        registerDaoClass(AlbumDao.class);
        registerDaoClass(BannerDao.class);
        registerDaoClass(BookDao.class);
        registerDaoClass(CategoryDao.class);
        registerDaoClass(ChapterDao.class);
        registerDaoClass(ImageHistoryLabelDao.class);
        registerDaoClass(RecommendDao.class);
        registerDaoClass(ThanosDao.class);
        registerDaoClass(TipsDao.class);
        registerDaoClass(TopicDao.class);
        registerDaoClass(UserDao.class);
    }

    public DaoSession newSession() {
        // Session scope means that loading the same key twice in one session returns the same
        // cached object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes false because onCreate runs only for a new, empty database, where no table
            // can already exist. An existing table would then raise an error instead of being
            // skipped silently.
            createAllTables(db, false);
        }
    }
}
