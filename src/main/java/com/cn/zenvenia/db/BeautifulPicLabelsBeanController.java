/*
 * Reads and writes BeautifulPicLabelsBean rows through an ORMLite DAO with String ids, taken from
 * the shared DBController database on every call. Each method catches and prints SQLException, so
 * reads return null on failure and writes fail silently. queryAll applies no ordering, and
 * deleteAll depends on it to supply the rows it removes.
 */
package com.cn.zenvenia.db;

import com.android.lib.ormlite.DBController;
import com.cn.zenvenia.bean.BeautifulPicLabelsBean;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;

public class BeautifulPicLabelsBeanController {

    public static Dao<BeautifulPicLabelsBean, String> getDao() throws SQLException {
        return DBController.getInstance().getDB().getDao(BeautifulPicLabelsBean.class);
    }

    /**
     * createOrUpdate inserts when the id is new and updates the existing row otherwise.
     */
    public static void addOrUpdate(BeautifulPicLabelsBean beautifulPicHistoryBean) {
        try {
            getDao().createOrUpdate(beautifulPicHistoryBean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static void delete(String pass_id) {
        try {
            getDao().deleteById(pass_id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Yields null when the id is absent or the lookup throws.
     */
    public static BeautifulPicLabelsBean queryById(String pass_id) {
        BeautifulPicLabelsBean beautifulPicHistoryBean = null;
        try {
            beautifulPicHistoryBean = getDao().queryForId(pass_id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return beautifulPicHistoryBean;
    }

    public static ArrayList<BeautifulPicLabelsBean> queryAll() {
        ArrayList<BeautifulPicLabelsBean> beautifulPicHistoryBeanList = null;
        try {
            QueryBuilder<BeautifulPicLabelsBean, String> queryBuilder = getDao().queryBuilder();
            beautifulPicHistoryBeanList = (ArrayList<BeautifulPicLabelsBean>) queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return beautifulPicHistoryBeanList;
    }

    /**
     * All items share one try block, so a failing createOrUpdate stops the loop with earlier items
     * already saved; null or empty input is skipped.
     */
    public static void addOrUpdate(ArrayList<BeautifulPicLabelsBean> beautifulPicHistoryBeanList) {
        try {
            if (beautifulPicHistoryBeanList != null && beautifulPicHistoryBeanList.size() > 0) {
                for (BeautifulPicLabelsBean beautifulPicHistoryBean : beautifulPicHistoryBeanList) {
                    getDao().createOrUpdate(beautifulPicHistoryBean);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches every row with queryAll, then hands that list to the DAO, which deletes those rows
     * by their ids.
     */
    public static void deleteAll() {
        try {
            getDao().delete(queryAll());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
