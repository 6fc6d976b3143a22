/*
 * Postprocessor that shapes a decoded image with a mask drawable. process draws the mask into a
 * new ARGB_8888 bitmap the size of the image, then paints the image over it with SRC_IN. Only
 * pixels where the mask is opaque keep image content, taking their alpha from the mask. The result
 * is handed to the base class, which copies it into the output bitmap. getPostprocessorCacheKey
 * names the mask resource, so cached results are kept separately for each mask.
 */
package image2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.facebook.cache.common.SimpleCacheKey;

public class RankMaskPostprocessor  extends com.facebook.imagepipeline.request.BasePostprocessor {

    private int maskResId;
    private Context context;
    /**
     * One Paint is shared by all instances and configured once in the static block. SRC_IN keeps
     * the drawn image only where the mask already on the canvas has alpha.
     */
    private static Paint maskPaint = new Paint();
    static {
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }

    public RankMaskPostprocessor(Context context, int maskResId) {
        // The application context is stored so the postprocessor does not hold on to a view's
        // context while the request runs.
        this.context = context.getApplicationContext();
        this.maskResId = maskResId;
    }

    @Override
    public void process(Bitmap source, Bitmap destBitmap) {
        // The base class's two-bitmap process takes the output bitmap first. Here that is source,
        // and destBitmap holds the decoded image. ARGB_8888 is needed so the mask's transparency
        // survives.
        Bitmap dstBitmap = Bitmap.createBitmap(destBitmap.getWidth(), destBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Drawable maskDrawable = getMaskDrawable(context, maskResId);
        Canvas canvas = new Canvas(dstBitmap);
        maskDrawable.setBounds(0, 0, destBitmap.getWidth(), destBitmap.getHeight());
        maskDrawable.draw(canvas);
        // Drawing the image after the mask is required for SRC_IN: with the order reversed, the
        // mask would be clipped to the image instead.
        canvas.drawBitmap(destBitmap, 0, 0, maskPaint);
        super.process(source, dstBitmap);
    }

    @Override
    public String getName() {
        return getClass().getSimpleName();
    }

    @Override
    public com.facebook.cache.common.CacheKey getPostprocessorCacheKey() {
        // The key is "mask=" plus the resource entry name, for example "mask=rank_mask" for
        // R.drawable.rank_mask.
        String maskRes = context.getResources().getResourceEntryName(maskResId);
        return new SimpleCacheKey("mask=" + maskRes);
    }

    public static Drawable getMaskDrawable(Context context, int maskId) {
        Drawable maskDrawable;
        // API 21 and later use Context.getDrawable, and older releases use the Resources variant.
        // A null result raises IllegalArgumentException, so process never draws a null mask.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            maskDrawable = context.getDrawable(maskId);
        } else {
            maskDrawable = context.getResources().getDrawable(maskId);
        }
        if (maskDrawable != null) {
            return maskDrawable;
        }
        throw new IllegalArgumentException("maskId is invalid");
    }
}
