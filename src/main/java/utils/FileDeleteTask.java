/*
 * Deletes one file on an AsyncTask background thread, then logs the outcome on the main thread.
 */
package utils;

import android.os.AsyncTask;
import android.util.Log;

import java.io.File;

public class FileDeleteTask extends AsyncTask<File, Void, Boolean> {
    @Override
    protected Boolean doInBackground(File... params) {
        return deleteFiles(params);
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        logResult(aBoolean);
    }

    protected Boolean deleteFiles(File... files) {
        // Only files[0] is read, so at least one argument is required; a null, missing or
        // directory argument yields false.
        return files[0] == null || !files[0].exists() ? false : FileUtils2.deleteFile(files[0]);
    }

    protected void logResult(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        Log.i("FileDeleteTask", "FileDeleteTask = " + aBoolean);
    }
}
