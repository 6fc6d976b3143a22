/*
 * Registers a test provider for MediaStore that answers every query with one row holding one file
 * path. It then opens the picker with the camera off, select_mode 0 and max_num 1. The grid must
 * show exactly one cell, and clicking it must start the upload screen for a result, with that path
 * as uploadPhotoPath. The test then feeds back an OK result carrying isUpload and checks that the
 * picker finishes and passes the same code and extra on to its own caller. No server is involved.
 */
package com.cn.zenvenia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import com.cn.zenvenia.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The old photo picker lists the device's pictures; a tap opens the upload page with that
 * picture, and the upload's outcome goes back to the picker's caller.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoPickerActivityTest {

    /** The device's picture store, holding one picture. */
    public static class Media extends ContentProvider {
        /**
         * Returning true marks the provider as ready; nothing needs preparing because query builds
         * its cursor fresh on each call.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{"/sdcard/DCIM/Camera/beach.jpg"});
            return c;
        }

        /**
         * The remaining operations are not exercised by the picker here; they return null or 0.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        // Registering under MediaStore.AUTHORITY routes media queries to Media. It runs before the
        // activity is built, so the provider exists when the picker loads its pictures.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
    }

    @Test
    public void pickingAPictureOpensTheUploadAndReturnsItsOutcome() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PhotoPickerActivity.class)
                .putExtra("is_show_camera", false).putExtra("select_mode", 0).putExtra("max_num", 1);
        PhotoPickerActivity activity = Robolectric.buildActivity(PhotoPickerActivity.class, start).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.photo_picker_grid);
        // The count must equal the provider's single row.
        assertEquals(1, grid.getAdapter().getCount());

        // performItemClick needs a view, so getView builds one for position 0 and the click
        // handler receives a real cell.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult upload = shadow.getNextStartedActivityForResult();
        assertEquals(PhotoUploadActivity.class.getName(), upload.intent.getComponent().getClassName());
        assertEquals("/sdcard/DCIM/Camera/beach.jpg", upload.intent.getStringExtra("uploadPhotoPath"));

        // receiveResult delivers the result to the picker as if the upload screen had returned it.
        shadow.receiveResult(upload.intent, Activity.RESULT_OK, new Intent().putExtra("isUpload", true));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertTrue(shadow.getResultIntent().getBooleanExtra("isUpload", false));
    }
}
