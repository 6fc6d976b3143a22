/*
 * Wraps the InfoReSouBean DAO of the shared DBController database in static upsert, delete and
 * query helpers, and queryAll returns rows ranked by searchQty. SQLExceptions are printed and
 * swallowed: queries then return null and writes end early.
 */
package com.cn.zenvenia.db;

import com.android.lib.ormlite.DBController;
import com.cn.zenvenia.bean.InfoReSouBean;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;

public class InfoReSouBeanController {

    public static Dao<InfoReSouBean, String> getDao() throws SQLException {
        return DBController.getInstance().getDB().getDao(InfoReSouBean.class);
    }

    public static void addOrUpdate(InfoReSouBean infoReSouBean) {
        try {
            // createOrUpdate inserts when no row has the bean's id and updates the existing row
            // otherwise.
            getDao().createOrUpdate(infoReSouBean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static void delete(String cartoonSetBeanid) {
        try {
            getDao().deleteById(cartoonSetBeanid);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static InfoReSouBean queryById(String cartoonSetBeanid) {
        InfoReSouBean cartoonSetBean = null;
        try {
            // The result is null both when the id is absent and when the query fails, so callers
            // cannot tell the two apart.
            cartoonSetBean = getDao().queryForId(cartoonSetBeanid);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return cartoonSetBean;
    }

    public static ArrayList<InfoReSouBean> queryAll() {
        ArrayList<InfoReSouBean> cartoonSetBeanList = null;
        try {
            QueryBuilder<InfoReSouBean, String> queryBuilder = getDao()
                    .queryBuilder();
            // Highest searchQty first.
            queryBuilder.orderBy("searchQty",false);
            cartoonSetBeanList = (ArrayList<InfoReSouBean>) queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return cartoonSetBeanList;
    }

    public static void addOrUpdate(ArrayList<InfoReSouBean> cartoonSetBeanList) {
        try {
            // A null or empty list is ignored. A failing bean stops the loop, and the beans before
            // it are kept.
            if (cartoonSetBeanList != null && cartoonSetBeanList.size() > 0) {
                for (InfoReSouBean cartoonSetBean : cartoonSetBeanList) {
                    getDao().createOrUpdate(cartoonSetBean);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static void deleteAll() {
        try {
            // Deletes whatever queryAll returns, so the rows removed are exactly the rows listed.
            getDao().delete(queryAll());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
