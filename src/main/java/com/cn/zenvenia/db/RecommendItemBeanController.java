/*
 * Static helpers that write and read RecommendItemBean rows through an ORMLite Dao keyed by
 * String, plus an instance method that filters rows by the RecommendItemBean_id column. The Dao is
 * fetched from DBController on each call. Each SQLException is printed and swallowed, so writes
 * fail without telling the caller and reads return null.
 */
package com.cn.zenvenia.db;

import com.android.lib.ormlite.DBController;
import com.cn.zenvenia.bean.RecommendItemBean;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class RecommendItemBeanController {

	public static Dao<RecommendItemBean, String> getDao() throws SQLException {
		return DBController.getInstance().getDB().getDao(RecommendItemBean.class);
	}

	public static void addOrUpdate(RecommendItemBean infoDetailBean) {
		try {
			getDao().createOrUpdate(infoDetailBean);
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
	 * The Integer is turned into the String key by concatenation: 7 becomes "7", and a null
	 * Integer becomes "null".
	 */
	public static RecommendItemBean queryById(Integer id) {
		RecommendItemBean result = null;
		try {
			result = getDao().queryForId(id+"");
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static List<RecommendItemBean> queryAll() {
		List<RecommendItemBean> result = null;
		try {
			QueryBuilder<RecommendItemBean, String> queryBuilder = getDao().queryBuilder();
			// Ascending priority, so rows with the smallest value come first.
			queryBuilder.orderBy("priority", true);
			result = queryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * A null or empty list writes nothing; if one row fails, the loop stops and the rows already
	 * written remain.
	 */
	public static void addOrUpdate(List<RecommendItemBean> cartoonSetBeanList) {
		try {
			if (cartoonSetBeanList != null && cartoonSetBeanList.size() > 0) {
				for (RecommendItemBean cartoonSetBean : cartoonSetBeanList) {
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

	/**
	 * Unlike the other methods, this is not static, so it needs an instance; it returns the rows
	 * whose RecommendItemBean_id equals the argument, or null on failure.
	 */
	public List<RecommendItemBean> listByInfoDetailBeanId(int infoDetailBean_id){
		List<RecommendItemBean> list = null;
		try {
			QueryBuilder<RecommendItemBean,String> queryBuilder = getDao().queryBuilder();
			list = queryBuilder.where().eq("RecommendItemBean_id", infoDetailBean_id).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}

}
