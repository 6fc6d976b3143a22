/*
 * Static helpers that write and read UserBean rows through an ORMLite Dao keyed by String. The Dao
 * is fetched from DBController on each call. Each SQLException is printed and swallowed, so writes
 * fail without telling the caller and reads return null.
 */
package com.cn.zenvenia.db;

import com.android.lib.ormlite.DBController;
import com.cn.zenvenia.bean.UserBean;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;

public class UserBeanController {

	public static Dao<UserBean, String> getDao() throws SQLException {
		return DBController.getInstance().getDB().getDao(UserBean.class);
	}

	public static void addOrUpdate(UserBean adBean) {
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
	
	public static void deleteAll() {
		try {
			// Depends on queryAll below: it fetches every row and then deletes that list.
			getDao().delete(queryAll());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public static UserBean queryById(String id) {
		UserBean result = null;
		try {
			result = getDao().queryForId(id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static ArrayList<UserBean> queryAll() {
		ArrayList<UserBean> result = null;
		try {
			// queryForAll applies no ordering, so the rows come back in the order the database
			// returns them.
			result = (ArrayList<UserBean>) getDao().queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * A null or empty list writes nothing; the first failing row stops the loop, and the rows
	 * written before it stay saved.
	 */
	public static void addOrUpdate(ArrayList<UserBean> list) {
		try {
			if (list != null && list.size() > 0) {
				for (UserBean adBean : list) {
					getDao().createOrUpdate(adBean);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

}
