/*
 * Manages DownloadHistoryBean rows: lookups, upserts, bulk column updates and deletes keyed by
 * chapter or by cartoon set. Chapter and cartoon-set lookups join against the DAOs of
 * CartoonChapterBeanController and CartoonSetBeanController, and deleteByCartoonId uses
 * getDownloadHistoryListByCartoonSetId to find its rows. Most methods are static synchronized, so
 * they share the class lock and run one at a time. Errors are logged rather than thrown: list
 * queries then return null and counting methods return -1.
 */
package com.cn.zenvenia.db;

import android.content.ContentValues;
import android.util.Log;

import com.android.lib.ormlite.DBController;
import com.cn.zenvenia.bean.CartoonChapterBean;
import com.cn.zenvenia.bean.CartoonSetBean;
import com.cn.zenvenia.bean.DownloadHistoryBean;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.Dao.CreateOrUpdateStatus;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.List;
import java.util.Set;

public class DownloadHistoryBeanController {

    public static Dao<DownloadHistoryBean, String> getDao() throws SQLException {
        return DBController.getInstance().getDB().getDao(DownloadHistoryBean.class);
    }

    /**
     * Takes no class lock, unlike the methods below, and returns null if the query fails.
     */
    public static List<DownloadHistoryBean> queryAll() {
        List<DownloadHistoryBean> list = null;
        try {
            QueryBuilder<DownloadHistoryBean, String> queryBuilder = getDao().queryBuilder();
            list = queryBuilder.query();
        } catch (SQLException e) {
            Log.e("【DownloadHistoryBean】", "[queryAll]SQL Exception!");
        }
        return list;
    }

    public synchronized static void addOrUpdate(DownloadHistoryBean downloadHistoryBean) {
        CreateOrUpdateStatus status;
        try {
            // ORMLite reports whether the row was inserted or an existing id was updated, and both
            // flags are logged.
            status = getDao().createOrUpdate(downloadHistoryBean);
            final String format = "[addOrUpdate]{inserted:%s, updated:%s}";
            Log.i("【DownloadHistoryBean】", String.format(format, status.isCreated(), status.isUpdated()));
        } catch (SQLException e) {
            Log.e("【DownloadHistoryBean】", "[addOrUpdate]SQL Exception!");
        }
    }

    public synchronized static DownloadHistoryBean queryById(Long uid) {
        DownloadHistoryBean downloadHistoryBean = null;
        try {
            // A null uid returns null without touching the database. Otherwise the id is turned
            // into a String because the DAO key type is String.
            downloadHistoryBean = (uid == null) ? null : getDao().queryForId(uid.toString());
        } catch (SQLException e) {
            Log.e("【DownloadHistoryBean】", "[queryById]SQL Exception!");
        }
        return downloadHistoryBean;
    }

    public synchronized static int deleteByChapterId(Integer chapterId) {
        // -1 means a null chapterId or a failed delete. Otherwise n holds the number of rows
        // removed, which may be 0.
        int n = -1;
        if (chapterId != null) {
            try {
                DeleteBuilder<DownloadHistoryBean, String> deleteBuilder = getDao().deleteBuilder();
                deleteBuilder.where().eq("cartoonChapter_id", chapterId);
                n = deleteBuilder.delete();
            } catch (SQLException ex) {
                Log.e("【DownloadHistoryBean】", "[deleteByChapterId]SQL Exception!", ex);
            }
        }
        return n;
    }

    public static synchronized int deleteByChapterId(Iterable<Integer> values) {
        return deleteBy("cartoonChapter_id", values);
    }

    /**
     * Builds one DELETE with a WHERE column IN (values) clause, so all ids go in a single
     * statement. Null values returns -1 without a query.
     */
    protected static synchronized int deleteBy(String columnNames, Iterable<Integer> values) {
        int n = -1;
        if (values != null) {
            try {
                DeleteBuilder<DownloadHistoryBean, String> deleteBuilder = getDao().deleteBuilder();
                deleteBuilder.where().in(columnNames, values);
                n = deleteBuilder.delete();
            } catch (SQLException ex) {
                Log.e("【DownloadHistoryBean】", "[deleteByChapterId]SQL Exception!", ex);
            }
        }
        return n;
    }

    /**
     * Sets every column held in newValues on each row whose key column equals value, in one
     * UPDATE, and returns the number of rows updated or -1 on error. For example, with key
     * cartoonChapter_id and value 7, only the rows of chapter 7 change.
     */
    public synchronized static int batchUpdate(ContentValues newValues, String key, Object value) {
        int n = -1;
        try {
            UpdateBuilder<DownloadHistoryBean, String> updateBuilder = getDao().updateBuilder();
            updateBuilder.where().eq(key, value);
            Set<String> set = newValues.keySet();
            for (String columnName : set) {
                // ContentValues.get returns the stored Object, which is handed as-is to ORMLite to
                // bind.
                updateBuilder.updateColumnValue(columnName, newValues.get(columnName));
            }
            n = updateBuilder.update();
        } catch (SQLException e) {
            Log.e("【DownloadHistoryBean】", "update", e);
        }
        return n;
    }

    public synchronized static int deleteByCartoonId(Integer cartoonId) {
        int n = -1;
        if (cartoonId == null) {
            n = -1;
        } else {
            try {
                List<DownloadHistoryBean> downloadHistoryBeans = getDownloadHistoryListByCartoonSetId(cartoonId);
                // Set to 0 once the lookup succeeds so that per-row delete counts can be summed. A
                // null or empty lookup result returns 0.
                n = 0;
                if (downloadHistoryBeans != null && !downloadHistoryBeans.isEmpty()) {
                    DeleteBuilder<DownloadHistoryBean, String> deleteBuilder = getDao().deleteBuilder();
                    for (DownloadHistoryBean downloadHistoryBean : downloadHistoryBeans) {
                        // Calling where() again replaces the previous condition, so each pass
                        // deletes only the rows whose _id equals this bean's album id.
                        deleteBuilder.where().eq("_id", downloadHistoryBean.getAlbumId());
                        n += deleteBuilder.delete();
                    }
                }
            } catch (SQLException ex) {
                Log.e("【DownloadHistoryBean】", "[deleteByCartoonId]SQL Exception!");
                // A failure partway through the loop reports -1, even if some rows were already
                // deleted.
                n = -1;
            }
        }
        return n;
    }

    synchronized public static List<DownloadHistoryBean> getDownloadHistoryListByChapterId(Integer id) {
        List<DownloadHistoryBean> downloadHistoryBeans = null;
        try {
            QueryBuilder<CartoonChapterBean, String> queryBuilderChapter = CartoonChapterBeanController.getDao().queryBuilder();
            queryBuilderChapter.where().eq("_id", id);
            QueryBuilder<DownloadHistoryBean, String> queryBuilder = getDao().queryBuilder();
            // The join keeps only download rows linked to a chapter with the given _id. distinct
            // drops repeated rows that the join can produce.
            queryBuilder.join(queryBuilderChapter);
            downloadHistoryBeans = queryBuilder.distinct().query();
        } catch (SQLException e) {
            Log.e("【DownloadHistoryBean】", "[getDownloadHistoryListByChapterId]SQL Exception!");
        }
        return downloadHistoryBeans;
    }

    synchronized public static List<DownloadHistoryBean> getDownloadHistoryListByCartoonSetId(Integer id) {
        List<DownloadHistoryBean> downloadHistoryBeans = null;
        try {
            QueryBuilder<CartoonSetBean, String> queryBuilderCartoonSet = CartoonSetBeanController.getDao().queryBuilder();
            queryBuilderCartoonSet.where().eq("_id", id);
            QueryBuilder<DownloadHistoryBean, String> queryBuilder = getDao().queryBuilder();
            // Same pattern as the chapter lookup, joined against the cartoon-set table instead.
            queryBuilder.join(queryBuilderCartoonSet);
            downloadHistoryBeans = queryBuilder.distinct().query();
        } catch (SQLException e) {
            Log.e("【DownloadHistoryBean】", "[getDownloadHistoryListByCartoonSetId]SQL Exception!");
        }
        return downloadHistoryBeans;
    }

    synchronized public static List<DownloadHistoryBean> getDownloadCartoonChapterList() {
        List<DownloadHistoryBean> downloadHistoryBeans = null;
        try {
            QueryBuilder<CartoonChapterBean, String> queryBuilderCartoonSet = CartoonChapterBeanController.getDao().queryBuilder();
            // There is no where clause, so grouping chapters by _id and joining returns every
            // download row that has a matching chapter, with duplicates removed by distinct.
            queryBuilderCartoonSet.groupBy("_id");
            QueryBuilder<DownloadHistoryBean, String> queryBuilder = getDao().queryBuilder();
            queryBuilder.join(queryBuilderCartoonSet);
            downloadHistoryBeans = queryBuilder.distinct().query();
        } catch (SQLException e) {
            Log.e("【DownloadHistoryBean】", "[getDownloadCartoonSetList]SQL Exception!");
        }
        return downloadHistoryBeans;
    }
}
