package com.android.lib.utilities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Picks a picture from the gallery and crops it to a square, both through the system's own
 * screens; the activity gets the pick under the request code it passes and the crop under
 * CROP_REQUEST_CODE.
 */
public class SystemPhoto {

    public static final int CROP_REQUEST_CODE = 2;

    private final Activity activity;

    public SystemPhoto(Activity activity) {
        this.activity = activity;
    }

    public void openSystemPic(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Crops the picture at uri to a 300 x 300 square and writes it to savePath.
     */
    public void startPhotoZoom(Uri uri, String savePath) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(savePath)));
        activity.startActivityForResult(intent, CROP_REQUEST_CODE);
    }
}
