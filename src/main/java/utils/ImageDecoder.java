/*
 * Reads image dimensions and decodes downsampled bitmaps with BitmapFactory. loadImageInfo fills
 * an Image model with a file's path and size from a bounds-only decode. decodeSampledResource
 * decodes a resource twice: first for its size, then with the inSampleSize chosen by
 * calculateInSampleSize.
 */
package utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

import model.Image;

public class ImageDecoder {

    /**
     * 获取图片信息
     */
    public static Image loadImageInfo(String path) {
        // Stays null when the file does not exist or an exception is caught.
        Image imageInfo = null;
        if (new File(path).exists()) {
            try {
                BitmapFactory.Options opts = new BitmapFactory.Options();

                // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and
                // allocates no pixel memory.
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, opts);
                opts.inJustDecodeBounds = false;
                imageInfo = new Image();
                imageInfo.setImages(path);
                imageInfo.setWidth(opts.outWidth);
                imageInfo.setHeight(opts.outHeight);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return imageInfo;
    }

    /**
     * 从资源中加载图片
     *
     * @param resId  id
     * @param reqWidth 期望宽
     * @param reqHeight 期望高
     */
    public static Bitmap decodeSampledResource(Resources res, int resId,
                                               int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This first pass only measures the resource, so calculateInSampleSize can read outWidth
        // and outHeight.
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth,
                reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * 按照reqWidth和reqHeight获取扩展比例inSampleSize
     * @param options 图片操作选项
     * @param reqWidth 期望宽
     * @param reqHeight 期望高
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height
                    / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // The smaller rounded ratio keeps at least one side near the requested size. For
            // example, a 2000x1000 image requested at 500x500 gives a height ratio of 2 and a
            // width ratio of 4, so 2 is used.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

}
