/*
 * Downloads an image URL as a .png into FileUtils2's image directory on a background thread. Back
 * on the main thread it adds the image to the system gallery, broadcasts a media scan and shows a
 * success or failure toast. The name chosen in doInBackground is kept in fileName and read again
 * in onPostExecute. Because AsyncTask is used as a raw type, the overrides cast their Object
 * arguments.
 */
package utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import com.cn.zenvenia.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SaveImageTask extends AsyncTask {

    private Context context;
    private String fileName;

    @Override
    protected Object doInBackground(Object[] objects) {
        // The cast needs execute to receive an actual String[] holding the URL first and the name
        // second. Separate String arguments would arrive as an Object[] and fail the cast.
        return downloadImage((String[]) objects);
    }

    @Override
    protected void onPostExecute(Object o) {
        showResult((Boolean) o);
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        handleProgress((Integer[]) values);
    }

    public SaveImageTask(Context context) {
        super();
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * 下载图片
     *
     * @param filename 图片的URL路径和文件名
     * @return 下载是否成功
     */
    protected Boolean downloadImage(String... filename) {
        Boolean isDownloadSuccess = false;
        // Index 1 must exist even when no name is wanted; passing null or empty there gives a
        // timestamp name.
        String imgUrl = filename[0];// 图片的URL路径
        String imageName = "";

        if (imgUrl != null) {
            // 得到文件名
            if (TextUtils.isEmpty(filename[1])) {
                // The name is a timestamp in yyyyMMddHHmmss form plus .png, so two downloads
                // started within the same second get the same name.
                imageName = new SimpleDateFormat("yyyyMMddHHmmss")
                        .format(new Date()) + ".png";
                this.fileName = imageName;
            } else {
                // .png is appended to any given name, even one that already ends in an extension.
                imageName = filename[1] + ".png";
                this.fileName = imageName;
            }
            File targetDir = FileUtils2.getImageDir();
            // If the image directory is missing, false is returned without attempting the
            // download.
            if (targetDir != null && targetDir.exists()) {
                FileDownloader fileDownloader = new FileDownloader(targetDir.getAbsolutePath(), imageName, imgUrl);
                // 返回 3 表示下载成功
                if (fileDownloader.download() == 3) {
                    isDownloadSuccess = true;
                }
            }
        }
        return isDownloadSuccess;
    }

    protected void showResult(Boolean isDownloadSuccess) {
        super.onPostExecute(isDownloadSuccess);
        if (isDownloadSuccess) {
            // 通知相册更新
            File targetDir = FileUtils2.getImageDir();
            // Rebuilt from the same directory call and the name stored during doInBackground.
            File imageJpg = new File(targetDir, this.fileName);
            if (imageJpg.exists()) {
                // 把文件插入到系统图库
                try {
                    // A failed insert is only printed; the scan broadcast and the success toast
                    // still follow.
                    MediaStore.Images.Media.insertImage(context.getContentResolver(),
                            imageJpg.getAbsolutePath(), this.fileName, null);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                Uri uri = null;
                // From API 24 a FileProvider content URI is built. The authority must match a
                // declared provider covering this path, or getUriForFile throws
                // IllegalArgumentException.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(this.context, "com.cn.zenvenia.provider", imageJpg);
                } else {
                    uri = Uri.fromFile(imageJpg);
                }
                // 通知图库更新
                this.context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            }
            // The success toast shows even when the file is not found at this point.
            Toast.makeText(context,
                    context.getString(R.string.text_download_success),
                    Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context,
                    context.getString(R.string.text_download_failure),
                    Toast.LENGTH_SHORT).show();
        }
    }

    protected void handleProgress(Integer... values) {
        super.onProgressUpdate(values);
    }
}
