/*
 * Debug screen that lists items chosen by an int "type" extra and opens a detail screen when one
 * is tapped. For type 1001 it collects the app's database names ending in ".db" on an AsyncTask
 * background thread, then shows them in a plain ListView on the main thread. Tapping a name opens
 * DebugTableListActivity for it. Any other type gives an empty list, and taps on it do nothing.
 */
package com.cn.ralmetro;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import base.BaseActivity;

import java.util.ArrayList;
import java.util.List;


public class DebugListActivity extends BaseActivity {
    private int type;
    /**
     * Callers start the screen through this helper so that the type is stored under the "type" key
     * that readIntentType reads.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, DebugListActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_debug_list);

        // The type must be read before loadDatabaseNames starts, because the background task
        // switches on it.
        readIntentType();

        loadDatabaseNames();
    }

    private void readIntentType() {
        Intent intent = this.getIntent();
        if (intent != null) {
            // Without the extra, type is 0, which matches no case.
            this.type = intent.getIntExtra("type", 0);
        }
    }
    private void loadDatabaseNames() {
        new AsyncTask<Void, Void, List<String>>() {

            @Override
            protected List<String> doInBackground(Void... params) {
                List<String> databaseNames = new ArrayList<>();

                switch (type) {
                    // 1001: list the app's database files
                    case 1001:
                        for (String name : databaseList()) {
                            if (name.endsWith(".db")) {
                                databaseNames.add(name);
                            }
                        }
                        break;
                }

                return databaseNames;
            }

            @Override
            protected void onPostExecute(List<String> result) {
                showDatabaseNames(result);
            }

        }.execute();
    }
    private void showDatabaseNames(List<String> databaseNames) {
        ListView listView = (ListView) findViewById(R.id.debug_list);
        // simple_list_item_1 shows each name's toString in a single TextView row.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, databaseNames));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                switch (type) {
                    case 1001:
                        // The clicked item is the database name string that was placed in the
                        // adapter.
                        DebugTableListActivity.start(DebugListActivity.this, (String) parent.getItemAtPosition(position));
                        break;
                }

            }

        });
    }

}
