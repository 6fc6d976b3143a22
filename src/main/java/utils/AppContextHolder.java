/*
 * Holds the application Context in a static field and turns bitmaps into JPEG bytes. init must run
 * before getContext, which throws until a context is stored; compressBitmap crops a square from
 * the top-left corner of the source, encodes it and returns the bytes.
 */
package utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.io.ByteArrayOutputStream;

public class AppContextHolder {

    private static Context appContext;

    /***
     * 全局上下文
     */
    public static void init(Context context) {
        // Stores the application context rather than the one passed in, so the static field does
        // not keep an Activity alive.
        appContext = context.getApplicationContext();
    }

    /***
     * 获取全局application
     */
    public static Context getContext() {
        if (appContext == null) throw new NullPointerException("u should init first");
        return appContext;
    }

    /**
     * 压缩bitmap
     */
    public static byte[] compressBitmap(Bitmap src, boolean shouldRecycle) {

        int tagWidth = 0;
        int tagHeight = 0;

        // The square's side is the shorter dimension: a 400x300 bitmap yields a 300x300 crop taken
        // from its top-left corner.
        if (src.getHeight() > src.getWidth()) {
            tagWidth = src.getWidth();
            tagHeight = src.getWidth();
        } else {
            tagWidth = src.getHeight();
            tagHeight = src.getHeight();
        }

        Bitmap output = Bitmap.createBitmap(tagWidth, tagHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(output);

        canvas.drawBitmap(src, new Rect(0, 0, tagWidth, tagHeight), new Rect(0, 0, tagWidth, tagHeight), null);
        // The source is recycled only after drawBitmap, because drawing still needs its pixels.
        if (shouldRecycle) {
            src.recycle();
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 is the highest JPEG quality.
        output.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        output.recycle();

        byte[] result = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
        }

        return result;
    }

}
