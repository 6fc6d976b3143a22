/*
 * Static helpers that write and read InformationLabelBean rows through an ORMLite Dao keyed by
 * String. The Dao is fetched from DBController on each call. Each SQLException is printed and
 * swallowed, so writes fail without telling the caller and reads return null.
 */
package com.cn.zenvenia.db;

import com.android.lib.ormlite.DBController;
import com.cn.zenvenia.bean.InformationLabelBean;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;

public class InformationLabelBeanController {

	public static Dao<InformationLabelBean, String> getDao()
			throws SQLException {
		return DBController.getInstance().getDB()
				.getDao(InformationLabelBean.class);
	}

	public static void addOrUpdate(InformationLabelBean adBean) {
		try {
			getDao().createOrUpdate(adBean);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes the row whose primary key equals id; an id with no row removes nothing.
	 */
	public static void delete(String id) {
		try {
			getDao().deleteById(id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public static InformationLabelBean queryById(String id) {
		InformationLabelBean result = null;
		try {
			result = getDao().queryForId(id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static ArrayList<InformationLabelBean> queryAll() {
		ArrayList<InformationLabelBean> result = null;
		try {
			QueryBuilder<InformationLabelBean, String> queryBuilder = getDao()
					.queryBuilder();
			// Descending priority, so the largest value comes first; this is the reverse of the
			// priority order used for InforankingBean.
			queryBuilder.orderBy("priority", false);
			result = (ArrayList<InformationLabelBean>) queryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Skips null or empty lists; the first failing row ends the loop, and the rows before it stay
	 * written.
	 */
	public static void addOrUpdate(ArrayList<InformationLabelBean> list) {
		try {
			if (list != null && list.size() > 0) {
				for (InformationLabelBean adBean : list) {
					getDao().createOrUpdate(adBean);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public static void deleteAll() {
		try {
			// Selects every row through queryAll, then deletes that list.
			getDao().delete(queryAll());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

}
