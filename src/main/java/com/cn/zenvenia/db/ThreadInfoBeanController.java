/*
 * Static helpers that store and look up ThreadInfoBean rows by their _id or url columns through an
 * ORMLite Dao keyed by String. Unlike the sibling controllers, these methods catch SQLException
 * without printing anything. Queries return null on failure. The delete and count methods start
 * from -1 and return it unchanged if the call throws, so a caller can tell a failure apart from 0
 * matching rows.
 */
package com.cn.zenvenia.db;

import com.android.lib.ormlite.DBController;
import com.cn.zenvenia.bean.ThreadInfoBean;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

/**
 * 线程信息实体控制器
 */
public class ThreadInfoBeanController {

	public static Dao<ThreadInfoBean, String> getDao()
			throws SQLException {
		return DBController.getInstance().getDB()
				.getDao(ThreadInfoBean.class);
	}

	public static List<ThreadInfoBean> queryAll()  {
		List<ThreadInfoBean> list = null;
		try {
			QueryBuilder<ThreadInfoBean, String> queryBuilder = getDao().queryBuilder();
			list = queryBuilder.query();
		} catch (SQLException e) {
		}
		return list;
	}

	public static void addOrUpdate(ThreadInfoBean threadInfoBean){
		try {
			getDao().createOrUpdate(threadInfoBean);
		} catch (SQLException e) {
		}
	}

	/**
	 * The int is turned into the String key by concatenation: 3 becomes "3".
	 */
	public static ThreadInfoBean queryById(int threadId){
		ThreadInfoBean threadInfoBean = null;
		try {
			threadInfoBean = getDao().queryForId(threadId+"");
		} catch (SQLException e) {
		}
		return threadInfoBean;
	}

	/**
	 * Exact match on the url column; returns every row with that url, or null on failure.
	 */
	public static List<ThreadInfoBean> queryByUrl(String url){
		List<ThreadInfoBean> list = null;
		try {
			list = getDao().queryForEq("url", url);
		} catch (SQLException e) {
		}
		return list;
	}

	/**
	 * Deletes by the _id column and returns the number of rows removed: 0 when none match, -1 on
	 * failure.
	 */
	public static int deleteByThreadId(int threadId){
		int rowNum = -1;
		try {
			DeleteBuilder<ThreadInfoBean, String> deleteBuilder = getDao().deleteBuilder();
			deleteBuilder.where().eq("_id", threadId);
			rowNum = deleteBuilder.delete();
		} catch (SQLException e) {
		}
		return rowNum;
	}

	/**
	 * Removes all rows with this url; the return follows the same 0 and -1 convention as
	 * deleteByThreadId.
	 */
	public static int deleteByUrl(String url){
		int rowNum = -1;
		try {
			DeleteBuilder<ThreadInfoBean, String> deleteBuilder = getDao().deleteBuilder();
			deleteBuilder.where().eq("url", url);
			rowNum = deleteBuilder.delete();
		} catch (SQLException e) {
		}
		return rowNum;
	}

	public static int isExists(String url,int  threadId){
		int rowNum = -1;
		try {
			QueryBuilder<ThreadInfoBean, String> queryBuilder = getDao().queryBuilder();
			// Counts the rows matching both url and _id and returns how many were found, or -1
			// on failure.
			queryBuilder.where().eq("url", url).and().eq("_id",threadId);
			// Loads the matching rows and takes the size of the list rather than running a count
			// query in the database.
			rowNum = queryBuilder.query().size();
		} catch (SQLException e) {
		}
		return rowNum;
	}

}
