/*
 * Provides helpers for InfoRecommendBean rows in the shared DBController database: upserts,
 * deletes, a full listing by descending _rid, and filtered lookups by type or by the
 * RecommendItemBean_id column. listByInfoDetailBeanId is an instance method, so it needs a
 * controller object, while the rest are static. Errors are printed and swallowed, so queries
 * return null.
 */
package com.cn.zenvenia.db;

import com.android.lib.ormlite.DBController;
import com.cn.zenvenia.bean.InfoRecommendBean;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class InfoRecommendBeanController {

    public static Dao<InfoRecommendBean, String> getDao() throws SQLException {
        return DBController.getInstance().getDB().getDao(InfoRecommendBean.class);
    }

    public static void addOrUpdate(InfoRecommendBean infoDetailBean) {
        try {
            getDao().createOrUpdate(infoDetailBean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static void delete(String _id) {
        try {
            getDao().deleteById(_id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static InfoRecommendBean queryById(Integer _id){
        InfoRecommendBean cartoonSetBean = null;
        try {
            // The String-keyed DAO gets the id as decimal text; for example, 7 becomes "7".
            cartoonSetBean = getDao().queryForId(""+_id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return cartoonSetBean;
    }

    public static List<InfoRecommendBean> queryAll() {
        List<InfoRecommendBean> cartoonSetBeanList = null;
        try {
            QueryBuilder<InfoRecommendBean, String> queryBuilder = getDao()
                    .queryBuilder();
            // Highest _rid first.
            queryBuilder.orderBy("_rid",false);
            cartoonSetBeanList = queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return cartoonSetBeanList;
    }

    public static List<InfoRecommendBean> queryByType(int type) {
        List<InfoRecommendBean> cartoonSetBeanList = null;
        try {
            QueryBuilder<InfoRecommendBean, String> queryBuilder = getDao()
                    .queryBuilder();
            // Exact match on the type column. No ordering is set, so rows come back in database
            // order.
            queryBuilder.where().eq("type",type);
            cartoonSetBeanList = queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return cartoonSetBeanList;
    }

    public static void addOrUpdate(List<InfoRecommendBean> cartoonSetBeanList) {
        try {
            // Null or empty input writes nothing. The first SQLException ends the loop, and beans
            // already written are kept.
            if (cartoonSetBeanList != null && cartoonSetBeanList.size() > 0) {
                for (InfoRecommendBean cartoonSetBean : cartoonSetBeanList) {
                    getDao().createOrUpdate(cartoonSetBean);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static void deleteAll() {
        try {
            // Deletes the rows that queryAll lists.
            getDao().delete(queryAll());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List<InfoRecommendBean> listByInfoDetailBeanId(int infoDetailBean_id){
        List<InfoRecommendBean> list = null;
        try {
            QueryBuilder<InfoRecommendBean, String> queryBuilder = getDao().queryBuilder();
            // Filters on the RecommendItemBean_id column with the given id. query() on the where
            // clause runs the builder it came from.
            list = queryBuilder.where().eq("RecommendItemBean_id", infoDetailBean_id).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }
}
