/*
 * Holds one process-wide OrmLiteSqliteOpenHelper for the database file, built lazily from the
 * application context on the first getInstance and handed out by getDB. On the first open the
 * helper creates the table of each class in TABLES and then seeds HelpTopic rows. On a version
 * change it only creates the tables that do not exist yet, so existing tables keep their rows and
 * columns as they are.
 */
package com.android.lib.ormlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.bean.BeautifulPicBean;
import com.cn.zenvenia.bean.BeautifulPicLabelsBean;
import com.cn.zenvenia.bean.BeautifulPicLabelsHistoryBean;
import com.cn.zenvenia.bean.CartoonAlbumBean;
import com.cn.zenvenia.bean.CartoonChapterBean;
import com.cn.zenvenia.bean.CartoonChapterListBean;
import com.cn.zenvenia.bean.CartoonSetBean;
import com.cn.zenvenia.bean.CategoryBean;
import com.cn.zenvenia.bean.DownloadHistoryBean;
import com.cn.zenvenia.bean.HitBillBoardBean;
import com.cn.zenvenia.bean.InfoDetailBean;
import com.cn.zenvenia.bean.InfoReSouBean;
import com.cn.zenvenia.bean.InfoRecommendBean;
import com.cn.zenvenia.bean.InforankingBean;
import com.cn.zenvenia.bean.InformationBean;
import com.cn.zenvenia.bean.InformationLabelBean;
import com.cn.zenvenia.bean.LbtBean;
import com.cn.zenvenia.bean.PrizeBean;
import com.cn.zenvenia.bean.RecommendItemBean;
import com.cn.zenvenia.bean.SearchHistoryBean;
import com.cn.zenvenia.bean.ThreadInfoBean;
import com.cn.zenvenia.bean.UserBean;
import com.cn.zenvenia.bean.HelpTopic;
import com.cn.zenvenia.db.DBUtils;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * The old generation's one ORMLite database. Every table the db controllers use is created when
 * the database is first opened (with HelpTopic's row numbers), and any that are missing after an
 * upgrade.
 */
public class DBController {
    private static final String DB_NAME = "zenvenia_old.db";
    /**
     * Raising this makes the helper call onUpgrade on the next open; adding a bean to TABLES alone
     * does not create its table on devices that already have the file.
     */
    private static final int DB_VERSION = 1;

    /**
     * Tables are created in this order, and HelpTopic's table exists before onCreate seeds it.
     */
    private static final Class<?>[] TABLES = {
            BeautifulPicBean.class, BeautifulPicLabelsBean.class, BeautifulPicLabelsHistoryBean.class,
            CartoonAlbumBean.class, CartoonChapterBean.class, CartoonChapterListBean.class, CartoonSetBean.class,
            CategoryBean.class, DownloadHistoryBean.class, HitBillBoardBean.class, InfoDetailBean.class,
            InfoReSouBean.class, InfoRecommendBean.class, InforankingBean.class, InformationBean.class,
            InformationLabelBean.class, LbtBean.class, PrizeBean.class, RecommendItemBean.class,
            SearchHistoryBean.class, ThreadInfoBean.class, UserBean.class, HelpTopic.class
    };

    /**
     * Set once, inside the synchronized getInstance.
     */
    private static DBController instance;

    private final DBHelper db;

    private DBController(Context context) {
        // The application context keeps the long-lived helper from holding on to an Activity.
        db = new DBHelper(context.getApplicationContext());
    }

    /**
     * Synchronized so two threads cannot build two helpers on the same file.
     */
    public static synchronized DBController getInstance() {
        if (instance == null) {
            instance = new DBController(MyApplication.getContext());
        }
        return instance;
    }

    public OrmLiteSqliteOpenHelper getDB() {
        return db;
    }

    private static class DBHelper extends OrmLiteSqliteOpenHelper {

        DBHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
            // Tables must exist before the seeding step below inserts rows.
            createTables(connectionSource);
            // Row numbers for InfoDetailBeanController.queryGuessFavotite.
            DBUtils.insertHelpTopics(database, connectionSource);
        }

        @Override
        public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
            // Nothing is dropped, altered or seeded here, so a new field in an existing bean's
            // table is not added by this step.
            createTables(connectionSource);
        }

        private void createTables(ConnectionSource connectionSource) {
            try {
                for (Class<?> table : TABLES) {
                    TableUtils.createTableIfNotExists(connectionSource, table);
                }
            } catch (SQLException e) {
                // The helper callbacks cannot throw SQLException, so it is wrapped and leaves
                // onCreate or onUpgrade unchecked.
                throw new RuntimeException(e);
            }
        }
    }
}
