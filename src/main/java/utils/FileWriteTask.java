/*
 * Writes text to the file given at construction on an AsyncTask background thread, then logs
 * success on the main thread.
 */
package utils;

import android.os.AsyncTask;
import android.util.Log;

import java.io.File;

public class FileWriteTask extends AsyncTask<String, Void, Boolean> {

    private File file;
    public FileWriteTask(File file) {
        this.file = file;
    }
    @Override
    protected Boolean doInBackground(String... params) {
        return writeFile(params);
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        logResult(aBoolean);
    }

    protected Boolean writeFile(String... strings) {
        // Only strings[0] is written, and it replaces the file's content; a null string or null
        // file yields false.
        return FileUtils2.writeFile(file, strings[0], false);
    }

    protected void logResult(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        Log.i("FileWriteTask", "FileWriteTask = " + aBoolean);
    }
}
