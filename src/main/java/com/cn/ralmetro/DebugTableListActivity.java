/*
 * Lists the names of all tables in one of the app's SQLite databases and opens the detail screen
 * for the one tapped. start passes the database name as an intent extra, and onCreate reads it
 * before starting a background task. That task queries sqlite_master read-only. onPostExecute then
 * fills a plain text list and wires each item click to DebugTableDetailActivity.start with the
 * same database name.
 */
package com.cn.ralmetro;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class DebugTableListActivity extends BaseActivity {

  private String databaseName;

  /**
   * The extra key must match the one readIntentExtras reads.
   */
  public static void start(Context context, String databaseName) {
    Intent intent = new Intent(context, DebugTableListActivity.class);
    intent.putExtra("databaseName", databaseName);
    context.startActivity(intent);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_debug_list);
    // databaseName must be set before the task runs, since doInBackground reads the field.
    readIntentExtras();
    loadTableNames();
  }

  private void readIntentExtras() {
    Intent intent = getIntent();
    if (intent != null) {
      databaseName = intent.getStringExtra("databaseName");
    }
  }

  private void loadTableNames() {
    new AsyncTask<Void, Void, List<String>>() {

      @Override protected List<String> doInBackground(Void... voids) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(getDatabasePath(databaseName).getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // sqlite_master holds one row per schema object. Filtering on type='table' leaves out
        // indexes, views and triggers, and the names come back sorted alphabetically.
        Cursor cursor = db.rawQuery("select name from sqlite_master where type='table' order by name", null);
        List<String> names = new ArrayList<>();
        while (cursor.moveToNext()) {
          names.add(cursor.getString(0));
        }
        cursor.close();
        db.close();
        return names;
      }

      @Override protected void onPostExecute(List<String> strings) {
        ListView listView = (ListView) findViewById(R.id.debug_list);
        ArrayAdapter adapter = new ArrayAdapter(DebugTableListActivity.this, android.R.layout.simple_list_item_1, strings);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

          @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The clicked item is the table name string itself, because the adapter was built
            // directly from the names list.
            DebugTableDetailActivity.start(DebugTableListActivity.this, databaseName, (String) parent.getItemAtPosition(position));
          }
        });
      }
    }.execute();
  }


}
