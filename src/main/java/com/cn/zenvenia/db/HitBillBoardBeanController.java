/*
 * Gives the same upsert, delete and query helpers as the other controllers, here for
 * HitBillBoardBean rows in the shared DBController database. SQLExceptions are printed and
 * swallowed, so reads return null on failure and writes simply stop.
 */
package com.cn.zenvenia.db;

import com.android.lib.ormlite.DBController;
import com.cn.zenvenia.bean.HitBillBoardBean;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;

public class HitBillBoardBeanController {

    /**
     * Fetched fresh on each call, and every method goes through it.
     */
    public static Dao<HitBillBoardBean, String> getDao() throws SQLException {
        return DBController.getInstance().getDB().getDao(HitBillBoardBean.class);
    }

    public static void addOrUpdate(HitBillBoardBean HitBillBoardBean) {
        try {
            getDao().createOrUpdate(HitBillBoardBean);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static void delete(String HitBillBoardBeanid) {
        try {
            getDao().deleteById(HitBillBoardBeanid);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static HitBillBoardBean queryById(String HitBillBoardBeanid) {
        HitBillBoardBean HitBillBoardBean = null;
        try {
            // queryForId gives null when no row has this id, which is the same result as a failed
            // query.
            HitBillBoardBean = getDao().queryForId(HitBillBoardBeanid);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return HitBillBoardBean;
    }

    public static ArrayList<HitBillBoardBean> queryAll() {
        ArrayList<HitBillBoardBean> HitBillBoardBeanList = null;
        try {
            QueryBuilder<HitBillBoardBean, String> queryBuilder = getDao()
                    .queryBuilder();
            // No ordering is set, so rows come back in whatever order the database returns them.
            HitBillBoardBeanList = (ArrayList<HitBillBoardBean>) queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return HitBillBoardBeanList;
    }

    public static void addOrUpdate(ArrayList<HitBillBoardBean> HitBillBoardBeanList) {
        try {
            // Null or empty input writes nothing. A failing bean ends the loop, and the beans
            // before it are already saved.
            if (HitBillBoardBeanList != null && HitBillBoardBeanList.size() > 0) {
                for (HitBillBoardBean HitBillBoardBean : HitBillBoardBeanList) {
                    getDao().createOrUpdate(HitBillBoardBean);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static void deleteAll() {
        try {
            // Removes the rows that queryAll returns, so it depends on that query succeeding.
            getDao().delete(queryAll());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
