/*
 * View helpers: a blank-text test that also treats the literal "null" as empty, a loader that
 * applies a TextView font from assets, and a saturation color filter.
 */
package utils;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;
import android.widget.TextView;

public class UiUtils {

    /**
     * 判断字符为空，返回true，否则false
     *
     * @param text 待测试字符
     */
    public static boolean isEmptyText(String text) {
        // The text is trimmed first, so " null " also counts as empty.
        if (text == null || text.trim().length() == 0
                || "null".equals(text.trim())) {
            return true;
        }
        return false;
    }

    /**
     * 自定义字体
     */
    public static void setCustomFont(Context context, TextView mTextView) {
        // 去匹配的字体
        Typeface tf = Typeface.createFromAsset(context.getAssets(),
                "fonts/A-OTF-HarucraftStd-Heavy-Day.ttf");
        // createFromAsset reads the font file again on every call.
        mTextView.setTypeface(tf);
    }

    /**
     * 设置指定饱和度
     */
    public static ColorMatrixColorFilter createSaturationFilter(int position) {

        ColorMatrix cMatrix = new ColorMatrix();
        // 0 gives grayscale and 1 leaves colors unchanged; the int parameter allows only whole
        // values.
        cMatrix.setSaturation(position);
        return new ColorMatrixColorFilter(cMatrix);
    }
}
