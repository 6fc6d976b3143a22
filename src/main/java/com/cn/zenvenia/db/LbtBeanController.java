/*
 * Static helpers that write and read LbtBean rows through an ORMLite Dao keyed by String, plus a
 * lookup of one row by its customPosition column. The Dao is fetched from DBController on each
 * call. Each SQLException is printed and swallowed: writes fail without telling the caller and
 * reads return null.
 */
package com.cn.zenvenia.db;

import com.android.lib.ormlite.DBController;
import com.cn.zenvenia.bean.LbtBean;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;

public class LbtBeanController {

	public static Dao<LbtBean, String> getDao() throws SQLException {
		return DBController.getInstance().getDB().getDao(LbtBean.class);
	}

	public static void addOrUpdate(LbtBean adBean) {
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

	public static LbtBean queryById(String id) {
		LbtBean result = null;
		try {
			result = getDao().queryForId(id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static ArrayList<LbtBean> queryAll() {
		ArrayList<LbtBean> result = null;
		try {
			QueryBuilder<LbtBean, String> queryBuilder = getDao()
					.queryBuilder();
			// No orderBy is set, so rows come back in the order the database returns them.
			result = (ArrayList<LbtBean>) queryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * A null or empty list writes nothing; a failure stops the loop but keeps the earlier rows
	 * written.
	 */
	public static void addOrUpdate(ArrayList<LbtBean> list) {
		try {
			if (list != null && list.size() > 0) {
				for (LbtBean adBean : list) {
					getDao().createOrUpdate(adBean);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public static void deleteAll() {
		try {
			// Deletes the rows that an unordered queryAll returns.
			getDao().delete(queryAll());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取广告位数据
	 */
	public static LbtBean queryAdds() {
		// Builds a select limited to one row whose customPosition column equals 4.
		QueryBuilder<LbtBean, String> builder=null;
		try {
			builder = LbtBeanController.getDao().queryBuilder();
			Where<LbtBean, String> where = builder.where();
			where.eq("customPosition", 4);
			builder.limit(1l);
			// Each builder.query() call runs the select again, so a match costs three queries;
			// returns that first row, or null when nothing matches or the query fails.
			if (builder.query()!=null && builder.query().size()>0) {
				return builder.query().get(0);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

}
