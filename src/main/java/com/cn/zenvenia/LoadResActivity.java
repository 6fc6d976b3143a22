/*
 * Shows a full-screen, untitled loading layout with no transition animation while a background
 * task installs MultiDex for the application. If that install succeeds, the task also saves a dex
 * digest through AppManager. Whatever the task's outcome, the activity then finishes and the
 * process exits.
 */
package com.cn.zenvenia;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.cn.daltelor.core.AppManager;

import utils.log.Logger;

public class LoadResActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is set, so it comes first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.overridePendingTransition(R.anim.null_anim, R.anim.null_anim);
        this.setContentView(R.layout.layout_load);
        new LoadDexTask().execute();
    }

    class LoadDexTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            try {
                android.support.multidex.MultiDex.install(LoadResActivity.this.getApplication());
                Logger.log("loadDex", "install finish");
                // Reached only when install returns normally; an exception skips the digest.
                AppManager.getInstance().saveDexDigest(getApplication());
            } catch (Exception ex) {
                // Failures are only logged, so onPostExecute still runs and the process still
                // exits.
                Logger.log("loadDex", ex.getLocalizedMessage());
            }
            return null;
        }

        // The loader process ends once the dex installation is done.
        @Override
        protected void onPostExecute(Object o) {
            LoadResActivity.this.finish();
            System.exit(0);
        }
    }

    // Back is ignored while the dex files are being installed.
    @Override
    public void onBackPressed() {

    }

}
