/*
 * Stores BeautifulPicLabelsHistoryBean rows with ORMLite, using a String primary key and a DAO
 * taken from the shared DBController database each time. Failures show up only as printed stack
 * traces, null reads or writes that do nothing. queryAll returns the rows ordered by click_time
 * descending, so the most recently clicked row comes first, and deleteAll removes exactly that
 * list.
 */
package com.cn.zenvenia.db;

import com.android.lib.ormlite.DBController;
import com.cn.zenvenia.bean.BeautifulPicLabelsHistoryBean;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;

public class BeautifulPicLabelsHistoryBeanController {

    public static Dao<BeautifulPicLabelsHistoryBean, String> getDao() throws SQLException {
        return DBController.getInstance().getDB().getDao(BeautifulPicLabelsHistoryBean.class);
    }

    public static void addOrUpdate(BeautifulPicLabelsHistoryBean beautifulPicLabelsBean) {
        try {
            getDao().createOrUpdate(beautifulPicLabelsBean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes by primary key; an id with no row changes nothing.
     */
    public static void delete(String pass_id) {
        try {
            getDao().deleteById(pass_id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null result means either no row for pass_id or a failed query.
     */
    public static BeautifulPicLabelsHistoryBean queryById(String pass_id) {
        BeautifulPicLabelsHistoryBean historyBean = null;
        try {
            historyBean = getDao().queryForId(pass_id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return historyBean;
    }

    public static ArrayList<BeautifulPicLabelsHistoryBean> queryAll() {
        ArrayList<BeautifulPicLabelsHistoryBean> list = null;
        try {
            QueryBuilder<BeautifulPicLabelsHistoryBean, String> queryBuilder = getDao().queryBuilder();
            // false selects descending order, so click times 50, 90, 70 come back as 90, 70, 50.
            queryBuilder.orderBy("click_time", false);
            list = (ArrayList<BeautifulPicLabelsHistoryBean>) queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Skips null or empty lists. One failure aborts the remaining items but keeps those already
     * written.
     */
    public static void addOrUpdate(ArrayList<BeautifulPicLabelsHistoryBean> beanList) {
        try {
            if (beanList != null && beanList.size() > 0) {
                for (BeautifulPicLabelsHistoryBean historyBean : beanList) {
                    getDao().createOrUpdate(historyBean);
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
