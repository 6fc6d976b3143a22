/*
 * Static helpers that write and read InformationBean rows through an ORMLite Dao keyed by String.
 * The Dao is fetched from the DBController singleton on every call. Each SQLException is printed
 * and swallowed, so writes fail without telling the caller and reads return null.
 */
package com.cn.zenvenia.db;

import com.android.lib.ormlite.DBController;
import com.cn.zenvenia.bean.InformationBean;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;

public class InformationBeanController {

	public static Dao<InformationBean, String> getDao()
			throws SQLException {
		return DBController.getInstance().getDB()
				.getDao(InformationBean.class);
	}

	public static void addOrUpdate(InformationBean adBean) {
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

	/**
	 * Returns null both when no row has this id and when the query fails, so a caller cannot tell
	 * the two apart.
	 */
	public static InformationBean queryById(String id) {
		InformationBean result = null;
		try {
			result = getDao().queryForId(id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static ArrayList<InformationBean> queryAll() {
		ArrayList<InformationBean> result = null;
		try {
			QueryBuilder<InformationBean, String> queryBuilder = getDao()
					.queryBuilder();
			// false means descending, so the row with the largest createTime comes first.
			queryBuilder.orderBy("createTime", false);
			result = (ArrayList<InformationBean>) queryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * A null or empty list does nothing; a failure mid-loop stops the loop and keeps the rows
	 * already written.
	 */
	public static void addOrUpdate(ArrayList<InformationBean> list) {
		try {
			if (list != null && list.size() > 0) {
				for (InformationBean adBean : list) {
					getDao().createOrUpdate(adBean);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public static void deleteAll() {
		try {
			// Runs queryAll first and then deletes that list of rows.
			getDao().delete(queryAll());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

}
