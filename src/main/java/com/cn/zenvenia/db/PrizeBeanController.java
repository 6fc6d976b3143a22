/*
 * Static helpers that write and read PrizeBean rows through an ORMLite Dao keyed by String. The
 * Dao is fetched from DBController on each call. Each SQLException is printed and swallowed, so
 * writes fail without telling the caller and reads return null.
 */
package com.cn.zenvenia.db;

import com.android.lib.ormlite.DBController;
import com.cn.zenvenia.bean.PrizeBean;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;

public class PrizeBeanController {

	public static Dao<PrizeBean, String> getDao() throws SQLException {
		return DBController.getInstance().getDB().getDao(PrizeBean.class);
	}

	public static void addOrUpdate(PrizeBean adBean) {
		try {
			getDao().createOrUpdate(adBean);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public static void delete(String id) {
		try {
			getDao().deleteById(id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public static PrizeBean queryById(String id) {
		PrizeBean result = null;
		try {
			result = getDao().queryForId(id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static ArrayList<PrizeBean> queryAll() {
		ArrayList<PrizeBean> result = null;
		try {
			QueryBuilder<PrizeBean, String> queryBuilder = getDao()
					.queryBuilder();
			// Descending createTime, so the row with the largest value comes first.
			queryBuilder.orderBy("createTime", false);
			result = (ArrayList<PrizeBean>) queryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * A null or empty list does nothing; the first failing row ends the loop, and the rows before
	 * it stay written.
	 */
	public static void addOrUpdate(ArrayList<PrizeBean> list) {
		try {
			if (list != null && list.size() > 0) {
				for (PrizeBean adBean : list) {
					getDao().createOrUpdate(adBean);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public static void deleteAll() {
		try {
			// Selects all rows through queryAll, then deletes them.
			getDao().delete(queryAll());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

}
