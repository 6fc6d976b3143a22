/*
 * Reads one file as UTF-8 text on an AsyncTask background thread, then logs the text and passes it
 * to an optional ReadListener on the main thread.
 */
package utils;

import android.os.AsyncTask;
import android.util.Log;

import java.io.File;

public class FileReadTask extends AsyncTask<File, Void, String>  {

    private ReadListener listener;

    public FileReadTask(ReadListener listener) {
        this.listener = listener;
    }

    @Override
    protected String doInBackground(File... params) {
        return readFile(params);
    }

    @Override
    protected void onPostExecute(String result) {
        deliverResult(result);
    }

    protected String readFile(File... files) {
        // Null, missing or zero-length files give "" without opening anything; otherwise the
        // result is FileUtils2.readFile's, which is null on a read failure.
        return files[0] == null || !files[0].exists() || files[0].length() == 0? "": FileUtils2.readFile(files[0], "utf-8");
    }

    protected void deliverResult(String result) {
        super.onPostExecute(result);
        Log.i("FileReadTask", "FileReadTask = " + result);
        // With no listener, the result is only logged.
        if (listener != null) listener.onRead(result);
    }

    public interface ReadListener {
        void onRead(String data);
    }
}
