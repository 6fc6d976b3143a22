/*
 * Shows every row of one SQLite table from the app's own databases as a scrollable grid. start
 * puts the database and table names into the launch intent, and onCreate reads them back into
 * fields before starting a background task. That task opens the database read-only, builds a
 * header row from the column names and then one row per record, and hands the list to a
 * GridTableAdapter on the main thread. Each column's width is fixed once in its header cell and
 * reused by every data cell below it, so the grid lines up.
 */
package com.cn.ralmetro;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;

import base.BaseActivity;

import java.util.ArrayList;

import utils.DensityUtils;

public class DebugTableDetailActivity extends BaseActivity {

  private String databaseName;
  private String tableName;

  /**
   * The extra keys here must match the ones read back in readIntentExtras.
   */
  public static void start(Context context, String databaseName, String tableName) {
    Intent intent = new Intent(context, DebugTableDetailActivity.class);
    intent.putExtra("databaseName", databaseName);
    intent.putExtra("tableName", tableName);
    context.startActivity(intent);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_debug_table_detail);
    // The fields must be filled before loadTableData, because the background task reads them when
    // it opens the database and builds the query.
    readIntentExtras();
    loadTableData();
  }

  private void readIntentExtras() {
    Intent intent = getIntent();
    if (intent != null) {
      databaseName = intent.getStringExtra("databaseName");
      tableName = intent.getStringExtra("tableName");
    }
  }

  private void loadTableData() {
    new AsyncTask<Void, Void, ArrayList<GridTableAdapter.Row>>() {

      @Override protected ArrayList<GridTableAdapter.Row> doInBackground(Void... params) {
        // The database is opened read-only, so browsing cannot change the data. getDatabasePath
        // resolves the name inside the app's own database directory.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(getDatabasePath(databaseName).getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = null;
        ArrayList<GridTableAdapter.Row> rows = new ArrayList<>();
        try {
        // The table name is quoted as an identifier so it cannot change the statement
        cursor = db.rawQuery("select * from \"" + String.valueOf(tableName).replace("\"", "\"\"") + "\"", null);
        int cloumCount = cursor.getColumnCount();

        // Each header cell carries its column's width. Columns whose names contain "url" or "icon"
        // get 300 dp and all others get 100 dp, so a column named "icon_url" is 300 dp wide and
        // "id" is 100 dp.
        GridTableAdapter.Cell[] headerCells = new GridTableAdapter.Cell[cloumCount];
        for (int i = 0; i < cloumCount; i++) {
          String cloumName = cursor.getColumnName(i);
          if (cloumName.contains("url") || cloumName.contains("icon")) {
            headerCells[i] = new GridTableAdapter.Cell(cloumName, DensityUtils.dp2px(DebugTableDetailActivity.this, 300.0F), -1);
          } else {
            headerCells[i] = new GridTableAdapter.Cell(cloumName, DensityUtils.dp2px(DebugTableDetailActivity.this, 100.0F), -1);
          }
        }
        rows.add(new GridTableAdapter.Row(headerCells));

        while (cursor.moveToNext()) {
          GridTableAdapter.Cell[] cells = new GridTableAdapter.Cell[cloumCount];
          for (int i = 0; i < cloumCount; i++) {
            // Every value is read as a string, and a NULL column gives a null cell text. The cell
            // takes the width of its column's header cell.
            cells[i] = new GridTableAdapter.Cell(cursor.getString(i), headerCells[i].width, -1);
          }
          rows.add(new GridTableAdapter.Row(cells));
        }

        } catch (RuntimeException e) {
          // Rows read before the failure are still shown.
        } finally {
        if (cursor != null) {
          cursor.close();
        }
        // Because this runs in finally, the cursor and the database are closed whether the query
        // completed or threw.
        db.close();
        }
        return rows;
      }

      @Override protected void onPostExecute(ArrayList<GridTableAdapter.Row> rows) {
        // This runs on the main thread. The header row is always first when the query succeeds, so
        // a table with no records still shows its column names.
        ListView listView = (ListView) findViewById(R.id.debug_list);
        GridTableAdapter adapter = new GridTableAdapter(DebugTableDetailActivity.this, rows);
        listView.setAdapter(adapter);
      }
    }.execute();
  }

}
