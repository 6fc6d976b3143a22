/*
 * Static helpers that write and read SearchHistoryBean rows through an ORMLite Dao keyed by
 * String. The Dao is fetched from DBController on each call. Each SQLException is printed and
 * swallowed, so writes fail without telling the caller and reads return null.
 */
package com.cn.zenvenia.db;

import com.android.lib.ormlite.DBController;
import com.cn.zenvenia.bean.SearchHistoryBean;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;

public class SearchHistoryBeanController {

	public static Dao<SearchHistoryBean, String> getDao()
			throws SQLException {
		return DBController.getInstance().getDB()
				.getDao(SearchHistoryBean.class);
	}

	public static void addOrUpdate(SearchHistoryBean adBean) {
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

	public static SearchHistoryBean queryById(String id) {
		SearchHistoryBean result = null;
		try {
			result = getDao().queryForId(id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static ArrayList<SearchHistoryBean> queryAll() {
		ArrayList<SearchHistoryBean> result = null;
		try {
			QueryBuilder<SearchHistoryBean, String> queryBuilder = getDao().queryBuilder();
			// Descending search_time, so the entry with the largest value is listed first.
			queryBuilder.orderBy("search_time", false);
			result = (ArrayList<SearchHistoryBean>) queryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * A null or empty list does nothing; a failure ends the loop, and the entries before it stay
	 * saved.
	 */
	public static void addOrUpdate(ArrayList<SearchHistoryBean> list) {
		try {
			if (list != null && list.size() > 0) {
				for (SearchHistoryBean adBean : list) {
					getDao().createOrUpdate(adBean);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public static void deleteAll() {
		try {
			// Deletes the rows that queryAll returns, which takes a full select first.
			getDao().delete(queryAll());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

}
