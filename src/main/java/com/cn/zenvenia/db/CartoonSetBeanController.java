/*
 * Handles CartoonSetBean rows through an ORMLite DAO with String keys from the shared DBController
 * database, and logs each SQLException under one fixed tag instead of throwing. Besides upsert,
 * delete, id lookup and an _id-descending listing, it builds the download history from two
 * CartoonChapterBeanController queries. The first gives one representative chapter per downloaded
 * comic. For each comic, the set row is then loaded and given its downloaded chapters. The history
 * keeps the chapter query's newest-download-first order.
 */
package com.cn.zenvenia.db;

import android.util.Log;

import com.android.lib.ormlite.DBController;
import com.cn.zenvenia.bean.CartoonChapterBean;
import com.cn.zenvenia.bean.CartoonSetBean;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;

public class CartoonSetBeanController {

    public static Dao<CartoonSetBean, String> getDao() throws SQLException {
        return DBController.getInstance().getDB().getDao(CartoonSetBean.class);
    }

    public static void addOrUpdate(CartoonSetBean cartoonSetBean) {
        try {
            getDao().createOrUpdate(cartoonSetBean);
        } catch (SQLException e) {
            Log.e("【CartoonSetBeanController】", "[addOrUpdate]SQL Exception!");
        }
    }

    public static void delete(String cartoon_id) {
        try {
            getDao().deleteById(cartoon_id);
        } catch (SQLException e) {
            Log.e("【CartoonSetBeanController】", "[delete]SQL Exception!");
        }
    }

    /**
     * Turns the Integer id into its String key. It yields null both when no row matches and when
     * the lookup fails.
     */
    public static CartoonSetBean queryById(Integer cartoon_id) {
        CartoonSetBean cartoonSetBean = null;
        try {
            cartoonSetBean = getDao().queryForId(cartoon_id + "");
        } catch (SQLException e) {
            Log.e("【CartoonSetBeanController】", "[queryById]SQL Exception!");
            return cartoonSetBean;
        }
        return cartoonSetBean;
    }

    public static List<CartoonSetBean> queryAll() {
        List<CartoonSetBean> projectNameList = null;
        try {
            QueryBuilder<CartoonSetBean, String> queryBuilder = getDao().queryBuilder();
            queryBuilder.orderBy("_id", false);
            projectNameList = queryBuilder.query();
        } catch (SQLException e) {
            Log.e("【CartoonSetBeanController】", "[queryAll]SQL Exception!");
        }
        return projectNameList;
    }

    /**
     * Null or empty lists are skipped. A failure partway through leaves earlier items stored and
     * the rest unwritten.
     */
    public static void addOrUpdate(List<CartoonSetBean> cartoonSetBeanList) {
        try {
            if (cartoonSetBeanList != null && cartoonSetBeanList.size() > 0) {
                for (CartoonSetBean cartoonSetBean : cartoonSetBeanList) {
                    getDao().createOrUpdate(cartoonSetBean);
                }
            }
        } catch (SQLException e) {
            Log.e("【CartoonSetBeanController】", "[addOrUpdate]SQL Exception!");
        }
    }

    public static void deleteAll() {
        try {
            getDao().delete(queryAll());
        } catch (SQLException e) {
            Log.e("【CartoonSetBeanController】", "[deleteAll]SQL Exception!");
        }
    }


    /**
     * Download history by comic: one CartoonSetBean per comic with downloaded chapters and a readable set row, most
     * recent download first. Each set holds only its downloaded chapters. Returns an empty list,
     * never null, when nothing is downloaded.
     */
    public static List<CartoonSetBean> getDownloadCartoonSetList() {
        List<CartoonSetBean> results = new LinkedList<CartoonSetBean>();
        // Each element stands for one comic with downloaded chapters, already ordered newest
        // download first. Only its cartoonId is used here.
        List<CartoonChapterBean> cartoonChapterBeans = CartoonChapterBeanController.getDownloadCartoonSetList();
        if (cartoonChapterBeans == null || cartoonChapterBeans.isEmpty()) {
            return results;
        }
        for (CartoonChapterBean cartoonChapterBean : cartoonChapterBeans) {
            // The chapter's cartoonId is the key of the matching set row.
            CartoonSetBean cartoonSetBean = queryById(cartoonChapterBean.getCartoonId());
            // A comic whose set row is missing or fails to load is dropped rather than added
            // without data.
            if (cartoonSetBean == null) {
                continue;
            }
            // Replaces the set's chapter list with only its downloaded chapters in numeric
            // priority order, each carrying its download history.
            List<CartoonChapterBean> downloadHistoryBeans = CartoonChapterBeanController.getDownloadChapterListByCartoonSetId(cartoonSetBean);
            cartoonSetBean.setChapterList(downloadHistoryBeans);
            results.add(cartoonSetBean);
        }
        return results;
    }

}
