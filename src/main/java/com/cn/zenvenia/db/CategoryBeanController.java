/*
 * Stores and reads CategoryBean rows through an ORMLite DAO taken from the shared DBController
 * database on every call. Each method catches SQLException, prints the trace and carries on, so
 * writes fail silently and reads return null instead of throwing. deleteAll relies on queryAll to
 * choose the rows it removes.
 */
package com.cn.zenvenia.db;

import com.android.lib.ormlite.DBController;
import com.cn.zenvenia.bean.CategoryBean;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;

public class CategoryBeanController {
    /**
     * Looked up on each call rather than kept in a field, so every method uses whatever database
     * DBController currently holds.
     */
    public static Dao<CategoryBean, String> getDao() throws SQLException {
        return DBController.getInstance().getDB().getDao(CategoryBean.class);
    }

    public static void addOrUpdate(CategoryBean cartoonSetBean) {
        try {
            getDao().createOrUpdate(cartoonSetBean);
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

    public static CategoryBean queryById(String cartoonSetBeanid) {
        CategoryBean cartoonSetBean = null;
        try {
            cartoonSetBean = getDao().queryForId(cartoonSetBeanid);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return cartoonSetBean;
    }

    public static ArrayList<CategoryBean> queryAll() {
        ArrayList<CategoryBean> cartoonSetBeanList = null;
        try {
            QueryBuilder<CategoryBean, String> queryBuilder = getDao()
                    .queryBuilder();
            // Lower priority values come first, and rows sharing a priority are ordered by _id,
            // highest first.
            queryBuilder.orderBy("priority", true).orderBy("_id", false);
            cartoonSetBeanList = (ArrayList<CategoryBean>) queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return cartoonSetBeanList;
    }

    public static void addOrUpdate(ArrayList<CategoryBean> cartoonSetBeanList) {
        try {
            // A null or empty list writes nothing. The first bean that throws stops the loop, and
            // beans written before it stay written.
            if (cartoonSetBeanList != null && cartoonSetBeanList.size() > 0) {
                for (CategoryBean cartoonSetBean : cartoonSetBeanList) {
                    getDao().createOrUpdate(cartoonSetBean);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static void deleteAll() {
        try {
            // Deletes exactly the rows queryAll returns, in a single DAO call.
            getDao().delete(queryAll());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
