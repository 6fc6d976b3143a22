/*
 * Stores CartoonChapterListBean rows with an ORMLite DAO keyed by String, taken from the shared
 * DBController database on every call. Static methods cover single and batch upsert, delete by id,
 * lookup by id and a full listing ordered by _id descending, which deleteAll reuses.
 * listByInfoDetailBeanId is an instance method, so calling it needs an object even though it keeps
 * no state. SQLException is printed and swallowed throughout.
 */
package com.cn.zenvenia.db;

import com.android.lib.ormlite.DBController;
import com.cn.zenvenia.bean.CartoonChapterListBean;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class CartoonChapterListBeanController {

    public static Dao<CartoonChapterListBean, String> getDao() throws SQLException {
        return DBController.getInstance().getDB().getDao(CartoonChapterListBean.class);
    }

    public static void addOrUpdate(CartoonChapterListBean infoDetailBean) {
        try {
            getDao().createOrUpdate(infoDetailBean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static void delete(String cartoon_id) {
        try {
            getDao().deleteById(cartoon_id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The Integer is converted to its decimal String to match the key type, so 5 looks up the key
     * "5". The result is null when nothing matches or the query fails.
     */
    public static CartoonChapterListBean queryById(Integer cartoon_id) {
        CartoonChapterListBean cartoonSetBean = null;
        try {
            cartoonSetBean = getDao().queryForId(cartoon_id + "");
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return cartoonSetBean;
    }

    public static List<CartoonChapterListBean> queryAll() {
        List<CartoonChapterListBean> projectNameList = null;
        try {
            QueryBuilder<CartoonChapterListBean, String> queryBuilder = getDao().queryBuilder();
            // Descending _id puts the highest id first.
            queryBuilder.orderBy("_id", false);
            projectNameList = queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return projectNameList;
    }

    /**
     * Nothing is written for null or empty input, and a failure leaves the later items unwritten.
     */
    public static void addOrUpdate(List<CartoonChapterListBean> cartoonSetBeanList) {
        try {
            if (cartoonSetBeanList != null && cartoonSetBeanList.size() > 0) {
                for (CartoonChapterListBean cartoonSetBean : cartoonSetBeanList) {
                    getDao().createOrUpdate(cartoonSetBean);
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

    public List<CartoonChapterListBean> listByInfoDetailBeanId(int infoDetailBean_id) {
        List<CartoonChapterListBean> list = null;
        try {
            QueryBuilder<CartoonChapterListBean, String> queryBuilder = getDao().queryBuilder();
            // Returns the rows whose InfoDetailBean_id equals the argument, an empty list if there
            // are none, or null if the query throws.
            list = queryBuilder.where().eq("InfoDetailBean_id", infoDetailBean_id).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }
}
