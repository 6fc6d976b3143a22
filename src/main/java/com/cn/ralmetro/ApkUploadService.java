/*
 * Runs on the IntentService worker thread. It reads the apk address from the intent and downloads
 * the file synchronously into the app's external download folder, or into internal files when that
 * folder is unavailable. When the download is complete, it starts the system package installer on
 * the file.
 */
package com.cn.ralmetro;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.cn.daltelor.download.DownloadAdTask;

import java.io.File;

import utils.log.Logger;

/**
 * Downloads the new version's apk given under "apkUrl" into the app's download folder and then
 * hands it to the system installer.
 */
public class ApkUploadService extends IntentService {

    public ApkUploadService() {
        super("apkDownload");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        String apkUrl = intent != null ? intent.getStringExtra("apkUrl") : null;
        if (TextUtils.isEmpty(apkUrl)) {
            return;
        }
        File dir = getExternalFilesDir("download");
        if (dir == null) {
            dir = getFilesDir();
        }
        // The name is built from the address's hash, so one address always maps to the same
        // update_<hash>.apk in this folder.
        String fileName = "update_" + apkUrl.hashCode() + ".apk";
        int result = new DownloadAdTask(dir.getAbsolutePath(), fileName, apkUrl).download();
        Logger.log("ApkUploadService", "apk download result " + result);
        File apk = new File(dir, fileName);
        // DownloadAdTask answers 3 when the whole file arrived.
        if (result == 3 && apk.exists()) {
            Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? FileProvider.getUriForFile(this, "com.cn.zenvenia.provider", apk)
                    : Uri.fromFile(apk);
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(uri, "application/vnd.android.package-archive");
            // NEW_TASK is required to start an activity from a service, and READ_URI_PERMISSION
            // lets the installer open the content URI.
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(install);
        }
    }
}
