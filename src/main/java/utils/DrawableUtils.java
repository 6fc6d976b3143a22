package utils;

import android.content.Context;
import android.net.Uri;

import com.facebook.common.util.UriUtil;

/**
 * Drawable 工具
 */
public class DrawableUtils {

    /**
     * The image pipeline's uri for a drawable of this app, e.g. res://com.cn.zenvenia/2131230720.
     */
    public static Uri getResourceUri(Context context, int resId) {
        return UriUtil.getUriForQualifiedResource(context.getPackageName(), resId);
    }
}
