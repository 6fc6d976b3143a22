/*
 * Static helpers that write and read InforankingBean rows through an ORMLite Dao keyed by String.
 * Each method asks DBController.getInstance().getDB() for the Dao at call time, so it uses
 * whatever database that returns at that moment. Each SQLException is printed and swallowed, so
 * writes fail without telling the caller and reads return null.
 */
package com.cn.zenvenia.db;

import com.android.lib.ormlite.DBController;
import com.cn.zenvenia.bean.InforankingBean;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;

public class InforankingBeanController {

	/**
	 * The Dao is looked up on every call rather than kept in a field, and the SQLException it may
	 * throw is caught by each caller in this class.
	 */
	public static Dao<InforankingBean, String> getDao()
			throws SQLException {
		return DBController.getInstance().getDB()
				.getDao(InforankingBean.class);
	}

	public static void addOrUpdate(InforankingBean adBean) {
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

	public static InforankingBean queryById(String id) {
		InforankingBean result = null;
		try {
			result = getDao().queryForId(id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static ArrayList<InforankingBean> queryAll() {
		ArrayList<InforankingBean> result = null;
		try {
			QueryBuilder<InforankingBean, String> queryBuilder = getDao()
					.queryBuilder();
			// Ascending order, so rows with the smallest priority value come first.
			queryBuilder.orderBy("priority", true);
			result = (ArrayList<InforankingBean>) queryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * A null or empty list writes nothing; if one row throws, the loop stops there and the rows
	 * already written stay saved.
	 */
	public static void addOrUpdate(ArrayList<InforankingBean> list) {
		try {
			if (list != null && list.size() > 0) {
				for (InforankingBean adBean : list) {
					getDao().createOrUpdate(adBean);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public static void deleteAll() {
		try {
			// Deletes exactly the rows that queryAll returns, so a full select runs before the
			// delete.
			getDao().delete(queryAll());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

}
