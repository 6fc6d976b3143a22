/*
 * Stores CartoonChapterBean rows through ORMLite and marks chapters as downloaded with the
 * isInDownload and inDownloadTime columns. The plain CRUD methods wrap the DAO from the shared
 * DBController database and log SQLException instead of throwing. Clearing the download mark works
 * for one id or many, both through UpdateBuilder. The download-history queries group marked
 * chapters by cartoonId and order them by time or by priority. The static synchronized methods
 * serialize on the class object, while the other methods can run alongside them.
 */
package com.cn.zenvenia.db;

import android.content.ContentValues;
import android.util.Log;

import com.android.lib.ormlite.DBController;
import com.cn.zenvenia.bean.CartoonChapterBean;
import com.cn.zenvenia.bean.CartoonSetBean;
import com.cn.zenvenia.bean.DownloadHistoryBean;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class CartoonChapterBeanController {
    private static final String TAG = "【CartoonChapterBeanController】";

    public static Dao<CartoonChapterBean, String> getDao() throws SQLException {
        return DBController.getInstance().getDB().getDao(CartoonChapterBean.class);
    }

    public static void addOrUpdate(CartoonChapterBean cartoonSetBean) {
        try {
            getDao().createOrUpdate(cartoonSetBean);
        } catch (SQLException e) {
            Log.e(TAG, "addOrUpdate Exception!");
        }
    }

    /**
     * A null id is ignored. Otherwise the Integer becomes the String key, so 12 deletes the row
     * keyed "12".
     */
    public static void delete(Integer cartoon_id) {
        try {
            if (cartoon_id != null) {
                getDao().deleteById(cartoon_id + "");
            }
        } catch (SQLException e) {
            Log.e(TAG, "Delete Exception!");
        }
    }

    public static CartoonChapterBean queryById(Integer cartoon_id) {
        CartoonChapterBean cartoonSetBean = null;
        try {
            cartoonSetBean = getDao().queryForId(cartoon_id + "");
        } catch (SQLException e) {
            Log.e(TAG, "queryById Exception!");
            return cartoonSetBean;
        }
        return cartoonSetBean;
    }

    /**
     * Returns null when the chapter row is missing and then skips the history lookup. Otherwise it
     * attaches the DownloadHistoryBean list that DownloadHistoryBeanController finds for the same
     * id.
     */
    public static CartoonChapterBean queryByIdWithDownloadInfo(Integer cartoon_id) {
        CartoonChapterBean cartoonSetBean = null;
        cartoonSetBean = queryById(cartoon_id);
        if (cartoonSetBean == null) {
            return null;
        }
        List<DownloadHistoryBean> downloadHistoryBeans = DownloadHistoryBeanController.getDownloadHistoryListByChapterId(cartoon_id);
        cartoonSetBean.setDownLoadHistoryList(downloadHistoryBeans);
        return cartoonSetBean;
    }

    public static List<CartoonChapterBean> queryAll() {
        List<CartoonChapterBean> projectNameList = null;
        try {
            QueryBuilder<CartoonChapterBean, String> queryBuilder = getDao().queryBuilder();
            queryBuilder.orderBy("priority", false);
            projectNameList = queryBuilder.query();
        } catch (SQLException e) {
            Log.e(TAG, "queryAll Exception!");
        }
        return projectNameList;
    }

    public static void addOrUpdate(List<CartoonChapterBean> cartoonChapterBeanList) {
        try {
            if (cartoonChapterBeanList != null && cartoonChapterBeanList.size() > 0) {
                for (CartoonChapterBean cartoonChapterBean : cartoonChapterBeanList) {
                    getDao().createOrUpdate(cartoonChapterBean);
                }
            }
        } catch (SQLException e) {
            Log.e(TAG, "[addOrUpdate]SQL Exception!", e);
        }
    }

    /**
     * Resets isInDownload and inDownloadTime to 0 on the row with the matching _id and leaves the
     * row itself in place. Returns the number of rows updated, or -1 for a null id or a SQL error.
     */
    public static synchronized int deleteDownloadBy(Integer cartoon_id) {
        int k = -1;
        try {
            if (cartoon_id != null) {
                UpdateBuilder<CartoonChapterBean, String> deleteBuilder = getDao().updateBuilder();
                deleteBuilder.where().eq("_id", cartoon_id);
                deleteBuilder.updateColumnValue("isInDownload", 0);
                deleteBuilder.updateColumnValue("inDownloadTime", 0L);
                k = deleteBuilder.update();
            }
        } catch (SQLException e) {
            Log.e(TAG, "[deleteDownloadBy]SQL Exception!", e);
        }
        return k;
    }

    /**
     * Applies the same reset as the single-id version to all ids at once through batchUpdate. If
     * ids 3 and 7 both exist, it returns 2.
     */
    public static synchronized int deleteDownloadBy(Iterable<Integer> cartoon_ids) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("isInDownload", 0);
        contentValues.put("inDownloadTime", 0L);
        return batchUpdate(contentValues, "_id", cartoon_ids);
    }

    /**
     * Builds one UPDATE whose WHERE is columnName IN datas and whose SET has one entry per
     * ContentValues key, so every matching row receives every value. Returns the updated row
     * count, or -1 when the statement fails.
     */
    public static synchronized int batchUpdate(ContentValues contentValues, String columnName, Iterable<Integer> datas) {
        int k = -1;
        try {
            UpdateBuilder<CartoonChapterBean, String> deleteBuilder = getDao().updateBuilder();
            deleteBuilder.where().in(columnName, datas);

            Set<String> keySet = contentValues.keySet();
            for (String key : keySet) {
                deleteBuilder.updateColumnValue(key, contentValues.get(key));
            }
            k = deleteBuilder.update();
        } catch (SQLException e) {
            Log.e(TAG, "[batchUpdate]SQL Exception!", e);
        }
        return k;
    }

    public static void deleteAll() {
        try {
            getDao().delete(queryAll());
        } catch (SQLException e) {
            Log.e(TAG, "[deleteAll]SQL Exception!");
        }
    }


    /**
     * @return 获取下载历史 下载的漫画集(按下载时间排序)
     */
    public static synchronized List<CartoonChapterBean> getDownloadCartoonSetList() {
        // Produces one row per cartoonId. Only chapters with isInDownload = 1 count, and groups
        // are ordered by their newest inDownloadTime. If comic A has downloads at times 100 and
        // 300 and comic B at 200, A comes before B. The database decides which chapter row stands
        // for each group. The result is null on failure.
        List<CartoonChapterBean> result = null;
        try {
            QueryBuilder<CartoonChapterBean, String> distinctBuilder = getDao().queryBuilder();
            distinctBuilder.where().eq("isInDownload", 1);
            distinctBuilder.groupBy("cartoonId");
            distinctBuilder.orderByRaw(String.format("MAX(%s) DESC", "inDownloadTime"));
            distinctBuilder.distinct();
            result = distinctBuilder.query();
        } catch (SQLException e) {
            Log.e(TAG, "[getDownloadCartoonSetList]SQL Exception!");
        }
        return result;
    }

    /**
     * @return 下载历史 获取下载章节列表
     */
    public static List<CartoonChapterBean> getDownloadChapterListByCartoonSetId(CartoonSetBean cartoonSetBean) {
        // Returns an empty list, never null, for a null set or when the set has no downloaded
        // chapters.
        List<CartoonChapterBean> results = new LinkedList<CartoonChapterBean>();
        if (cartoonSetBean == null) {
            return results;
        }
        List<CartoonChapterBean> cartoonChapterBeans = getDownloadChapterListByCartoonSetId(cartoonSetBean.getId(), false);
        if (cartoonChapterBeans == null || cartoonChapterBeans.isEmpty()) {
            return results;
        }
        for (CartoonChapterBean cartoonChapterBean : cartoonChapterBeans) {
            // Each chapter is initialized with its parent set before its DownloadHistoryBean list,
            // looked up by chapter id, is attached.
            cartoonChapterBean.init(cartoonSetBean, null);
            List<DownloadHistoryBean> downloadHistoryBeanList = DownloadHistoryBeanController.getDownloadHistoryListByChapterId(cartoonChapterBean.getId());
            cartoonChapterBean.setDownLoadHistoryList(downloadHistoryBeanList);
            results.add(cartoonChapterBean);
        }
        return results;
    }

    /**
     * Lists one comic's chapters with isInDownload = 1, or returns null on failure. Priority is
     * cast to INTEGER for sorting, so priorities 1, 2, 10 come out in numeric order instead of the
     * text order 1, 10, 2.
     */
    private static synchronized List<CartoonChapterBean> getDownloadChapterListByCartoonSetId(Integer cartoonSetId, boolean withDownStatus) {
        List<CartoonChapterBean> results = null;

        try {
            QueryBuilder<CartoonChapterBean, String> distinctChapterBuilder = getDao().queryBuilder();
            distinctChapterBuilder.where().eq("cartoonId", cartoonSetId)
                    .and().eq("isInDownload", 1);
            distinctChapterBuilder.orderBy("cartoonId", true);
            distinctChapterBuilder.orderByRaw(String.format("CAST(%s AS INTEGER) ASC", "priority"));
            distinctChapterBuilder.distinct();
            results = distinctChapterBuilder.query();
        } catch (SQLException e) {
            Log.e("【DownloadHistoryBean】", "[getDownloadChapterListByCartoonSetId]SQL Exception!");
        }
        return results;
    }
}
