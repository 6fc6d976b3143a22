/*
 * Reads and writes the system screen brightness settings through Settings.System. setBrightness
 * clamps a value into 1 to 255 and hands it to writeBrightness, which stores it and notifies
 * observers of the brightness URI. If a setting cannot be read, the readers fall back to false or
 * 0.
 */
package utils;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.provider.Settings;

public class BrightnessUtils {

    /**
     * 判断是否开启了自动亮度调节
     */
    public static boolean isAutoBrightness(Context context) {
        boolean automicBrightness;
        try {
            int i = Settings.System.getInt(context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE);
            // Only the automatic mode counts as true; a missing setting is treated as manual.
            automicBrightness = (i == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            automicBrightness = false;
        }
        return automicBrightness;
    }

    /**
     * 获取屏幕亮度
     */
    public static int getBrightness(Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        // Returned unchanged as 0 if the read throws.
        int defV = 0;
        try {
            defV = Settings.System.getInt(contentResolver,
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defV;
    }

    /**
     * 设置亮度
     */
    public static void setBrightness(Context context, int brightness) {
        // Clamping example: 0 becomes 1 and 300 becomes 255, so writeBrightness gets a value in
        // range.
        brightness = brightness < 1 ? 1 : brightness;
        brightness = brightness > 255 ? 255 : brightness;
        writeBrightness(context, brightness);
    }

    /**
     * 修改当前系统的屏幕亮度
     *
     * @param cash    亮度值，0~255
     */
    public static void writeBrightness(Context context, int cash) {
        Uri uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
        Settings.System.putInt(context.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, cash);
        // Notifying the setting's URI lets content observers registered on screen brightness see
        // the new value.
        context.getContentResolver().notifyChange(uri, null);
    }

}
