package com.cn.zenvenia.db;

import android.content.Context;

import com.android.lib.ormlite.DBController;

/**
 * Opens the old generation's database for the recommendation screen, so its tables exist before
 * the first query.
 */
public class RecommendDbHelper {
    public RecommendDbHelper(Context context) {
        DBController.getInstance().getDB().getWritableDatabase();
    }
}
