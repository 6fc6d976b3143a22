/*
 * Manages CartoonAlbumBean rows through an ORMLite DAO with String keys, reached through the
 * shared DBController database on each call. The id lookup accepts a Long and converts it to the
 * String key, while queryByChapterId filters on the chapterId column. Album lists sort by
 * priority: ascending within a chapter, but descending in queryAll. Every SQLException is printed
 * and swallowed, which leaves null results or unchanged rows.
 */
package com.cn.zenvenia.db;

import com.android.lib.ormlite.DBController;
import com.cn.zenvenia.bean.CartoonAlbumBean;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class CartoonAlbumBeanController {

    public static Dao<CartoonAlbumBean, String> getDao() throws SQLException {
        return DBController.getInstance().getDB().getDao(CartoonAlbumBean.class);
    }

    public static void addOrUpdate(CartoonAlbumBean cartoonAlbumBean) {
        try {
            getDao().createOrUpdate(cartoonAlbumBean);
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
     * The Long becomes its decimal text, so 42L looks up the key "42"; the result is null if no
     * row matches or the query fails.
     */
    public static CartoonAlbumBean queryById(Long pass_id) {
        CartoonAlbumBean cartoonAlbumBean = null;
        try {
            cartoonAlbumBean = getDao().queryForId(pass_id.toString());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return cartoonAlbumBean;
    }

    public static List<CartoonAlbumBean> queryByChapterId(Integer chapterId) {
        List<CartoonAlbumBean> projectNameList = null;
        try {
            QueryBuilder<CartoonAlbumBean, String> queryBuilder = getDao().queryBuilder();
            queryBuilder.where().eq("chapterId", chapterId);
            // Ascending priority, so within one chapter priority 1 comes before 2 and 3.
            queryBuilder.orderBy("priority", true);
            projectNameList = queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return projectNameList;
    }

    public static List<CartoonAlbumBean> queryAll() {
        List<CartoonAlbumBean> projectNameList = null;
        try {
            QueryBuilder<CartoonAlbumBean, String> queryBuilder = getDao().queryBuilder();
            // Descending here, the opposite of queryByChapterId, so the highest priority comes
            // first.
            queryBuilder.orderBy("priority", false);
            projectNameList = queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return projectNameList;
    }

    /**
     * Null or empty input writes nothing. The first SQLException ends the loop, and items written
     * before it stay stored.
     */
    public static void addOrUpdate(List<CartoonAlbumBean> cartoonAlbumBeanList) {
        try {
            if (cartoonAlbumBeanList != null && cartoonAlbumBeanList.size() > 0) {
                for (CartoonAlbumBean cartoonAlbumBean : cartoonAlbumBeanList) {
                    getDao().createOrUpdate(cartoonAlbumBean);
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
