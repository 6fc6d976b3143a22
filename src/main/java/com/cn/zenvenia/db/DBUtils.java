/*
 * Upgrades ORMLite-mapped tables and fixes up related data in SQLite. migrateTable renames a table
 * to "<name>_temp", recreates it from the entity class, copies the shared columns across and drops
 * the temp copy. getTableName resolves table names, and getColumnNames supplies the column list
 * for the copy. markDownloadedChapters sets a download flag on every chapter that appears in the
 * download history. insertHelpTopics seeds the help-topic table with rows whose ids are 0 to 99.
 * Each public method runs its writes inside one transaction on the given database.
 */
package com.cn.zenvenia.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.cn.zenvenia.bean.CartoonChapterBean;
import com.cn.zenvenia.bean.DownloadHistoryBean;
import com.cn.zenvenia.bean.HelpTopic;
import com.j256.ormlite.misc.JavaxPersistence;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.j256.ormlite.table.TableUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 *  DB 工具类
 */
public class DBUtils {

	/**
	 * 数据表  添加/删除字段
	 */
	public enum OPERATION_TYPE {
		/**
		 * ADD reads the column list from the old table and DELETE reads it from the new one, so
		 * the list copied is the smaller set, which exists in both tables.
		 */
		ADD, DELETE;
	}

	/**
	 * 数据表 升级 添加/删除字段
	 */
	public static <T> void migrateTable(SQLiteDatabase db, ConnectionSource cs, Class<T> tableClass, OPERATION_TYPE ot) {

		String tableName = getTableName(tableClass);

		// Any exception is printed, which skips setTransactionSuccessful, so endTransaction rolls
		// back the rename and the copy together.
		db.beginTransaction();
		try {
			String tempTableName = tableName + "_temp";

			// The rename comes first so that the new table can be created under the original name.
			db.execSQL("ALTER TABLE " + tableName + " RENAME TO " + tempTableName);

			try {
				// Only the first generated statement runs; if it throws, TableUtils.createTable
				// builds the table instead.
				db.execSQL(TableUtils.getCreateTableStatements(cs, tableClass).get(0));
			} catch (Exception e) {
				e.printStackTrace();
				TableUtils.createTable(cs, tableClass);
			}

			String[] cols;
			if (ot == OPERATION_TYPE.ADD) {
				cols = getColumnNames(db, tempTableName);
			} else if (ot == OPERATION_TYPE.DELETE) {
				cols = getColumnNames(db, tableName);
			} else {
				throw new IllegalArgumentException("OPERATION_TYPE error");
			}
			// For example, the list {"`id`", "`name`"} prints as "[`id`, `name`]" and becomes
			// "`id`, `name`" once the brackets are stripped.
			String columns = Arrays.toString(cols).replace("[", "").replace("]", "");
			db.execSQL("INSERT INTO " + tableName + " (" + columns + ")  " + "SELECT " + columns + " FROM " + tempTableName);

			// The temp table is dropped only after the copy, so a failed copy leaves it for the
			// rollback to restore.
			db.execSQL("DROP TABLE IF EXISTS " + tempTableName);

			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 获取 tableClass 的表名（数据表）
	 *
	 * @return 表名
	 */
	private static <T> String getTableName(Class<T> tableClass) {
		// Lookup order is a non-empty @DatabaseTable tableName, then the JPA entity name, then the
		// lowercased simple class name.
		String tableName = null;
		DatabaseTable dbTableAnno = tableClass.getAnnotation(DatabaseTable.class);
		if (null != dbTableAnno) {
			if (null != dbTableAnno.tableName() && dbTableAnno.tableName().length() > 0) {
				tableName = dbTableAnno.tableName();
			}
		}

		if (tableName == null) {
			tableName = JavaxPersistence.getEntityName(tableClass);
			if (tableName == null) {
				// Locale.ENGLISH keeps the lowercasing the same on every device locale, so a class
				// named HelpTopic gives "helptopic".
				tableName = tableClass.getSimpleName().toLowerCase(Locale.ENGLISH);
			}
		}
		return tableName;
	}

	/**
	 * 获取表中的 字段名称
	 *
	 * @return  字段名称
	 */
	private static String[] getColumnNames(SQLiteDatabase db, String tablename) {
		Cursor c = null;
		String[] columnNames = null;

		try {
			c = db.rawQuery("PRAGMA table_info(" + tablename + ")", null);
			if (c != null) {
				int i = c.getColumnIndex("name");
				if (i == -1) {
					return columnNames;
				}

				columnNames = new String[c.getCount()];
				c.moveToFirst();
				for (int x = 0; !c.isAfterLast(); c.moveToNext()) {
					String columnName = c.getString(i);
					// Backticks quote each name so that reserved words still work in the
					// INSERT…SELECT.
					columnNames[x] = "`" + columnName + "`";
					++x;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return columnNames;
	}

	/**
	 * 根据下载历史 更新章节的下载状态
	 */
	public static <T> void markDownloadedChapters(SQLiteDatabase db, ConnectionSource cs) {
		String tableNameDownloadHistory = getTableName(DownloadHistoryBean.class);
		String tableNameCartoonChapter = getTableName(CartoonChapterBean.class);
		db.beginTransaction();
		try {
			StringBuffer queryBuffer = new StringBuffer();
			queryBuffer.append(" SELECT ").append("cartoonChapter_id");
			queryBuffer.append(" FROM ").append(tableNameDownloadHistory);
			// Grouping returns each chapter id once, even when it has several history rows.
			queryBuffer.append(" group by ").append("cartoonChapter_id");
			Cursor c = db.rawQuery(queryBuffer.toString(), null);
			List<Integer> chapterIds = new ArrayList<>();
			while (c.moveToNext()) {
				int id = c.getInt(c.getColumnIndex("cartoonChapter_id"));
				chapterIds.add(id);
			}
			c.close();

			if (null != chapterIds && !chapterIds.isEmpty()) {
				ContentValues value = new ContentValues();
				value.put("isInDownload", 1);
				value.put("inDownloadTime", 0L);

				for (Integer chapterId : chapterIds) {
					// Sets isInDownload=1 and inDownloadTime=0 on the chapter row whose _id
					// matches.
					db.update(tableNameCartoonChapter, value, "_id = ?", new String[]{ String.valueOf(chapterId) });
				}
			}

			db.setTransactionSuccessful();
		} catch (Exception ex) {
			Log.e("[DBUtils]", "下载数据迁移失败", ex);
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * SQLiteDatabase.insert returns -1 instead of throwing on a conflict, so ids that already
	 * exist are skipped and the rest are still inserted.
	 */
	public static void insertHelpTopics(SQLiteDatabase db, ConnectionSource cs) {
		String tableName = getTableName(HelpTopic.class);
		db.beginTransaction();

		for (int i = 0; i < 100; i++) {
			ContentValues cv = new ContentValues();
			cv.put("_id", i);

			db.insert(tableName, "_id", cv);
		}

		db.setTransactionSuccessful();
		db.endTransaction();
	}


}
