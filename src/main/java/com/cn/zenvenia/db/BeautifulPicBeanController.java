/*
 * Reads and writes BeautifulPicBean rows through an ORMLite DAO keyed by a String id. The DAO is
 * fetched from the shared DBController database on every call. Each operation catches SQLException
 * and prints its stack trace instead of throwing, so callers see a failure only as a null result
 * or an unchanged table. queryAll lists rows newest first by createTime, and deleteAll reuses it
 * to pick the rows to remove.
 */
package com.cn.zenvenia.db;

import com.android.lib.ormlite.DBController;
import com.cn.zenvenia.bean.BeautifulPicBean;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;

public class BeautifulPicBeanController {

    public static Dao<BeautifulPicBean, String> getDao() throws SQLException {
        return DBController.getInstance().getDB().getDao(BeautifulPicBean.class);
    }

    /**
     * Inserts the bean when no row has its id, and overwrites that row otherwise.
     */
    public static void addOrUpdate(BeautifulPicBean beautifulPicBean) {
        try {
            getDao().createOrUpdate(beautifulPicBean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static void delete(String pic_id) {
        try {
            getDao().deleteById(pic_id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null both when no row matches and when the query fails.
     */
    public static BeautifulPicBean queryById(String pic_id) {
        BeautifulPicBean beautifulPicBean = null;
        try {
            beautifulPicBean = getDao().queryForId(pic_id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return beautifulPicBean;
    }

    public static ArrayList<BeautifulPicBean> queryAll() {
        ArrayList<BeautifulPicBean> beautifulPicBeanList = null;
        try {
            QueryBuilder<BeautifulPicBean, String> queryBuilder = getDao().queryBuilder();
            queryBuilder.orderBy("createTime", false);
            beautifulPicBeanList = (ArrayList<BeautifulPicBean>) queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return beautifulPicBeanList;
    }

    /**
     * Null or empty input does nothing. One try block covers the whole loop, so a failure stops it
     * with earlier items already written and later ones skipped.
     */
    public static void addOrUpdate(ArrayList<BeautifulPicBean> beautifulPicBeanList) {
        try {
            if (beautifulPicBeanList != null && beautifulPicBeanList.size() > 0) {
                for (BeautifulPicBean beautifulPicBean : beautifulPicBeanList) {
                    getDao().createOrUpdate(beautifulPicBean);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static void deleteAll() {
        try {
            getDao().delete(queryAll());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
