/*
 * Keeps log lines in a SQLite table in insertion order. The single instance inserts a row with its
 * timestamp per call and reads all rows back oldest first, and both calls are synchronized on it.
 */
package com.fenvenix.logconverge.storage.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 日志数据库缓存
 */
public class LogStorage extends SQLiteOpenHelper {
    private static final String DB_NAME = "logconverge.db";
    private static final String TABLE = "log";
    private static LogStorage instance;

    private LogStorage(Context context) {
        super(context, DB_NAME, null, 1);
    }

    public static synchronized LogStorage getInstance(Context context) {
        if (instance == null) {
            // The application context is held rather than the caller's context, since the instance
            // lives as long as the process.
            instance = new LogStorage(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id increases with each insert and gives the read order. time holds milliseconds since
        // the epoch.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // On a version change, all stored logs are dropped and the table is recreated.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public synchronized void insert(String content) {
        ContentValues values = new ContentValues();
        values.put("content", content);
        values.put("time", System.currentTimeMillis());
        getWritableDatabase().insert(TABLE, null, values);
    }

    public synchronized List<String> queryAll() {
        List<String> logs = new ArrayList<>();
        // Only content is read, ordered by _id, so the list runs oldest to newest. An empty table
        // gives an empty list.
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"content"}, null, null, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                logs.add(cursor.getString(0));
            }
        } finally {
            // The cursor is closed even if reading a row throws.
            cursor.close();
        }
        return logs;
    }
}
