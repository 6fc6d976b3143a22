/*
 * Wraps a ColorMatrix saturation setting in a color filter; 0 gives grayscale and 1 leaves colors
 * unchanged.
 */
package utils;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

public class ColorFilterUtils {

    public static ColorMatrixColorFilter getSaturationFilter(int saturation) {
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(saturation);

        return new ColorMatrixColorFilter(cm);
    }
}
